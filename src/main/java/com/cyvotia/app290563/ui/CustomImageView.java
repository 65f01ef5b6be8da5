package com.cyvotia.app290563.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Reports its layout bounds to an optional listener after each layout pass.
 */
@SuppressWarnings("UnusedDeclaration")
public class CustomImageView extends ImageView {

    /**
     * Watch out, this object is our own instance, make copies of it
     */
    private final Rect bounds = new Rect();
    private OnLayoutListener onLayoutListener;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Bounds are filled only while a listener is set.
        if (onLayoutListener != null) {
            // On an unchanged pass the listener gets the bounds from the last changed pass; if it
            // was set after that pass, they may still be zero.
            if (changed) {
                bounds.left = l;
                bounds.top = t;
                bounds.right = r;
                bounds.bottom = b;
            }
            onLayoutListener.onLayout(bounds);
        }
    }

    public final OnLayoutListener getOnLayoutListener() {
        return this.onLayoutListener;
    }

    public final void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.onLayoutListener = onLayoutListener;
    }

    public interface OnLayoutListener {

        /**
         * Don't keep a reference to the bounds, the same instance is reused on every layout
         * @param bounds view bounds from the last layout pass
         */
        public void onLayout(Rect bounds);
    }
}
