/*
 * Transaction body for FeedEntryStore.update. It rewrites each stored Entity from its parsed copy
 * and counts the rows updated.
 */
package com.cyvotia.app290563.feed;

import com.cyvotia.app290563.feed.components.Entity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class UpdateEntriesTask implements Callable
{
	final FeedEntryStore owner;
	final Collection entities;
	
	UpdateEntriesTask(FeedEntryStore owner, Collection entities)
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
        for (Iterator iterator = entities.iterator(); iterator.hasNext();)
        {
            entity = (Entity)iterator.next();
            // Modification times step one second per entity in collection order: now+1s, now+2s,
            // and so on.
            calendar.add(Calendar.SECOND, 1);
            entity.setDateModified(calendar.getTime());
            // The parsed entity has no creation time: the stored one is kept, as it orders entries
            // of equal pubdate.
            entity.setDateCreated(((Entity) owner.entityDao.queryForId(entity.getUrl())).getDateCreated());
            // update writes the parsed entity's fields, so the stored creation time has to be
            // copied in first.
            boolean updated = owner.entityDao.update(entity) == 1;
            if (updated)
            {
                count++;
            }
        }
        return Integer.valueOf(count);
    }
	
}
