package com.einmalfel.earl;

import java.util.List;

/**
 * Replacement for Earl's parsed feed: its items.
 */
public class Feed {
    private final List<Item> items;

    Feed(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        return items;
    }
}
