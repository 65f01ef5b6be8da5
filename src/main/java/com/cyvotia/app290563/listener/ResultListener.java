package com.cyvotia.app290563.listener;

/**
 * Receives errors, results and progress, each passed back with an Integer id.
 */
public interface ResultListener extends MessageListener
{
    public void onError( Exception e, Integer id );
    public void onResult( Object result, Integer id );
    public void onProgress( Object result, Integer id );
}
