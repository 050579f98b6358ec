/*
 * Checks the app's flow and the editor's controls end to end: the launcher reaching the start
 * screen and then the editor, gallery taps setting each canvas layer, font and colour reaching
 * text stickers, empty or cancelled text being ignored, Done rendering the canvas into
 * final_bitmap, and gallery item sizes following the screen width.
 */
package com.bramerel.texting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EditorTest extends EditorTestSupport {

	@Test
	public void launcherOpensStartScreenWhoseStartOpensEditor() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launcher intent must name MainActivity.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		main.findViewById(R.id.start).performClick();
		assertEquals(CollageMaker.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void galleryTapsSetEachLayerScaledToTheSquareCanvas() {
		int width = editer.getWidth();
		// The canvas is square, so each layer is compared with its resource scaled to width by
		// width.
		assertEquals(width, editer.getHeight());
		// Two rounds, so the second item must replace the first for background, frame and filter,
		// while stickers add up to two.
		for (int i = 0; i < 2; i++) {
			pick(R.id.backgrounds, i);
			pick(R.id.frames, i);
			pick(R.id.filters, i);
			pick(R.id.stickers, i);
		}
		assertTrue(editer.background.sameAs(Bitmap.createScaledBitmap(editor.decode(R.drawable.bg2), width, width, true)));
		assertTrue(editer.frame.sameAs(Bitmap.createScaledBitmap(editor.decode(R.drawable.frame2), width, width, true)));
		assertTrue(editer.filter.sameAs(Bitmap.createScaledBitmap(editor.decode(R.drawable.filter2), width, width, true)));
		assertEquals(2, editer.stickerArray.size());
		CustomSticker last = editer.stickerArray.get(1);
		// A sticker keeps its unscaled bitmap and starts centred at half the width.
		assertTrue(last.getPhoto().sameAs(editor.decode(R.drawable.sticker2)));
		assertEquals(width / 2, last.getCx(), 0);
		assertEquals(width / 2, last.getCy(), 0);
	}

	@Test
	public void pickedFontAndColourReachTheNextTextSticker() {
		pick(R.id.colours, 2);
		pick(R.id.fonts, 0);
		// "iiii" is narrow in a proportional font but as wide as any other text in a monospace
		// one, so the two bitmaps' widths differ with the font.
		addText("iiii");
		pick(R.id.fonts, 1);
		addText("iiii");
		assertEquals(2, editer.textArray.size());
		Bitmap mono = editer.textArray.get(0).getTextPhoto(), serif = editer.textArray.get(1).getTextPhoto();
		assertNotEquals(mono.getWidth(), serif.getWidth());
		// Looks for one pixel of exactly red; edge pixels are blended, but the inside of a glyph
		// is expected to be pure red.
		assertTrue(hasColour(mono, editor.getResources().getColor(R.color.red)));
	}

	static boolean hasColour(Bitmap bitmap, int colour) {
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == colour)
					return true;
		return false;
	}

	@Test
	public void emptyOrCancelledTextAddsNoSticker() {
		addText("");
		MyCustomDialog cancelled = openTextDialog("Bye");
		cancelled.cancel();
		idle();
		// Cancel must leave the dialog's text empty although "Bye" was typed, so no sticker is
		// added.
		assertEquals("", cancelled.getmyText().toString());
		assertEquals(0, editer.textArray.size());
	}

	@Test
	public void doneStartsResultScreenWithThePictureOfTheCanvas() {
		pick(R.id.backgrounds, 1);
		click(R.id.done);
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(LastActivity.class.getName(), next.getComponent().getClassName());
		// final_bitmap must match a fresh render of the canvas.
		assertTrue(CollageMaker.final_bitmap.sameAs(drawn()));
	}

	@Test
	public void galleryItemsFollowTheScreenWidthTiers() {
		// Pairs of screen width in dp and expected item width: 330 must give 90 and 331 must give
		// 120, so the step lies between them.
		int[][] widthToItem = { { 250, 70 }, { 330, 90 }, { 331, 120 } };
		for (int[] tier : widthToItem) {
			// The qualifier sets the screen width that the adapters see through the application's
			// resources.
			RuntimeEnvironment.setQualifiers("w" + tier[0] + "dp");
			Context app = RuntimeEnvironment.getApplication();
			assertEquals(tier[1], new GalleryAdapter(app, editor.colours).getView(0, null, null).getLayoutParams().width);
			assertEquals(tier[1], new FontGalleryAdapter(app, editor.fonts).getView(0, null, null).getLayoutParams().width);
		}
	}
}
