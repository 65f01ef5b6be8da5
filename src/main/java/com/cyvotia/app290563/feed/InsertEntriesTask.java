package com.cyvotia.app290563.feed;

import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Creates each entity plus a FeedEntity row linking it to the owner's feed, inside the caller's
 * transaction.
 */
final class InsertEntriesTask implements Callable
{
	final FeedEntryStore owner;
	final Collection entities;
	
	InsertEntriesTask(FeedEntryStore feedentrystore, Collection collection)
    {
    	owner = feedentrystore;
    	entities = collection;
    }
	
    @Override
    public final Object call()
            throws SQLException
        {
            int i = 0;
            Calendar calendar = Calendar.getInstance();
            	
            Entity entity;
            for (Iterator iterator = entities.iterator(); iterator.hasNext(); )
            {
                entity = (Entity)iterator.next();
                // Creation times step one second per entity, starting at now+1s, so input order is
                // kept.
                calendar.add(Calendar.SECOND, 1);
                entity.setDateCreated(calendar.getTime());
                boolean flag = owner.entityDao.create(entity) == 1;
                FeedEntity feedentity = new FeedEntity();
                feedentity.setFeed(owner.feed);
                feedentity.setEntity(entity);
                // Counted only when both the entity and its link row were created; the link is
                // attempted either way.
                flag &= owner.feedEntityDao.create(feedentity) == 1;
                if (flag) i++;
            }

            return Integer.valueOf(i);
        }
	
}
