/*
 * Image sticker placed by its center, a rotation in degrees and a scale factor, drawn and
 * hit-tested in that same transformed frame. CanvasEditer moves it with displacePosition, turns it
 * with setAngle and scales it with setScalefactor, then calls drawPhoto from its onDraw.
 */
package com.bramerel.texting;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class CustomSticker {
	private Bitmap photo;
	/**
	 * Center in view pixels; the bitmap is drawn centered on it, and rotation and scale pivot
	 * around it.
	 */
	float cx, cy;
	private float width, height;
	private float scalefactor = 1;
	private float angle;
	private Paint paint = new Paint();
	
	public CustomSticker(Bitmap photo, float cx, float cy) {
		this.photo = photo;
		this.cx = cx;
		this.cy = cy;
		this.angle = 0;
		paint.setAntiAlias(true);
		Log.d("check", "custom sticker is called");
	}

	void drawPhoto(Canvas canvas) {
		if (photo == null)
			Log.d("Collage", "photo null");
		else {
			// Save and restore keep this rotation and scale from carrying over to stickers drawn
			// later on the same canvas.
			canvas.save();
			canvas.rotate(angle, cx, cy);
			canvas.scale(scalefactor, scalefactor, cx, cy);
			canvas.drawBitmap(photo, (float) (cx - photo.getWidth() * 0.5), (float) (cy - photo.getHeight() * 0.5), paint);
			canvas.restore();
			Log.d("check", "draw photo is called");
		}

	}

	boolean isTouched(float px, float py) {
		return isPointInsideRectangle((int) px, (int) py);
	}

	/**
	 * Each axis is reverted on its own when the new center leaves 0..parentWidth, so the sticker
	 * slides along an edge instead of stopping; e.g. cx 5 with dx -10 gives -5, so cx goes back to
	 * 5.
	 */
	void displacePosition(float dx, float dy) {
		cx += dx;
		cy += dy;
		if (cx < 0)
			cx -= dx;
		if (cy < 0)
			cy -= dy;
		if (cx > CanvasEditer.parentWidth)
			cx -= dx;
		if (cy > CanvasEditer.parentWidth)
			cy -= dy;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public float getCx() {
		return cx;
	}

	public void setCx(float cx) {
		this.cx = cx;
	}

	public float getCy() {
		return cy;
	}

	public void setCy(float cy) {
		this.cy = cy;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getScalefactor() {
		return scalefactor;
	}

	public void setScalefactor(float scalefactor) {
		this.scalefactor = scalefactor;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float dAngle) {
		// Changes over 20 degrees are dropped, which skips the near-360 jump when the two-finger
		// angle wraps between 180 and -180.
		if (!(Math.abs(dAngle) > 20)) {
			angle += dAngle;
		}
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void setOnLongClickListener(View.OnLongClickListener longclick) {
		
	}

	boolean isPointInsideRectangle(int x, int y) {
		// x, y => point coordinate to check if is in rectangle
		// cx, cy => center of the rectangle
		// angle => angle of the rectangle inclination
		double rad = -angle * Math.PI / 180.0;
		double cosAngle = Math.cos(rad);
		double sinAngle = Math.sin(rad);

		// The touch point is turned by minus the angle around the center, so the sticker can be
		// tested as an unrotated box of its scaled size. E.g. a 100 x 50 bitmap at scale 2, center
		// (200,200), angle 90: the point (200,290) maps to (290,200), inside x 100..300 and y
		// 150..250.
		double rx = cx + (x - cx) * cosAngle - (y - cy) * sinAngle;
		double ry = cy + (x - cx) * sinAngle + (y - cy) * cosAngle;

		double x_rect_border_left = cx - photo.getWidth() * scalefactor / 2;
		double x_rect_border_right = cx + photo.getWidth() * scalefactor / 2;
		double y_rect_border_top = cy - photo.getHeight() * scalefactor / 2;
		double y_rect_border_bottom = cy + photo.getHeight() * scalefactor / 2;

		boolean isPointXInbounds = (x_rect_border_left <= rx && rx <= x_rect_border_right);
		boolean isPointYInbounds = (y_rect_border_top <= ry && ry <= y_rect_border_bottom);

		return (isPointXInbounds && isPointYInbounds);
	}

}
