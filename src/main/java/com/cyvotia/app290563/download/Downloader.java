package com.cyvotia.app290563.download;

import android.content.Context;

import com.cyvotia.app290563.listener.MessageListener;

import java.io.OutputStream;

/**
 * Downloader abstraction - implementations download resources and return status.
 * 
 */
public interface Downloader {

  /**
   * Download a resource to an outputstream.
   * @param uri Uri of resource.
   * @return Status code.
   */
  public int download(String uri, OutputStream os, MessageListener messageListener);

  /**
   * Connect to the resource and get back a result.
   */
  public FetchResult fetch(String uri, MessageListener messageListener);

  /**
   * Sets up what fetch depends on. HttpDownloader must be started before any fetch.
   */
  public void start(Context context);
  
  /**
   * Releases whatever start set up.
   */
  public void stop(Context context);

}
