/*
 * Abstract logging contract implemented by AndroidLogger; error and warn each also have an
 * overload taking a Throwable.
 */
package com.cyvotia.app290563.log;

public abstract class Logger {

  public abstract void debug(String message);
  public abstract void error(String message, Throwable e);
  public abstract void error(String message);
  public abstract void info(String message);
  public abstract boolean isLoggable();
  public abstract void warn(String message, Throwable e);
  public abstract void warn(String message);

}
