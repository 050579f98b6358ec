/*
 * Shows the finished collage bitmap taken from CollageMaker.final_bitmap and lets the user save it
 * as a PNG in a TextArt folder on external storage, share it through a chooser, open the inherited
 * more-apps ad, or leave. The save and share handlers share the saved flag and the per-screen file
 * name, so once a write succeeds, later clicks reuse that file instead of writing again. Start
 * over and back both go through retry(), which may show an inherited interstitial ad before
 * finishing.
 */
package com.bramerel.texting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LastActivity extends AdScreen 
{
	ImageView final_Img;
	Button save,share,start_over, moreapps;
	Bitmap generated_collage;
	String file_name;
	/**
	 * Built once per instance; the trailing slash lets it be joined directly with file_name when
	 * writing and scanning.
	 */
	final String local_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"TextArt"+"/";
	/**
	 * False until a write succeeds; a failed write leaves it false, so the next save or share
	 * click tries again.
	 */
	boolean saved;
	
	View rel;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        WindowManager wm =(WindowManager) getSystemService(WINDOW_SERVICE);
        Display display=wm.getDefaultDisplay();
        // The display width is stored in the static CanvasEditer.parentWidth and used below to cap
        // the preview to a square of that side.
        CanvasEditer.parentWidth=display.getWidth();
        setContentView(R.layout.last_activity);
        
        generated_collage = CollageMaker.final_bitmap;
        // Fixed for the life of this screen, so save and share both refer to the same file, named
        // like 1234567890123.png.
        file_name = System.currentTimeMillis() + ".png";
        final_Img = (ImageView)findViewById(R.id.final_image);
        final_Img.setMaxWidth(CanvasEditer.parentWidth);
        final_Img.setMaxHeight(CanvasEditer.parentWidth);
        final_Img.setImageBitmap(generated_collage);
        
        save = (Button)findViewById(R.id.save);
        share = (Button)findViewById(R.id.share);
        start_over = (Button)findViewById(R.id.startover);
        moreapps = (Button) findViewById(R.id.moreapps);
        loadAdmobBanner(R.id.adViewbanner);
	    loadIconad(R.id.iconad);
	    loadMoreapp();
        
        share.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				if(!saved)
					saved = saveBitmapToSDCard(generated_collage);
				
				if(!saved)
					Toast.makeText(LastActivity.this, "Could not save to temporary location...\nPlease insert SD card", Toast.LENGTH_SHORT).show();
					
				else
				{
					// Scanning before sending lets the media store index the file that the chooser
					// target will read.
					scanNewImageAdded();
					
					Intent share = new Intent(android.content.Intent.ACTION_SEND);

					share.setType("image/*");

					// The stream URI is built from the same folder and name that
					// saveBitmapToSDCard wrote to.
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(local_path , file_name)));

					share.putExtra(Intent.EXTRA_SUBJECT, "Text Collage");
					share.putExtra(Intent.EXTRA_TEXT, "");

					startActivity(Intent.createChooser(share, "Choose"));
				}
			}
        });

        save.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				if(!saved)
					saved = saveBitmapToSDCard(generated_collage);
				
				if(saved)
				{
					// Build.VERSION.SDK is a string, so it is parsed here. Only levels below KitKat
					// (19) also send the mount broadcast.
                    if(Integer.valueOf(Build.VERSION.SDK)<Build.VERSION_CODES.KITKAT)
                    {
                    	sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
					
					scanNewImageAdded();
					
					Toast.makeText(LastActivity.this, "Image Saved to SD Card in TextArt Folder", Toast.LENGTH_LONG).show();
				}
			}
        });
        
        start_over.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				retry();
			}
		});
        
        moreapps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The inherited moreapp ad is shown only when it reports loaded; a null or
				// unloaded ad gives a toast instead.
				if (moreapp != null && moreapp.isAdLoaded())
					moreapp.show();
				else
					Toast.makeText(LastActivity.this, "Problem while connecting server", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Returns true only when storage is mounted and compress reports success; any exception is
	 * printed and leaves the result false, and unmounted storage shows a toast and returns false.
	 */
	boolean saveBitmapToSDCard(Bitmap bmp)
	{
		boolean save = false;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File file = new File(local_path);
			if (!file.exists()) 
			{
				file.mkdirs();
			}
			try
			{
				FileOutputStream out = new FileOutputStream(local_path + file_name);
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				save = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		    	
		    	out.flush();
		    	out.close();
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
			Toast.makeText(this, "Please insert SD Card", Toast.LENGTH_LONG).show();
		return save;
	}

	// Asks the media scanner to index the saved image; the client connects on creation
	private void scanNewImageAdded() 
	{
		@SuppressWarnings("unused")
		MediaScannerConnection.MediaScannerConnectionClient client = new MediaScannerConnection.MediaScannerConnectionClient() 
		{
			// The connection is created in a field initializer with this client as its callback,
			// so onMediaScannerConnected and onScanCompleted below receive its events.
			private MediaScannerConnection con = new MediaScannerConnection(
					getApplicationContext(), this);
			{
				con.connect();
			}

			@Override
			public void onMediaScannerConnected() 
			{
				// Scans the exact path written by saveBitmapToSDCard; the completion callback then
				// disconnects.
				con.scanFile(local_path + file_name,
						"image/png");
			}

			@Override
			public void onScanCompleted(String path, Uri uri) 
			{
				con.disconnect();
			}
		};
	}
    
	/**
	 * Prefers the inherited fbInterstitialAd when loaded; if showing it throws, the other
	 * interstitial is tried when loaded. With neither loaded, the screen simply finishes.
	 */
	void retry() 
    {
		if(fbInterstitialAd!=null && fbInterstitialAd.isAdLoaded())
        { 
           try{
    		fbInterstitialAd.show();
           }
           catch(Exception e){e.printStackTrace();
           if(interstitial!=null && interstitial.isLoaded())
   		{
   			interstitial.show();
   			loadFBInterstitialAd();
   			finish();
   		}
           }  	
   		    // After the first ad path the first ad is reloaded before finishing.
   		    loadFBInterstitialAd();
           finish();
        }
		else if(interstitial!=null && interstitial.isLoaded())
		{
			interstitial.show();
			loadFBInterstitialAd();
			finish();
		}
		else
			finish();
    }
    
    @Override
    public void onBackPressed()
    {
    	// Back is routed through retry so leaving by back takes the same ad-then-finish path as
    	// the start over button.
    	retry();
    }
}
