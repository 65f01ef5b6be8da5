package com.cyvotia.app290563.download;

import android.net.Proxy;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.MessageListener;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs one HTTP GET and fills in the shared result. The latch is released in every case so the
 * waiting fetch returns.
 */
final class HttpFetchThread extends Thread {

  final HttpDownloader owner;
  final String url;
  final MessageListener listener;
  final FetchResult result;
  final CountDownLatch done;

  HttpFetchThread(HttpDownloader owner, String url, MessageListener listener, FetchResult result, CountDownLatch done) {
    super();
    this.owner = owner;
    this.url = url;
    this.listener = listener;
    this.result = result;
    this.done = done;
  }

  @Override
  public final void run() {
    try {
      HttpClient httpclient = new DefaultHttpClient(HttpDownloader.connManager, owner.params);

      // The device's default proxy is used only when a host is configured.
      String host = Proxy.getDefaultHost();
      if (!StringUtils.isBlank(host)) {
        HttpHost proxyHost = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
        LogService.getLogger().info("Using http proxy [" + proxyHost.getHostName()+":"+proxyHost.getPort() + "]");
        
        httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
      }

      HttpGet httpget = new HttpGet(url);
      if (listener != null) listener.onMessage(owner.context.getString(R.string.net_connecting));
      
      LogService.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
      // Asks for RSS, RDF or Atom feed content.
      httpget.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
      
      HttpResponse response = httpclient.execute(httpget);
      int responseCode = response.getStatusLine().getStatusCode();
      LogService.getLogger().debug("Got http response ["+responseCode+"]");
      switch (responseCode) {
      case HttpStatus.SC_OK :
        // getContentLength is -1 when the server sends no length. Such responses pass this check,
        // and download shows progress in kilobytes.
        long responseLength = response.getEntity().getContentLength();
        // An oversized response is rejected here, and its body stream is not handed on to
        // download but dropped below.
        if (responseLength > owner.getMaxLength()) {
          // larger than the allowed maximum
          result.status = 268439568; // too big
        }
        else {
          result.status = 16777217; // finished
          result.contentLength = responseLength;
          result.stream = response.getEntity().getContent();
        }
        break;
      case HttpStatus.SC_NOT_FOUND :
        result.status = 268435457; // not found
        break;
      // Every code other than 200 and 404 counts as a general connection error.
      default :
        result.status = 268435712; // general connection error
        break;
      }
      // A body that nobody reads (an error, too big, or a fetch that stopped waiting) is dropped,
      // which gives its connection back to the pool.
      if (result.stream == null || done.getCount() == 0) httpget.abort();
    }
    catch (OutOfMemoryError e) {
      result.status = 268435472; // out of memory
      ErrorReporter.logWithDetail("Out of memory loading image from " + url, e);
    }
    catch (MalformedURLException e) {
      ErrorReporter.logWithDetail("Invalid URL " + url, e);
      result.status = 268439553; // invalid url
    }
    catch (ConnectTimeoutException e) {
      ErrorReporter.logWithDetail("Connection timeout " + url, e);
      result.status = 268439552; // timeout
    }
    catch (FileNotFoundException e) {
      ErrorReporter.logWithDetail("Resource not found " + url, e);
      result.status = 268435457; // not found
    }
    catch (IOException e) {
      ErrorReporter.logWithDetail("Connection failure " + url, e);
      result.status = 268435473; // connection failure
    }
    catch (RuntimeException e) {
      // a url HttpGet rejects, or a connection manager that stop has shut down
      ErrorReporter.logWithDetail("Connection failure " + url, e);
      result.status = 268435473; // connection failure
    }
    finally {
      // Counted down in finally so the waiting fetch wakes even when an exception is not caught
      // here.
      done.countDown();
    }
  }
  
}
