package com.cyvotia.app290563.download;

import java.io.InputStream;

/**
 * Holds status and response stream from a fetch.
 * 
 */
public final class FetchResult {

  public int status;
  
  /**
   * -1 means the length is unknown. In that case download reports kilobytes instead of a
   * percentage.
   */
  public long contentLength = -1;
  
  public InputStream stream;

}
