/*
 * Implements download on top of an abstract fetch. A subclass opens the stream and reports a
 * status. download then copies that stream to the caller's output in buffered chunks and sends
 * progress text to the listener. A success-class status becomes finished before copying starts,
 * and it turns into too big if the running byte count passes maxLength. An IOException anywhere
 * becomes connection failure. The fetched stream is closed in finally, but os is left open for the
 * caller.
 */
package com.cyvotia.app290563.download;

import android.content.Context;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.MessageListener;
import com.cyvotia.app290563.lifecycle.LogService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Basic downloader that fetches from a url and reports status.
 * 
 */
public abstract class AbstractDownloader implements Downloader {

  protected Context context;
  
  /**
   * Byte cap checked against the running total. Zero or a negative value turns the check off. 5 *
   * 1024 * 1024 is 5,242,880 bytes.
   */
  private long maxLength = 5 * 1024 * 1024; // 5mb is our default limit
  
  private int bufferSize = 4096;

  /**
   * For 1536 of 4096 bytes the value is 37.5, which prints as 38.
   */
  private final NumberFormat percentFormat = new DecimalFormat("##0");
  private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

  
  public AbstractDownloader(Context context) {
    super();
    this.context = context;
  }

  /**
   * Download data from a url.
   */
  @Override
  public final int download(String url, OutputStream os, MessageListener messageListener) {
    int status;
    InputStream is = null;
    try {
      FetchResult result = fetch(url, messageListener);
      
      status = result.status;
      
      // 0x11000000 masks the result class, 16777216 is the success class
      if ((status & 0x11000000) == 16777216) {
        is = result.stream;
        // Set before the loop, so a normal end of stream returns finished. Only the size check
        // below replaces it.
        status = 16777217; // finished
        
        long downloaded = 0;
        long total = result.contentLength;

        if (messageListener != null) messageListener.onMessage(context.getString(R.string.net_downloading));

        InputStream inputStream = new BufferedInputStream(is, bufferSize);
        byte[] data = new byte[bufferSize];
        int read;
        for (;;) {
          // A read of zero neither writes nor ends the loop. Only a negative read ends it.
          if ((read = inputStream.read(data, 0, data.length)) > 0) {
            LogService.getLogger().debug("Read ["+read+"] bytes");
            downloaded += read;

            if (messageListener != null) {
              // The percentage is shown only when the fetch reported a length. Otherwise
              // contentLength stays at -1 and a KB count is shown, so 3072 bytes prints as 3KB.
              if (total > 0) {
                messageListener.onMessage(context.getString(R.string.net_downloading) + percentFormat.format(((float)downloaded / total) * 100) + "%");
              }
              else {
                messageListener.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format(downloaded / 1024f));
              }
            }
            
            // Checked after counting but before writing, so the chunk that crosses the cap is
            // never written to os.
            if (maxLength > 0 && downloaded > maxLength) {
              status = 268439568; // too big
              break;
            }
            
            LogService.getLogger().debug("Writing ["+read+"] bytes");
            os.write(data, 0, read);
          }
          else if(read < 0) {
            break;
          }
        }
        os.flush();
      }
      else {
        if (messageListener != null) messageListener.onMessage(context.getString(R.string.net_error));
      }
    }
    catch (IOException e) {
      ErrorReporter.report(e);
      status = 268435473; // connection failure
    }
    finally {
      if (is != null) {
        try {
          is.close();
        }
        catch (IOException e) {
          ErrorReporter.report(e);
        }
      }
    }
    return status;
  }
  
  /**
   * Fetch a stream back for downloading.
   */
  @Override
  public abstract FetchResult fetch(String url, MessageListener messageListener);
  
  public final long getMaxLength() {
    return maxLength;
  }

  public final void setMaxLength(long maxLength) {
    this.maxLength = maxLength;
  }

}
