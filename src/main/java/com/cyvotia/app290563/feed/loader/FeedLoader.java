/*
 * Acts as the ResultListener for one feed or album load and turns its callbacks into Messages
 * posted to the activity's handler. onProgress chooses a message code from the result flags and
 * sends the url, section, view ids and result. On success it sends a second text message with the
 * section name or feed title. onError sends an error message carrying the localized text and the
 * result.
 */
package com.cyvotia.app290563.feed.loader;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.cache.ResultMessages;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.ResultListener;
import com.cyvotia.app290563.feed.components.Feed;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.util.StringUtils;

public final class FeedLoader
        implements ResultListener {
    private BaseActivity activity;

    private String section;

    private int sectionView;

    private int view;

    private String url;

    /**
     * Only onMessage and onProgress check this flag; onError still posts its error message after
     * cancel.
     */
    private boolean cancelled = false;

    private boolean logFailures;

    private int successWhat;

    private int errorWhat;

    public FeedLoader(
            final BaseActivity activity, final String url, final String section, final int view, final int successWhat,
            final int errorWhat, final boolean logFailures) {
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.view = view;
        // Always the slider, whatever the caller passes. FeedLoadedHandler looks for the refresh
        // button and spinner inside it.
        this.sectionView = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.logFailures = logFailures;
    }

    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void onMessage(final String msg) {
        if (!this.cancelled) {
            final Bundle data = new Bundle();
            data.putString("text", msg);
            final Message message = new Message();
            message.setData(data);
            message.what = 10099;
            this.activity.getHandler().sendMessage(message);
        }
    }

    @Override
    public final void onError(final Exception e, final Integer result) {
        // After cancel this "Error" text is dropped, but the errorWhat message below is still
        // sent.
        onMessage("Error");
        ErrorReporter.report(e);
        final Message message = new Message();
        message.what = this.errorWhat;
        final Bundle b = new Bundle();
        // A null result throws NullPointerException on unboxing.
        b.putString("text", ResultMessages.getLocalizedMessage(this.activity, result.intValue()));
        b.putInt("result", result.intValue());
        message.setData(b);
        this.activity.getHandler().sendMessage(message);
    }

    /**
     * Ignored, since this listener reports through onProgress and onError.
     */
    @Override
    public final void onResult(final Object obj, final Integer result) {
    }

    @Override
    public final void onProgress(final Object obj, final Integer result) {
        final Feed feed = (Feed) obj;
        if (this.cancelled) {
            return;
        }

        // The code starts at 10006 and becomes 10008 only for exactly 268439824, which fails the
        // mask test (masked 0x10000000), so it stays. Passing flags such as 0x01000000 override it
        // with successWhat.
        int what = 10006;
        if (result.intValue() == 268439824) {
            what = 10008;
        }

        if ((result.intValue() & 0x11000000) == 16777216) {
            what = this.successWhat;
        } else {
            LogService.getLogger()
                    .warn("Feed load failed with error [" + ResultMessages.getMessage(result.intValue()) +
                       "]");
            if (this.logFailures) {
                // Failures drop the router's pending action only when the loader was built with
                // logFailures.
                ServiceRegistry.getInstance().getActionRouter().popPendingAction();
            }
        }

        Bundle data = new Bundle();
        data.putString("url", this.url);
        data.putString("section", this.section);
        data.putInt("view", this.view);
        data.putInt("section_view", this.sectionView);
        data.putInt("result", result.intValue());

        Message message = new Message();
        message.setData(data);
        message.what = what;
        this.activity.getHandler().sendMessage(message);

        if ((result.intValue() & 0x11000000) != 16777216) {
            return;
        }
        data = new Bundle();
        // The title is used only when the section is blank, and then the feed must be non-null.
        data.putString("text", !StringUtils.isBlank(this.section) ? this.section : feed.getTitle());
        message = new Message();
        message.setData(data);
        message.what = 10099;
        this.activity.getHandler().sendMessage(message);
    }
}
