package com.cyvotia.app290563.handler;

import android.os.Message;

import com.cyvotia.app290563.activity.BaseActivity;

/**
 * Generic message handlers should implement this.
 * 
 */
public interface MessageHandler {

  /**
   * Receives the message together with the activity it is handled for.
   */
  public void handleMessage(BaseActivity activity, Message message);

}
