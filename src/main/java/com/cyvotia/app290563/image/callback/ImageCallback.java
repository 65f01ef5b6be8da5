/*
 * Progress listener for image loads: progress events post message 10004 to the activity's handler,
 * errors go to the error reporter, and results and messages are ignored.
 */
package com.cyvotia.app290563.image.callback;

import android.content.Context;

import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.ResultListener;

public final class ImageCallback implements ResultListener {

  private Context context;

  public ImageCallback(Context context) {
    this.context = context;
  }

  @Override
  public final void onMessage(String message){}

  @Override
  public final void onResult(Object newData, Integer resultFlags) {
  }

  @Override
  public final void onProgress(Object newData, Integer progress) {
    if(context instanceof BaseActivity)
      ((BaseActivity)context).getHandler().sendEmptyMessage(10004);
  }

  @Override
  public final void onError(Exception e, Integer errorFlags) {
    ErrorReporter.report(e);
  }

}
