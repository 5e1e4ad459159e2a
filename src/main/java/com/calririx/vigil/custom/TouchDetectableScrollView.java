package com.calririx.vigil.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports scrolling up, scrolling down and reaching the bottom of its
 * content.
 */
public class TouchDetectableScrollView extends NestedScrollView {
    private OnMyScrollChangeListener listener;

    public interface OnMyScrollChangeListener {
        void onBottomReached();

        void onScrollUp();

        void onScrollDown();
    }

    public TouchDetectableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyScrollChangeListener(OnMyScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) return;
        if (t < oldt) {
            listener.onScrollUp();
        } else if (t > oldt) {
            listener.onScrollDown();
        }
        View child = getChildAt(0);
        if (child != null && child.getBottom() <= getHeight() + t) {
            listener.onBottomReached();
        }
    }
}
