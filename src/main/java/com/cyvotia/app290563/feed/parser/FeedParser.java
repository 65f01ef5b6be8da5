/*
 * Turns one fetched XML document into a Feed with its entries. parseFeed visits each item once and
 * fills an Entity through small helpers. child finds a direct child by local name, text reads it
 * trimmed, and first picks the first non-empty of two strings. link reads RSS or Atom links, and
 * media sorts enclosure urls into audio, video and image. Each field is looked up in a fixed
 * fallback order, so it ends up null only when none of its sources is present.
 */
package com.cyvotia.app290563.feed.parser;

import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.feed.components.Feed;
import com.cyvotia.app290563.util.DateParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads RSS 2.0, RSS 1.0 (RDF) and Atom documents with the JDK's namespace-aware DOM parser.
 * Elements are matched by local name, so the feed's namespace prefixes do not matter.
 */
public final class FeedParser extends com.cyvotia.app290563.feed.FeedParser {

    /**
     * Media RSS namespace: content and thumbnail are read by it, and child skips elements in it.
     */
    private static final String MEDIA = "http://search.yahoo.com/mrss/";
    /**
     * RDF namespace, used for the rdf:about id of RSS 1.0 items.
     */
    private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

    @Override
    public final Feed parseFeed(String url, InputStream stream)
            throws SAXException, ParserConfigurationException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness getLocalName returns null, and no element would match by
        // local name.
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(stream).getDocumentElement();
        // Atom's root is feed; RSS 2.0 and RSS 1.0 roots both take the non-Atom path.
        boolean atom = "feed".equals(root.getLocalName());
        // RSS 2.0 and RSS 1.0 describe the feed in channel; Atom on the root.
        Element channel = atom || child(root, "channel") == null ? root : child(root, "channel");

        Feed feed = new Feed();
        feed.setUrl(url);
        feed.setTitle(text(channel, "title"));
        feed.setBaseUrl(first(link(channel), url));

