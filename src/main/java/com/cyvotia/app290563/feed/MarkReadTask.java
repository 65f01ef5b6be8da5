package com.cyvotia.app290563.feed;

import com.cyvotia.app290563.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * For each given url, sets status 1 and the current time as modified date on that entity.
 */
final class MarkReadTask implements Callable
{
	final FeedEntryStore owner;
	final Collection entities;
	
	MarkReadTask(FeedEntryStore feedentrystore, Collection collection)
    {
		owner = feedentrystore;
        entities = collection;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        int i = 0;
        
        Entity entity;
        String entityUrl;
        for (Iterator iterator = entities.iterator(); iterator.hasNext();)
        {
            // Elements must be url strings, which are the Entity id.
            entityUrl = (String)iterator.next();
            entity = (Entity)owner.entityDao.queryForId( entityUrl );
            boolean flag = false;
            // Urls with no stored entity are skipped and not counted.
            if (entity != null)
            {
                entity.setStatus(1);
                entity.setDateModified(new Date());
                flag = owner.entityDao.update(entity) == 1;
            }
            if (flag) i++;
        }

        return Integer.valueOf(i);
    }
	
}
