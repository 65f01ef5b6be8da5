/*
 * A LinearLayout whose background, but not its children, is drawn at an alpha on the 0–255 scale.
 * The value comes from the backgroundAlpha XML attribute or from setAlpha and defaults to 255,
 * which is opaque.
 */
package com.cyvotia.app290563.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app290563.R;

@SuppressWarnings("UnusedDeclaration")
public class TransparentLinearLayout extends LinearLayout {

    private int alpha = 255;

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TransparentLinearLayout);
        alpha = a.getInteger(R.styleable.TransparentLinearLayout_backgroundAlpha, 255);
        a.recycle();
    }

    public TransparentLinearLayout(Context context) {
        super(context);
    }

    @Override
    public final float getAlpha() {
        // Reports the stored alpha as a fraction; for example 128 gives 128/255, about 0.502.
        return alpha / 255f;
    }

    /**
     * The value is applied to the background at the next dispatchDraw; nothing here requests a
     * redraw.
     */
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Applies alpha to the background only, if there is one, before the children draw.
        if (this.getBackground() != null) this.getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }

}
