/*
 * Renders the magazine's launch screen to a PNG under Robolectric's native graphics, then prints
 * the page index it shows. The activity is fully created and the main looper is drained before the
 * decor view is drawn, so the image reflects the settled layout rather than a half-finished one.
 */
package com.bramenia.magazine.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the magazine as the launcher does, lets the main looper run and writes the screen to
 * target/magazine.png. Run with: mvn -q test -Dtest=MagazineStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagazineStart
{
	@Test
	public void start() throws Exception
	{
		MagazineActivity activity = Robolectric.buildActivity(MagazineActivity.class).setup().get();
		// Runs the tasks still queued on the main looper; drawing before this could capture an
		// earlier state of the screen.
		shadowOf(activity.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// Sized from the decor view's laid-out width and height; createBitmap throws if either is
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/magazine.png"))
		{
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Magazine started: page " + ((TextView) activity.findViewById(R.id.text_index)).getText()
				+ ", screen written to target/magazine.png");
	}
}
