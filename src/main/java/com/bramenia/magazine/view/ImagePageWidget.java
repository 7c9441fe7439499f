package com.bramenia.magazine.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bramenia.magazine.main.R;
import com.bramenia.magazine.util.Application;
import com.bramenia.magazine.util.MagazineConfig;

/**
 * Shows the current page scaled to fit, turns pages with a short slide and the flip sound, and
 * turns taps and swipes on the page into page turns, links and the toolbar switch.
 */
public class ImagePageWidget extends View
{
	private static final int FLIP_DURATION = 300;

	private Bitmap __pageBitmap = null;
	private int __pageIndex = -1;
	private Bitmap __flipBitmap = null;
	// the shift of the shown page in widths while a turn runs, and the way it moves (-1 or 1)
	private float __flipOffset = 0;
	private int __flipSign = 0;
	private boolean __flipping = false;
	private float __downX = 0;
	private float __downY = 0;
	private Paint __paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * play does nothing while the sample is still loading.
	 */
	private SoundPool __soundPool = new SoundPool.Builder().build();
	private int __flipSound;

	public ImagePageWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		__flipSound = __soundPool.load(context, R.raw.flipsound, 1);
	}

	public int ImageCount()
	{
		return ImageResource.Instance().imageCount();
	}

	/**
	 * Shows page MagazineConfig.getImageIndex(), loading its bitmap when it is not loaded yet.
	 */
	public void refresh()
	{
		int iIndex = MagazineConfig.getImageIndex();
		// The bitmap is decoded only when the page changed or after freeBitmaps cleared it.
		if (__pageBitmap == null || __pageIndex != iIndex)
		{
			__pageBitmap = ImageResource.Instance().getPageBitmap(iIndex);
			__pageIndex = iIndex;
		}
		invalidate();
		Application.mainActivity.setImageProgress(iIndex);
	}

	public void moveTo(int index)
	{
		MagazineConfig.setImageIndex(index);
		refresh();
	}

	public void autoFlipBy(int delta)
	{
		autoFlipTo(MagazineConfig.getImageIndex() + delta);
	}

	/**
	 * Forward, the shown page leaves to the left, or to the right for text direction 1. The
	 * activity is busy until the turn ends.
	 */
	public void autoFlipTo(final int index)
	{
		int iCurrent = MagazineConfig.getImageIndex();
		// Requests during a running turn, to the current page, or outside the pages are dropped,
		// so callers need not check bounds.
		if (__flipping || index == iCurrent || !ImageResource.Instance().isEffective(index))
		{
			return;
		}
		__flipping = true;
		Application.mainActivity.setBusy(true);
		__soundPool.play(__flipSound, 1, 1, 0, 0, 1);
		__flipBitmap = ImageResource.Instance().getPageBitmap(index);
		// Left to right, forward gives -1 and the page leaves leftwards. Right to left, forward
		// gives 1 and backward gives -1.
		__flipSign = ((index > iCurrent) == (Application.getTextDirection() == 0)) ? -1 : 1;
		// The incoming page is drawn at offset minus sign. With sign -1 the shown page goes 0 to
		// -1 widths while the new one goes 1 to 0.
		ValueAnimator animator = ValueAnimator.ofFloat(0, __flipSign);
		animator.setDuration(FLIP_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			public void onAnimationUpdate(ValueAnimator animation)
			{
				__flipOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter()
		{
			public void onAnimationEnd(Animator animation)
			{
				// Taking over the decoded bitmap and index first lets moveTo's refresh skip a
				// second decode. __flipping is cleared before moveTo so a new turn can start.
				__pageBitmap = __flipBitmap;
				__pageIndex = index;
				__flipBitmap = null;
				__flipOffset = 0;
				__flipping = false;
				moveTo(index);
				Application.mainActivity.setBusy(false);
			}
		});
		animator.start();
	}

	public void freeBitmaps()
	{
		__pageBitmap = null;
		__flipBitmap = null;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		drawPage(canvas, __pageBitmap, __flipOffset);
		// Outside a turn __flipBitmap is null and nothing extra is drawn.
		drawPage(canvas, __flipBitmap, __flipOffset - __flipSign);
	}

	private void drawPage(Canvas canvas, Bitmap bitmap, float offset)
	{
		if (bitmap != null)
		{
			RectF rect = getPageRect(bitmap);
			rect.offset(offset * getWidth(), 0);
			canvas.drawBitmap(bitmap, null, rect, __paint);
		}
	}

	/**
	 * The bitmap scaled to fit the widget and centred in it.
	 */
	private RectF getPageRect(Bitmap bitmap)
	{
		// Example: a 320x480 widget and a 640x480 bitmap give scale min(0.5, 1) = 0.5, so the page
		// is drawn 320x240 at top 120.
		float fScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float fWidth = bitmap.getWidth() * fScale;
		float fHeight = bitmap.getHeight() * fScale;
		float fLeft = (getWidth() - fWidth) / 2;
		float fTop = (getHeight() - fHeight) / 2;
		return new RectF(fLeft, fTop, fLeft + fWidth, fTop + fHeight);
	}

	/**
	 * A horizontal swipe turns a page as the next (to the left) or back (to the right) button
	 * does; a tap opens the link under it, or shows or hides the toolbar.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			__downX = event.getX();
			__downY = event.getY();
		}
		else if (event.getAction() == MotionEvent.ACTION_UP && !__flipping)
		{
			float fDeltaX = event.getX() - __downX;
			// A swipe must pass the paging slop and be more horizontal than vertical. Anything
			// else, vertical swipes included, counts as a tap.
			if (Math.abs(fDeltaX) > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop()
					&& Math.abs(fDeltaX) > Math.abs(event.getY() - __downY))
			{
				// A leftward swipe (negative dx) means next when reading left to right, and is
				// mirrored for direction 1.
				int iDelta = (fDeltaX < 0) ? 1 : -1;
				autoFlipBy((Application.getTextDirection() == 0) ? iDelta : -iDelta);
			}
			else
			{
				onTap(event.getX(), event.getY());
			}
		}
		return true;
	}

	private void onTap(float x, float y)
	{
		if (__pageBitmap != null)
		{
			RectF rect = getPageRect(__pageBitmap);
			// Maps view coordinates back to page-image pixels, where link areas are defined. With
			// scale 0.5 and top 120, a tap at (100, 200) hits pixel (200, 160).
			float fScale = rect.width() / __pageBitmap.getWidth();
			int iX = (int) ((x - rect.left) / fScale);
			int iY = (int) ((y - rect.top) / fScale);
			// The first link in file order that contains the point wins. Its right and bottom
			// edges are exclusive. A tap on a link never toggles the toolbar.
			for (ImageResource.Embedded link : ImageResource.Instance().getEmbeddeds(__pageIndex))
			{
				if (link.area.contains(iX, iY))
				{
					if (link.linkType.equals("url"))
					{
						Application.mainActivity.startUrl(link.value);
					}
					else
					{
						// a page link holds a 1-based page number
						try
						{
							// A non-numeric value is ignored, and autoFlipTo drops an out-of-range
							// page.
							autoFlipTo(Integer.parseInt(link.value.trim()) - 1);
						}
						catch (NumberFormatException e)
						{
						}
					}
					return;
				}
			}
		}
		Application.mainActivity.showOrHideToolbar();
	}
}
