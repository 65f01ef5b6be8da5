/*
 * Transaction body for FeedEntryStore.delete. It gives each stored entry, looked up by url, status
 * 1 and a new modification time, and returns how many rows were updated.
 */
package com.cyvotia.app290563.feed;

import com.cyvotia.app290563.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class MarkReadTask implements Callable
{
	final FeedEntryStore owner;
	final Collection urls;
	
	MarkReadTask(FeedEntryStore owner, Collection urls)
    {
		this.owner = owner;
        this.urls = urls;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        int count = 0;
        
        Entity entity;
        String entityUrl;
        for (Iterator iterator = urls.iterator(); iterator.hasNext();)
        {
            entityUrl = (String)iterator.next();
            entity = (Entity)owner.entityDao.queryForId( entityUrl );
            boolean updated = false;
            // Urls with no Entity row are skipped and not counted.
            if (entity != null)
            {
                entity.setStatus(1);
                entity.setDateModified(new Date());
                updated = owner.entityDao.update(entity) == 1;
            }
            if (updated) count++;
        }

        return Integer.valueOf(count);
    }
	
}
