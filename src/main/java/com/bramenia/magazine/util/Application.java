package com.bramenia.magazine.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;

import com.bramenia.magazine.main.MagazineActivity;
import com.bramenia.magazine.view.ImageResource;

/**
 * Static holders. context must be set before CoverConfig or ImageResource is first used, because
 * their constructors read assets through it.
 */
public class Application
{
	public static Context context = null;
	public static MagazineActivity mainActivity = null;

	/**
	 * Must run before setContentView: the window loses its title bar and the status bar.
	 */
	public static void setFullScreen(Activity activity)
	{
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 0 reads left to right, 1 right to left, as images.xml sets it.
	 */
	public static int getTextDirection()
	{
		return ImageResource.Instance().getTextDirection();
	}

	public static boolean getShowThumbnail()
	{
		return ImageResource.Instance().getShowThumbnail();
	}

	public static boolean SDCardExists()
	{
		// True only for read-write media. A card mounted read-only counts as absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static int getScreenWidth(Activity activity)
	{
		// Width in pixels of the current display metrics, so it follows the orientation.
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
