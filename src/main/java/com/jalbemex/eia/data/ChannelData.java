/*
 * Plain record for one channel, read and written as a Firebase database value: Firebase's class
 * mapping builds it through the no-argument constructor and getter/setter pairs, and writes the
 * same properties back.
 */
package com.jalbemex.eia.data;

/**
 * One additive's channel: its message count, title, description, photo and the additive's key.
 */
public class ChannelData {
    /**
     * Message count for the channel; NewMessageCountTransaction starts it at 1 and adds one per
     * new message.
     */
    private int count;
    private String title;
    private String desc;
    private String photoUrl;
    /**
     * Held as text; in the tests it matches the channel number, e.g. "2" for channels/2.
     */
    private String key;

    public ChannelData(int count, String title, String desc, String photoUrl, String key) {
        this.count = count;
        this.title = title;
        this.desc = desc;
        this.photoUrl = photoUrl;
        this.key = key;
    }

    /**
     * Needed so Firebase can create the object from a snapshot before filling it through the
     * setters.
     */
    public ChannelData() {
    }

    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
}
