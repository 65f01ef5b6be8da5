/*
 * A drawable that stops drawing once its bitmap is null or recycled. It also lets callers recycle
 * the bitmap and check that state.
 */
package com.cyvotia.app290563.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

@SuppressWarnings("UnusedDeclaration")
public class SafeBitmapDrawable extends BitmapDrawable {
    private Bitmap bmp;

    public SafeBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.bmp = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so draw does nothing in that case.
        if (this.bmp != null && !this.bmp.isRecycled()) {
            super.draw(canvas);
        }
    }

    public boolean isRecycled() {
        return (bmp == null || this.bmp.isRecycled());
    }

    public void recycle() {
        if (bmp != null) {
            bmp.recycle();
        }
    }
}
