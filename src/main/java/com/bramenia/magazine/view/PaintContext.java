package com.bramenia.magazine.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The paint for text drawn in a colour at a place on a canvas. MagazineActivity passes no canvas
 * and uses it to measure text.
 */
public class PaintContext
{
	private Paint __paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Only the colour is kept. canvas, left and top are not stored.
	 */
	public PaintContext(Canvas canvas, int left, int top, int color)
	{
		__paint.setColor(color);
	}

	public void initTypeface(int size, int style)
	{
		__paint.setTextSize(size);
		__paint.setTypeface(Typeface.defaultFromStyle(style));
	}

	public int getStringWidth(String text)
	{
		// Rounded up so the width never falls short: 10.2 becomes 11.
		return (int) Math.ceil(__paint.measureText(text));
	}
}
