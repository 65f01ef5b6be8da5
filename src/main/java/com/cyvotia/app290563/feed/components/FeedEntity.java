/*
 * ORMLite row that links one Feed to one Entity through the foreign columns feed_id and entity_id,
 * with a generated integer id. ORMLite uses the no-argument constructor to build rows it reads.
 * The two-argument constructor sets the link for a new row.
 */
package com.cyvotia.app290563.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {

    public FeedEntity() {
    }

    public FeedEntity(Feed feed, Entity entity) {
        this.feed = feed;
        this.entity = entity;
    }

    @DatabaseField(columnName = "feed_id", foreign = true)
    private Feed feed;

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    @DatabaseField(columnName = "entity_id", foreign = true)
    private Entity entity;

    public final Entity getEntity() {
        return entity;
    }

    public final void setEntity(Entity entity) {
        this.entity = entity;
    }

    @DatabaseField(generatedId = true)
    private Integer id;

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }
}
