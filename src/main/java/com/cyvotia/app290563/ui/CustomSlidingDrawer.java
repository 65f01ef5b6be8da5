package com.cyvotia.app290563.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app290563.lifecycle.LogService;

@SuppressWarnings("UnusedDeclaration")
public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = super.onInterceptTouchEvent(event);
        return intercept;
    }

    /**
     * Consumes every touch without calling SlidingDrawer's own handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogService.getLogger().info("CustomSlidingDrawer touched");
        return true;
    }

}
