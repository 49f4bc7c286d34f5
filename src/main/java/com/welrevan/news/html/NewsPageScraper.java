/*
 * Downloads a news article page with Jsoup and pulls out its story HTML and one image URL using
 * CSS selectors supplied by the caller. Each selector string may hold several alternatives
 * separated by "|", tried in order until one yields a result. init must run before getContent or
 * getImageUrl, which return null until then. init may first rewrite certain feed links to a Google
 * mobile-transcoding URL, and that rewritten pageUrl later switches both readers into Google-page
 * handling.
 */
package com.welrevan.news.html;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * The scraper to scrape webpage for news image url and news story text.
 * 
 */
public class NewsPageScraper {
	private final int TIMEOUT = 20000;
	private final String DELIMITER = "|";
	private final String USER_AGENT = "Mozilla/5.0 (X11; Linux i686; rv:2.0) Gecko/20100101 Firefox/4.0";
	private String pageUrl;
	private final String contentSelector;
	private final String imageSelector;
	private String content;
	private String imageUrl;
	private String imagePrefix;

	private Document document;

	/**
	 * selectors[0] is the content selector list and selectors[1] the image selector list, so the
	 * array needs at least two entries; imagePrefix is prepended to relative image src values.
	 */
	public NewsPageScraper(String pageUrl, String[] selectors,
			String imagePrefix) {
		this.pageUrl = pageUrl;
		this.contentSelector = selectors[0];
		this.imageSelector = selectors[1];
		this.imagePrefix = imagePrefix;
	}

	/**
	 * Fetches the page and reads the story text and image url from it.
	 * 
	 * @throws IOException
	 * @throws URISyntaxException
	 */
	public void init() throws IOException, URISyntaxException {
		// pageUrl is reassigned here, so the google.com checks in the readers below see the
		// rewritten address.
		if (pageUrl.startsWith("http://straitstimes.com.feedsportal.com")) {
			pageUrl = getMobileOptimizedUrl(pageUrl);
		}

		document = Jsoup.connect(pageUrl).ignoreContentType(true)
				.timeout(TIMEOUT).userAgent(USER_AGENT).get();
		content = readContent();
		imageUrl = readImageUrl();
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	private String readContent() {
		String contentText = null;
		if (document != null) {
			// For "div.story|div.body" the first alternative producing non-empty text wins; if
			// none does, content stays null.
			StringTokenizer st = new StringTokenizer(contentSelector, DELIMITER);
			while (st.hasMoreElements()) {
				contentText = retrieveContentText(st.nextToken());
				if (contentText != null) {
					return contentText;
				}
			}
		}

		return null;
	}

	private String readImageUrl() {
		String imageUrl = null;
		if (document != null && imageSelector != null) {
			StringTokenizer st = new StringTokenizer(imageSelector, DELIMITER);
			while (st.hasMoreElements()) {
				imageUrl = retrieveImageUrl(st.nextToken());
				if (imageUrl != null) {
					return imageUrl;
				}
			}
		}

		return null;
	}

	private String retrieveImageUrl(String selector) {
		Elements elements = document.select(selector);
		if (elements.size() < 1) {
			return null;
		}
		Attributes attributes = null;
		// When several matches carry src, the last one in document order is used.
		for (Element e : elements) {
			if (e.hasAttr("src")) {
				attributes = e.attributes();
			}
		}

		if (attributes == null) {
			return null;
		}

		if (pageUrl.startsWith("http://www.google.com")) {
			boolean isAd = false;
			String width = attributes.get("width");
			String height = attributes.get("height");
			// On the transcoded Google page an image sized exactly 640 by 40 yields no URL, so
			// readImageUrl goes on to the next selector.
			if (width != null && height != null && width.equals("640")
					&& height.equals("40")) {
				isAd = true;
			}

			if (isAd) {
				return null;
			}
		}

		String imageUrl = attributes.get("src");
		if (imageUrl != null) {
			if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
				imageUrl = new StringBuffer(imagePrefix).append(imageUrl)
						.toString();
			}
		}

		return imageUrl;
	}

	private String getMobileOptimizedUrl(String originalUrl)
			throws URISyntaxException, MalformedURLException, UnsupportedEncodingException {
		// The original url is percent-encoded whole, so its own "&" and "=" stay inside u.
		URI uri = new URI("http://www.google.com/gwt/x?u="
				+ URLEncoder.encode(originalUrl, "UTF-8") + "&noimg=1");
		return uri.toASCIIString();
	}

	private String retrieveContentText(String selector) {
		String content = null;
		Elements elements = document.select(selector);
		if (elements != null && elements.size() >= 1) {
			Iterator<Element> iter = elements.iterator();
			StringBuffer sb = new StringBuffer();
			while (iter.hasNext()) {
				Element element = iter.next();
				// On the transcoded page only direct text children are kept, each trimmed,
				// stripped of line breaks and followed by two <br /> tags; text inside nested
				// elements is skipped.
				if (pageUrl.startsWith("http://www.google.com")) {
					// it is mobile optimized page
					boolean EOF = false;
					String EOFString = "NEXT STORY:";
					String EOFString2 = "Most Popular";
					for (Node node : element.childNodes()) {
						if (EOF) {
							break;
						}
						if (node instanceof TextNode) {
							TextNode textNode = (TextNode) node;
							String trimText = textNode.getWholeText().trim();
							// Reading stops at the first text node equal to either marker, but
							// only for this element; later matched elements are still read.
							if (trimText.equals(EOFString)
									|| trimText.equals(EOFString2)) {
								EOF = true;
								break;
							}

							sb.append(trimText.replaceAll("[\n\r]", ""));
							sb.append("<br />");
							sb.append("<br />");
						}
					}
				} else {
					// Elsewhere each matched element's outer HTML is appended whole, unless a
					// direct child is a script, noscript or img tag, in which case the whole
					// element is dropped.
					boolean isInvalidElement = false;
					for (Element childElement : element.children()) {
						String tagName = childElement.tag().getName();
						if (tagName.equals("script")
								|| tagName.equals("noscript")
								|| tagName.equals("img")) {
							isInvalidElement = true;
							break;
						}
					}

					if (!isInvalidElement) {
						sb.append(element);
					}
				}
			}

			// An empty buffer gives null, so readContent moves on to the next selector.
			if (sb.length() != 0) {
				content = sb.toString();
			}
		}

		return content;
	}
}
