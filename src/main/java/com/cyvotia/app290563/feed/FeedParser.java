/*
 * Declares the abstract step that turns a feed stream, tagged with its URL, into a Feed, with XML
 * and I/O failures as checked exceptions.
 */
package com.cyvotia.app290563.feed;

import com.cyvotia.app290563.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {
    public abstract Feed parseFeed(String url, InputStream stream)
            throws SAXException, ParserConfigurationException, IOException;
}
