/*
 * Holds one parsed feed in the feed cache, keyed by the inherited url. getCachedState rebuilds the
 * feed from the cached file with the owning FeedCache's loader parser, and fetch asks that loader
 * for a fresh copy. Both store the result in the feed field and return status flags. setFeedCache
 * is called from FeedCache.load, before either method can use the owner. onRemove clears the feed,
 * so isLoaded turns false again.
 */
package com.cyvotia.app290563.feed.cache;

import android.content.Context;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.cache.remote.RemoteCachePersistable;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.feed.components.Feed;
import com.cyvotia.app290563.feed.loader2.FeedResult;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.listener.ResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Cache item that keeps a reference to a parsed feed.
 */
public class CacheFeedRef extends RemoteCachePersistable {

    /**
     * Parsed feed. It is null until a read or fetch gives one, and onRemove sets it back to null.
     */
    private Feed feed;
       
    /**
     * Owner set by setFeedCache. Its loader supplies both the parser for cached files and the
     * remote load.
     */
    private FeedCache feedCache;

    public final Feed getFeed() {
        return feed;
    }

    @Override
    public final boolean isLoaded() {
        return feed != null;
    }

    @Override
    public final boolean write(Context ctxt) {
        return true;
    }

    @Override
    public final boolean onRemove(Context ctxt, boolean destroy) {
        // The feed is cleared before the superclass removal runs, and the superclass result is
        // returned unchanged.
        feed = null;
        return super.onRemove(ctxt, destroy);
    }

    @Override
    protected final int getCachedState(Context ctxt) {
        int flags;
        File f = getFile(ctxt);
        LogService.getLogger().debug("Loading feed from [" + f.getAbsolutePath() + "]");

        boolean fileExists = f.exists();
        InputStream input = null;
        if (fileExists) {
            try {
                input = new FileInputStream(f);
                // The whole file is parsed here, so a missing, unreadable or malformed file ends
                // in one of the catch blocks below with its own flag value.
                feed = feedCache.getLoader().getSource().parseFeed(url, input);
                
                // Only a feed with at least one entry counts as a usable cached copy. A null feed,
                // a null entry list or an empty list all take the else branch.
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    flags = 16777233;
                    //Check the date
                    long maxLife = ServiceRegistry.getInstance().getAppConfig().getConfigProvider().getLongProperty("feed.max.life", -1);
                    // The age check compares feed.max.life with the file's modification time in
                    // milliseconds, and it runs only when the property is above zero. Example:
                    // with maxLife 3600000 and a file last modified two hours ago, 7200000 >
                    // 3600000, so the stale flag replaces the usable one.
                    if (maxLife > 0) {
                        long created = f.lastModified();
                        long now = System.currentTimeMillis();
                        // Cached copy is older than the allowed life
                        if (now - created > maxLife)
                            flags = 256;
                    }                
                }
                else {
                    flags = 268435457;
                }

            } catch (FileNotFoundException e) {
                flags = 268435457;
                ErrorReporter.report(e);
            } catch (SAXException e) {
                flags = 268435729;
                ErrorReporter.report(e);
            } catch (DOMException e) {
                flags = 268435729;
                ErrorReporter.report(e);
            } catch (ParserConfigurationException e) {
                ErrorReporter.report(e);
                flags = 268439569;
            }
            catch (IOException e) {
                flags = 268435473;
                ErrorReporter.report(e);
            }
            catch (Exception e) {
                // This catch-all follows the specific exception types, so those types keep their
                // own flags and any other exception from parsing or the config lookup gets this
                // one.
                flags = 268435712;
                ErrorReporter.report(e);
            }
            finally {
                // Closing in finally releases the file whether parsing returned or threw. A
                // failure to close is only reported and leaves the flags unchanged.
                if (input != null) {
                    try { input.close(); } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        }
        else {
            flags = 268435457;
            LogService.getLogger().debug("File [" + f.getAbsolutePath() + "] does not exist");
        }        
        return flags;
    }

    /**
     * Loads through the owner's loader and passes the listener on. The result is cast to
     * FeedResult. Its own flags are kept only when it carries no feed. When it carries a feed, the
     * feed is stored in every case, and the flags become one value if it has entries and another
     * if it has none. With no loader, a fixed flag is returned and the feed field is left
     * untouched.
     */
    @Override
    protected final int fetch(Context ctxt, ResultListener listener) {
        int flags;

        if (feedCache.getLoader() != null) {
            FeedResult result = (FeedResult) feedCache.getLoader().load(this, listener);
            flags = result.getFlags();
            if (result.getFeed() != null) {
                feed = result.getFeed();
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    flags = 16777217;
                }
                else {
                    flags = 268435729;
                }
            }
        }
        else {
            flags = 268435713;
        }
        return flags;
    }

    protected final void setFeedCache(FeedCache feedCache) {
        this.feedCache = feedCache;
    }
}
