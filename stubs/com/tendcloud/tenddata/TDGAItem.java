// Stand-in for the game-analytics SDK, which no registry serves: each call logs what it would send.
package com.tendcloud.tenddata;

public class TDGAItem {
    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        TalkingDataGA.report("onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }
}
