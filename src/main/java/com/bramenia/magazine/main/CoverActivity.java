/*
 * Builds the cover screen from the CoverConfig singleton. onCreate switches the window to full
 * screen before inflating the layout and records in MagazineConfig that the cover has been shown.
 * It then always adds the cover tab, adds the author, blog and contact tabs only when the config
 * enables them, and fills each tab's view as it is added. Tab labels and the start button text all
 * pass through getValueOfString, so cover.xml can replace them. The two listener fields handle the
 * contact address and the start button.
 */
package com.bramenia.magazine.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.bramenia.magazine.util.Application;
import com.bramenia.magazine.util.Constants;
import com.bramenia.magazine.util.CoverConfig;
import com.bramenia.magazine.util.MagazineConfig;

/**
 * The cover screen: tabs for the cover image, the authors, the blog and the contact address, as
 * cover.xml sets them, and a start button that returns to the magazine.
 */
public class CoverActivity extends Activity
{
	/**
	 * Set up in onCreate; addTab uses it, so no tab can be added before setup() has run.
	 */
	private TabHost __tabHost = null;

	private View.OnClickListener __mailClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			// Uses the same configured address that the contact tab displays.
			Uri uri = Uri.parse("mailto:" + CoverConfig.Instance().getContactEmail());
			// ACTION_SENDTO with a mailto URI hands the address to whichever mail app answers it.
			startActivity(new Intent(Intent.ACTION_SENDTO, uri));
		}
	};

	private View.OnClickListener __startClick = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Called ahead of setContentView, because window features cannot be requested once content
		// has been added.
		Application.setFullScreen(this);
		setContentView(R.layout.cover);
		// Set as soon as the screen is built, so the flag holds even if the user leaves without
		// pressing start.
		MagazineConfig.setCoverShown(true);
		CoverConfig config = CoverConfig.Instance();
		__tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id outside a TabActivity must be set up before any tab is added.
		__tabHost.setup();

		// The cover tab is added unconditionally, whatever the config says.
		addTab(R.string.button_cover, R.drawable.tab_index, R.id.tab_cover);
		try
		{
			ImageView coverImage = (ImageView) findViewById(R.id.cove_image);
			// If the asset cannot be opened or decoded, the exception is caught and logged, and
			// the tab stays without an image; the rest of the screen is still built.
			coverImage.setImageBitmap(BitmapFactory.decodeStream(getAssets().open(config.getCoverImage())));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (config.isShowAuthor())
		{
			addTab(R.string.button_author, R.drawable.tab_author, R.id.tab_author);
			ListView authors = (ListView) findViewById(R.id.author_content);
			// SimpleAdapter maps the two keys of each author row, in order, onto the title and
			// content views of author_item.
			authors.setAdapter(new SimpleAdapter(this, config.getAuthors(), R.layout.author_item,
					new String[] { Constants.AUTHOR_TITLE_KEY, Constants.AUTHOR_CONTENT_KEY },
					new int[] { R.id.author_info_title, R.id.author_info_content }));
		}
		if (config.isShowBlog())
		{
			addTab(R.string.button_blog, R.drawable.tab_blog, R.id.tab_blog);
			((WebView) findViewById(R.id.blog_content)).loadUrl(config.getBlogUrl());
		}
		if (config.isShowContact())
		{
			addTab(R.string.button_contact, R.drawable.tab_contact, R.id.tab_contact);
			TextView email = (TextView) findViewById(R.id.contact_user_email);
			email.setText(config.getContactEmail());
			email.setOnClickListener(__mailClick);
		}

		Button start = (Button) findViewById(R.id.start_button);
		// Goes through getValueOfString so that a start text from cover.xml replaces the built-in
		// one.
		start.setText(config.getValueOfString(R.string.button_start));
		start.setOnClickListener(__startClick);
	}

	/**
	 * The resolved label serves as both the tab's tag and its indicator text, so the tags follow
	 * any cover.xml override.
	 */
	private void addTab(int labelId, int iconId, int contentId)
	{
		String sLabel = CoverConfig.Instance().getValueOfString(labelId);
		__tabHost.addTab(__tabHost.newTabSpec(sLabel)
				.setIndicator(sLabel, getResources().getDrawable(iconId, null))
				.setContent(contentId));
	}
}
