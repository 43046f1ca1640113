/*
 * Plain holder for one notification's text. Every field except date starts non-null: title
 * defaults to "Hello" and the others to empty strings. date stays null until it is set.
 */
package com.lanlarel.notificationModel;

public class NotificationModel {

    public String date;
    public String title;
    public String detail;
    public String message;
    public String description;

    {
        description = "";
        title = "Hello";
        detail = "";
        message = "";
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
