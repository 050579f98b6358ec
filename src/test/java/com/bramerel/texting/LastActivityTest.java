/*
 * Checks the result screen opened with the intent that Done starts: saving the picture as a PNG
 * under TextArt on external storage, sharing that file through a chooser, the messages shown when
 * storage is missing, and the buttons that end the screen. Each test begins in openFromDone, so
 * final_bitmap holds the second background before the screen starts.
 */
package com.bramerel.texting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LastActivityTest extends EditorTestSupport {

	LastActivity openFromDone() {
		pick(R.id.backgrounds, 1);
		click(R.id.done);
		// The result screen is built from the intent the editor actually started.
		return Robolectric.buildActivity(LastActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
	}

	File[] saved() {
		// listFiles returns null when the folder does not exist, which the no-storage test checks
		// for.
		return new File(Environment.getExternalStorageDirectory(), "TextArt").listFiles();
	}

	@Test
	public void saveWritesThePictureOnceAndShareSendsThatFile() throws Exception {
		LastActivity last = openFromDone();
		// Storage is marked mounted only after the screen is open, and the save is still expected
		// to succeed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		last.findViewById(R.id.save).performClick();
		assertEquals("Image Saved to SD Card in TextArt Folder", ShadowToast.getTextOfLatestToast());
		File png = saved()[0];
		// The decoded file must equal final_bitmap pixel for pixel, which PNG's lossless
		// compression allows.
		assertTrue(BitmapFactory.decodeStream(new FileInputStream(png)).sameAs(CollageMaker.final_bitmap));

		last.findViewById(R.id.save).performClick();
		last.findViewById(R.id.share).performClick();
		// A second save and a share are expected to add no file.
		assertEquals(1, saved().length);
		Intent chooser = shadowOf(last).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The send intent's stream must be the file URI of that same PNG.
		assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void withoutStorageNothingIsSavedOrShared() {
		LastActivity last = openFromDone();
		last.findViewById(R.id.save).performClick();
		assertEquals("Please insert SD Card", ShadowToast.getTextOfLatestToast());
		last.findViewById(R.id.share).performClick();
		// Share without storage must show a message beginning "Could not save" and start nothing.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save"));
		assertNull(saved());
		assertNull(shadowOf(last).getNextStartedActivity());
	}

	@Test
	public void moreAppsReportsNoServerAndStartOverOrBackFinish() {
		LastActivity last = openFromDone();
		// More apps is expected to report a connection problem and leave the screen open.
		last.findViewById(R.id.moreapps).performClick();
		assertEquals("Problem while connecting server", ShadowToast.getTextOfLatestToast());
		assertFalse(last.isFinishing());
		last.findViewById(R.id.startover).performClick();
		assertTrue(last.isFinishing());
		// A second result screen checks Back on its own.
		LastActivity back = openFromDone();
		back.onBackPressed();
		assertTrue(back.isFinishing());
	}
}
