/*
 * Lets the list sit inside a scrolling parent: an unbounded height measure becomes a large AT_MOST
 * bound, so every row is measured. The constructor adds a loading header that cannot be selected.
 * The footer is created on the first showMore call and kept after that, so later calls only change
 * its text and click listener.
 */
package com.symevex.view.morelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that shows all its rows when it sits in a scrolling parent, with a loading header
 * until hidderHeader() and a "more" footer that showMore() sets up.
 */
public class ListViewForScrollViewAddFoot extends ListView {
    private final TextView header;
    private TextView footer;

    public ListViewForScrollViewAddFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = row("加载中...");
        addHeaderView(header, null, false);
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        return view;
    }

    public void hidderHeader() {
        removeHeaderView(header);
    }

    public void showMore(OnClickListener listener, String text) {
        // The footer is created once, so repeated calls never add a second footer view.
        if (footer == null) {
            footer = row(text);
            addFooterView(footer, null, false);
        }
        footer.setText(text);
        footer.setOnClickListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Integer.MAX_VALUE >> 2 is 536870911, which fits in the size bits of a MeasureSpec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
