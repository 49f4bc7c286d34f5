/*
 * Immutable event carrying whether a purchase is owned, fixed at construction.
 */
package com.welrevan.news.event;

public class CheckPurchaseStatusEvent {

    private boolean purchased;
    public CheckPurchaseStatusEvent(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
