package com.bramerel.texting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Arrays;

/**
 * Start screen. Also holds the smiley icons that MyCustomDialog offers, with the key text each
 * one stands for.
 */
public class MainActivity extends Activity
{
	static Integer[] mThumbIds = { R.drawable.smile, R.drawable.sad, R.drawable.wink, R.drawable.laugh };
	static String[] mKeys = { ":)", ":(", ";)", ":D" };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, CollageMaker.class));
			}
		});
	}

	/**
	 * Takes a drawable resource id from mThumbIds and returns its key text.
	 */
	static String getEmotionKeys(int id)
	{
		return mKeys[Arrays.asList(mThumbIds).indexOf(id)];
	}
}
