/*
 * Background task that trims the entry table through EntryTrimmer, using the max.entries config
 * property, or 100 when it is unset.
 */
package com.cyvotia.app290563.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.error.ErrorReporter;

import java.sql.SQLException;

public final class PurgeEntriesTask extends AsyncTask
{
    @Override
    protected final Object doInBackground( Object[] params ) {
        // execute must be given a Context as its first parameter.
        return purge( (Context) params[0] );
    }

    private static Void purge( Context... context )
    {
        try {
            new EntryTrimmer( context[0] )
                .trimTo( ServiceRegistry.getInstance().getAppConfig().getConfigProvider().getIntProperty("max.entries", 100));
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
        // SQL errors are reported rather than rethrown, and the only result is null.
        return null;
    }
}
