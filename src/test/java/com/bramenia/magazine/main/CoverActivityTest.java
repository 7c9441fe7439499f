/*
 * Robolectric tests of the cover screen against the app's test assets. They check that the
 * magazine screen opens the cover by itself only once and again from its about button. They check
 * that cover.xml fills each tab, the mail link and the start button. They also check that
 * cover.xml overrides reach the page-number dialog. Each test begins by resetting the static
 * MagazineConfig values it depends on.
 */
package com.bramenia.magazine.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.webkit.WebView;

import com.bramenia.magazine.util.MagazineConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest
{
	@Before
	public void resetConfig()
	{
		MagazineConfig.setImageIndex(0);
		MagazineConfig.setShowToolbar(true);
		// With the cover not yet shown, the magazine screen starts it in the first test.
		MagazineConfig.setCoverShown(false);
	}

	@Test
	public void coverOpensOnceByItselfAndAgainFromAbout()
	{
		ActivityController<MagazineActivity> controller = Robolectric.buildActivity(MagazineActivity.class).setup();
		MagazineActivity magazine = controller.get();
		Intent cover = shadowOf(magazine).getNextStartedActivity();
		assertEquals(CoverActivity.class.getName(), cover.getComponent().getClassName());
		// Building the cover runs its onCreate, which sets the cover-shown flag; that flag is what
		// prevents a second automatic start.
		Robolectric.buildActivity(CoverActivity.class, cover).setup();

		controller.pause().resume();
		MagazineActivityTest.settle();
		// After pause, resume and one settled second, no activity has been started.
		assertNull(shadowOf(magazine).getNextStartedActivity());
		magazine.__aboutBtn.performClick();
		// The about button opens the cover even though it has already been shown.
		assertEquals(CoverActivity.class.getName(), shadowOf(magazine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsShowCoverXmlAndStartReturns()
	{
		Robolectric.buildActivity(MagazineActivity.class).setup();
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		TabHost tabs = (TabHost) cover.findViewById(android.R.id.tabhost);
		// Tab tags are the resolved labels, so these strings depend on the test strings and any
		// cover.xml override.
		for (String sLabel : new String[] { "Cover", "Authors", "Blog", "Contact" })
		{
			assertNotNull(shadowOf(tabs).getSpecByTag(sLabel));
		}
		assertTrue(((ImageView) cover.findViewById(R.id.cove_image)).getDrawable() instanceof BitmapDrawable);

		ListView authors = (ListView) cover.findViewById(R.id.author_content);
		// The test cover.xml lists two author properties, and each becomes one adapter row.
		assertEquals(2, authors.getCount());
		Map<?, ?> row = (Map<?, ?>) authors.getItemAtPosition(0);
		// SimpleAdapter rows are the config's maps, read back here by their key names.
		assertEquals("Editor", row.get("author_title"));
		assertEquals("Anna Berg", row.get("author_content"));

		WebView blog = (WebView) cover.findViewById(R.id.blog_content);
		assertEquals("http://localhost:8080/blog", shadowOf(blog).getLastLoadedUrl());

		TextView email = (TextView) cover.findViewById(R.id.contact_user_email);
		assertEquals("editor@localhost", email.getText().toString());
		email.performClick();
		Intent mail = shadowOf(cover).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The click yields a SENDTO intent carrying the configured address as a mailto URI.
		assertEquals("mailto:editor@localhost", mail.getDataString());

		TextView start = (TextView) cover.findViewById(R.id.start_button);
		// The expected text is what getValueOfString resolves for the start button from the test
		// assets.
		assertEquals("Read", start.getText().toString());
		start.performClick();
		// The start listener only calls finish, which marks the activity as finishing.
		assertTrue(cover.isFinishing());
	}

	@Test
	public void internationalTextsReplaceBuiltInOnes()
	{
		// Marks the cover as already shown so that the magazine screen does not start it.
		MagazineConfig.setCoverShown(true);
		MagazineActivity magazine = Robolectric.buildActivity(MagazineActivity.class).setup().get();
		magazine.__indexView.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The expected title and button texts are those the test assets give for the page-number
		// dialog.
		assertEquals("Page number", shadowOf(dialog).getTitle().toString());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}
