/*
 * Text sticker: a bitmap of rendered text placed by center, angle and scale, with the same
 * drawing, dragging and hit-testing as the image sticker. CanvasEditer creates one in
 * addNewTextSticker, drags it with displacePosition, turns it with setAngleDisplace and scales it
 * with setScalefactor. It draws it with drawTextSticker after all image stickers, so text always
 * sits above them.
 */
package com.bramerel.texting;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.widget.TextView;

public class CustomTextSticker {
	private Bitmap photo;
	/**
	 * angle is in degrees, applied with Canvas.rotate around the center cx, cy.
	 */
	float cx, cy,angle;
	private float width, height;
	float scalefactor = 1;
	private Paint paint = new Paint();
	TextView textView;
	
	public CustomTextSticker(Bitmap photo, float cx, float cy) {
		Log.d("calling","Custom text sticker constructor called");
		this.photo = photo;
		this.cx = cx;
		this.cy = cy;
		this.angle = 0;
		paint.setAntiAlias(true);
		Log.d("check", "custom sticker is called");
	}

	void drawTextSticker(Canvas canvas) {
		if (photo == null)
			Log.d("Collage", "photo null");
		else {
			canvas.save();
			canvas.rotate(angle, cx, cy);
			canvas.scale(scalefactor, scalefactor, cx, cy);
			// Offsetting by half the bitmap size centers it on cx, cy, and the scale pivots on
			// that same point, so the sticker grows evenly on every side.
			canvas.drawBitmap(photo, (float) (cx - photo.getWidth() * 0.5), (float) (cy - photo.getHeight() * 0.5), paint);
			canvas.restore();
			Log.d("check", "draw photo is called");
		}

	}

	boolean isTouched(float px, float py) {
		return isPointInsideRectangle((int) px, (int) py);
	}

	/**
	 * Per-axis clamp: a step that takes the center outside 0..parentWidth on one axis is undone on
	 * that axis only; e.g. cy 990, dy 20 and parentWidth 1000 give 1010, so cy goes back to 990.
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

	public Bitmap getTextPhoto() {
		return photo;
	}

	public void setTextPhoto(Bitmap photo) {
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

	/**
	 * Sets the absolute angle, unlike setAngleDisplace, which adds a bounded step.
	 */
	public void setAngle(float angle) {
		this.angle = angle;
	}
	public void setAngleDisplace(float dAngle) {
		// Steps over 20 degrees either way are dropped, which skips the near-360 jump when atan2
		// wraps between 180 and -180.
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

	boolean isPointInsideRectangle(int x, int y) {
		// x, y => point coordinate to check if is in rectangle
		// cx, cy => center of the rectangle
		// angle => angle of the rectangle inclination
		double rad = -angle * Math.PI / 180.0;
		double cosAngle = Math.cos(rad);
		double sinAngle = Math.sin(rad);

		// Turning the touch point back around the center reduces the test to an axis-aligned box;
		// e.g. at angle 0 the point is unchanged, so a 200 x 60 bitmap at scale 1 centered on
		// (300,300) accepts x 200..400 and y 270..330.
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
