/*
 * Opens one URLConnection on its own thread for UrlDownloader.fetch and writes the status and
 * stream into the shared FetchResult. The connect and read timeouts come from the owner's fields.
 * The latch is counted down in finally, so the waiting fetch wakes as soon as the thread ends. If
 * the count is already zero when the stream arrives, fetch has given up, and the stream is closed
 * here.
 */
package com.cyvotia.app290563.download;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.lifecycle.LogService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CountDownLatch;

import org.apache.http.conn.ConnectTimeoutException;

final class UrlFetchThread extends Thread {

  final UrlDownloader owner;
  final String url;
  final FetchResult result;
  final CountDownLatch done;

  UrlFetchThread(UrlDownloader owner, String url, FetchResult result, CountDownLatch done) {
    super();
    this.owner = owner;
    this.url = url;
    this.result = result;
    this.done = done;
  }

  @Override
  public final void run() {
    try {
      LogService.getLogger().info("Opening URL [" + url + "]");

      URL u = new URL(url);
      URLConnection connection = u.openConnection();
      connection.setConnectTimeout(owner.connectTimeout);
      connection.setReadTimeout(owner.readTimeout);
      
      result.stream = connection.getInputStream();
      // Finished is set only after a stream is in hand, so when getInputStream throws, stream
      // stays null and one of the catches below sets the status.
      result.status = 16777217; // finished
      // The fetch stopped waiting, so nobody reads or closes this stream.
      if (done.getCount() == 0) result.stream.close();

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
    finally {
      done.countDown();
    }
    
  }

}
