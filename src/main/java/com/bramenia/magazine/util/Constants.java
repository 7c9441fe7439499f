/*
 * Collects constants shared across the app: integer mode and state codes, scaling and size limits,
 * file names and format patterns, XML node and attribute names, and map and bundle keys. The
 * search keys link two classes: SearchAdapter reads SEARCH_PAGE_KEY, SEARCH_TITLE_KEY and
 * SEARCH_TEXT_KEY from each result map, and SearchActivity returns the chosen page under
 * SEARCH_SEL_PAGE. Primitive and String values here are compile-time constants that Java inlines
 * into the classes using them, so changing one means recompiling all of those classes.
 */
package com.bramenia.magazine.util;

public class Constants {
    // screen wake lock states
    public static final int SCREEN_WAKE_LOCK   = 1;
    /**
     * Unlock is 0 and lock is 1, so a caller that stores the state as an int can test the lock
     * state against zero.
     */
    public static final int SCREEN_WAKE_UNLOCK = 0;
    /**
     * Not a compile-time constant: it is a single shared Object with no state, so it can be used
     * only through its identity, for example as a monitor or in reference comparisons.
     */
    public static final Object INIT_FLAG = new Object();
    
    // display modes
    public static final int SHOW_MODE_DAY   = 0;
    /**
     * Day is 0 and night is 1, so the two modes are told apart only by int value.
     */
    public static final int SHOW_MODE_NIGHT = 1;
    
    // max bytes for a bitmap
    public static final int MAX_BITMAP_BYTE = 8000000;
    
    // scale for PDF page
    public static final float PDF_PAGE_SCALE = 1.5f;
    
    // reduce scale for preloading
    public static final int PRELOAD_REDUCE   = 4;
    
    // scale for clearing fuzzy images
    public static final int CLEAR_FUZZY_SCALE= 6;
    
    // thumbnail padding length;
    public static final int THUMBNAIL_PADDING = 10;
    
    // path for file in SD card
    public static final String PATH_SD_CARD = "/sdcard/";
    
    // defines for file name or directory name
    public static final String IMAGE_RESOURCE = "images.xml";
    public static final String SEARCH_TEXT_FILE = "search.xml";
    public static final String COVER_FILE_NAME = "cover.xml";
    /**
     * Used as a format pattern, where %d takes an integer; String.format with 3 gives
     * "images3.png".
     */
    public static final String IMAGE_NAME_FORMAT = "images%d.png";
    /**
     * The %d takes an integer, so formatting it with 12 gives "page 12.", trailing period
     * included.
     */
    public static final String PAGE_WITH_NO = "page %d.";
    
    // defines for xml node fields
    public static final String NODE_CONFIGS = "configs";
    public static final String NODE_COVER_IMAGE = "coverImage";
    public static final String NODE_LOCK_ORIENTATION = "lockOrientation";
    public static final String NODE_ORIENTATION_TYPE = "orientationType";
    public static final String NODE_AUTHOR = "author";
    public static final String NODE_SHOW_AUTHOR = "showAuthor";
    public static final String NODE_BLOG_URL = "blogurl";
    public static final String NODE_SHOW_BLOG = "showBlog";
    public static final String NODE_CONTACT_URL = "contactemail";
    public static final String NODE_SHOW_CONTACT = "showContact";
    public static final String NODE_PAGES = "pages";
    public static final String NODE_PAGE = "page";
    public static final String NODE_IMAGE = "image";
    public static final String NODE_NEED_AUDIO = "needAudio";
    public static final String NODE_EMBEDDEDS = "embeddeds";
    public static final String NODE_EMBEDDED = "embedded";
    public static final String NODE_PROPERTY = "property";
    public static final String NODE_CUSTOM = "custom";
    public static final String NODE_ADD_COVER = "addCover";
    public static final String NODE_WEBSITE = "website";
    public static final String NODE_DESCRIPTION = "description";
    public static final String NODE_INTERNATIONAL = "international";
    /**
     * Has the same value as NODE_DESCRIPTION, as NODE_IN_WEBSITE does with NODE_WEBSITE and
     * NODE_IN_AUTHOR does with NODE_AUTHOR, so string comparisons cannot tell these pairs apart.
     */
    public static final String NODE_IN_DESC = "description";
    public static final String NODE_IN_WEBSITE = "website";
    public static final String NODE_IN_COVER = "cover";
    public static final String NODE_IN_BLOG = "blog";
    public static final String NODE_IN_AUTHOR = "author";
    public static final String NODE_IN_CONTACT = "contact";
    public static final String NODE_IN_START = "start";
    public static final String NODE_IN_INPUTNO = "inputnumber";
    public static final String NODE_IN_NOSD = "nosdcard";
    public static final String NODE_IN_NONO = "nonumber";
    public static final String NODE_IN_NEXTND = "nextnotready";
    public static final String NODE_IN_BITMAPOOM = "bitmapoom";
    public static final String NODE_IN_ERROR = "error";
    public static final String NODE_IN_OK = "ok";
    public static final String NODE_IN_RETURN = "return";
    public static final String NODE_IN_FIRSTPAGE = "firstpage";
    public static final String NODE_IN_LASTPAGE = "lastpage";
    public static final String NODE_IN_CANCEL = "cancel";
    
    // defined for attributes for xml node
    public static final String ATTR_PUBLISHID = "publishId";
    public static final String ATTR_TEXT_DIRECTION = "textDirection";
    public static final String ATTR_APP_NAME = "ApplicationName";
    public static final String ATTR_IMAGE_TYPE = "imageType";
    public static final String ATTR_IMAGE_SOURCE = "imageSource";
    public static final String ATTR_THUMBNAIL_SOURCE = "thumbnailSource";
    public static final String ATTR_VALUE = "value";
    public static final String ATTR_KEY = "key";
    /**
     * These four names together give an embedded item's position and size: top, left, width and
     * height.
     */
    public static final String ATTR_EMBEDDED_TOP = "top";
    public static final String ATTR_EMBEDDED_LEFT = "left";
    public static final String ATTR_EMBEDDED_WIDTH = "width";
    public static final String ATTR_EMBEDDED_HEIGHT = "height";
    public static final String ATTR_EMBEDDED_LINK_TYPE = "linkType";
    public static final String ATTR_EMBEDDEDTYPE = "embeddedType";
    public static final String ATTR_IMAGE_AUDIO = "imageAudio";
    public static final String ATTR_IMAGE_INDEX = "imageIndex";
    public static final String ATTR_SHOW_THUMB = "showThumbnail";
    
    // keys for author and search result maps
    public static final String AUTHOR_TITLE_KEY = "author_title";
    public static final String AUTHOR_CONTENT_KEY = "author_content";
    /**
     * The value stored under this key must produce digits through toString, because
     * SearchAdapter.getItemId parses it with Integer.parseInt.
     */
    public static final String SEARCH_PAGE_KEY = "search_page";
    /**
     * Any object can be stored here, because the adapter shows it through toString; a missing
     * entry throws NullPointerException.
     */
    public static final String SEARCH_TITLE_KEY = "search_title";
    /**
     * The value stored here must be a Spanned, because SearchAdapter casts it before setting the
     * row text.
     */
    public static final String SEARCH_TEXT_KEY = "search_text";
    
    // search activity
    public static final String SEARCH_SEL_PAGE = "search_selected_page";
    
    // AdMob publisher id
    public static final String ADMOB_PUBLISH_ID = "YOUR_ADMOB_PUBLISHER_ID";
}
