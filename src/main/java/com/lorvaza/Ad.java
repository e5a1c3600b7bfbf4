/*
 * Holds one row of the ads table; GetAds fills it from columns id, title, description, url and
 * updateAt in that order.
 */
package com.lorvaza;

// One stored ad
public class Ad {

    public int id;
    public String title;
    public String description;
    public String url;
    public int updateAt;

    public Ad(int id, String title, String description, String url, int updateAt) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.url = url;
        this.updateAt = updateAt;
    }
}
