/*
 * Specialises DataLoader for feeds. createFlags supplies a FeedResult as the status object, and
 * parse hands the downloaded stream to the FeedParser and stores the resulting feed in that same
 * object. getSource exposes the parser, so cached files are parsed the same way.
 */
package com.cyvotia.app290563.feed.loader2;

import com.cyvotia.app290563.data.DataLoader;
import com.cyvotia.app290563.data.StatusFlags;
import com.cyvotia.app290563.data.UrlSource;
import com.cyvotia.app290563.download.Downloader;
import com.cyvotia.app290563.feed.FeedParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class AbstractFeedLoader extends DataLoader {

    private FeedParser source;

    public AbstractFeedLoader(FeedParser source, Downloader downloader) {
        super(downloader);
        this.source = source;
    }

    public final FeedParser getSource() {
        return source;
    }

    @Override
    public final void parse(StatusFlags flags, UrlSource urlSource, InputStream input)
            throws SAXException, ParserConfigurationException, IOException {
        // The cast relies on flags being the FeedResult made by createFlags.
        FeedResult fr = (FeedResult) flags;
        fr.setFeed(source.parseFeed(urlSource.getUrl(), input));
        fr.setFlags(16777217);

    }

    @Override
    public final StatusFlags createFlags() {
        return new FeedResult();
    }
}
