package com.miderex.views.tabs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setTabViews(View[])} providing it the views to be used as tabs. Set to content description
 * of the views to be used for accessibility.
 * <p>
 */
public class SlidingImageTabLayout extends SlidingTabLayout {

    /**
     * Must hold at least as many views as the adapter has pages, and be set before
     * populateTabStrip runs.
     */
    private View[] tabViews;

    public SlidingImageTabLayout(Context context) {
        super(context);
    }

    public SlidingImageTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingImageTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set the custom {@link View} to be used as tabs.
     * <p>
     * Make sure you set a content description for the views to allow for accessibility.
     *
     * @param tabViews the custom {@link View} to be used as views.
     */
    public void setTabViews(View[] tabViews) {
        this.tabViews = tabViews;
    }

    @Override
    protected void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();

        // One tab per adapter page; views past getCount are ignored.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabViews[i].setOnClickListener(tabClickListener);

            // Each view is added as is, so it must not already have a parent.
            mTabStrip.addView(tabViews[i]);

            //set view width
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabViews[i].getLayoutParams();
            // The cast requires LinearLayout.LayoutParams on each view, and every tab gets the
            // same tabWidth.
            layoutParams.width = tabWidth;
            tabViews[i].setLayoutParams(layoutParams);
        }
    }

}
