package com.cyvotia.app290563.download;

import android.content.Context;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.MessageListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fetches via a URL.
 * 
 */
public final class UrlDownloader extends AbstractDownloader {

  /** http conntimeout, 20 seconds */
  int connectTimeout = 20 * 1000;
  
  /** http reqtimeout, 20 seconds */
  int readTimeout = 20 * 1000;

  public UrlDownloader(Context context) {
    super(context);
  }

  /**
   * Nothing to set up or release, because each fetch opens its own URL connection.
   */
  @Override
  public final void start(Context context) {
    // nothing here
  }

  @Override
  public final void stop(Context context) {
    // nothing here
  }

  @Override
  public final FetchResult fetch(String uri, MessageListener messageListener) {
    FetchResult res = new FetchResult();
    CountDownLatch fetchThreadCountDown = new CountDownLatch(1);
    new UrlFetchThread(this, uri, res, fetchThreadCountDown).start();
    try {
      // Same 20 second bound as HttpDownloader. An interruption is also reported as a timeout.
      boolean complete = fetchThreadCountDown.await(20, TimeUnit.SECONDS);
      if (!complete) {
        ErrorReporter.logWithDetail("Timeout waiting for data from " + uri, null);
        // Tells the late thread that nobody reads its result, which it fills in unseen.
        fetchThreadCountDown.countDown();
        res = new FetchResult();
        res.status = 268439552; // timeout
      }
    } catch (InterruptedException e) {
      ErrorReporter.logWithDetail("Timeout waiting for data from " + uri, e);
      fetchThreadCountDown.countDown();
      res = new FetchResult();
      res.status = 268439552; // timeout
    }
    return res;
  }

}
