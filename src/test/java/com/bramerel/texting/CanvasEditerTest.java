/*
 * Checks the canvas editor through real touches and controls: the layering of background, filter
 * and frame under brush strokes, with undo, redo, clear and the eraser; which sticker a touch
 * picks and how far it may move; how two-finger gestures rotate and scale a sticker; and the
 * long-press delete dialog. Each test reads its result either from rendered pixels or from the
 * editor's sticker lists.
 */
package com.bramerel.texting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CanvasEditerTest extends EditorTestSupport {

	/**
	 * A horizontal stroke at height y from x 40 to 280 in steps of 20, so it crosses x 160, where
	 * the pixel checks look.
	 */
	void stroke(float y) {
		touch(MotionEvent.ACTION_DOWN, 40, y);
		for (int x = 60; x <= 280; x += 20)
			touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, 280, y);
	}

	@Test
	public void filterUnderFrameAndBrushStrokesAreDrawn() {
		pick(R.id.backgrounds, 0);
		// The pixel on the stroke line before any filter, kept so the filter's change can be seen.
		int plain = drawn().getPixel(160, 100);
		pick(R.id.filters, 0);
		pick(R.id.frames, 0);
		Bitmap layered = drawn();
		int tinted = layered.getPixel(160, 100);
		assertNotEquals(plain, tinted);
		// The corner pixel is expected to take the frame's colour, which shows the frame lies over
		// the filter and the background.
		assertEquals(0xFF6D4C41, layered.getPixel(10, 10));

		pick(R.id.colours, 2);
		((SeekBar) editor.findViewById(R.id.brush_size)).setProgress(14);
		click(R.id.brush);
		stroke(100);
		int red = editor.getResources().getColor(R.color.red);
		assertEquals(red, drawn().getPixel(160, 100));
		assertEquals(red, drawn().getPixel(160, 109));
		click(R.id.undo);
		// Undo is expected to bring back the tinted pixel, and clear to remove every stroke.
		assertEquals(tinted, drawn().getPixel(160, 100));
		click(R.id.redo);
		assertEquals(red, drawn().getPixel(160, 100));
		click(R.id.clear);
		assertEquals(tinted, drawn().getPixel(160, 100));

		stroke(200);
		click(R.id.eraser);
		// With the eraser on, a second stroke over the first must leave the tinted pixel under it.
		stroke(200);
		assertEquals(tinted, drawn().getPixel(160, 200));
	}

	@Test
	public void topmostStickerUnderTheFingerIsDraggedAndKeptOnTheCanvas() {
		addText("Hi");
		CustomTextSticker text = editer.textArray.get(0);
		// A drag from the canvas centre (160, 160) to y 100 must leave the text sticker's centre
		// at y 100.
		touch(MotionEvent.ACTION_DOWN, 160, 160);
		touch(MotionEvent.ACTION_MOVE, 160, 100);
		touch(MotionEvent.ACTION_UP, 160, 100);
		assertEquals(100, text.getCy(), 0);

		pick(R.id.stickers, 0);
		pick(R.id.stickers, 1);
		// Both stickers are added at the centre, and the one added later is expected to be the one
		// the touch picks.
		CustomSticker big = editer.stickerArray.get(0), small = editer.stickerArray.get(1);
		touch(MotionEvent.ACTION_DOWN, 160, 160);
		// No text is selected, so the touch is held by a sticker and not by the text.
		assertEquals(-1, editer.getselectedText());
		touch(MotionEvent.ACTION_MOVE, 260, 160);
		// The move to x 400 must stop the sticker at x 260 while y still follows to 170, which
		// keeps it on the canvas.
		touch(MotionEvent.ACTION_MOVE, 400, 170);
		touch(MotionEvent.ACTION_UP, 400, 170);
		assertEquals(260, small.getCx(), 0);
		assertEquals(170, small.getCy(), 0);
		assertEquals(160, big.getCx(), 0);

		// A tap on the big sticker, now alone under the centre, is expected to move it to the end
		// of stickerArray.
		touch(MotionEvent.ACTION_DOWN, 160, 160);
		touch(MotionEvent.ACTION_UP, 160, 160);
		assertEquals(Arrays.asList(small, big), editer.stickerArray);

		// The sticker drags must leave the text sticker where it was.
		assertEquals(100, text.getCy(), 0);
	}

	/** Two fingers on opposite sides of the canvas centre, at this distance from it and this angle. */
	void twoFingers(int action, double radius, double degrees) {
		// Example: radius 150 at 0 degrees puts the fingers at (310, 160) and (10, 160), and at 10
		// degrees the line between them turns by 10.
		float dx = (float) (radius * Math.cos(Math.toRadians(degrees)));
		float dy = (float) (radius * Math.sin(Math.toRadians(degrees)));
		touch(action, 160 + dx, 160 + dy, 160 - dx, 160 - dy);
	}

	@Test
	public void rotationStepsOver20DegreesAreDroppedAndPinchScaleIsClamped() {
		pick(R.id.stickers, 0);
		CustomSticker sticker = editer.stickerArray.get(0);
		touch(MotionEvent.ACTION_DOWN, 200, 160);
		// The second finger goes down with pointer index 1 shifted into the action's index bits,
		// as ACTION_POINTER_DOWN requires.
		twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 0);
		twoFingers(MotionEvent.ACTION_MOVE, 150, 10);
		// Turning from 10 to 40 degrees is a step of 30, over 20, so the angle must stay at 10.
		twoFingers(MotionEvent.ACTION_MOVE, 150, 40);
		assertEquals(10, sticker.getAngle(), 0.01);

		twoFingers(MotionEvent.ACTION_MOVE, 180, 40);
		// Spreading from 180 to 900 would be five times larger, but the scale must stop at 2.0;
		// going back to 180 gives 2.0 × 180 / 900 = 0.4, which is expected to stop at 0.5.
		twoFingers(MotionEvent.ACTION_MOVE, 900, 40);
		assertEquals(2.0, sticker.getScalefactor(), 0);
		twoFingers(MotionEvent.ACTION_MOVE, 180, 40);
		assertEquals(0.5, sticker.getScalefactor(), 0);
	}

	@Test
	public void longPressOnStickerDeletesItOnlyAfterYes() {
		pick(R.id.stickers, 0);
		// The first pass answers No and the sticker must survive; the second answers Yes and it
		// must be gone.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			touch(MotionEvent.ACTION_DOWN, 160, 160);
			// Holding the finger for a second on the main looper lets the long press fire before
			// the finger lifts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			touch(MotionEvent.ACTION_UP, 160, 160);
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			// Showing the dialog removes nothing; deletion waits for the button.
			assertEquals(1, editer.stickerArray.size());
			confirm.getButton(button).performClick();
			idle();
		}
		assertEquals(0, editer.stickerArray.size());
	}
}
