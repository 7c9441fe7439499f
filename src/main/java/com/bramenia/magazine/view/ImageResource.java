/*
 * A lazily created singleton that parses images.xml into a list of pages and serves them by
 * 0-based position in that list. Each page carries its image number, thumbnail name, audio name
 * and linked areas. Images are decoded from the SD card path or from the assets, depending on the
 * root's imageSource attribute. Page text for search is loaded separately by loadSearchText, which
 * must run before searchFromPages, since searchFromPages reads that map without a null check. load
 * swaps in a complete new page list, so it can replace the pages while the app runs.
 */
package com.bramenia.magazine.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;

import com.bramenia.magazine.util.Application;
import com.bramenia.magazine.util.Constants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The pages of the magazine as IMAGE_RESOURCE in the assets describes them, and the text of each
 * page from SEARCH_TEXT_FILE.
 */
public class ImageResource
{
	/**
	 * A linked area of a page, in page-image pixels. linkType is "url" or "page".
	 */
	public static class Embedded
	{
		/**
		 * The area runs from left and top to left plus width and top plus height, in the page
		 * image's own pixels.
		 */
		public Rect area;
		public String linkType;
		public String value;
	}

	private static class PageInfo
	{
		/**
		 * The number from images.xml that names the image file and keys the search text; it can
		 * differ from the page's position in the list.
		 */
		int imageIndex;
		String thumbnail;
		String audio;
		ArrayList<Embedded> embeddeds = new ArrayList<Embedded>();
	}

	private static ImageResource __instance = null;

	private int __textDirection = 0;
	private boolean __showThumbnail = true;
	private boolean __fromSDCard = false;
	private ArrayList<PageInfo> __pages = new ArrayList<PageInfo>();
	// page imageIndex -> text, null until loadSearchText has run
	private HashMap<Integer, String> __searchTexts = null;

	public static ImageResource Instance()
	{
		if (__instance == null)
		{
			__instance = new ImageResource();
		}
		return __instance;
	}

	private ImageResource()
	{
		// init logs any failure, so a broken or missing images.xml leaves an empty page list.
		init();
	}

