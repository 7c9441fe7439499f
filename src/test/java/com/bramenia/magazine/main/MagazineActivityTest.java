/*
 * Robolectric tests that drive the magazine screen through its buttons, touches, thumbnail
 * gallery, page-number dialog, audio and links. Each result is read from the 1-based progress
 * text, such as "2 / 4". The @Before resets the static MagazineConfig values so the cover is not
 * opened and the toolbar shows. Helpers idle the main looper after each action so page turns
 * finish. useImagesXml swaps the ImageResource pages mid-test, and a shadow replaces
 * ImageResource.init to load pages that live on the SD card.
 */
package com.bramenia.magazine.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramenia.magazine.util.MagazineConfig;
import com.bramenia.magazine.view.ImageResource;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagazineActivityTest
{
	/**
	 * Kept so that tests can pause and resume the same activity.
	 */
	private ActivityController<MagazineActivity> __controller;
	private MagazineActivity __activity;

	@Before
	public void resetConfig()
	{
		MagazineConfig.setImageIndex(0);
		MagazineConfig.setShowToolbar(true);
		// Marked as shown so the magazine screen does not open the cover over itself.
		MagazineConfig.setCoverShown(true);
		// Starts each test with sound on, so the audio test begins with playback.
		MagazineConfig.setMuteFlag(true);
	}

	private void start()
	{
		__controller = Robolectric.buildActivity(MagazineActivity.class).setup();
		__activity = __controller.get();
	}

	static void settle()
	{
		// One second is longer than the 300 ms page-turn animation, so its end listener has run
		// moveTo and cleared the busy state before any assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private String progress()
	{
		return ((TextView) __activity.findViewById(R.id.text_index)).getText().toString();
	}

	private void click(int id)
	{
		__activity.findViewById(id).performClick();
		settle();
	}

	private void touch(float downX, float upX, float y)
	{
		View page = __activity.findViewById(R.id.main_view);
		// A down event and an up event 50 ms later at the same y. ImagePageWidget counts it as a
		// swipe only when the x distance exceeds the paging touch slop and the vertical distance;
		// otherwise it is a tap.
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, upX, y, 0));
		settle();
	}

	private static void useImagesXml(String xml) throws Exception
	{
		// load replaces the pages on the existing singleton, so the running activity sees the new
		// text direction at once.
		ImageResource.Instance().load(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void opensOnTheSavedPageWithThumbnailsToolbarAndBanner()
	{
		// Index 2 is the third page, so the progress reads "3 / 4".
		MagazineConfig.setImageIndex(2);
		start();
		assertEquals("3 / 4", progress());
		// The test images.xml holds four pages.
		assertEquals(4, ((Gallery) __activity.findViewById(R.id.thumb_view)).getAdapter().getCount());
		for (int id : new int[] { R.id.thumb_view, R.id.btn_back, R.id.btn_next, R.id.btn_mute, R.id.btn_search, R.id.btn_about })
		{
			assertEquals(View.VISIBLE, __activity.findViewById(id).getVisibility());
		}
		assertTrue(((LinearLayout) __activity.findViewById(R.id.top_layout)).getChildAt(0) instanceof AdView);
		assertTrue((__activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void backAndNextTurnPagesAndStopAtTheEnds() throws Exception
	{
		start();
		assertFalse(__activity.__backBtn.isEnabled());
		click(R.id.btn_next);
		assertEquals("2 / 4", progress());
		click(R.id.btn_back);
		assertEquals("1 / 4", progress());
		MagazineConfig.setImageIndex(3);
		// Pause and resume make the screen re-read the index set above, after which next is
		// disabled on the last page.
		__controller.pause().resume();
		settle();
		assertFalse(__activity.__nextBtn.isEnabled());
		click(R.id.btn_next);
		// autoFlipTo rejects index 4 through isEffective, so the page stays the same.
		assertEquals("4 / 4", progress());

		// right to left: back turns forward and is disabled on the last page
		useImagesXml("<configs textDirection=\"1\" showThumbnail=\"true\"><pages><page imageIndex=\"1\"/>"
				+ "<page imageIndex=\"2\"/><page imageIndex=\"3\"/><page imageIndex=\"4\"/></pages></configs>");
		// Still on the last page, next now moves back one page because the direction is right to
		// left.
		click(R.id.btn_next);
		assertEquals("3 / 4", progress());
		assertTrue(__activity.__backBtn.isEnabled());
		click(R.id.btn_back);
		assertEquals("4 / 4", progress());
		assertFalse(__activity.__backBtn.isEnabled());
	}

	@Test
	public void swipeTurnsAndTapSwitchesTheToolbarAcrossResume()
	{
		start();
		// Moving from 250 to 50 gives a delta of -200, so iDelta is 1 and, left to right, the page
		// turns forward; the reverse swipe below gives -1.
		touch(250, 50, 200);
		assertEquals("2 / 4", progress());
		touch(50, 250, 200);
		assertEquals("1 / 4", progress());

		// With no movement this counts as a tap, and with no link at that spot the toolbar is
		// hidden, as the mute button shows.
		touch(160, 160, 200);
		assertEquals(View.GONE, __activity.__muteBtn.getVisibility());
		// The hidden toolbar survives resume because its state is kept in MagazineConfig.
		__controller.pause().resume();
		settle();
		assertEquals(View.GONE, __activity.__muteBtn.getVisibility());
		touch(160, 160, 200);
		assertEquals(View.VISIBLE, __activity.__muteBtn.getVisibility());
	}

	@Test
	public void thumbnailTapGoesToItsPageInEitherDirection() throws Exception
	{
		start();
		Gallery gallery = (Gallery) __activity.findViewById(R.id.thumb_view);
		// Left to right, position 2 is page index 2, shown as "3 / 4".
		gallery.performItemClick(null, 2, 2);
		settle();
		assertEquals("3 / 4", progress());

		// mirrored: position 2 shows page 2 and the current page is at position 1
		useImagesXml("<configs textDirection=\"1\"><pages><page imageIndex=\"1\"/><page imageIndex=\"2\"/>"
				+ "<page imageIndex=\"3\"/><page imageIndex=\"4\"/></pages></configs>");
		// With 4 pages mirrored, position 2 maps to index 4 - 1 - 2 = 1, shown as "2 / 4".
		// Position 0 maps to index 3, shown as "4 / 4".
		gallery.performItemClick(null, 2, 2);
		settle();
		assertEquals("2 / 4", progress());
		gallery.performItemClick(null, 0, 0);
		settle();
		assertEquals("4 / 4", progress());
	}

	private void enterPage(String text)
	{
		__activity.__indexView.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	@Test
	public void pageNumberDialogGoesToAGoodPageAndIgnoresBadInput()
	{
		start();
		enterPage("3");
		assertEquals("3 / 4", progress());
		// "9" is past the four pages and "three" is not a number; neither changes the page.
		enterPage("9");
		enterPage("three");
		assertEquals("3 / 4", progress());
	}

	@Test
	public void pageAudioFollowsTheMuteAndReplayButtons()
	{
		final ArrayList<DataSource> played = new ArrayList<DataSource>();
		// Records every data source that the media player shadow is asked about, and reports a
		// 1000 ms length for each.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider()
		{
			public ShadowMediaPlayer.MediaInfo get(DataSource source)
			{
				played.add(source);
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		start();
		// Opening the screen prepares one audio source.
		assertEquals(1, played.size());
		click(R.id.btn_mute);
		// The first press turns sound off and disables replay.
		assertFalse(MagazineConfig.getMuteFlag());
		assertFalse(__activity.__replayaudioBtn.isEnabled());
		click(R.id.btn_mute);
		// Turning sound back on prepares the current page's audio again.
		assertEquals(2, played.size());
		click(R.id.btn_replay_audio);
		assertEquals(3, played.size());
		click(R.id.btn_next);
		assertFalse(__activity.__replayaudioBtn.isEnabled());
		assertEquals(3, played.size());
	}

	@Test
	public void linksOpenTheirUrlOrPage()
	{
		MagazineConfig.setImageIndex(1);
		start();
		View page = __activity.findViewById(R.id.main_view);
		// Taps the horizontal middle at three quarters of the height. onTap maps this point into
		// image pixels using the fitted page rectangle's scale and finds a url link there on the
		// second page.
		touch(page.getWidth() / 2, page.getWidth() / 2, page.getHeight() * 0.75f);
		Intent intent = shadowOf(__activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost:8080/travel", intent.getDataString());
		// startUrl is also given an https address, and the test expects that address as the
		// intent's data.
		__activity.startUrl("https://localhost:8080/travel");
		assertEquals("https://localhost:8080/travel", shadowOf(__activity).getNextStartedActivity().getDataString());

		click(R.id.btn_next);
		// The same spot on the third page holds a page link. Its 1-based value minus 1 gives index
		// 3, hence "4 / 4".
		touch(page.getWidth() / 2, page.getWidth() / 2, page.getHeight() * 0.75f);
		assertEquals("4 / 4", progress());
	}

	/** Hands ImageResource an images.xml whose pages are on the SD card. */
	@Implements(ImageResource.class)
	public static class ShadowSDCardImages
	{
		/**
		 * The real ImageResource instance, so load runs on the singleton itself.
		 */
		@RealObject
		private ImageResource __resource;

		@Implementation
		public void init() throws Exception
		{
			// A single page whose imageSource is "sdcard", so needSDCard returns true.
			__resource.load(new ByteArrayInputStream(
					"<configs imageSource=\"sdcard\"><pages><page imageIndex=\"1\"/></pages></configs>".getBytes("UTF-8")));
		}
	}

	@Test
	@Config(shadows = ShadowSDCardImages.class, instrumentedPackages = "com.bramenia.magazine.view")
	public void missingSDCardShowsAnErrorAndOkCloses()
	{
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The test expects no mounted SD card, so the screen shows this message, and OK then
		// finishes the activity.
		assertEquals("This magazine needs an SD card.", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(__activity.isFinishing());
	}
}
