package com.einmalfel.earl;

/**
 * Replacement for Earl's feed item: title, link and description, each null when absent.
 */
public class Item {
    private final String title;
    private final String link;
    private final String description;

    Item(String title, String link, String description) {
        this.title = title;
        this.link = link;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }
}
