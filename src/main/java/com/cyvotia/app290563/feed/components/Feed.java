/*
 * A feed row together with the entry list that FeedParser attaches in memory. id is generated by
 * the database on insert, so it is 0 on a freshly parsed feed.
 */
package com.cyvotia.app290563.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * A feed stored in the Feed table and found by its url. The entries are not a column: they are
 * filled by the parser or re-read through FeedEntity rows.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String url;
    @DatabaseField
    private String title;
    /**
     * The channel's link, or the feed url itself when the feed has no link.
     */
    @DatabaseField
    private String baseUrl;
    @DatabaseField
    private Date lastUpdated;

    /**
     * Has no DatabaseField annotation, so it is never stored; null until set.
     */
    private List<Entity> entries;

    public Feed() {
    }

    public final int getId() { return id; }
    public final String getUrl() { return url; }
    public final void setUrl(String url) { this.url = url; }
    public final String getTitle() { return title; }
    public final void setTitle(String title) { this.title = title; }
    public final String getBaseUrl() { return baseUrl; }
    public final void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
    public final void setLastUpdated(Date lastUpdated) { this.lastUpdated = lastUpdated; }
    public final List<Entity> getEntries() { return entries; }
    public final void setEntries(List<Entity> entries) { this.entries = entries; }

    /**
     * The entry with this url, or null when the feed holds none.
     */
    public final Entity findByUrl(String entryUrl) {
        // A null list gives null rather than throwing.
        if (entries != null) {
            for (Entity entity : entries) {
                // Dereferences each entry's url, so every entry needs one; parsed entries always
                // have one.
                if (entity.getUrl().equals(entryUrl)) return entity;
            }
        }
        return null;
    }
}
