/*
 * Exercises view helpers against a real MainActivity under Robolectric. Native graphics mode makes
 * drawing produce real pixels. The test covers the shared progress dialog, ItemHolder click
 * positions, and SlidingImageTabLayout built from the caller's tab views and tied to a ViewPager.
 * It also checks that RoundedImageView clips its image.
 */
package com.miderex.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.location.MainActivity;
import com.miderex.views.tabs.SlidingImageTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void eachViewHelperWorksForACaller() {
        // dismissProgressDialog takes no argument, so it must find the dialog that
        // displayProgressDialog showed.
        ProgressDialogManager.displayProgressDialog(activity);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Please wait…", shadowOf(progress).getMessage().toString());
        ProgressDialogManager.dismissProgressDialog();
        assertFalse(progress.isShowing());

        // -1 shows whether any click arrived at all.
        final int[] clicked = {-1};
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new RecyclerView.Adapter<ItemHolder>() {
            @Override
            public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ItemHolder holder = new ItemHolder(new TextView(activity)) { };
                // Each holder reports a click with its row's position.
                holder.setItemClickListener((view, position) -> clicked[0] = position);
                return holder;
            }

            @Override public void onBindViewHolder(ItemHolder holder, int position) { }
            @Override public int getItemCount() { return 3; }
        });
        // A manual layout 500 high attaches all three rows, so child 2 exists to be clicked.
        recycler.layout(0, 0, 100, 500);
        recycler.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);

        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
        });
        // The fourth slot is null and has no page; the strip ends up with three tabs, one for each
        // pager page.
        View[] tabs = {new ImageView(activity), new ImageView(activity), new ImageView(activity), null};
        SlidingImageTabLayout tabLayout = new SlidingImageTabLayout(activity);
        tabLayout.setTabViews(tabs);
        tabLayout.setViewPager(pager);
        // The tabs sit in a strip that is the layout's first child, not in the layout itself.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertSame(tabs[1], strip.getChildAt(1));
        // Clicking a tab view moves the pager to that tab's index.
        tabs[2].performClick();
        assertEquals(2, pager.getCurrentItem());

        RoundedImageView round = new RoundedImageView(activity);
        round.setImageDrawable(new ColorDrawable(Color.RED));
        round.layout(0, 0, 40, 40);
        Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        round.draw(new Canvas(drawn));
        // The centre keeps the drawable's colour while a corner pixel stays transparent, showing
        // the image is clipped to a rounded shape.
        assertEquals(Color.RED, drawn.getPixel(20, 20));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(2, 2));
    }
}
