/*
 * A plain persisted record that FeedParser fills from one feed item and that ORMLite reads and
 * writes through the field annotations. Every field is a column, including the media urls the
 * parser sorts by mime type and the geo point, which is kept as raw text. The setters do no
 * checking or conversion.
 */
package com.cyvotia.app290563.feed.components;

import com.cyvotia.app290563.feedcache.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One feed entry, stored in the Entity table. The url is its id and its identifier when syncing;
 * status 1 marks an entry that left its feed. ORMLite uses the no-argument constructor.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {

    /**
     * Primary key. FeedParser falls back to the feed url plus the item index, so a parsed entry
     * always has a non-empty url, and Feed.findByUrl matches on it.
     */
    @DatabaseField(id = true)
    private String url;
    @DatabaseField
    private String title;
    @DatabaseField
    private String summary;
    /**
     * The parser falls back to the summary, then to the empty string, so content is non-null for
     * parsed entries.
     */
    @DatabaseField
    private String content;
    @DatabaseField
    private String link;
    @DatabaseField
    private String authorName;
    /**
     * Null when the item has no date text; otherwise whatever DateParser returns.
     */
    @DatabaseField
    private Date pubdate;
    @DatabaseField
    private String thumbnailUrl;
    /**
     * Each media url holds the first enclosure or media:content of its kind that FeedParser.media
     * saw.
     */
    @DatabaseField
    private String imageUrl;
    @DatabaseField
    private String playableAudioUrl;
    @DatabaseField
    private String playableVideoUrl;
    /**
     * Latitude and longitude are stored as the feed's text, taken from a whitespace-separated
     * point or from separate lat and long elements.
     */
    @DatabaseField
    private String geoPointLat;
    @DatabaseField
    private String geoPointLong;
    /**
     * dateCreated, dateModified and status are not set by FeedParser; they keep their defaults
     * until the storing code sets them.
     */
    @DatabaseField
    private Date dateCreated;
    @DatabaseField
    private Date dateModified;
    @DatabaseField
    private int status;

    public Entity() {
    }

    @Override
    public final Object getIdentifier() {
        // Returned as an Object, so two entries with equal urls share an identifier even when
        // their other fields differ.
        return url;
    }

    public final String getUrl() { return url; }
    public final void setUrl(String url) { this.url = url; }
    public final String getTitle() { return title; }
    public final void setTitle(String title) { this.title = title; }
    public final String getSummary() { return summary; }
    public final void setSummary(String summary) { this.summary = summary; }
    public final String getContent() { return content; }
    public final void setContent(String content) { this.content = content; }
    public final String getLink() { return link; }
    public final void setLink(String link) { this.link = link; }
    public final String getAuthorName() { return authorName; }
    public final void setAuthorName(String authorName) { this.authorName = authorName; }
    public final Date getPubdate() { return pubdate; }
    public final void setPubdate(Date pubdate) { this.pubdate = pubdate; }
    public final String getThumbnailUrl() { return thumbnailUrl; }
    public final void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public final String getImageUrl() { return imageUrl; }
    public final void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public final String getPlayableAudioUrl() { return playableAudioUrl; }
    public final void setPlayableAudioUrl(String playableAudioUrl) { this.playableAudioUrl = playableAudioUrl; }
    public final String getPlayableVideoUrl() { return playableVideoUrl; }
    public final void setPlayableVideoUrl(String playableVideoUrl) { this.playableVideoUrl = playableVideoUrl; }
    public final String getGeoPointLat() { return geoPointLat; }
    public final void setGeoPointLat(String geoPointLat) { this.geoPointLat = geoPointLat; }
    public final String getGeoPointLong() { return geoPointLong; }
    public final void setGeoPointLong(String geoPointLong) { this.geoPointLong = geoPointLong; }
    public final Date getDateCreated() { return dateCreated; }
    public final void setDateCreated(Date dateCreated) { this.dateCreated = dateCreated; }
    public final void setDateModified(Date dateModified) { this.dateModified = dateModified; }
    public final void setStatus(int status) { this.status = status; }
}
