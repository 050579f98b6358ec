/*
 * A dialog for editing a Spannable that starts with the caller's text in an EditText. A smiley
 * grid appends an emotion key string covered by an ImageSpan of its icon, and the erase button
 * clears the text after a Yes/No confirmation. Update stores the edited text and dismisses; the
 * caller reads the result through getmyText, which returns the original text unless update was
 * clicked.
 */
package com.bramerel.texting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class MyCustomDialog extends Dialog{
	Context mContext;
	ImageButton update,smilies,erase;
	ImageView header;
	GridView gridview;
	EditText editext;
	/**
	 * Set only by the update click; it decides whether getmyText returns the edited or the
	 * original text.
	 */
	Boolean updated=false;
	/**
	 * This instance's edited text. It is returned only after this instance's update click.
	 */
	Spannable newtext;
	/** drawable resource id of the selected emotion icon
	 *  */
	Integer emotion;
	/**
	 * The text passed in, returned by getmyText when the dialog is closed without update, for
	 * example by back.
	 */
	private Spannable text;	
	public MyCustomDialog(Context context, Spannable prevtext) {
		super(context);
		text=prevtext;
		this.mContext=context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_text_dialog_box);
		editext=(EditText)findViewById(R.id.edit_textbox);
		update=(ImageButton)findViewById(R.id.edit_update);
		gridview=(GridView)findViewById(R.id.edit_grid_view);
		smilies=(ImageButton)findViewById(R.id.edit_smilies);
		erase=(ImageButton)findViewById(R.id.edit_erase);
		header=(ImageView)findViewById(R.id.edit_smileHeader);
		editext.setText(text);
		Log.d("update", "old string\t\t"+text);
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				updated=true;
				// EditText returns an Editable, which is a Spannable, so image spans are kept.
				newtext=editext.getText();
				Log.d("update", "new string\t"+newtext);
				dismiss();
				
			}
		});
		smilies.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				gridview.setVisibility(View.VISIBLE);
				header.setVisibility(View.VISIBLE);
				smilies.setBackgroundResource(R.drawable.smileysel);
				
				// Icons are sized to a tenth of the screen width, e.g. 1080 px wide gives 108 px
				// icons.
				int iconSize = (getContext().getResources().getDisplayMetrics().widthPixels) / 10;

				// The adapter is rebuilt on each smilies click; its positions index
				// MainActivity.mThumbIds, which the item click below relies on.
				ImageAdapter img_adp=new ImageAdapter(mContext,MainActivity.mThumbIds,iconSize);
				if(gridview!=null)
				{
					gridview.setAdapter(img_adp);
				}
				else{
					Log.d("check", "gridview null");
				}
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						emotion = MainActivity.mThumbIds[position];
						SpannableStringBuilder builder = new SpannableStringBuilder();
						Spannable wordtoSpan = editext.getText();
						Drawable drawable = mContext.getResources().getDrawable(emotion);
						// A drawable has empty bounds by default, so without this the ImageSpan
						// would draw nothing.
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); 
						
						String strEmotion = MainActivity.getEmotionKeys(emotion);
		                // The current text is copied with its spans, so smileys added earlier keep
		                // their images.
		                builder.append(wordtoSpan);
		                builder.append(strEmotion);
		                // The span covers only the key just appended: text "Hi" plus a
		                // three-character key spans [2,5). Exclusive-exclusive keeps text typed at
		                // either edge out of the image span.
		                builder.setSpan(new ImageSpan(drawable), builder.length()-strEmotion.length(), builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					    editext.setText(builder,TextView.BufferType.SPANNABLE);
					    // Moves the cursor to the end, after the new smiley.
					    editext.setSelection(builder.length());
					}
				});
				
				
			}
		});
		header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// INVISIBLE hides the grid and header but keeps their layout space.
				gridview.setVisibility(View.INVISIBLE);
				header.setVisibility(View.INVISIBLE);
				smilies.setBackgroundResource(R.drawable.smileybtn);
				return;				
			}
		});
		
		erase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The erase icon stays highlighted while the confirmation is open;
				// setCancelable(false) leaves only Yes or No to close it, and both restore the
				// normal icon.
				erase.setBackgroundResource(R.drawable.erasesel);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
				 
				// set title
				alertDialogBuilder.setTitle("Erase");
		 
				// set dialog message
				alertDialogBuilder
					.setMessage("Do you want to erase all text ?")
					.setCancelable(false)
					.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							// Replaces the whole text, spans included, with a single space.
							editext.setText(" ");
							dialog.dismiss();
							erase.setBackgroundResource(R.drawable.erasebtn);
						}
					  })
					.setNegativeButton("No",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
							erase.setBackgroundResource(R.drawable.erasebtn);
						}
					});
		 
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
		 
					// show it
					alertDialog.show();
			}
		});
	}
	
	/**
	 * Returns newtext only after an update click, else the text passed to the constructor.
	 */
	public Spannable getmyText()
	{
		return updated?newtext:text;
	}
}
