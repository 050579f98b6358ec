/*
 * Gallery adapter showing one image for each drawable resource id in resids, with a cell size
 * picked from the screen width.
 */
package com.bramerel.texting;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class GalleryAdapter extends BaseAdapter
{
	private Context ctx;
	int imageBackground;
	int width;
	Integer[] resids;

	public GalleryAdapter(Context baseContext,Integer[] resid)
	{
		ctx=baseContext;
		width = ctx.getResources().getDisplayMetrics().widthPixels;

		// getCount and getView index straight into this array, so positions follow its order.
		resids=resid;

	}
	public int getCount()
	{
		return resids.length;
	}

	public Object getItem(int position) {
		return position;
	}

	//Use this method to get item id from adapter.
	public long getItemId(int position) {
		return position;
	}

	//create a new ImageView for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ImageView iv=new ImageView(this.ctx);

		Log.d("check","GalleryAdapter getView "+position);
		iv.setImageResource(resids[position]);
		// FIT_XY stretches the image to fill the cell without keeping its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setPadding(0, 0, 0, 0);

		// Same width buckets as the font gallery; e.g. a 300 px wide screen gets 90 x 105 cells.
		if (width <= 250) //Small
		{
			iv.setLayoutParams(new Gallery.LayoutParams(70, 80));
			Log.d("pic","screen size is Small");
		}
		else if(width > 250 && width<=330) //Normal
		{
			iv.setLayoutParams(new Gallery.LayoutParams(90, 105));
			Log.d("pic","screen size is Normal");
		}

		else
		{
			iv.setLayoutParams(new Gallery.LayoutParams(120, 150));
			Log.d("pic","screen size is Large");
		}

		return iv;
	}
}
