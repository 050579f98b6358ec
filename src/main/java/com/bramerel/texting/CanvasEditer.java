/*
 * Square editing surface holding a background, a filter and a frame bitmap, two lists of movable
 * image and text stickers, and a list of brush strokes, redrawn in that order on every invalidate.
 * onTouchEvent passes each event to a scale detector and a long-press detector. It then either
 * selects, drags and rotates the touched sticker or, when coloring is on, builds a stroke through
 * touch_start, touch_move and touch_up. The selected indices and scaleValue are shared by the
 * touch handler, the scale listener and the long-press handler, and every finger lift clears the
 * selection. parentWidth is static and is read by the sticker classes to bound their centers.
 */
package com.bramerel.texting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

/**
 * Square editing view that layers, in order, the background, the filter, the frame, image
 * stickers, text stickers and then brush strokes. A touch moves, rotates or scales the selected
 * sticker, or records a brush stroke when coloring is on.
 */
public class CanvasEditer extends View {
	private float mX, mY;
	private static final float TOUCH_TOLERANCE = 4;
	/**
	 * Side of the square view in pixels, set on each measure; it stays 0 until the first
	 * onMeasure, so the bitmap setters below that scale to it need a measured view.
	 */
	static int parentWidth;

	Bitmap background, frame, sticker, mText, mfont, filter,mtextSticker;
	ArrayList<CustomSticker> stickerArray;
	ArrayList<CustomTextSticker> textArray;
	ArrayList<CustomSticker> retVal;
	/**
	 * Indices into stickerArray and textArray of the sticker under the finger, or -1; one touch
	 * can set both, and a one-finger move then prefers the image sticker.
	 */
	int photo_selected, selectedPhoto = -1,selectedText=-1;
	private Paint basePaint;
	private Path mPath;

