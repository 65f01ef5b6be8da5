package com.cyvotia.app290563.ui;

import android.content.Context;
import android.graphics.Rect;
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
        // Takes the handle's touches from its click toggler, without starting SlidingDrawer's own
        // tracking, which only its touch handler ends.
        return onHandle(event);
    }

    /**
     * Consumes the touches on the handle without calling SlidingDrawer's own handler; the others
     * go on to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogService.getLogger().info("CustomSlidingDrawer touched");
        return onHandle(event);
    }

    private boolean onHandle(MotionEvent event) {
        Rect handle = new Rect();
        getHandle().getHitRect(handle);
        return handle.contains((int) event.getX(), (int) event.getY());
    }

}
