/*
 * Supplies fetch for AbstractDownloader using Apache HttpClient. start builds HTTP/1.1 params with
 * timeouts from the app config, plus a pooled connection manager for http, feed and https. fetch
 * hands the request to an HttpFetchThread and waits at most 20 seconds on a latch. If the wait
 * runs out or is interrupted, fetch counts the latch down itself and returns a fresh timeout
 * result, so the thread sees a zero count and aborts its request. stop shuts the manager down.
 */
package com.cyvotia.app290563.download;

import android.content.Context;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.MessageListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Fetches over HTTP using a shared thread safe connection manager.
 * 
 */
public final class HttpDownloader extends AbstractDownloader {

  /**
   * Static and shared by every instance. Each start replaces it, and stop shuts it down for all
   * of them.
   */
  static ThreadSafeClientConnManager connManager;

  /**
   * Written by start and read by the fetch thread when it builds its client. It is null until
   * start has run.
   */
  HttpParams params;

  public HttpDownloader(Context context) {
    super(context);
  }

  @Override
  public final void start(Context context) {
    // start must run before fetch, because the fetch thread reads both params and connManager.
    params = new BasicHttpParams();
    params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
  
    // Both values are in milliseconds and default to 10000. They bound connecting and the wait
    // between reads.
    int connectionTimeout = ServiceRegistry.getInstance().getAppConfig().getConfigProvider().getIntProperty("net.connection.timeout", 10000);
    int dataTimeout = ServiceRegistry.getInstance().getAppConfig().getConfigProvider().getIntProperty("net.data.timeout", 10000);
  
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(
          new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(
          new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(
          new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
  
    connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
  
    // These are set after the manager is built, but on the same params object. Clients built later
    // from params still get both timeouts.
    HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
    HttpConnectionParams.setSoTimeout(params, dataTimeout);    
  }

  @Override
  public final void stop(Context context) {
    if (connManager != null) connManager.shutdown();    
  }

  @Override
  public final FetchResult fetch(String uri, MessageListener messageListener) {
    FetchResult res = new FetchResult();
    CountDownLatch fetchThreadCountDown = new CountDownLatch(1);
    new HttpFetchThread(this, uri, messageListener, res, fetchThreadCountDown).start();
    try {
      // The 20 second wait covers the whole fetch thread, so a slow server can hit it even when no
      // single connect or read passes its own 10 second limit.
      boolean complete = fetchThreadCountDown.await(20, TimeUnit.SECONDS);
      if (!complete) {
        ErrorReporter.logWithDetail("Timeout waiting for data from " + uri, null);
        // Tells the late thread that nobody reads its result, which it fills in unseen.
        fetchThreadCountDown.countDown();
        // This is a new object rather than res, because the late thread may still write into res.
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
