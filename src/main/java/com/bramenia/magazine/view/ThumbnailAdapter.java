/*
 * Supplies the gallery with one new ImageView per position. It maps the position to a page as the
 * class comment describes, loads that page's thumbnail through ImageResource, and falls back to a
 * built-in drawable when there is none.
 */
package com.bramenia.magazine.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bramenia.magazine.main.R;
import com.bramenia.magazine.util.Application;
import com.bramenia.magazine.util.Constants;

/**
 * The thumbnails of the gallery. Position p shows page p, or page count - 1 - p for text
 * direction 1.
 */
public class ThumbnailAdapter extends BaseAdapter
{
	/**
	 * Fixed at construction; it must match ImageResource's page count, or getThumbnail receives an
	 * index outside the list.
	 */
	private int __count;

	public ThumbnailAdapter(int count)
	{
		__count = count;
	}

	public int getCount()
	{
		return __count;
	}

	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Example with 4 pages and text direction 1: position 0 maps to page 3 and position 3 to
		// page 0.
		int iPage = (Application.getTextDirection() == 0) ? position : __count - 1 - position;
		// convertView is never reused, so each call decodes the thumbnail again.
		ImageView view = new ImageView(parent.getContext());
		Bitmap bitmap = ImageResource.Instance().getThumbnail(iPage);
		if (bitmap != null)
		{
			view.setImageBitmap(bitmap);
		}
		else
		{
			view.setImageResource(R.drawable.thumbnail);
		}
		view.setBackgroundResource(R.drawable.thumb_bg);
		int iPadding = Constants.THUMBNAIL_PADDING;
		view.setPadding(iPadding, iPadding, iPadding, iPadding);
		return view;
	}
}
