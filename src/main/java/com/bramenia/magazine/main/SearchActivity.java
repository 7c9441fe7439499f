/*
 * Runs the search screen: the user types text, the search button stores it in MagazineConfig and
 * lists matching pages, and tapping a result sends that page back to the calling activity and
 * finishes. onCreate binds the views and listeners. onResume posts onShow to the search button, so
 * it runs after the views are laid out and their widths are known. onShow then restores the last
 * stored search text and reruns the search. Results come from
 * ImageResource.Instance().searchFromPages as a list of maps, which SearchAdapter renders as rows.
 */
package com.bramenia.magazine.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bramenia.magazine.util.Application;
import com.bramenia.magazine.util.Constants;
import com.bramenia.magazine.util.MagazineConfig;
import com.bramenia.magazine.view.ImageResource;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends Activity {
    
    EditText  __txtSearch = null;
    ImageView __btnSearch = null;
    ImageView __btnCancel = null;
    ListView  __resultContent = null;
    
    /**
     * Saving the text to MagazineConfig before searching lets onShow put it back into the field on
     * the next resume.
     */
    private View.OnClickListener __doSearch = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            String sSearchText = __txtSearch.getText().toString();
            MagazineConfig.setSearchText(sSearchText);
            getSearchResult();
        }
    };
    
    /**
     * Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED and no
     * page.
     */
    private View.OnClickListener __cancelSearch = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    
    private AdapterView.OnItemClickListener __resultClick = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            Bundle bundle = new Bundle();
            // The item id is the page number that SearchAdapter.getItemId parsed from the result
            // map, and it is sent back as a string under SEARCH_SEL_PAGE; for example, id 12
            // becomes "12".
            bundle.putString(Constants.SEARCH_SEL_PAGE, Long.toString(__resultContent.getItemIdAtPosition(position)));
            Intent intent = new Intent();
            intent.putExtras(bundle);
            SearchActivity.this.setResult(RESULT_OK, intent);
            SearchActivity.this.finish();
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.setFullScreen(this);
        setContentView(R.layout.search);
        __txtSearch = (EditText) findViewById(R.id.text_search);
        __btnSearch  = (ImageView) findViewById(R.id.btn_search);
        __btnSearch.setOnClickListener(__doSearch);
        __btnCancel = (ImageView) findViewById(R.id.btn_cancel_search);
        __btnCancel.setOnClickListener(__cancelSearch);
        __resultContent = (ListView) findViewById(R.id.result_content);
        __resultContent.setOnItemClickListener(__resultClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        __btnSearch.post(new Runnable() {
            public void run() {
                onShow();
                hideInputKeyboard();
            }
        });
    }

    public void onShow() {
        resizeSearchText();
        String sSearchText = MagazineConfig.getSearchText();
        __txtSearch.setText(sSearchText);
        // Posted rather than called directly, so the keyboard is hidden only after the text update
        // and any focus change it causes have been handled.
        __txtSearch.post(new Runnable() {
            
            @Override
            public void run() {
                hideInputKeyboard();
            }
        });
        // Searching again here rebuilds the list each time the screen comes back, because results
        // are not kept between resumes.
        getSearchResult();
    }

    private void resizeSearchText() {
        int iSearchWidth = __btnSearch.getWidth();
        int iCancelWidth = __btnCancel.getWidth();
        // Leaves 25 pixels besides the two buttons; on a 480-pixel screen with 60-pixel buttons
        // the field gets 480 - 60 - 60 - 25 = 335. Before layout, getWidth returns 0 and the field
        // would take almost the full width, which is why onResume defers this call.
        int iTextWidth = Application.getScreenWidth(this) - iSearchWidth - iCancelWidth - 25;
        ViewGroup.LayoutParams lp = __txtSearch.getLayoutParams();
        lp.width = iTextWidth;
        __txtSearch.setLayoutParams(lp);
    }

    private void getSearchResult() {
        String sSearchText = __txtSearch.getText().toString();
        // Blank or whitespace-only text skips the search and leaves the current list as it is; the
        // untrimmed text is what gets searched.
        if (!sSearchText.trim().equals("")) {
            ArrayList<HashMap> searchResults = ImageResource.Instance().searchFromPages(sSearchText);
            refreshSearchResult(searchResults);
            hideInputKeyboard();
        }
    }
    
    /**
     * refresh List for search result
     *
     * @param results
     */
    @SuppressWarnings("unchecked")
    public void refreshSearchResult(ArrayList<HashMap> results) {
        // A new adapter is built for every search instead of updating the old one, so the list
        // shows only the latest results.
        SearchAdapter listAdapter = new SearchAdapter<HashMap>(this, R.layout.search_item, results);
        __resultContent.setAdapter(listAdapter);
    }
    
    /**
     * hide software keyboard
     */
    private void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the field's window token; flag 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(__txtSearch.getWindowToken(), 0);
    }
}
