package com.jalbemex.eia.data;

/**
 * A signed-in user's record: name, photo and the keys of the messages voted for, joined by commas.
 */
public class UserData {
    private String name;
    private String photoUrl;
    private String votes;

    public UserData(String name, String photoUrl, String votes) {
        this.name = name;
        this.photoUrl = photoUrl;
        this.votes = votes;
    }

    public UserData() {
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getVotes() {
        return votes;
    }
    public void setVotes(String votes) {
        this.votes = votes;
    }
}
