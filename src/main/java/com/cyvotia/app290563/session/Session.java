/*
 * A session record stored in internal storage as a string map. toMap writes the start time, end
 * time and type into params, and fromMap reads them back; a missing time becomes -1 and an unknown
 * type becomes OPEN. The public constructors give the store a "session_" argument. The protected
 * one passes only the name and is the one SessionQueue uses when rebuilding a session from a
 * listed file.
 */
package com.cyvotia.app290563.session;

import com.cyvotia.app290563.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    private long startTime = -1;
    private long endTime = -1;
    private boolean started = false;
    private SessionType type = SessionType.OPEN;
    /**
     * Shared with subclasses; toMap adds its three keys to this same map, so any other keys, such
     * as NewDownload's "sent", are stored with them.
     */
    protected final Map params = new HashMap();

    protected Session(String storeName) {
        super(storeName);
    }

    public Session(String storeName, SessionType type) {
        super(storeName, "session_");
        this.type = type;
    }

    public Session(SessionType type) {
        // The store name is the lowercased type followed by the current time in milliseconds, for
        // example "download" plus that number.
        this(type.name().toLowerCase() + System.currentTimeMillis(), type);
    }

    @Override
    public final Map toMap() {
        this.params.put("startTimeMS", String.valueOf(this.startTime));
        this.params.put("endTimeMS", String.valueOf(this.endTime));
        this.params.put("sessionType", this.type.name());
        return this.params;
    }

    @Override
    public final void fromMap(Map results) {
        // -1 means the time was never set, which matches the field defaults.
        this.startTime = (results.get("startTimeMS") == null ? -1 : Long.parseLong((String) results.get("startTimeMS")));
        this.endTime = (results.get("endTimeMS") == null ? -1 : Long.parseLong((String) results.get("endTimeMS")));
        String s = (String) results.get("sessionType");
        if (s != null)
            try {
                this.type = SessionType.valueOf(s);
            } catch (Exception e) {
                e.printStackTrace();
                // An unrecognised type name falls back to OPEN, so the rest of the restore still
                // goes ahead.
                this.type = SessionType.OPEN;
            }
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void start() {
        this.startTime = System.currentTimeMillis();
        // Restarting clears any earlier end time.
        this.endTime = -1;
        this.started = true;
    }

    public boolean needsSending() {
        return true;
    }

    public final SessionType getType() {
        return this.type;
    }
}
