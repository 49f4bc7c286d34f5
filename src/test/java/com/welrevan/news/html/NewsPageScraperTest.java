/*
 * Tests for NewsPageScraper. It loads a page from a local MockWebServer and takes text from
 * selectors[0] and an image address from selectors[1]. Each selector string holds alternatives
 * separated by "|" that are tried in order, and the prefix is put before an image address that is
 * relative.
 */
package com.welrevan.news.html;

import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class NewsPageScraperTest {
    /**
     * The server is closed when this returns, so init must finish the fetch before it ends, and
     * the getters only read what init stored.
     */
    private static NewsPageScraper scrape(String body, String[] selectors, String prefix) throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(body));
            NewsPageScraper scraper = new NewsPageScraper(server.url("/story").toString(), selectors, prefix);
            scraper.init();
            return scraper;
        }
    }

    @Test
    public void selectorsAreTriedInOrderAndElementsWithImagesOrScriptsAreLeftOut() throws Exception {
        NewsPageScraper scraper = scrape("<div class=a><p><img src=x.jpg></p></div>"
                + "<div class=b><p>一</p><p><script>s()</script></p><p>二</p></div><img class=pic src=/p/1.jpg>",
                new String[] {"div.missing|div.a p|div.b p", "img.none|img.pic"}, "http://img.example");
        // div.missing matches nothing and div.a's only paragraph holds an image, so content comes
        // from div.b without its script paragraph; whitespace is stripped before comparing.
        assertEquals("<p>一</p><p>二</p>", scraper.getContent().replaceAll("\\s", ""));
        assertEquals("http://img.example/p/1.jpg", scraper.getImageUrl());
    }

    @Test
    public void absoluteImageAddressesKeepNoPrefixAndNoMatchGivesNull() throws Exception {
        NewsPageScraper scraper = scrape("<div><img src=http://cdn.example/2.jpg></div>",
                new String[] {"p.none", "div img"}, "http://img.example");
        // No content alternative matches, so content is null.
        assertNull(scraper.getContent());
        assertEquals("http://cdn.example/2.jpg", scraper.getImageUrl());
        assertEquals("https://cdn.example/3.jpg", scrape("<img src=https://cdn.example/3.jpg>",
                new String[] {"p.none", "img"}, "http://img.example").getImageUrl());
    }
}
