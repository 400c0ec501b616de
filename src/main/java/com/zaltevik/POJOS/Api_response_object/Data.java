/*
 * Holds one notification's heading, detail text, two link fields and a type, all as public
 * strings.
 */
package com.zaltevik.POJOS.Api_response_object;

/**
 * One notification. createdOn is epoch milliseconds as text.
 */
public class Data {

    public String heading;
    public String detail;
    /**
     * imgUrl and blogUrl are plain text; nothing here checks that they parse as URLs.
     */
    public String imgUrl;
    public String blogUrl;
    /**
     * Free text, so any branching on the notification type compares strings with equals.
     */
    public String notificationType;
    public String createdOn;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * Returns the raw text; to get a time, parse it to a long first, so "1000" gives 1000 ms, one
     * second after the epoch.
     */
    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
}
