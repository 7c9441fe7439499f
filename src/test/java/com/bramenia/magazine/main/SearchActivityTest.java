/*
 * Drives the search flow from MagazineActivity to SearchActivity and back. Each test resets
 * MagazineConfig, opens search by clicking the magazine's search button and building
 * SearchActivity from the intent that click started, then types a query and clicks search. Results
 * are read as adapter items, and a chosen row is returned to the magazine as an activity result.
 */
package com.bramenia.magazine.main;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bramenia.magazine.util.MagazineConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest
{
	private MagazineActivity __magazine;
	private Intent __searchIntent;

	@Before
	public void startMagazine()
	{
		// These values are set through static calls, so they are reset before each test to keep
		// one test's page or query from leaking into the next.
		MagazineConfig.setImageIndex(0);
		MagazineConfig.setShowToolbar(true);
		MagazineConfig.setCoverShown(true);
		MagazineConfig.setSearchText("");
		__magazine = Robolectric.buildActivity(MagazineActivity.class).setup().get();
	}

	private SearchActivity openSearch()
	{
		// If the button were disabled the click would start nothing and the next started intent
		// would be null.
		assertTrue(__magazine.__searchBtn.isEnabled());
		__magazine.__searchBtn.performClick();
		// Kept so receiveResult can pair the returned result with this request.
		__searchIntent = shadowOf(__magazine).getNextStartedActivity();
		return Robolectric.buildActivity(SearchActivity.class, __searchIntent).setup().get();
	}

	private void search(SearchActivity search, String text)
	{
		search.__txtSearch.setText(text);
		search.__btnSearch.performClick();
	}

	@Test
	public void resultsListMatchingPagesAndReturnTheChosenOne()
	{
		SearchActivity search = openSearch();
		search(search, "MAGAZINE");
		ListView results = search.__resultContent;
		assertEquals(2, results.getCount());
		// Each item is a map with "search_title" and "search_text"; the uppercase query matched
		// lowercase text on pages 1 and 4, in that order.
		assertEquals("page 1.", ((Map<?, ?>) results.getItemAtPosition(0)).get("search_title"));
		assertEquals("page 4.", ((Map<?, ?>) results.getItemAtPosition(1)).get("search_title"));
		Spanned text = (Spanned) ((Map<?, ?>) results.getItemAtPosition(1)).get("search_text");
		StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
		// Exactly one bold span, covering the matched word within the page text.
		assertEquals(1, bold.length);
		assertEquals("magazine", text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString());
		TextView row = (TextView) results.getAdapter().getView(1, null, results).findViewById(R.id.item_title);
		assertEquals("page 4.", row.getText().toString());

		// Choosing row 1 (page 4) should set RESULT_OK and finish the search screen.
		results.performItemClick(null, 1, results.getItemIdAtPosition(1));
		ShadowActivity shadow = shadowOf(search);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertTrue(search.isFinishing());
		shadowOf(__magazine).receiveResult(__searchIntent, Activity.RESULT_OK, shadow.getResultIntent());
		MagazineActivityTest.settle();
		assertEquals("4 / 4", ((TextView) __magazine.findViewById(R.id.text_index)).getText().toString());
	}

	@Test
	public void blankQueryKeepsListCancelFinishesAndLastQueryReturns()
	{
		SearchActivity search = openSearch();
		search(search, "sea");
		assertEquals(1, search.__resultContent.getCount());
		// A whitespace-only query leaves the previous one-row list in place instead of clearing
		// it.
		search(search, "   ");
		assertEquals(1, search.__resultContent.getCount());
		search(search, "page");
		search.__btnCancel.performClick();
		assertTrue(search.isFinishing());

		SearchActivity again = openSearch();
		assertEquals("page", again.__txtSearch.getText().toString());
		// Reopening search restores the last query "page" together with its two results.
		assertEquals(2, again.__resultContent.getCount());
	}
}
