package com.jalbemex.common.links;

/**
 * Store links by id: 0 the maker's apps, 1 this app's web page, 2 this app's store page (the
 * default).
 */
public class RateHelper {

    private static final String[] links = {
            "market://search?q=pub:Jalbemex",
            "https://play.google.com/store/apps/details?id=com.jalbemex.eia",
            "market://details?id=com.jalbemex.eia"
    };

    public static String getDefaultLink() {
        return links[2];
    }

    public static String getLinkById(int id) {
        return links[id];
    }
}
