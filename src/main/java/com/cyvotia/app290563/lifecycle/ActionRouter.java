/*
 * Routes navigation actions to screens by their position code and keeps a navigation history of
 * them. routeAction records the action, then dispatches it. handlePendingAction pops the history
 * and replays the popped entry without recording it again. The history is created only in doStart,
 * so the service must be started before any routing. The last recorded or popped entry is kept for
 * callers through getLastAction.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.history.HistoryEntry;
import com.cyvotia.app290563.history.NavigationHistory;
import com.cyvotia.app290563.feed.FeedManager;
import com.cyvotia.app290563.messagepostage.MessagePostageActivity;
import com.cyvotia.app290563.phonegap.PhoneGapTabActivity;

public final class ActionRouter extends ServiceBase {
    private NavigationHistory pendingActions;
    private HistoryEntry lastAction;

    /**
     * Replays the entry popped from the history, with mayRecord false so the replay is not pushed
     * back. It returns false when the service is not started or nothing was popped.
     */
    public final boolean handlePendingAction(BaseActivity caller) {
        if (this.pendingActions != null) {
            HistoryEntry action = this.pendingActions.pop();
            if (action != null) {
                this.lastAction = action;
                dispatchAction(caller, action.url, action.title, action.position, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Pops the history and updates lastAction like handlePendingAction, but starts no screen.
     */
    public final boolean popPendingAction() {
        if (this.pendingActions != null) {
            HistoryEntry action = this.pendingActions.pop();
            if (action != null) {
                this.lastAction = action;
                return true;
            }
        }
        return false;
    }

    public final void routeAction(BaseActivity caller, String url, String title, int position) {
        dispatchAction(caller, url, title, position, true);
    }

    /**
     * When mayRecord is false, the feed manager is also told not to record the load.
     */
    private void dispatchAction(BaseActivity caller, String url, String title, int position, boolean mayRecord) {
        // Positions -100 and -101 are never pushed. For example, routeAction(caller, url, "News",
        // R.id.feedview) pushes an entry and then loads the feed, while routeAction with -101 only
        // opens the message screen.
        if (mayRecord && (position != -101) && (position != -100)) {
            this.lastAction = this.pendingActions.push(url, title, position);
        }
        switch (position) {
            // -100 opens PhoneGapTabActivity with the title passed as its "section" extra.
            case -100:
                Intent phoneGap = new Intent(caller, PhoneGapTabActivity.class);
                phoneGap.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bundle = new Bundle();
                bundle.putString("section", title);
                phoneGap.putExtras(bundle);
                // Request code 100. FinishOnAdFailureListener finishes that screen with the
                // clicked section index as its result code.
                caller.startActivityForResult(phoneGap, 100);
                break;
            case R.id.feedview:
                FeedManager.getInstance().loadFeed(caller, url, title, mayRecord);
                break;
            case R.id.albumview:
                FeedManager.getInstance().loadAlbum(caller, url, title, mayRecord);
                break;
            case -101:
                Intent messagePostage = new Intent(caller, MessagePostageActivity.class);
                messagePostage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The message screen reads the URL from this extra key.
                messagePostage.putExtra("com.cyvotia.app290563.UiExtra.URL", url);
                caller.startActivity(messagePostage);
                break;
            default:
                // Any other position is a view id for the view switcher to show.
                ServiceRegistry.getInstance().getViewSwitcher().showView(position);
                break;
        }
    }

    public final HistoryEntry getLastAction() {
        return lastAction;
    }

    @SuppressWarnings({"SameReturnValue"})
    @Override
    protected final boolean doStart(Context context) {
        // The history lives only from here on, so routeAction before start would have nothing to
        // push onto.
        this.pendingActions = new NavigationHistory();
        return true;
    }
}
