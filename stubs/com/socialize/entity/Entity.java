// Plain stand-in for the Socialize SDK (com.socialize.entity.Entity): a key, a display name and metadata.
package com.socialize.entity;

public class Entity {
    private String key;
    private String displayName;
    private String metaData;

    public static Entity newInstance(String key, String name) {
        Entity entity = new Entity();
        entity.key = key;
        entity.displayName = name;
        return entity;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }
}
