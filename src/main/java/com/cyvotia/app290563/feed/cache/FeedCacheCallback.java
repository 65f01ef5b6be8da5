/*
 * Adapts a caller's ResultListener to cache items. Results and progress arrive carrying a
 * CacheFeedRef, which is cast and replaced by its Feed before forwarding. Messages and errors pass
 * straight through to the wrapped listener.
 */
package com.cyvotia.app290563.feed.cache;

import com.cyvotia.app290563.listener.ResultListener;

final class FeedCacheCallback implements ResultListener {

    final FeedCache owner;
    final ResultListener listener;

    FeedCacheCallback(FeedCache owner, ResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResult(Object object, Integer flags) {
        CacheFeedRef ref = (CacheFeedRef) object;
        listener.onResult(ref.getFeed(), flags);
    }

    @Override
    public final void onProgress(Object o, Integer progress) {
        CacheFeedRef ref = (CacheFeedRef) o;
        listener.onProgress(ref.getFeed(), progress);
    }

    @Override
    public final void onMessage(String message) {
        listener.onMessage(message);
    }

    @Override
    public final void onError(Exception e, Integer flags) {
        listener.onError(e, flags);
    }
}