        List<Entity> entries = new ArrayList<Entity>();
        Set<String> seen = new HashSet<String>();
        // Searched through the whole tree in any namespace, because RSS 1.0 items sit beside the
        // channel while RSS 2.0 items sit inside it.
        NodeList items = root.getElementsByTagNameNS("*", atom ? "entry" : "item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            Entity e = new Entity();
            e.setLink(link(item));
            // The id is taken in this order: link, guid, Atom id, rdf:about, then the feed url
            // plus the item index. For example, the third item of a feed u with none of these
            // becomes u#2.
            String id = first(e.getLink(), first(text(item, "guid"), text(item, "id")));
            e.setUrl(first(id, first(item.getAttributeNS(RDF, "about"), url + "#" + i)));
            // Items repeating an earlier url are the same entry; the url is the table's key.
            if (!seen.add(e.getUrl())) continue;
            e.setTitle(text(item, "title"));
            e.setSummary(first(text(item, "description"), text(item, "summary")));
            // Content falls back from content:encoded to Atom content, to the summary, then to the
            // empty string, so it is never null.
            e.setContent(first(first(text(item, "encoded"), text(item, "content")), first(e.getSummary(), "")));
            Element author = child(item, "author");
            // The author comes from Atom's author name, else the author element's own text, else
            // creator.
            e.setAuthorName(first(author == null ? null : first(text(author, "name"), text(item, "author")), text(item, "creator")));
            // The first date found wins, in this order: pubDate, date, published, updated.
            String date = first(first(text(item, "pubDate"), text(item, "date")), first(text(item, "published"), text(item, "updated")));
            // DateParser's ISO 8601 form wants milliseconds: 2012-05-01T10:00:00Z becomes 2012-05-01T10:00:00.000Z.
            if (date != null && date.length() > 19 && date.charAt(10) == 'T' && date.charAt(19) != '.')
                date = date.substring(0, 19) + ".000" + date.substring(19);
            e.setPubdate(date == null ? null : DateParser.parseDate(date));

            // Only direct children are scanned; both an RSS enclosure and an Atom link with rel
            // enclosure count.
            for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && ("enclosure".equals(n.getLocalName())
                        || "link".equals(n.getLocalName()) && "enclosure".equals(((Element) n).getAttribute("rel")))) {
                    Element c = (Element) n;
                    // RSS enclosures carry a url attribute and Atom links an href; the type
                    // decides which slot the url fills.
                    media(e, first(c.getAttribute("url"), c.getAttribute("href")), c.getAttribute("type"));
                }
            }
            // Searches all descendants, including inside media:group. Because media keeps only the
            // first url of each kind, enclosures found above take precedence.
            NodeList m = item.getElementsByTagNameNS(MEDIA, "content");
            for (int j = 0; j < m.getLength(); j++) {
                Element c = (Element) m.item(j);
                // medium is used when type is empty and matches the same prefixes.
                media(e, c.getAttribute("url"), first(c.getAttribute("type"), c.getAttribute("medium")));
            }
            m = item.getElementsByTagNameNS(MEDIA, "thumbnail");
            // Only the first thumbnail is kept; first turns an empty url attribute into null.
            if (m.getLength() > 0) e.setThumbnailUrl(first(((Element) m.item(0)).getAttribute("url"), null));

            String point = text(item, "point");
            if (point != null) {
                // text has already trimmed the point, so the first token is the latitude. For
                // example, 45.5 -73.6 gives latitude 45.5, and a single token leaves the longitude
                // null.
                String[] latLong = point.split("\\s+");
                e.setGeoPointLat(latLong[0]);
                e.setGeoPointLong(latLong.length > 1 ? latLong[1] : null);
            } else {
                // Otherwise the separate lat and long elements are read, matched by local name.
                e.setGeoPointLat(text(item, "lat"));
                e.setGeoPointLong(text(item, "long"));
            }
            entries.add(e);
        }
        feed.setEntries(entries);
        return feed;
    }

    /**
     * Keeps the first url of each kind: audio, video or image by its mime type or media medium.
     */
    private static void media(Entity e, String url, String type) {
        // An empty type matches no prefix, so its url is ignored.
        if (url == null || type == null) return;
        // Matching is by prefix, so a type of audio/mpeg and a medium of audio both count. The
        // else chain means one url fills at most one slot.
        if (type.startsWith("audio") && e.getPlayableAudioUrl() == null) e.setPlayableAudioUrl(url);
        else if (type.startsWith("video") && e.getPlayableVideoUrl() == null) e.setPlayableVideoUrl(url);
        else if (type.startsWith("image") && e.getImageUrl() == null) e.setImageUrl(url);
    }

    /**
     * The RSS link text, else the href of an Atom link that is the alternate page.
     */
    private static String link(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "link".equals(n.getLocalName())) {
                Element l = (Element) n;
                String rel = l.getAttribute("rel");
                // RSS link text takes precedence over href. An Atom link whose rel is self or
                // enclosure gives null, and the scan moves on to the next link.
                String href = first(l.getTextContent().trim(), rel.length() == 0 || "alternate".equals(rel) ? l.getAttribute("href") : null);
                if (href != null) return href;
            }
        }
        return null;
    }

    /**
     * The first child element with this local name, outside Media RSS (whose content and title
     * would shadow Atom's).
     */
    private static Element child(Element e, String name) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName()) && !MEDIA.equals(n.getNamespaceURI())) return (Element) n;
        }
        return null;
    }

    /**
     * The trimmed text of that child, null when missing or empty.
     */
    private static String text(Element e, String name) {
        Element c = child(e, name);
        // getTextContent joins the text of all descendants, so markup nested inside the element is
        // flattened into one string.
        return c == null ? null : first(c.getTextContent().trim(), null);
    }

    /**
     * a unless it is null or empty, else b.
     */
    private static String first(String a, String b) {
        // For example, first("", "x") is "x" and first(null, null) is null.
        return a != null && a.length() > 0 ? a : b;
    }
}
