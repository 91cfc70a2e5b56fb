/*
 * Reports soft keyboard visibility by comparing the height offered in each measure pass with the
 * layout's current height. An offer smaller than the current height is taken as the keyboard
 * opening, and any other offer as the keyboard closing.
 */
package com.miderex.pali.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class KeyboardListenerLayout extends LinearLayout {
    public KeyboardListenerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnKeyboardStateListener{
        void onKeyboardVisible();
        void onKeyboardHidden();
    }

    private OnKeyboardStateListener listener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d("Search Layout", "Handling Keyboard Window shown");
        final int proposedheight = View.MeasureSpec.getSize(heightMeasureSpec);
        final int actualHeight = getHeight();
        // Example: a layout 1800 px tall that is offered 1000 px reports visible, and one offered
        // 1800 px reports hidden. This runs on every measure pass, and the listener is not
        // null-checked, so it must be set before layout.
        if (actualHeight > proposedheight){
            listener.onKeyboardVisible();
        } else {
            listener.onKeyboardHidden();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public OnKeyboardStateListener getListener() {
        return listener;
    }

    public void setListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }
}
