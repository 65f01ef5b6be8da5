/*
 * Logger backed by android.util.Log with a fixed tag; each call writes only when level is at or
 * below that call's threshold.
 */
package com.cyvotia.app290563.log;

import android.util.Log;

public final class AndroidLogger extends Logger {

  // 1 = debug, 2 = info, 3 = warn, 4 = error
  private int level = 1;

  @Override
  public final void debug(String message) {
    if(level <= 1)
      Log.d("CyvoTia", message);
  }

  @Override
  public final void error(String message, Throwable e) {
    if(level <= 4)
      Log.e("CyvoTia", message, e);
  }

  @Override
  public final void error(String message) {
    if(level <= 4)
      Log.e("CyvoTia", message);
  }

  @Override
  public final void info(String message) {
    if(level <= 2)
      Log.i("CyvoTia", message);
  }

  /**
   * True only at level 1, the same condition under which debug output is written.
   */
  @Override
  public final boolean isLoggable() {
    return level <= 1;
  }

  @Override
  public final void warn(String message, Throwable e) {
    if(level <= 3)
      Log.w("CyvoTia", message, e);
  }

  @Override
  public final void warn(String message) {
    if(level <= 3)
      Log.w("CyvoTia", message);
  }

  /**
   * Restores level 1, at which every method writes.
   */
  public final void reset() {
    level = 1;
  }

}
