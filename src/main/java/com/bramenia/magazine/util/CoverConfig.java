/*
 * Parses cover.xml once into a lazily created singleton and serves its settings to the screens
 * that ask for them. loadFromFile clears the author list and the text overrides, then reads each
 * setting through getValue, which looks only at direct children of the root. A parse failure is
 * logged, and every field keeps whatever it held when the exception was thrown.
 * Application.context must be set before the first Instance call, because both the constructor and
 * getValueOfString read it.
 */
package com.bramenia.magazine.util;

import com.bramenia.magazine.main.R;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Settings of the cover screen, read from COVER_FILE_NAME in the assets. Each setting is an
 * element holding a value attribute; the children of "international" replace built-in strings.
 */
public class CoverConfig
{
	/**
	 * Paired by position with INTERNATIONAL_STRINGS: the value of the child named by entry i
	 * replaces string resource i. Both arrays must keep the same length and order.
	 */
	private static final String[] INTERNATIONAL_NODES = {
		Constants.NODE_IN_DESC, Constants.NODE_IN_WEBSITE, Constants.NODE_IN_COVER,
		Constants.NODE_IN_BLOG, Constants.NODE_IN_AUTHOR, Constants.NODE_IN_CONTACT,
		Constants.NODE_IN_START, Constants.NODE_IN_INPUTNO, Constants.NODE_IN_NOSD,
		Constants.NODE_IN_NONO, Constants.NODE_IN_NEXTND, Constants.NODE_IN_BITMAPOOM,
		Constants.NODE_IN_ERROR, Constants.NODE_IN_OK, Constants.NODE_IN_RETURN,
		Constants.NODE_IN_FIRSTPAGE, Constants.NODE_IN_LASTPAGE, Constants.NODE_IN_CANCEL };
	private static final int[] INTERNATIONAL_STRINGS = {
		R.string.title_desc, R.string.title_website, R.string.button_cover,
		R.string.button_blog, R.string.button_author, R.string.button_contact,
		R.string.button_start, R.string.input_page, R.string.error_need_sdcard,
		R.string.error_linkedpage, R.string.page_not_ready, R.string.bitmap_outoutmemory,
		R.string.error_title, R.string.button_ok, R.string.button_return,
		R.string.first_page, R.string.last_page, R.string.button_cancel };

	/**
	 * Created on the first Instance call; later calls return the same object.
	 */
	private static CoverConfig __instance = null;

	private boolean __addCover = false;
	private String __coverImage = "";
	private boolean __showAuthor = false;
	/**
	 * Each row holds AUTHOR_TITLE_KEY and AUTHOR_CONTENT_KEY. getAuthors returns this very list,
	 * and a reload clears and refills it in place.
	 */
	private ArrayList<HashMap<String, String>> __authors = new ArrayList<HashMap<String, String>>();
	private boolean __showBlog = false;
	private String __blogUrl = "";
	private boolean __showContact = false;
	private String __contactEmail = "";
	/**
	 * Maps a string resource id to its replacement text from cover.xml.
	 */
	private HashMap<Integer, String> __international = new HashMap<Integer, String>();

	public static CoverConfig Instance()
	{
		if (__instance == null)
		{
			__instance = new CoverConfig();
		}
		return __instance;
	}

	private CoverConfig()
	{
		loadFromFile();
	}

	public void loadFromFile()
	{
		// Cleared before parsing so that a reload does not append duplicates. The scalar fields
		// are simply overwritten.
		__authors.clear();
		__international.clear();
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(Application.context.getAssets().open(Constants.COVER_FILE_NAME))
					.getDocumentElement();
			// Boolean.parseBoolean gives true only for "true", in any case. A missing element or
			// any other text gives false.
			__addCover = Boolean.parseBoolean(getValue(root, Constants.NODE_ADD_COVER));
			__coverImage = getValue(root, Constants.NODE_COVER_IMAGE);
			__showAuthor = Boolean.parseBoolean(getValue(root, Constants.NODE_SHOW_AUTHOR));
			__showBlog = Boolean.parseBoolean(getValue(root, Constants.NODE_SHOW_BLOG));
			__blogUrl = getValue(root, Constants.NODE_BLOG_URL);
			__showContact = Boolean.parseBoolean(getValue(root, Constants.NODE_SHOW_CONTACT));
			__contactEmail = getValue(root, Constants.NODE_CONTACT_URL);

			// Only the first direct child named author is used. getElementsByTagName then collects
			// property elements at any depth below it, in document order.
			Element author = getChild(root, Constants.NODE_AUTHOR);
			if (author != null)
			{
				NodeList properties = author.getElementsByTagName(Constants.NODE_PROPERTY);
				for (int i = 0; i < properties.getLength(); i++)
				{
					Element property = (Element) properties.item(i);
					HashMap<String, String> row = new HashMap<String, String>();
					row.put(Constants.AUTHOR_TITLE_KEY, property.getAttribute(Constants.ATTR_KEY));
					row.put(Constants.AUTHOR_CONTENT_KEY, property.getAttribute(Constants.ATTR_VALUE));
					__authors.add(row);
				}
			}

			Element international = getChild(root, Constants.NODE_INTERNATIONAL);
			// When the international element is absent, the loop ends at once and no override is
			// stored.
			for (int i = 0; international != null && i < INTERNATIONAL_NODES.length; i++)
			{
				Element text = getChild(international, INTERNATIONAL_NODES[i]);
				if (text != null)
				{
					// Stored even when the value attribute is missing, because getAttribute then
					// returns an empty string. That empty text hides the built-in string.
					__international.put(INTERNATIONAL_STRINGS[i], text.getAttribute(Constants.ATTR_VALUE));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private static Element getChild(Element parent, String name)
	{
		// Walks only direct children, skips text and comment nodes, and returns the first match.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node instanceof Element && node.getNodeName().equals(name))
			{
				return (Element) node;
			}
		}
		return null;
	}

	private static String getValue(Element parent, String name)
	{
		Element element = getChild(parent, name);
		// A missing element gives an empty string; a missing value attribute gives the same
		// through getAttribute.
		return (element == null) ? "" : element.getAttribute(Constants.ATTR_VALUE);
	}

	public boolean isAddCover()
	{
		return __addCover;
	}

	/**
	 * The text that cover.xml gives for the string, or the string resource where it gives none.
	 */
	public String getValueOfString(int stringId)
	{
		String sText = __international.get(stringId);
		if (sText == null)
		{
			// Falls back to the app's string resource when cover.xml gave no override for this id.
			sText = Application.context.getString(stringId);
		}
		return sText;
	}

	public String getCoverImage()
	{
		return __coverImage;
	}

	public boolean isShowAuthor()
	{
		return __showAuthor;
	}

	public ArrayList<HashMap<String, String>> getAuthors()
	{
		return __authors;
	}

	public boolean isShowBlog()
	{
		return __showBlog;
	}

	public String getBlogUrl()
	{
		return __blogUrl;
	}

	public boolean isShowContact()
	{
		return __showContact;
	}

	public String getContactEmail()
	{
		return __contactEmail;
	}
}
