/*
 * Transaction body for FeedEntryStore.insert. It creates each Entity plus a FeedEntity that links
 * it to the store's feed, and returns how many pairs were both created.
 */
package com.cyvotia.app290563.feed;

import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class InsertEntriesTask implements Callable
{
	final FeedEntryStore owner;
	final Collection entities;
	
	InsertEntriesTask(FeedEntryStore owner, Collection entities)
    {
    	this.owner = owner;
    	this.entities = entities;
    }
	
    @Override
    public final Object call()
            throws SQLException
        {
            int count = 0;
            Calendar calendar = Calendar.getInstance();
            	
            Entity entity;
            for (Iterator iterator = entities.iterator(); iterator.hasNext(); )
            {
                entity = (Entity)iterator.next();
                // Creation times step one second per entity, so they follow collection order:
                // three entities get now+1s, now+2s and now+3s.
                calendar.add(Calendar.SECOND, 1);
                entity.setDateCreated(calendar.getTime());
                boolean created = owner.entityDao.create(entity) == 1;
                FeedEntity feedEntity = new FeedEntity();
                feedEntity.setFeed(owner.feed);
                feedEntity.setEntity(entity);
                // The link row is still created when the entity create did not return 1. A pair is
                // counted only when both creates did.
                created &= owner.feedEntityDao.create(feedEntity) == 1;
                if (created) count++;
            }

            return Integer.valueOf(count);
        }
	
}
