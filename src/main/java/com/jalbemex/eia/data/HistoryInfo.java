package com.jalbemex.eia.data;

/**
 * Mutable public-field record of an id, two strings, a when time and a safe value.
 */
public class HistoryInfo {
    public int id;
    public String aName;
    public String aCode;
    public long when;
    public int safe;
}
