/*
 * Runs the magazine reader screen: it wires the page view, thumbnail strip, toolbar buttons,
 * page-audio playback and a banner ad, and it opens the cover and search screens. On resume it
 * posts onShow, which creates the message handler, hides the toolbar and queues resource loading;
 * the loader reports back through handler messages whose arg1 is 0 for ready, -1 for a missing SD
 * card and 1 for search text loaded. Page changes arrive through setImageProgress, which updates
 * the page counter, thumbnail selection, button states, audio and ad. Text direction 1 mirrors
 * page order, so thumbnail positions and back/next meaning are reversed against page indices.
 */
package com.bramenia.magazine.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.bramenia.magazine.util.Application;
import com.bramenia.magazine.util.Constants;
import com.bramenia.magazine.util.CoverConfig;
import com.bramenia.magazine.util.MagazineConfig;
import com.bramenia.magazine.view.ImagePageWidget;
import com.bramenia.magazine.view.ImageResource;
import com.bramenia.magazine.view.PaintContext;
import com.bramenia.magazine.view.ThumbnailAdapter;

public class MagazineActivity extends Activity
{
    
	private final boolean REGISTER_FLAG = (false);
	/**
	 * Request code for the search screen, checked again in onActivityResult.
	 */
	private final int SEARCH_REQUEST = 0;
    
    ImageView __backBtn = null;
    ImageView __nextBtn = null;
    ImageView __toolbarbgBtn = null;
    ImageView __muteBtn = null;
    ImageView __replayaudioBtn = null;
    ImageView __searchBtn = null;
    ImageView __aboutBtn = null;
    ImageView __testCover = null;
    TextView __indexView = null;
	private ImagePageWidget __view;
	/**
	 * Set from outside through setBusy; while true, the back, next and page-number taps are
	 * ignored.
	 */
	private boolean __busy;
	/**
	 * Mirrors the stored toolbar visibility: reloaded from MagazineConfig on each resume and
	 * toggled by showOrHideToolbar().
	 */
	private boolean __showFlag = true;
	private Gallery __thumbView = null;
	/**
	 * Created in onShow, so it stays null until the posted onShow has run; both loader runnables
	 * send their messages through it.
	 */
	Handler __handler = null;
	private AdView __adView = null;
	private AdRequest __adRequest = null;
    
