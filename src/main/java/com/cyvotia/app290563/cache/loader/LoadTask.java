/*
 * Runs one LoadRequest off the main thread. The item's load result is stored as its state and sent
 * to onProgress from the background thread, then sent to onResult in onPostExecute. Any exception
 * is reported, and the result becomes 268435712 with no state set.
 */
package com.cyvotia.app290563.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app290563.error.ErrorReporter;

public final class LoadTask extends AsyncTask<LoadRequest, Void, Integer> {

    /**
     * Saved in load so that onPostExecute, which receives only the result, can reach the item and
     * listener.
     */
    private LoadRequest request;

    @Override
    protected final Integer doInBackground(LoadRequest... params) {
        return load(params);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        if (request != null && request.getListener() != null) {
            request.getListener().onResult(request.getPersistable(), result);
        }
    }

    private Integer load(LoadRequest... params) {
        Integer result;
        try {
            request = params[0];
            result = request.getPersistable().load(request.getContext(), request.getListener());
            request.getPersistable().setState(result);

            if (request.getListener() != null) {
                request.getListener().onProgress(request.getPersistable(), result);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            result = 268435712;
        }

        return result;
    }
}
