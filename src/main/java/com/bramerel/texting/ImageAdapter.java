package com.bramerel.texting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Grid of drawable resources, one iconSize x iconSize ImageView per ID in ids.
 */
public class ImageAdapter extends GalleryAdapter
{
	int iconSize;

	public ImageAdapter(Context baseContext, Integer[] ids, int iconSize)
	{
		super(baseContext, ids);
		this.iconSize = iconSize;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View iv = super.getView(position, convertView, parent);
		iv.setLayoutParams(new GridView.LayoutParams(iconSize, iconSize));
		return iv;
	}
}
