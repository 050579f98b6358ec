/*
 * Gives each test class a freshly started editor and helpers that go through the same paths as a
 * user: clicks through performClick, gallery taps through performItemClick, the text dialog's
 * views, and raw touch events. Helpers that can post work, such as click and addText, idle the
 * main looper afterwards, so dialogs and posted actions have run before a test asserts.
 */
package com.bramerel.texting;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Starts the editor and drives it as a user would: controls, gallery taps, the text dialog, touches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EditorTestSupport {
	CollageMaker editor;
	CanvasEditer editer;

	@Before
	public void startEditor() {
		// setup() takes the activity through create, start, resume and visible, so its views are
		// attached before tests read sizes.
		editor = Robolectric.buildActivity(CollageMaker.class).setup().get();
		editer = editor.findViewById(R.id.canvas);
	}

	void click(int id) {
		editor.findViewById(id).performClick();
		idle();
	}

	/**
	 * The control click sets the editor's mode first, so the item click that follows goes to that
	 * control's array.
	 */
	void pick(int control, int position) {
		click(control);
		((Gallery) editor.findViewById(R.id.gallery)).performItemClick(null, position, position);
	}

	MyCustomDialog openTextDialog(String typed) {
		click(R.id.text);
		// getLatestDialog returns the dialog that the text control has just shown.
		MyCustomDialog dialog = (MyCustomDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_textbox)).append(typed);
		return dialog;
	}

	void addText(String typed) {
		// Update is expected to dismiss the dialog, and idle lets the dismiss listener add the
		// sticker.
		openTextDialog(typed).findViewById(R.id.edit_update).performClick();
		idle();
	}

	/** Sends one touch event with a pointer at each (x, y) pair. */
	void touch(int action, float... xy) {
		// Example: touch(action, 10, 20, 30, 40) makes two pointers, ids 0 and 1, at (10, 20) and
		// (30, 40); an odd trailing value is dropped.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Each event has the same down and event time, pressure and size 1, and the touchscreen
		// source, and goes through dispatchTouchEvent as a real touch would.
		editer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	/**
	 * Renders the canvas at its own size into a new bitmap on each call, so no earlier draw
	 * carries over.
	 */
	Bitmap drawn() {
		Bitmap bitmap = Bitmap.createBitmap(editer.getWidth(), editer.getHeight(), Bitmap.Config.ARGB_8888);
		editer.draw(new Canvas(bitmap));
		return bitmap;
	}

	static void idle() {
		// Runs the tasks due now on the main looper without moving the clock; delayed ones such as
		// a long press need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
