package com.cyvotia.app290563.download;

import android.content.Context;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.MessageListener;
import com.cyvotia.app290563.lifecycle.LogService;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Implementation that delegates to a primary downloader and a fallback.  If the primary
 * downloader fails with an unexpected error, the fallback will be tried.
 * 
 */
public final class FallbackDownloader implements Downloader {

  private Downloader primary;
  
  private Downloader fallback;
  
  public FallbackDownloader(Downloader primary, Downloader fallback) {
    super();
    this.primary = primary;
    this.fallback = fallback;
  }

  /**
   * Delegate to primary downloader and fall back on failure.
   */
  @Override
  public final int download(String uri, OutputStream os, MessageListener messageListener) {
    // A thrown exception is turned into a general connection error so that the fallback still gets
    // a try.
    int status;
    try {
      status = primary.download(uri, os, messageListener);
    }
    catch(Exception e) {
      ErrorReporter.report(e);
      status = 268435712; // general connection error
    }
    // Only results in the error class fall back. Too big and out of memory are returned as they
    // are, without a retry.
    if (
        (0x11000000 & status) == 268435456 &&  // any error
        status != 268439568 &&  // too big
        status != 268435472) {  // out of memory
      LogService.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
      // Drops what the primary wrote before it failed, so the fallback's copy stands alone.
      if (os instanceof ByteArrayOutputStream) ((ByteArrayOutputStream) os).reset();
      status = fallback.download(uri, os, messageListener);
    }
    return status;
  }

  @Override
  public final FetchResult fetch(String uri, MessageListener messageListener) {
    // Preset to an error so that an exception from the primary still leads to the fallback.
    FetchResult result = new FetchResult();
    result.status = 268435712; // general connection error
    try {
      result = primary.fetch(uri, messageListener);
    }
    catch(Exception e) {
      ErrorReporter.report(e);
    }
    if (
        (result.status & 0x11000000) == 268435456 &&  // any error
        result.status != 268439568 &&  // too big
        result.status != 268435472) {  // out of memory
      LogService.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
      result = fallback.fetch(uri, messageListener);
    }
    return result;
  }

  /**
   * Both are started and stopped, since either one may end up doing the work.
   */
  @Override
  public final void start(Context context) {
    primary.start(context);
    fallback.start(context);
  }

  @Override
  public final void stop(Context context) {
    primary.stop(context);
    fallback.stop(context);
  }

}
