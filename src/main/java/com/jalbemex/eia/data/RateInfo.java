package com.jalbemex.eia.data;

/**
 * Mutable public-field record of a user, a rate and comments text.
 */
public class RateInfo {
    public String user;
    public int rate;
    public String comments;
}
