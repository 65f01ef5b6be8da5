/*
 * Input stream wrapper whose skip keeps calling the wrapped stream until n bytes are skipped.
 */
package com.cyvotia.app290563.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FullSkipInputStream extends FilterInputStream {

  public FullSkipInputStream(InputStream wrappedInputStream) {
    super(wrappedInputStream);
  }

  @Override
  public final long skip(long n) throws IOException {
    long skipped = 0;
    while (skipped < n) {
      long skippedThisTime = in.skip(n-skipped);
      if (skippedThisTime == 0) {
        break;
      }
      skipped += skippedThisTime;
    }
    return skipped;
  }

}
