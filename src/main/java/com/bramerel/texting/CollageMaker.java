/*
 * Runs the editor screen: each gallery control records its own view id in mode and gives the
 * gallery a new adapter, and a later gallery tap uses mode to choose which array the tapped
 * position indexes and which CanvasEditer setter receives the item. The text control opens a
 * MyCustomDialog, and when that dialog is dismissed its text becomes a bitmap sticker drawn in the
 * font last picked. Done renders the canvas view into the static final_bitmap before it starts
 * LastActivity, so the picture is in place before that screen starts.
 */
package com.bramerel.texting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * The editor. The gallery shows the items of the last chosen control (backgrounds, frames,
 * filters, stickers, fonts or colours), and a tap on one applies it to the CanvasEditer. Done
 * hands the drawn picture to LastActivity through final_bitmap.
 */
public class CollageMaker extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, DialogInterface.OnDismissListener
{
	/**
	 * Static, so it is shared across screens and outlives this activity; it stays null until Done
	 * first assigns it.
	 */
	static Bitmap final_bitmap;

	/**
	 * onItemClick indexes the array of the current mode with the tapped position, so the items the
	 * gallery shows for a control must follow this order.
	 */
	Integer[] backgrounds = { R.drawable.bg1, R.drawable.bg2 };
	Integer[] frames = { R.drawable.frame1, R.drawable.frame2 };
	Integer[] filters = { R.drawable.filter1, R.drawable.filter2 };
	Integer[] stickers = { R.drawable.sticker1, R.drawable.sticker2 };
	/**
	 * Colour resource ids, turned into colour values through getColor only when one is tapped.
	 */
	Integer[] colours = { R.color.black, R.color.white, R.color.red, R.color.green, R.color.blue, R.color.yellow };
	/**
	 * Asset paths, loaded with Typeface.createFromAsset only when one is tapped.
	 */
	String[] fonts = { "fonts/DejaVuSansMono.ttf", "fonts/DejaVuSerif-Italic.ttf" };

	CanvasEditer canvasEditer;
	Gallery gallery;
	/** Id of the control whose items the gallery shows. */
	int mode;
	/** Font of the next text sticker; null is the default font. */
	Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage_maker);
		// The cast requires the view with id canvas in the layout to be a CanvasEditer.
		canvasEditer = (CanvasEditer) findViewById(R.id.canvas);
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setOnItemClickListener(this);
		((SeekBar) findViewById(R.id.brush_size)).setOnSeekBarChangeListener(this);
	}

	/** Every control of the layout calls this through its android:onClick. */
	@Override
	public void onClick(View v)
	{
		// Controls that fill the gallery only swap its adapter; nothing on the canvas changes
		// until an item is tapped.
		switch (v.getId()) {
		case R.id.backgrounds: showItems(v, new GalleryAdapter(this, backgrounds)); break;
		case R.id.frames: showItems(v, new GalleryAdapter(this, frames)); break;
		case R.id.filters: showItems(v, new GalleryAdapter(this, filters)); break;
		case R.id.stickers: showItems(v, new GalleryAdapter(this, stickers)); break;
		case R.id.fonts: showItems(v, new FontGalleryAdapter(this, fonts)); break;
		case R.id.colours: showItems(v, new GalleryAdapter(this, colours)); break;
		// The dialog starts with empty text, and its result is handled in onDismiss, not here.
		case R.id.text:
			MyCustomDialog dialog = new MyCustomDialog(this, new SpannableString(""));
			dialog.setOnDismissListener(this);
			dialog.show();
			break;
		// Brush and eraser pass the toggle's state after the click, so a second click passes
		// false.
		case R.id.brush: canvasEditer.setColoring(((ToggleButton) v).isChecked()); break;
		case R.id.eraser: canvasEditer.setErase(((ToggleButton) v).isChecked()); break;
		case R.id.undo: canvasEditer.onClickUndo(); break;
		case R.id.redo: canvasEditer.onClickRedo(); break;
		case R.id.clear: canvasEditer.eraseAllPath(); break;
		case R.id.done:
			// The bitmap takes the view's current size; createBitmap throws when the width or
			// height is zero, as before the first layout.
			final_bitmap = Bitmap.createBitmap(canvasEditer.getWidth(), canvasEditer.getHeight(), Bitmap.Config.ARGB_8888);
			// draw() renders the canvas view with all its layers at its own size into the new
			// bitmap.
			canvasEditer.draw(new Canvas(final_bitmap));
			startActivity(new Intent(this, LastActivity.class));
			break;
		}
	}

	void showItems(View control, BaseAdapter adapter)
	{
		// onItemClick reads mode to pick an array; its starting value 0 matches no resource id, so
		// taps made before any control is pressed do nothing.
		mode = control.getId();
		gallery.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Example: after the frames control, tapping position 1 decodes frames[1] and passes it to
		// setFrame, while a font tap only stores the typeface for the next text sticker.
		switch (mode) {
		case R.id.backgrounds: canvasEditer.setBackGround(decode(backgrounds[position])); break;
		case R.id.frames: canvasEditer.setFrame(decode(frames[position])); break;
		case R.id.filters: canvasEditer.setFilter(decode(filters[position])); break;
		case R.id.stickers: canvasEditer.setSticker(decode(stickers[position])); break;
		case R.id.fonts: typeface = Typeface.createFromAsset(getAssets(), fonts[position]); break;
		case R.id.colours: canvasEditer.setCurrtentColor(getResources().getColor(colours[position])); break;
		}
	}

	/**
	 * Decodes at the resource's own bitmap size; any scaling is left to the receiving setter.
	 */
	Bitmap decode(int resId)
	{
		return BitmapFactory.decodeResource(getResources(), resId);
	}

	/** The text dialog is closed: a text that is not empty becomes a text sticker. */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Cancel also dismisses the dialog, so this runs on cancel as well as on update;
		// TextUtils.isEmpty is true for null too, so empty or missing text adds no sticker.
		Spannable text = ((MyCustomDialog) dialog).getmyText();
		if (TextUtils.isEmpty(text))
			return;
		TextView tv = new TextView(this);
		tv.setText(text);
		// A null typeface leaves the TextView on its default font.
		tv.setTypeface(typeface);
		tv.setTextColor(canvasEditer.getCurrtentColor());
		tv.setTextSize(40);
		// The width is capped at the canvas width (AT_MOST), so long text wraps instead of running
		// past it, and the height is UNSPECIFIED, so the view grows to fit every line.
		tv.measure(View.MeasureSpec.makeMeasureSpec(canvasEditer.getWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// layout must come after measure and before draw, or the TextView has no size to draw
		// into.
		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
		// The bitmap is exactly the measured text size, not the canvas size.
		Bitmap textBitmap = Bitmap.createBitmap(tv.getMeasuredWidth(), tv.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		tv.draw(new Canvas(textBitmap));
		canvasEditer.addNewTextSticker(textBitmap);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Every change is passed as the brush size, including one set from code with fromUser
		// false.
		canvasEditer.setBrushSize(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
