/*
 * Adapts a list of search-result maps to ListView rows inflated from the given layout, reusing row
 * views through a tag holder. Although the class is generic, each element is cast to HashMap and
 * read through the Constants search keys, so any other element type throws ClassCastException.
 */
package com.bramenia.magazine.main;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramenia.magazine.util.Constants;

import java.util.HashMap;
import java.util.List;

public class SearchAdapter<T> extends BaseAdapter {

    private LayoutInflater __inflater;
    private int            __itemSource;
    private List<T>        __data;
    
    public SearchAdapter(Context context,
            int itemSource,
            List<T> objects) {
        __inflater = LayoutInflater.from(context);
        __itemSource = itemSource;
        __data = objects;
    }

    public int getCount() {
        return __data.size();
    }
    
    public Object getItem(int position) {
        return __data.get(position);
    }
    
    public long getItemId(int position) {
        // The page value is converted with toString and parsed as an int, so "7" gives id 7. A
        // missing key throws NullPointerException, and non-numeric text throws
        // NumberFormatException.
        String sPage = ((HashMap)__data.get(position)).get(Constants.SEARCH_PAGE_KEY).toString();
        return Integer.parseInt(sPage);
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItemViews viewItem = null;

        // A row is inflated, and its two TextViews are cached in the tag, only when the list
        // offers no recycled view; recycled rows reuse the cached holder, which avoids repeated
        // findViewById calls.
        if (convertView == null) {
            viewItem = new SearchItemViews();
            convertView = __inflater.inflate(__itemSource, null);
            viewItem.view_title = (TextView) convertView.findViewById(R.id.item_title);
            viewItem.view_text = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(viewItem);
        } else {
            viewItem = (SearchItemViews) convertView.getTag();
        }

        HashMap map = (HashMap)__data.get(position);
        viewItem.view_title.setText(map.get(Constants.SEARCH_TITLE_KEY).toString());
        // The text value must be a Spanned so its styling is kept; a plain String stored there
        // throws ClassCastException.
        Spanned text = (Spanned)map.get(Constants.SEARCH_TEXT_KEY);
        viewItem.view_text.setText(text);
        return convertView;
    }
    
    final class SearchItemViews {
        public TextView view_title;
        public TextView view_text;
    }
}
