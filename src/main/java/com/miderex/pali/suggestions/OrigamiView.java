/*
 * A FrameLayout that inflates R.layout.origami_example and animates its selection view with a
 * Rebound spring. handleClick toggles the spring's end value between 0 and 1, and every spring
 * update calls render, which maps the current value to the selection view's scale and translation.
 * Those offsets use the screen size passed to setScreenWidth and setScreenHeight, so both need
 * setting before the spring moves; while they are 0, the offsets depend only on the button size.
 * Text direction is read once in the constructor and mirrors the horizontal offset for
 * right-to-left locales. Every touch on the view is consumed.
 */
package com.miderex.pali.suggestions;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringConfigRegistry;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.facebook.rebound.ui.SpringConfiguratorView;
import com.miderex.pali.R;
import com.miderex.utils.DisplayUtils;

import java.util.Locale;

public class OrigamiView extends FrameLayout {
    private static final String TAG = "200.OrigamiView";

    /**
     * Tension 40 and friction 7; registered below under a label so the configurator view in the
     * layout can list and tune it.
     */
    private static final SpringConfig ORIGAMI_SPRING_CONFIG = SpringConfig.fromOrigamiTensionAndFriction(40, 7);

    private static final float FAB_SIZE_DP = 56f;

    private final boolean isRTL;
    private final View mPhotoGrid;
    private final View mSelectedPhoto;
    private final SpringConfiguratorView mSpringConfiguratorView;
    private final Spring mSpring;
    /**
     * Both sizes stay 0 until their setters run; render reads them on each frame, but the setters
     * do not trigger a render.
     */
    private int screenHeight;
    private int screenWidth;

    public OrigamiView(Context context) {
        this(context, null);
    }

    public OrigamiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrigamiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d(TAG, "new OrigamiView");

        // Inflated with attachToRoot false, then attached explicitly on the next line.
        final ViewGroup layout =
                (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.origami_example, this, false);

        this.addView(layout);
        mPhotoGrid = layout.findViewById(R.id.grid);
        mSelectedPhoto = layout.findViewById(R.id.selection);
        mSpringConfiguratorView = (SpringConfiguratorView) layout.findViewById(R.id.spring_configurator);

        mSpring = SpringSystem.create()
                .createSpring()
                .setSpringConfig(ORIGAMI_SPRING_CONFIG)
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        render();
                    }
                });

        // A one-shot listener that renders once after the first layout, so the selection starts at
        // its offset before any spring motion, then removes itself so later layouts do not render
        // again.
        mPhotoGrid.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        render();
                        mPhotoGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        SpringConfigRegistry.getInstance().addSpringConfig(
                ORIGAMI_SPRING_CONFIG, "origami animation spring");

        // Runs after the registration above, so the new config shows up in the configurator.
        mSpringConfiguratorView.refreshSpringConfigurations();

        // Before Jelly Bean MR1 the layout is always treated as left-to-right.
        isRTL = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? false : isRTL();
    }

    /**
     * The returned value is the new target state: an end value of exactly 0 becomes 1 and returns
     * 1, and any other end value becomes 0 and returns 0. The exact float comparison holds because
     * this method only ever sets 0 or 1.
     */
    public int handleClick(View v) {
        final int newState;
        if (mSpring.getEndValue() == 0f) {
            newState = 1;
            mSpring.setEndValue(1f);
        } else {
            newState = 0;
            mSpring.setEndValue(0f);
        }
        return newState;
    }

    public static boolean isRTL() {
        return isRTL(Locale.getDefault());
    }

    /**
     * Decides direction from the first character of the locale's display name, so a name written
     * in Hebrew or Arabic script counts as right-to-left.
     */
    public static boolean isRTL(Locale locale) {
        final int directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    private void render() {
        // The spring value runs between 0 and 1 but can overshoot either end while it settles.
        final double value = mSpring.getCurrentValue();

        // Mapping 0..0.33 onto 0..0.33 is the identity, so the scale equals the value, floored at
        // 0 so an undershoot never gives a negative scale: a value of 0.5 gives scale 0.5, and
        // -0.1 gives 0.
        final float selectedPhotoScale = Math.max(
                (float) SpringUtil.mapValueFromRangeToRange(value, 0, 0.33d, 0, 0.33d),
                0f);
        mSelectedPhoto.setScaleX(selectedPhotoScale);
        mSelectedPhoto.setScaleY(selectedPhotoScale);

        // Converted again on every frame.
        int fabSize = (int) DisplayUtils.pxFromDp(getContext(), FAB_SIZE_DP);

        final int horizontalFactor = isRTL ? -1 : 1;
        // At value 0 the offset is ±(screenWidth − 4·fabSize), and at 1 it is 0. With width 1080
        // and fabSize 112, the view starts 632 px right (−632 in RTL) and sits 316 px out at 0.5.
        final float selectedPhotoTranslateX = (float) SpringUtil.mapValueFromRangeToRange(
                value, 0, 1, horizontalFactor * (screenWidth - 4 * fabSize), 0);

        // Starts screenHeight + 6·fabSize below its place, which is below the screen's height:
        // with height 1920 and fabSize 112 it starts at 2592 px and reaches 0 at value 1.
        final float selectedPhotoTranslateY = (float) SpringUtil.mapValueFromRangeToRange(
                value, 0, 1,  screenHeight + 6 * fabSize, 0);

        mSelectedPhoto.setTranslationX(selectedPhotoTranslateX);
        mSelectedPhoto.setTranslationY(selectedPhotoTranslateY);


    }

    public void setScreenHeight(int height) {
        screenHeight = height;
    }

    public void setScreenWidth(int width) {
        screenWidth = width;
    }

    /**
     * Returning true consumes every touch, so none reaches the parent; the only other action is to
     * log the spring value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent " + mSpring.getCurrentValue());

        return true;
    }
}
