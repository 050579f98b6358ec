/*
 * Checks the text dialog: the smiley grid, which appends each tapped icon's key text shown as an
 * image; the erase confirmation; and the update button, which returns the edited text to the
 * editor.
 */
package com.bramerel.texting;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyCustomDialogTest extends EditorTestSupport {

	@Test
	public void tappedSmileysAppendTheirKeysAsImagesAndTheHeaderHidesTheGrid() {
		MyCustomDialog dialog = openTextDialog("Hi");
		dialog.findViewById(R.id.edit_smilies).performClick();
		GridView grid = dialog.findViewById(R.id.edit_grid_view);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// The grid must list one cell for each icon in MainActivity.mThumbIds.
		assertEquals(MainActivity.mThumbIds.length, grid.getAdapter().getCount());
		// Positions 0 and 3 are the first and fourth icons, whose keys in mKeys are ":)" and ":D".
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 3, 3);

		EditText box = dialog.findViewById(R.id.edit_textbox);
		Editable text = box.getText();
		assertEquals("Hi:):D", text.toString());
		StringBuilder covered = new StringBuilder();
		for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class))
			covered.append(text.getSpanStart(span)).append('-').append(text.getSpanEnd(span)).append(' ');
		// Each span must cover exactly its two key characters, 2 to 4 and 4 to 6, after the two
		// letters of "Hi".
		assertEquals("2-4 4-6 ", covered.toString());
		// The cursor must sit at the end, after the last key appended.
		assertEquals(6, box.getSelectionEnd());

		dialog.findViewById(R.id.edit_smileHeader).performClick();
		// INVISIBLE hides the grid but keeps its space in the layout.
		assertEquals(View.INVISIBLE, grid.getVisibility());
	}

	@Test
	public void eraseClearsTheTextOnlyAfterYes() {
		MyCustomDialog dialog = openTextDialog("Hello");
		EditText box = dialog.findViewById(R.id.edit_textbox);
		// No must keep the text; Yes is expected to leave a single space, not an empty box.
		String[] expected = { "Hello", " " };
		int[] buttons = { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE };
		for (int i = 0; i < 2; i++) {
			dialog.findViewById(R.id.edit_erase).performClick();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			confirm.getButton(buttons[i]).performClick();
			idle();
			assertEquals(expected[i], box.getText().toString());
		}
	}

	@Test
	public void updateReturnsTheEditedText() {
		MyCustomDialog dialog = openTextDialog("Hello");
		dialog.findViewById(R.id.edit_update).performClick();
		idle();
		assertEquals("Hello", dialog.getmyText().toString());
		// Update also reaches the editor and adds one text sticker.
		assertEquals(1, editer.textArray.size());
	}
}
