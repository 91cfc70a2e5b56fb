/*
 * Builds a horizontal row of text tabs, one for each page of a ViewPager's adapter. setViewPager
 * clears the row, stores the pager, works out the tab width and calls populateTabStrip, which adds
 * one TextView per page, titled from the adapter. All tabs share one TabClickListener, which finds
 * the tapped tab's index in the row and switches the pager to that page. The page count is read
 * only inside setViewPager, so later changes to the adapter need another setViewPager call.
 */
package com.miderex.views.tabs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager: one tab per page, a tap on a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    protected ViewPager mViewPager;
    protected final LinearLayout mTabStrip;
    /**
     * Each tab's width: the screen width shared by the pages.
     */
    protected int tabWidth;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the scroll view's width when the tabs together are
        // narrower than it.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setViewPager(ViewPager viewPager) {
        // The row is cleared before the null checks, so passing null, or a pager with no adapter,
        // leaves an empty row.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            int count = viewPager.getAdapter().getCount();
            // The screen width is split evenly: 1080 pixels over 3 pages gives 360-pixel tabs. The
            // zero guard avoids dividing by zero when the adapter has no pages.
            tabWidth = count > 0 ? getResources().getDisplayMetrics().widthPixels / count : 0;
            populateTabStrip();
        }
    }

    /**
     * Adds one text tab per page, titled by the adapter's page title.
     */
    protected void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(tabClickListener);
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(tabWidth, LayoutParams.WRAP_CONTENT));
        }
    }

    protected class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Tabs are matched by identity against the strip's children, so a tab's position in
            // the strip is its page index. A view that is not in the strip does nothing.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
}
