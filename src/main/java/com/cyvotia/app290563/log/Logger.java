package com.cyvotia.app290563.log;

/**
 * Logging contract; warn and error also accept a Throwable.
 */
public abstract class Logger {

  public abstract void debug(String debug);
  public abstract void error(String debug, Throwable e);
  public abstract void error(String debug);
  public abstract void info(String debug);
  public abstract boolean isLoggable();
  public abstract void warn(String debug, Throwable e);
  public abstract void warn(String debug);

}
