/*
 * Deletes each given entry id through the owner's DAOs: first the link rows whose entity_id
 * matches, then the entity rows whose url matches.
 */
package com.cyvotia.app290563.feed;

import com.cyvotia.app290563.lifecycle.LogService;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

final class FeedEntryPurger implements Callable {
final EntryTrimmer owner;
    final Set ids;

    FeedEntryPurger(final EntryTrimmer owner, final Set toPurge) {
        this.owner = owner;
        this.ids = toPurge;
    }

    @Override
    public final Object call() throws SQLException {
        int purged = 0;
        // The raw Set is cast unchecked, so a non-String element throws ClassCastException; an
        // empty set returns 0.
        for (final String id : (Set<String>) this.ids) {
            LogService.getLogger().debug("FeedEntryPurger purging entry " + id);

            final DeleteBuilder feedDeleteBuilder = this.owner.feedEntityDao.deleteBuilder();
            feedDeleteBuilder.where().eq("entity_id", id);
            this.owner.feedEntityDao.delete(feedDeleteBuilder.prepare());

            final DeleteBuilder entityDeleteBuilder = this.owner.entityDao.deleteBuilder();
            entityDeleteBuilder.where().eq("url", id);
            // Only entity rows are counted, so the link rows deleted above don't raise the
            // returned total.
            purged += this.owner.entityDao.delete(entityDeleteBuilder.prepare());
        }
        return purged;
    }
}
