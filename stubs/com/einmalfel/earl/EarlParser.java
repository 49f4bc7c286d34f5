package com.einmalfel.earl;

import com.rometools.rome.feed.synd.SyndContent;
import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndFeed;
import com.rometools.rome.io.FeedException;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;

/**
 * Replacement for the Earl RSS/Atom parser (not served here): the parsing is handed on to ROME.
 */
public class EarlParser {
    /**
     * Reads an RSS or Atom feed; maxItems 0 means all items.
     */
    public static Feed parseOrThrow(InputStream inputStream, int maxItems)
            throws XmlPullParserException, IOException, DataFormatException {
        SyndFeed syndFeed;
        try {
            syndFeed = new SyndFeedInput().build(new XmlReader(inputStream));
        } catch (FeedException | IllegalArgumentException e) {
            // Any ROME parse failure, malformed XML included, surfaces as DataFormatException, so
            // XmlPullParserException is never thrown here, unlike Earl's own parser, which raises
            // it for broken XML.
            throw new DataFormatException(e.getMessage());
        }
        List<Item> items = new ArrayList<>();
        for (SyndEntry entry : syndFeed.getEntries()) {
            if (maxItems > 0 && items.size() == maxItems) {
                break;
            }
            SyndContent description = entry.getDescription();
            items.add(new Item(entry.getTitle(), entry.getLink(),
                    description == null ? null : description.getValue()));
        }
        return new Feed(items);
    }
}