	/**
	 * scaleValue is one zoom factor shared by every sticker, so pinching a second sticker starts
	 * from the zoom the last one was left at. initX and initY hold the previous touch point, so
	 * each move shifts a sticker by the distance since the last event.
	 */
	float scaleValue = 1, initX, initY, preAngle;
	boolean flag;
	ScaleGestureDetector mScaleDetector;
	/**
	 * Strokes in drawing order, including the one being traced; undonePaths holds strokes taken
	 * off the end by undo, newest last.
	 */
	private ArrayList<DrawPath> paths;
	private ArrayList<DrawPath> undonePaths;
	int brushSize = 10;
	int currtentColor = Color.BLACK;
	View.OnLongClickListener longclick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			Log.d("check", "onLongCLick " + initX + " , " + initY);
			return false;
		}
	};
	Context mcontext;

	GestureDetector.SimpleOnGestureListener myGestureListener;
	GestureDetector myGestureDetector;
	Canvas mCanvas;
	int text_touched;
	boolean coloring,erase;

	public CanvasEditer(Context context, AttributeSet attrs) {
		super(context, attrs);
		stickerArray = new ArrayList<CustomSticker>();
		textArray = new ArrayList<CustomTextSticker>();
		undonePaths = new ArrayList<DrawPath>();
		paths = new ArrayList<DrawPath>();
		mcontext = context;
		init(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is forced equal to width so the view is always square; e.g. a 1080 px wide spec
		// gives a 1080 x 1080 view.
		parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(parentWidth, parentWidth);
	}

	void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
		myGestureListener = new GestureDetector.SimpleOnGestureListener() {
			// A long press deletes the selected image sticker only when the same touch selected no
			// text sticker; the index is passed now, before ACTION_UP resets the selection.
			public void onLongPress(MotionEvent e) {
				super.onLongPress(e);

				if (selectedPhoto != -1 && selectedText==-1)
				{
					Log.d("Check","onLongPress"+selectedPhoto+" "+e.getX()+" , "+e.getY());
					deleteSticker(selectedPhoto);
				}
			}
		};
		myGestureDetector = new GestureDetector(context, myGestureListener);

		basePaint = new Paint();
		basePaint.setAntiAlias(true);
		basePaint.setDither(true);
		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setStrokeJoin(Paint.Join.ROUND);
		basePaint.setStrokeCap(Paint.Cap.ROUND);
		mCanvas = new Canvas();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (background != null)
			canvas.drawBitmap(background, 0, 0, null);
		else
			Log.d("check", "bakground is null");

		if (filter != null)
			canvas.drawBitmap(filter, 0, 0, null);

		if (frame != null)
			canvas.drawBitmap(frame, 0, 0, null);
		else
			Log.d("check", "frame is null");

		Log.d("check", "stickerarray size " + stickerArray.size());
		// List order is stacking order: the last sticker is drawn on top, which is why a touched
		// sticker is moved to the end.
		for (int i = 0; i < stickerArray.size(); i++)
			stickerArray.get(i).drawPhoto(canvas);


		Log.d("check", "textarray size " + textArray.size());
		for (int i = 0; i < textArray.size(); i++)
			textArray.get(i).drawTextSticker(canvas);

		// Strokes get a layer of their own, so the eraser clears strokes and not the picture below.
		int strokeLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		for (DrawPath drawPath : paths)
			canvas.drawPath(drawPath.path, drawPath.paint);
		canvas.restoreToCount(strokeLayer);
	}
	public int getselectedText()
	{
		return selectedText;

	}

	public ArrayList<CustomTextSticker> getTextArray() {
		return textArray;
	}

	public void setTextArray(ArrayList<CustomTextSticker> textArray) {
		this.textArray = textArray;
	}

	

	public void addNewTextSticker(Bitmap textbitmap) {
		// New stickers start at the view's center, computed from its current size.
		CustomTextSticker textSticker = new CustomTextSticker(textbitmap, this.getWidth() / 2, this.getHeight() / 2);
		textArray.add(textSticker);
		invalidate();
	}

	public void setSticker(Bitmap mySticker) {
		CustomSticker customSticker = new CustomSticker(mySticker, this.getWidth() / 2, this.getHeight() / 2);
		stickerArray.add(customSticker);
		invalidate();
	}


	public void setBackGround(Bitmap bitback) {
		// Scaled to a parentWidth square whatever the source's aspect ratio, so a non-square image
		// is stretched.
		background = Bitmap.createScaledBitmap(bitback, parentWidth, parentWidth, true);
		invalidate();
	}

	public void setFrame(Bitmap myframe) {
		frame = Bitmap.createScaledBitmap(myframe, parentWidth, parentWidth, true);
		invalidate();
	}

	public void setFilter(Bitmap myFilter) {
		filter = Bitmap.createScaledBitmap(myFilter, parentWidth, parentWidth, true);
		invalidate();
	}

	/**
	 * Asks for confirmation before removing the image sticker at index; the list changes only if
	 * Yes is pressed, and setCancelable(false) keeps the back key from dismissing it.
	 */
	void deleteSticker(final int index)
	{

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mcontext);

		// set title
		alertDialogBuilder.setTitle("Erase");

		// set dialog message
		alertDialogBuilder
		.setMessage("Do you want to delete this sticker?")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				stickerArray.remove(index);
				invalidate();
				dialog.dismiss();
			}
		})
		.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

				dialog.cancel();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event before the switch, so the same two-finger events that
		// scale the selected sticker also rotate it below.
		mScaleDetector.onTouchEvent(event);
		myGestureDetector.onTouchEvent(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// A new finger starts a new rotation, measured from the angle it makes now.
			preAngle = rotationAngle(event);
			break;
		case MotionEvent.ACTION_DOWN:
			
			if(!coloring )
			{	
				if (event.getPointerCount() < 2) {

					// Searches from the top of the stack down so the uppermost sticker wins, then
					// moves it to the end so it draws on top and its index becomes size - 1.
					for (int i = stickerArray.size() - 1; i >= 0; i--) {
						if (stickerArray.get(i).isTouched(event.getX(), event.getY())) {
							stickerArray.add(stickerArray.get(i));
							stickerArray.remove(i);
							selectedPhoto = stickerArray.size() - 1;
							
							break;
						}
					}
					// Text stickers are searched the same way but independently, so a touch over
					// both kinds selects one of each.
					for (int i = textArray.size() - 1; i >= 0; i--) {
						if (textArray.get(i).isTouched(event.getX(), event.getY())) {
							textArray.add(textArray.get(i));
							textArray.remove(i);
							selectedText = textArray.size() - 1;
							break;
						}
					}
					
				} else {
					preAngle = rotationAngle(event);
				}
				Log.d("Collage", "Selected index " + selectedPhoto);
				invalidate();
				// Remembered as the start point of the next drag delta.
				initX = event.getX();
				initY = event.getY();
			}
			else 
			{
				Log.d("Collage", "paths..." + paths.size());
				// In coloring mode the touch only starts a stroke and selects nothing, so later
				// moves fall through to touch_move.
				touch_start(event.getX(), event.getY());
			}
			return true;


		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() < 2) {
				// The size checks keep an index that no longer fits the list from being read.
				if (selectedPhoto != -1 && selectedPhoto < stickerArray.size()) {
					stickerArray.get(selectedPhoto).displacePosition(event.getX() - initX, event.getY() - initY);
				} 
				else if(selectedText != -1 && selectedText < textArray.size()) {
					textArray.get(selectedText).displacePosition(event.getX() - initX, event.getY() - initY);
				} 

				else if(coloring)
				{
					touch_move(event.getX(), event.getY());
					
				}
			} else {

				if (selectedPhoto != -1) {
					// Rotation is incremental: the change in the two-finger angle since the last
					// move is applied, and preAngle advances so the next move measures from here.
					float newAngle = rotationAngle(event);
					stickerArray.get(selectedPhoto).setAngle(newAngle - preAngle);
					preAngle = newAngle;
				}
				else if(selectedText != -1) {

					float newAngle = rotationAngle(event);
					textArray.get(selectedText).setAngleDisplace(newAngle - preAngle);
					preAngle = newAngle;
				}

			}
			invalidate();
			// Updated after every move, so displacement is per event and not from the first touch.
			initX = event.getX();
			initY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if(coloring)
			{
				touch_up();	
				
			}
			// Lifting the finger ends the gesture, so the next touch must select a sticker again.
			selectedPhoto = -1;
			selectedText= -1;
			
			invalidate();
			break;
		}

		return super.onTouchEvent(event);
	}
	
	

	private void touch_start(float x, float y) 
	{
		
		Log.d("Color", erase+" "+currtentColor);
		// Each stroke gets its own Path and Paint and is added to paths at once so it shows while
		// being traced; later changes to color, size or erase affect only new strokes.
		mPath = new Path();
		Paint paint = new Paint();
		paint.setStrokeWidth(brushSize);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		if(!erase)
		{	paint.setColor(currtentColor);
		}
		else
		{
			// In erase mode, SRC_OUT with a transparent source clears the earlier strokes under it
			// instead of painting over them.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
			paint.setColor(Color.TRANSPARENT);
		}
		paths.add(new DrawPath(mPath, paint));
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves shorter than TOUCH_TOLERANCE on both axes are skipped. The curve uses the last
		// point as control and ends halfway to the new one, which smooths the line; e.g. from
		// (10,10) to (20,10) it bends through control (10,10) to end at (15,10).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
			mX = x;
			mY = y;
		}
	}

	private void touch_up() {
		// Ends the stroke at the last accepted point, so the tail left by the tolerance check is
		// still drawn.
		mPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, basePaint);
	}



	private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor multiplies across pinch events and is clamped to 0.5..2; e.g. 1.8 times
			// 1.2 gives 2.16, stored as 2.0.
			scaleValue *= detector.getScaleFactor();
			scaleValue = Math.max(0.5f, Math.min(scaleValue, 2.0f));
			if (selectedPhoto != -1) {
				Log.d("Collage", "scaleValue " + scaleValue + " selectedPhoto " + selectedPhoto);
				stickerArray.get(selectedPhoto).setScalefactor(scaleValue);
			}
			else if (selectedText != -1) {
				Log.d("Collage", "scaleValue " + scaleValue + " selectedPhoto " + selectedText);
				textArray.get(selectedText).setScalefactor(scaleValue);
			}
			invalidate();
			return true;
		}
	}


	public int getBrushSize() {
		return brushSize;
	}

	public void setBrushSize(int brushSize) {
		// The stored width is the given value plus 6, so 0 still draws 6 px strokes; e.g. 4
		// becomes 10.
		this.brushSize = brushSize + 6;
	}

	public void onClickUndo () {
		Log.d("check", "onClickUndo()");
		if (paths.size()>0) {
			// Moves the newest stroke onto the undone stack; redo moves the newest undone stroke
			// back, so both work last in, first out.
			undonePaths.add(paths.remove(paths.size()-1));
			invalidate();
		}
	}

	public void onClickRedo (){
		Log.d("check", "onClickRedo()");
		if (undonePaths.size()>0) {
			paths.add(undonePaths.remove(undonePaths.size()-1));
			invalidate();
		}
	}

	void eraseAllPath()
	{
		// Only the visible strokes are cleared; undonePaths is kept, so redo can still restore
		// strokes undone earlier.
		paths.clear();
		invalidate();
	}

	public boolean isErase() {
		return erase;
	}


	public void setErase(boolean erase) {
		this.erase = erase;
	}


	public boolean isColoring() {
		return coloring;
	}



	public int getCurrtentColor() {
		return currtentColor;
	}


	public void setCurrtentColor(int currtentColor) {
		this.currtentColor = currtentColor;
	}


	public void setColoring(boolean coloring) {
		this.coloring = coloring;
	}

	private float rotationAngle(MotionEvent event) {
		// Angle in degrees, from -180 to 180, of the line from the second pointer to the first;
		// the event must hold at least two pointers.
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
}
