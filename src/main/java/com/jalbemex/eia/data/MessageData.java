package com.jalbemex.eia.data;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;

public class MessageData {

    private String text;
    private String userId;
    private String userName;
    private String userImg;
    private String title;

    private int likes;
    private String comment;

    private String msgId;

    /**
     * Holds the placeholder before the first write and a number once read from the database.
     */
    private HashMap<String, Object> timestampCreated;

    private HashMap<String, Object> timestampLastChanged;

    /**
     * The caller supplies the creation map, while the last-changed map is always set to the
     * server-time placeholder.
     */
    public MessageData(int likes, String text, String userName,
                       String userId, String userImg, String title,
                       HashMap<String, Object> timestampCreated) {
        this.likes = likes;
        this.text = text;
        this.userName = userName;
        this.userId = userId;
        this.userImg = userImg;
        this.title = title;
        this.timestampCreated = timestampCreated;
        this.timestampLastChanged = new HashMap<>();
        timestampLastChanged.put("timestamp", ServerValue.TIMESTAMP);
    }

    /**
     * Required by DataSnapshot.getValue, which builds the object empty and then fills it through
     * the setters.
     */
    public MessageData() {
    }

    public int getLikes() {
        return likes;
    }
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }
    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    @Exclude
    public long getTimestampCreatedLong() {
        // Valid only on a loaded object whose map holds a number under "timestamp". On a newly
        // built object the value is the placeholder and the cast throws, and a missing key throws
        // on unboxing.
        return (long) timestampCreated.get("timestamp");
    }
    public HashMap<String, Object> getTimestampCreated() {
        return timestampCreated;
    }
    public void setTimestampCreated(HashMap<String, Object> timestampAdded) {
        this.timestampCreated = timestampAdded;
    }

    @Exclude
    public long getTimestampLastChangedLong() {
        // Same precondition as getTimestampCreatedLong, applied to the last-changed map.
        return (long) timestampLastChanged.get("timestamp");
    }
    public HashMap<String, Object> getTimestampLastChanged() {
        return timestampLastChanged;
    }
    public void setTimestampLastChanged(HashMap<String, Object> timestamp) {
        this.timestampLastChanged = timestamp;
    }

    @Exclude
    public void setTimestampLastChangedToNow() {
        this.timestampLastChanged = new HashMap<>();
        timestampLastChanged.put("timestamp", ServerValue.TIMESTAMP);
    }

    public String getComment() {
        return comment;
    }
    public void setComment(String c) {
        this.comment = c;
    }

    public String getMsgId() {
        return msgId;
    }
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
