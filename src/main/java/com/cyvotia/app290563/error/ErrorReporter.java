/*
 * Static helpers that route a Throwable to analytics and the app logger. report sends it to the
 * analytics service when ServiceRegistry has one, then logs it at error level, or prints the stack
 * trace when LogService has no logger. The other two log at warn level.
 */
package com.cyvotia.app290563.error;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.log.Logger;

public final class ErrorReporter
{
    public static final void report( Throwable th )
    {
        if( ( ServiceRegistry.getInstance().getAnalyticsService() != null ) ) {
            ServiceRegistry.getInstance().getAnalyticsService().logException( th );
        }
        Logger l = LogService.getLogger();
        if( l != null )
            l.error( th.getMessage(), th );
        else
            th.printStackTrace();
    }
    public static final void logError( String msg, Throwable th ) {
        LogService.getLogger().warn( msg, th ); }

    public static final void logWithDetail( String msg, Throwable th )
    {
        // Only the message is appended, so no stack trace reaches the log.
        if( th != null )
            LogService.getLogger().warn( msg + ":" + th.getMessage() );
        else
            LogService.getLogger().warn( msg );
    }
}
