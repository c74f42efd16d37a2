package com.jalbemex.eia.data;

/**
 * Mutable public-field record of an id, four strings and a safe value.
 */
public class AddInfo {
    public int id;
    public String aName;
    public String aCode;
    public String aCat;
    public String aApprov;
    public int safe;
}
