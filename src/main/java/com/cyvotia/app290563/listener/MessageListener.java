/*
 * Callback that receives one text message per onMessage call.
 */
package com.cyvotia.app290563.listener;

public interface MessageListener
{
    public void onMessage( String message );
}