	public void init()
	{
		try
		{
			// Application.context must already be set when this runs.
			load(Application.context.getAssets().open(Constants.IMAGE_RESOURCE));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void load(InputStream stream) throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
		// The stream is closed only after a successful parse; a parse error propagates to the
		// caller.
		stream.close();
		// Only exactly "1" selects right to left; any other value, or no attribute, gives 0.
		__textDirection = "1".equals(root.getAttribute(Constants.ATTR_TEXT_DIRECTION)) ? 1 : 0;
		// Overwrites the field's default of true, so a root without showThumbnail="true" turns
		// thumbnails off.
		__showThumbnail = Boolean.parseBoolean(root.getAttribute(Constants.ATTR_SHOW_THUMB));
		__fromSDCard = "sdcard".equals(root.getAttribute(Constants.ATTR_IMAGE_SOURCE));

		ArrayList<PageInfo> pages = new ArrayList<PageInfo>();
		// getElementsByTagName finds page elements at any depth, in document order, and that order
		// defines each page's 0-based index.
		NodeList pageNodes = root.getElementsByTagName(Constants.NODE_PAGE);
		for (int i = 0; i < pageNodes.getLength(); i++)
		{
			Element page = (Element) pageNodes.item(i);
			PageInfo info = new PageInfo();
			// A missing or non-numeric number makes parseInt throw, which ends the load. The old
			// page list stays, because the new one is stored only at the end.
			info.imageIndex = Integer.parseInt(page.getAttribute(Constants.ATTR_IMAGE_INDEX));
			info.thumbnail = page.getAttribute(Constants.ATTR_THUMBNAIL_SOURCE);
			info.audio = page.getAttribute(Constants.ATTR_IMAGE_AUDIO);
			NodeList links = page.getElementsByTagName(Constants.NODE_EMBEDDED);
			for (int j = 0; j < links.getLength(); j++)
			{
				Element link = (Element) links.item(j);
				Embedded embedded = new Embedded();
				int iLeft = Integer.parseInt(link.getAttribute(Constants.ATTR_EMBEDDED_LEFT));
				int iTop = Integer.parseInt(link.getAttribute(Constants.ATTR_EMBEDDED_TOP));
				// Built from left, top, width and height; for example, left 10, top 20, width 100
				// and height 50 give Rect(10, 20, 110, 70).
				embedded.area = new Rect(iLeft, iTop,
						iLeft + Integer.parseInt(link.getAttribute(Constants.ATTR_EMBEDDED_WIDTH)),
						iTop + Integer.parseInt(link.getAttribute(Constants.ATTR_EMBEDDED_HEIGHT)));
				embedded.linkType = link.getAttribute(Constants.ATTR_EMBEDDED_LINK_TYPE);
				embedded.value = link.getAttribute(Constants.ATTR_VALUE);
				info.embeddeds.add(embedded);
			}
			pages.add(info);
		}
		// Replaced only after every page has parsed, so readers never see a half-built list.
		__pages = pages;
	}

	public int imageCount()
	{
		return __pages.size();
	}

	public boolean isEffective(int index)
	{
		// Valid positions run from 0 to size minus 1; an empty list accepts none.
		return index >= 0 && index < __pages.size();
	}

	public boolean needSDCard()
	{
		return __fromSDCard;
	}

	public int getTextDirection()
	{
		return __textDirection;
	}

	public boolean getShowThumbnail()
	{
		return __showThumbnail;
	}

	/**
	 * The audio asset of the page, or "" when it has none.
	 */
	public String getAudioName(int index)
	{
		return isEffective(index) ? __pages.get(index).audio : "";
	}

	public ArrayList<Embedded> getEmbeddeds(int index)
	{
		// Unlike getAudioName, this does no range check: an index outside the list throws
		// IndexOutOfBoundsException.
		return __pages.get(index).embeddeds;
	}

	public Bitmap getPageBitmap(int index)
	{
		// The file name is formatted from the page's imageIndex, not from its position in the
		// list.
		return decode(String.format(Constants.IMAGE_NAME_FORMAT, __pages.get(index).imageIndex));
	}

	/**
	 * null when the page names no thumbnail or it cannot be read.
	 */
	public Bitmap getThumbnail(int index)
	{
		String sThumbnail = __pages.get(index).thumbnail;
		// A blank or whitespace-only name gives null without any decode attempt.
		return sThumbnail.trim().equals("") ? null : decode(sThumbnail);
	}

	/**
	 * Reads an image from PATH_SD_CARD when images.xml says "sdcard", else from the assets.
	 */
	private Bitmap decode(String name)
	{
		try
		{
			// The SD-card path is PATH_SD_CARD with the name appended directly.
			InputStream stream = __fromSDCard ? new FileInputStream(Constants.PATH_SD_CARD + name)
					: Application.context.getAssets().open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			return bitmap;
		}
		catch (Exception e)
		{
			// Any failure, such as a missing file or an unreadable image, yields null rather than
			// an exception.
			return null;
		}
	}

	public void loadSearchText()
	{
		// A fresh map is assigned even after a failure, so hasLoadSearch turns true after one
		// attempt and keeps the pages parsed before any error.
		HashMap<Integer, String> texts = new HashMap<Integer, String>();
		try
		{
			NodeList pageNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(Application.context.getAssets().open(Constants.SEARCH_TEXT_FILE))
					.getElementsByTagName(Constants.NODE_PAGE);
			for (int i = 0; i < pageNodes.getLength(); i++)
			{
				Element page = (Element) pageNodes.item(i);
				// Keyed by imageIndex; if two pages share a number, the later text overwrites the
				// earlier one.
				texts.put(Integer.parseInt(page.getAttribute(Constants.ATTR_IMAGE_INDEX)), page.getTextContent().trim());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		__searchTexts = texts;
	}

	public boolean hasLoadSearch()
	{
		return __searchTexts != null;
	}

	/**
	 * The pages whose text holds the given text, ignoring case, in page order. Each result maps
	 * SEARCH_PAGE_KEY to the 0-based page index, SEARCH_TITLE_KEY to its PAGE_WITH_NO title and
	 * SEARCH_TEXT_KEY to the page text with every match in bold.
	 */
	public ArrayList<HashMap> searchFromPages(String text)
	{
		ArrayList<HashMap> results = new ArrayList<HashMap>();
		// Both the query and the page text are lowercased, so matching ignores case while the
		// output keeps the page's original letters.
		String sSearch = text.toLowerCase();
		for (int i = 0; i < __pages.size(); i++)
		{
			// Pages missing from the search file are skipped.
			String sPage = __searchTexts.get(__pages.get(i).imageIndex);
			if (sPage == null)
			{
				continue;
			}
			String sLowerPage = sPage.toLowerCase();
			int iPos = sLowerPage.indexOf(sSearch);
			if (iPos < 0)
			{
				continue;
			}
			StringBuilder html = new StringBuilder();
			int iStart = 0;
			// Example: page text "Cat cat" with search "cat" matches at 0 and 4 and gives
			// "<b>Cat</b> <b>cat</b>". Each piece is HTML-encoded, so characters such as < in the
			// page text display as text rather than markup.
			while (iPos >= 0)
			{
				html.append(TextUtils.htmlEncode(sPage.substring(iStart, iPos))).append("<b>")
					.append(TextUtils.htmlEncode(sPage.substring(iPos, iPos + sSearch.length()))).append("</b>");
				iStart = iPos + sSearch.length();
				iPos = sLowerPage.indexOf(sSearch, iStart);
			}
			html.append(TextUtils.htmlEncode(sPage.substring(iStart)));

			HashMap<String, Object> result = new HashMap<String, Object>();
			// The page index is stored as text of its 0-based position, while the title uses
			// position plus 1.
			result.put(Constants.SEARCH_PAGE_KEY, Integer.toString(i));
			result.put(Constants.SEARCH_TITLE_KEY, String.format(Constants.PAGE_WITH_NO, i + 1));
			result.put(Constants.SEARCH_TEXT_KEY, Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY));
			results.add(result);
		}
		return results;
	}
}