	/**
	 * Gallery positions follow display order. With text direction 1 they are mirrored into page
	 * indices, e.g. 10 images and position 2 flip to page 7. A tap on the current page or on an
	 * index that ImageResource does not accept as effective does nothing.
	 */
	private AdapterView.OnItemClickListener __thumbListener = new AdapterView.OnItemClickListener()
	{

		// The stored page index is first turned into a display position so that it can be compared
		// with the tapped gallery position.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			int iCurrentIndex = MagazineConfig.getImageIndex();
			if (Application.getTextDirection() == 1)
			{
				iCurrentIndex = __view.ImageCount() - 1 - iCurrentIndex;
			}
			if (position != iCurrentIndex)
			{
				if (ImageResource.Instance().isEffective(position))
				{
					if (Application.getTextDirection() == 0)
					{
						__view.autoFlipTo( position );
					}
					else
					{
						__view.autoFlipTo( __view.ImageCount() - 1 - position );
					}
				}
			}
		}
		
	};
	
	private MediaPlayer __player = null;
	
	/**
	 * Loads the image resources and the cover configuration, then reports arg1 -1 if the resources
	 * need an SD card and none exists, else 0. It is posted to __handler as a Runnable, so run
	 * executes on the handler's thread and start is not called.
	 */
	Thread __initThread = new Thread()
	{
		public void run()
		{
			ImageResource.Instance().init();
			CoverConfig.Instance().loadFromFile();
			boolean bSDCard = Application.SDCardExists();
			if ((bSDCard == false) && ImageResource.Instance().needSDCard())
			{
				Message msg = __handler.obtainMessage();
				msg.arg1 = -1;
				__handler.sendMessage( msg );
			}
			else
			{
				Message msg = __handler.obtainMessage();
				msg.arg1 = 0;
				__handler.sendMessage( msg );
			}
		}
	};
	
	/**
	 * Loads the search text and then sends arg1 1, which enables the search button.
	 */
	Thread __searchThread = new Thread()
	{
		public void run()
		{
			ImageResource.Instance().loadSearchText();
			Message msg = __handler.obtainMessage();
			msg.arg1 = 1;
			__handler.sendMessage( msg );
		}
	};
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // The application context and this activity are stored in Application before anything
        // else, so code reached through Application.mainActivity can see this screen.
        super.onCreate(savedInstanceState);
        Application.context = this.getApplicationContext();
		Application.mainActivity = this;
        Application.setFullScreen(this);
        setContentView(R.layout.main);
        __view = (ImagePageWidget) findViewById(R.id.main_view);
        __thumbView = (Gallery) findViewById(R.id.thumb_view);
        __thumbView.setOnItemClickListener(__thumbListener);
        
        __backBtn = (ImageView) findViewById(R.id.btn_back);
        __nextBtn = (ImageView) findViewById(R.id.btn_next);
        __indexView = (TextView)findViewById(R.id.text_index);
        __backBtn.setOnClickListener(__backClick);
        __nextBtn.setOnClickListener(__nextClick);
        
        __toolbarbgBtn = (ImageView) findViewById(R.id.btn_background);
        __muteBtn = (ImageView) findViewById(R.id.btn_mute);
        __replayaudioBtn = (ImageView) findViewById(R.id.btn_replay_audio);
        __searchBtn = (ImageView) findViewById(R.id.btn_search);
        __aboutBtn = (ImageView) findViewById(R.id.btn_about);
        __muteBtn.setOnClickListener(__muteClick);
        __replayaudioBtn.setOnClickListener(__replayClick);
        __searchBtn.setOnClickListener(__searchClick);
        __aboutBtn.setOnClickListener(__aboutClick);
    }

    @Override
    public void onResume()
    {
    	super.onResume();
        // The adapter is rebuilt on each resume from the current image count in ImageResource.
        initThumbnails();
        __showFlag = MagazineConfig.getShowToolbar();
        // onShow is posted to the page view rather than called here, so __handler is only created
        // and resources loaded once the view has handled the posted runnable.
        __view.post(new Runnable()
		{
			public void run()
			{
				onShow();
			}
		});
        
        // Search stays disabled and greyed until the search text is known to be loaded (arg1 1, or
        // already loaded when arg1 0 arrives).
        __searchBtn.setEnabled(false);
        __searchBtn.setImageResource(R.drawable.search_disable);
        boolean bAddCover = CoverConfig.Instance().isAddCover();
        // The cover screen is opened on resume only when covers are configured and MagazineConfig
        // says it has not been shown yet.
        if (bAddCover && !MagazineConfig.getCoverShown())
        {
        	Intent cover = new Intent();
        	cover.setClass(getApplicationContext(), CoverActivity.class);
        	        	
			startActivity(cover); 
        }
    }
    
    private void onShow()
    {
		//refresh toolbar
		__handler = new Handler()
		{
			// arg1 0 restores the saved toolbar state, redraws the pages and makes the page
			// counter tappable; search text is then loaded through the handler unless it is
			// already present.
			public void handleMessage(Message msg)
			{
				if (msg.arg1 == 0)
				{
					showOrHideToolbar( __showFlag );
					__view.refresh();
					__indexView.setOnClickListener(__indexListener);
					if (ImageResource.Instance().hasLoadSearch() == false)
					{
						__handler.post(__searchThread);
					}
					else
					{
						__searchBtn.setEnabled(true);
				        __searchBtn.setImageResource(R.drawable.search);
					}
				}
				if (msg.arg1 == -1)
				{
					// The error dialog's OK button finishes the activity, so without an SD card
					// the reader cannot be used.
					showError(R.string.error_need_sdcard);
				}
				
				if (msg.arg1 == 1)
				{
					__searchBtn.setEnabled(true);
			        __searchBtn.setImageResource(R.drawable.search);
				}
			}
		};
		// Must follow the handler assignment, because initResource posts to __handler.
		initResource();
    }
    
    protected void onStop() 
    {
    	// Bitmaps are freed and playback stopped before the superclass call whenever the screen is
    	// no longer visible.
    	__view.freeBitmaps();
    	stopAudio();
        super.onStop();
    }
    
    public void setRequestedOrientation( int requestedOrientation )
    {
    	super.setRequestedOrientation( requestedOrientation);
    }
    
    public int getRequestedOrientation()
    {
    	return super.getRequestedOrientation();
    }
    
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if (requestCode == SEARCH_REQUEST && resultCode == RESULT_OK)
    	{
    		// The chosen page comes back as a character sequence extra and is parsed as an int;
    		// non-numeric text would make parseInt throw NumberFormatException here.
    		String sPage = data.getCharSequenceExtra(Constants.SEARCH_SEL_PAGE).toString();
    		int iPage = Integer.parseInt(sPage);
    		__view.moveTo(iPage);
    	}
    	
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    public void initResource()
    {
    	// The toolbar is hidden while loading; the arg1 0 message shows it again according to
    	// __showFlag.
    	showOrHideToolbar(false);
		__handler.post(__initThread);
    }
    
    private View.OnClickListener __backClick = new View.OnClickListener()
    {
		@Override
		public void onClick( View v )
		{
			if (!__busy)
			{
				// With text direction 1 the back button moves forward in page index, matching the
				// mirrored page order.
				if (Application.getTextDirection() == 0)
				{
					__view.autoFlipBy(-1);
				}
				else
				{
					__view.autoFlipBy(1);
				}
			}
		}
    	
    };
    
    private View.OnClickListener __nextClick = new View.OnClickListener()
    {
		@Override
		public void onClick( View v )
		{
			if (!__busy)
			{
				if (Application.getTextDirection() == 0)
				{
					__view.autoFlipBy(1);
				}
				else
				{
					__view.autoFlipBy(-1);
				}
			}
		}
    	
    };
    
    public View.OnClickListener __muteClick = new View.OnClickListener()
    {

		@Override
		public void onClick( View v )
		{
    		// Audio plays only while this stored flag is true, so turning it true shows the unmute
    		// icon and replays the current page's audio, and turning it false stops playback.
    		boolean bMute = MagazineConfig.getMuteFlag();
    		if (bMute == true)
    		{
    			bMute = false;
    		}
    		else
    		{
    			bMute = true;
    		}
    		
    		MagazineConfig.setMuteFlag( bMute );
    		if (bMute)
    		{
    			__muteBtn.setImageResource(R.drawable.unmute);
    			replayAudio();
    		}
    		else
    		{
    			__muteBtn.setImageResource(R.drawable.mute);
    			stopAudio();
    		}
    		
    		int iIndex = MagazineConfig.getImageIndex();
    		int iCount = __view.ImageCount();
    		// Button states are recomputed so the replay button follows the new flag.
    		enableButtons(iIndex, iCount);
		}
    	
    };
    
    public View.OnClickListener __replayClick = new View.OnClickListener()
    {

		@Override
		public void onClick( View v )
		{
			replayAudio();
		}
    	
    };
    
    private View.OnClickListener __searchClick = new View.OnClickListener()
    {
		public void onClick( View v )
		{
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), SearchActivity.class);
			// The chosen page is returned to onActivityResult under SEARCH_REQUEST.
			startActivityForResult(intent, SEARCH_REQUEST);
		}
    };
    
    private View.OnClickListener __aboutClick = new View.OnClickListener()
    {
		public void onClick( View v )
		{
			Intent cover = new Intent();
        	cover.setClass(getApplicationContext(), CoverActivity.class);
        	        	
			startActivity(cover); 
		}
    };
    
    public void showOrHideToolbar()
    {
    	// Applies the opposite of the current state, stores it, and only then flips __showFlag, so
    	// all three steps use the same old value.
    	showOrHideToolbar( !__showFlag );
    	MagazineConfig.setShowToolbar( !__showFlag );
    	__showFlag = !__showFlag;
    }
    
    private void showOrHideToolbar(boolean bShow)
    {
    	if (bShow == false)
    	{
    		__thumbView.setVisibility( View.GONE );
    		__nextBtn.setVisibility( View.GONE );
    		__indexView.setVisibility( View.GONE );
    		__backBtn.setVisibility( View.GONE );
    		__toolbarbgBtn.setVisibility(View.GONE);
    		__muteBtn.setVisibility(View.GONE);
    		__replayaudioBtn.setVisibility(View.GONE);
    		__searchBtn.setVisibility(View.GONE);
    		__aboutBtn.setVisibility(View.GONE);
    	}
    	else
    	{
    		__backBtn.setVisibility( View.VISIBLE );
    		__backBtn.bringToFront();
    		__indexView.setVisibility( View.VISIBLE );
    		__indexView.bringToFront();
    		__nextBtn.setVisibility( View.VISIBLE );
    		__nextBtn.bringToFront();
    		// When thumbnails are hidden, back, counter and next are re-anchored to the
    		// bottom-left, bottom-center and bottom-right of their parent with new RelativeLayout
    		// params.
    		if (Application.getShowThumbnail())
    		{
    			__thumbView.setVisibility( View.VISIBLE );
    			__thumbView.bringToFront();
    		}
    		else
    		{
    			__thumbView.setVisibility( View.GONE );
    			bringToBottom( __backBtn );
    			bringToBottomCenter( __indexView );
    			bringToBottomRight( __nextBtn );
    		}
    		__toolbarbgBtn.setVisibility( View.VISIBLE);
    		__toolbarbgBtn.bringToFront();
    		__muteBtn.setVisibility( View.VISIBLE);
    		__muteBtn.bringToFront();
    		__replayaudioBtn.setVisibility( View.VISIBLE );
    		__replayaudioBtn.bringToFront();
    		__searchBtn.setVisibility( View.VISIBLE);
    		__searchBtn.bringToFront();
    		
    		// The about button exists only when a cover is configured, since it opens the cover
    		// screen.
    		boolean bAddCover = CoverConfig.Instance().isAddCover();
    		if (bAddCover)
    		{
    			__aboutBtn.setVisibility( View.VISIBLE);
    			__aboutBtn.bringToFront();
    		}
    		else
    		{
    			__aboutBtn.setVisibility( View.GONE );
    		}
    		
    		resetToolbarPosition();
    	}
    }

    /**
     * Sizes the page counter to its text and stretches the toolbar background over the width the
     * right-hand buttons leave free. For a 480 px page view with four 60 px buttons the background
     * gets 480 - 240 = 240 px; the about width counts only when a cover is configured. Widths read
     * before layout are 0, which would give the background the full view width.
     */
    private void resetToolbarPosition()
    {
    	int iAboutWidth = 0;
    	String sProgress = __indexView.getText().toString();

		PaintContext context = new PaintContext(null, 0, 0, 0);
		context.initTypeface((int)__indexView.getTextSize(), 0);
		// The counter is 20 px wider than its text measured in its own text size.
		int iProgressWidth = context.getStringWidth( sProgress ) + 20;
		ViewGroup.LayoutParams lp = __indexView.getLayoutParams();
    	lp.width = iProgressWidth;
    	__indexView.setLayoutParams( lp );
		__indexView.setBackgroundResource(R.drawable.progress_bg);
		
		int iMuteWidth = __muteBtn.getWidth();
		int iReplayWidth = __replayaudioBtn.getWidth();
		int iSearchWidth = __searchBtn.getWidth();
		boolean bAddCover = CoverConfig.Instance().isAddCover();
		if (bAddCover)
		{
			iAboutWidth = __aboutBtn.getWidth();
		}
		int iBgWidth = __view.getWidth() - iMuteWidth - iReplayWidth - iSearchWidth - iAboutWidth;
		lp = __toolbarbgBtn.getLayoutParams();
    	lp.width = iBgWidth;
    	__toolbarbgBtn.setBackgroundResource(R.drawable.toolbar_bg);
    	__toolbarbgBtn.setLayoutParams( lp );
    }
    
    
    public void setImageProgress( int currentIndex )
    {
    	int iTotalCount = __view.ImageCount();
    	// Shown as one-based, e.g. index 4 of 12 pages reads "5 / 12".
    	String sProgress = String.format("%d / %d", currentIndex + 1, iTotalCount);
    	__indexView.setText( sProgress );
    	
    	int sectionIndex = currentIndex;
    	// The gallery is ordered for display, so with text direction 1 the page index is mirrored:
    	// index 0 of 10 selects position 9.
    	if (Application.getTextDirection() == 1)
    	{
    		sectionIndex = iTotalCount - currentIndex - 1;
    	}
    	__thumbView.setSelection( sectionIndex); 
    	// After the selection has scrolled the strip to the page, it is cleared on a later pass of
    	// the view queue, so no thumbnail stays highlighted.
    	__thumbView.post(new Runnable()
		{
			public void run()
			{
				__thumbView.setSelection( -1 );
			}
		});
    	// The counter text just changed, so its width and the toolbar background are recomputed.
    	resetToolbarPosition();
    	enableButtons( currentIndex, iTotalCount );
    	playAudio( currentIndex );
    	
    	// Every page change loads a new ad into the same banner.
    	requestAdmob();
    }
    
    private void initThumbnails()
    {
    	int iImageCount = ImageResource.Instance().imageCount();
    	ThumbnailAdapter adapter = new ThumbnailAdapter( iImageCount );
    	__thumbView.setAdapter( adapter );
    }
    
    private void showError(int errorDescription)
    {
    	// Resolves the message through CoverConfig instead of the activity resources, as the
    	// dialog title and button texts are too.
    	String sMsg = CoverConfig.Instance().getValueOfString(errorDescription);
    	showError(sMsg);
    }
    
    private void showError(String errorDescription)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(errorDescription);
    	builder.setTitle(CoverConfig.Instance().getValueOfString(R.string.error_title));
    	builder.setPositiveButton(CoverConfig.Instance().getValueOfString(R.string.button_ok),
    			new DialogInterface.OnClickListener()
    			{
    				public void onClick(DialogInterface dialog, int which)
    				{
    					dialog.dismiss();
    					finish();
    				}
    			}
    	);
    	builder.create().show();
    }
    
    /**
     * In text direction 0, back is off at the first page and next at the last; direction 1 swaps
     * them. Both are checked independently, so with one page (index 0, count 1) both turn off, and
     * with count 0 the check index >= -1 also turns both off.
     */
    private void enableButtons(int index, int count)
    {
    	if (Application.getTextDirection() == 0)
    	{
	    	if (index <= 0)
	    	{
	    		__backBtn.setEnabled(false);
	    		__backBtn.setImageResource( R.drawable.back_disable );
	    	}
	    	else
	    	{
	    		__backBtn.setEnabled(true);
	    		__backBtn.setImageResource( R.drawable.back );
	    	}
	    	
	    	if (index >= count - 1)
	    	{
	    		__nextBtn.setEnabled(false);
	    		__nextBtn.setImageResource( R.drawable.next_disable );
	    	}
	    	else
	    	{
	    		__nextBtn.setEnabled(true);
	    		__nextBtn.setImageResource( R.drawable.next );
	    	}
    	}
    	else
    	{
    		if (index <= 0)
	    	{
	    		__nextBtn.setEnabled(false);
	    		__nextBtn.setImageResource( R.drawable.next_disable );
	    	}
	    	else
	    	{
	    		__nextBtn.setEnabled(true);
	    		__nextBtn.setImageResource( R.drawable.next );
	    	}
	    	
	    	if (index >= count - 1)
	    	{
	    		__backBtn.setEnabled(false);
	    		__backBtn.setImageResource( R.drawable.back_disable );
	    	}
	    	else
	    	{
	    		__backBtn.setEnabled(true);
	    		__backBtn.setImageResource( R.drawable.back );
	    	}
    	}
    	
    	boolean bMute = MagazineConfig.getMuteFlag();
    	if (bMute == true)
    	{
    		__muteBtn.setImageResource( R.drawable.unmute );
    	}
    	else
    	{
    		__muteBtn.setImageResource( R.drawable.mute );
    	}
    	
    	// Replay is enabled only when the page has an audio asset and audio is switched on by the
    	// stored flag; a blank name disables it whatever the flag.
    	String sAudio = ImageResource.Instance().getAudioName( index );
    	if (sAudio.trim().equals(""))
    	{
    		__replayaudioBtn.setEnabled(false);
    		__replayaudioBtn.setImageResource( R.drawable.replay_audio_disable );
    	}
    	else
    	{
    		if ( bMute == true)
    		{
    			__replayaudioBtn.setEnabled(true);
    			__replayaudioBtn.setImageResource( R.drawable.replay_audio );
    		}
    		else
    		{
    			__replayaudioBtn.setEnabled(false);
    			__replayaudioBtn.setImageResource( R.drawable.replay_audio_disable );
    		}
    	}
    }
    
    public void setBusy( boolean busy )
    {
    	__busy = busy;
    }
    
    /**
     * Opens a URL in whatever activity handles ACTION_VIEW. If "http:" appears after the first
     * character, the character just before it is taken as a quote and the URL is cut at the next
     * occurrence of that character: for a'http:foo'b, iPos is 2, the quote is ', and the result is
     * http:foo; with no closing quote the rest of the string is kept. Blank input does nothing,
     * and a failure to start the activity is swallowed.
     */
    public void startUrl( String url )
    {
    	if (!url.trim().equals(""))
    	{
	    	int iPos = url.indexOf("http:");
	    	if (iPos > 0)
	    	{
	    		String sQuot = url.substring(iPos-1, iPos);
	    		String sSub = url.substring(iPos);
	    		int iNextQuot = sSub.indexOf(sQuot);
	    		url = iNextQuot < 0 ? sSub : sSub.substring(0, iNextQuot);
	    	}
	    	
	    	try
	    	{
		    	Uri uri = Uri.parse(url);
		    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    	startActivity(intent);
	    	}
	    	catch(Exception e)
	    	{
	    		//do nothing
	    	}
    	}
    }
    
    public void playAudio( int index )
    {
    	// Any previous player is stopped first, so at most one page's audio plays at a time.
    	stopAudio();
    	boolean bMute = MagazineConfig.getMuteFlag();
    	if (bMute == true)
    	{
    		try
    		{
    			String sAudio = ImageResource.Instance().getAudioName(index);
    			if (!sAudio.trim().equals(""))
    			{
	    			__player = new MediaPlayer();
	    			__player.setOnCompletionListener( __onAudioComplete );
	    			__player.setLooping( false );
	    			AssetManager assetMgr = this.getAssets();
	    			// Audio is read from the APK assets, so the source is given as the asset's
	    			// file descriptor plus its start offset and length rather than by path.
	    			AssetFileDescriptor afd = assetMgr.openFd( sAudio );
	    			
	    			__player.reset();
	    			__player.setDataSource( 
	    					afd.getFileDescriptor(), 
	    					afd.getStartOffset(), 
	    					afd.getLength() );
	    			// The descriptor is closed once setDataSource has been given it.
	    			afd.close();
	    			// prepare is synchronous and blocks the calling thread until the player is
	    			// ready; any failure here or above is only printed, leaving the page silent.
	    			__player.prepare();
	    			__player.start();
    			}
    		}
    		catch (Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
    }
    
    public void replayAudio()
    {
    	// Replays whatever audio belongs to the page index last stored in MagazineConfig.
    	int iIndex = MagazineConfig.getImageIndex();
    	playAudio( iIndex );
    }
	
	/**
	 * Stops and then releases the player. An exception from stop is ignored, and the player is
	 * released all the same.
	 */
	public void stopAudio()
	{
		if (__player != null)
		{
			try
			{
				__player.stop();
			}
			catch(Exception e)
			{
			}
			finally
			{
				__player.release();
			}
		}
	}
	
	/**
	 * Once a clip finishes on its own, the player is stopped and released without waiting for a
	 * page change.
	 */
	private MediaPlayer.OnCompletionListener __onAudioComplete = new MediaPlayer.OnCompletionListener()
	{

		@Override
		public void onCompletion(MediaPlayer mp) 
		{
			stopAudio();
		}
		
	};
    
    /**
     * These helpers replace the view's layout params outright, so any earlier rules and sizes are
     * dropped and the view must sit in a RelativeLayout.
     */
    private void bringToBottom(View view)
    {
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.WRAP_CONTENT,
    			RelativeLayout.LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	view.setLayoutParams(params);
    }
	
    private void bringToBottomRight(View view)
    {
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.WRAP_CONTENT,
    			RelativeLayout.LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	view.setLayoutParams(params);
    }
    
    private void bringToBottomCenter(View view)
    {
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    			RelativeLayout.LayoutParams.WRAP_CONTENT,
    			RelativeLayout.LayoutParams.WRAP_CONTENT);
    	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	view.setLayoutParams(params);
    }
    
    /**
     * Lets the reader jump to a page by number: the dialog is prefilled with the current one-based
     * page, the entry is reduced by one, and the flip happens only if ImageResource accepts that
     * index. Non-numeric input is swallowed by the catch, and cancel just closes the dialog.
     */
    private View.OnClickListener __indexListener = new View.OnClickListener()
    {

		@Override
		public void onClick( View v )
		{
			if (!__busy)
			{
				// The builder uses Application.mainActivity as its context, which onCreate sets to
				// this activity.
				Activity activity = Application.mainActivity;
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				final EditText input = new EditText(activity);
				String sPageText = Integer.toString( MagazineConfig.getImageIndex() + 1);
				input.setText( sPageText );
				alert.setTitle(CoverConfig.Instance().getValueOfString(R.string.input_page));
				alert.setView(input);
				alert.setPositiveButton(CoverConfig.Instance().getValueOfString(R.string.button_ok), 
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							String value = input.getText().toString().trim();
							try
							{
								int index = Integer.parseInt(value) - 1;
								if( ImageResource.Instance().isEffective(index))
								{
									__view.autoFlipTo(index);
								}
							}
							catch(Exception e)
							{
							}
						}
			    });
				
				alert.setNegativeButton(CoverConfig.Instance().getValueOfString(R.string.button_cancel),
					new DialogInterface.OnClickListener() 
					{
				    	public void onClick(DialogInterface dialog, int whichButton) 
				    	{
				    		dialog.cancel();
				    	}
					});
				alert.show();
			}
		}
	
	};
	
	/**
	 * The banner is built once with AdSize.BANNER and inserted as the first child of top_layout,
	 * so it sits above the rest of that layout. The AdRequest is built once as well and reused for
	 * every load.
	 */
	public void requestAdmob()
	{
		if (__adView == null)
		{
			// Create the banner once and put it at the top of the layout.
			String sPublishId = Constants.ADMOB_PUBLISH_ID;
			Log.i(null, sPublishId);
			__adView = new AdView(this, AdSize.BANNER, sPublishId);
		    LinearLayout topLayout = (LinearLayout)findViewById(R.id.top_layout);
		    topLayout.addView(__adView, 0);
		}
		
		if (__adRequest == null)
		{
			__adRequest = new AdRequest();
		}
		__adView.loadAd(__adRequest);
	}
}
