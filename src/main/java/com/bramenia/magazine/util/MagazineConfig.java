/*
 * Keeps reader state in static fields so that it outlives any single activity and survives pause
 * and resume. Each value has a plain getter and setter with no checks, so callers must keep the
 * page index in range themselves. The values last only as long as the process does.
 */
package com.bramenia.magazine.util;

/**
 * State kept while the application runs. The mute flag is true while sound is on.
 */
public class MagazineConfig
{
	/**
	 * A 0-based position in ImageResource's page list; ImagePageWidget reads it to choose the page
	 * to show.
	 */
	private static int __imageIndex = 0;
	private static boolean __showToolbar = true;
	private static boolean __coverShown = false;
	private static boolean __muteFlag = true;
	private static String __searchText = "";

	public static int getImageIndex()
	{
		return __imageIndex;
	}

	public static void setImageIndex(int imageIndex)
	{
		__imageIndex = imageIndex;
	}

	public static boolean getShowToolbar()
	{
		return __showToolbar;
	}

	public static void setShowToolbar(boolean showToolbar)
	{
		__showToolbar = showToolbar;
	}

	public static boolean getCoverShown()
	{
		return __coverShown;
	}

	public static void setCoverShown(boolean coverShown)
	{
		__coverShown = coverShown;
	}

	public static boolean getMuteFlag()
	{
		return __muteFlag;
	}

	public static void setMuteFlag(boolean muteFlag)
	{
		__muteFlag = muteFlag;
	}

	public static String getSearchText()
	{
		return __searchText;
	}

	public static void setSearchText(String searchText)
	{
		__searchText = searchText;
	}
}
