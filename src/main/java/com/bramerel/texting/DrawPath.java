package com.bramerel.texting;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One brush stroke: its path and the paint it is drawn with.
 */
public class DrawPath {
	Path path;
	Paint paint;

	public DrawPath(Path path, Paint paint) {
		this.path = path;
		this.paint = paint;
	}
}
