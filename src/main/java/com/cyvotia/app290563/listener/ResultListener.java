package com.cyvotia.app290563.listener;

/**
 * Receives errors, results and progress, each passed back with an Integer status code.
 */
public interface ResultListener extends MessageListener
{
    public void onError( Exception e, Integer status );
    public void onResult( Object result, Integer status );
    public void onProgress( Object result, Integer status );
}
