/*
 * Plain holder for a notification string; the no-argument constructor leaves it null until
 * setNotification is called.
 */
package com.jalmetor.app.Model;

public class DatabaseModel {
    String notification;
    public DatabaseModel(String notification) {
        this.notification = notification;
    }
    public DatabaseModel() {
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }
}
