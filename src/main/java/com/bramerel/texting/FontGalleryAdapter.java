/*
 * Gallery adapter showing an "Aa" sample for each font asset path in fonts; both the item and its
 * id are just the position.
 */
package com.bramerel.texting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

public class FontGalleryAdapter extends BaseAdapter{

	private Context ctx;
	int width;

	String[] fonts	;	
	public FontGalleryAdapter(Context baseContext, String[] fonts) {
		ctx=baseContext;
		width = ctx.getResources().getDisplayMetrics().widthPixels;

		this.fonts=fonts;
	}

	@Override
	public int getCount() {
		return fonts.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView tv=new TextView(this.ctx);

		Log.d("check", "TextAdapter getView "+position);
		tv.setText("Aa");
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);		

		// The typeface is loaded from the app assets and a new TextView is built on every call, so
		// items share nothing.
		Typeface type = Typeface.createFromAsset(ctx.getAssets(),fonts[position]);
		tv.setTypeface(type);
		
		tv.setPadding(0, 0, 0, 0);
		// Cell and text size come from the screen width in pixels: up to 250 gives 70 x 80 and
		// size 30, 251 to 330 gives 90 x 105 and size 40, anything wider 120 x 150 and size 50;
		// e.g. 1080 px lands in the last case.
		if (width <= 250) //Small
		{
			tv.setTextSize(30);
			tv.setLayoutParams(new Gallery.LayoutParams(70, 80));
			Log.d("pic","screen size is Small");
		}
		else if(width > 250 && width<=330) //Normal
		{
			tv.setTextSize(40);
			tv.setLayoutParams(new Gallery.LayoutParams(90, 105));
			Log.d("pic","screen size is Normal");
		}

		else
		{
			tv.setTextSize(50);
			tv.setLayoutParams(new Gallery.LayoutParams(120, 150));
			Log.d("pic","screen size is Large");
		}

		return tv;
	}
}
