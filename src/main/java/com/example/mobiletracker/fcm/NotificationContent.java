package com.example.mobiletracker.fcm;

public class NotificationContent {

    private final String message;
    private final String title;
    private final String messageType;

    public NotificationContent(String message, String title, String messageType) {
        this.message = message;
        this.title = title;
        this.messageType = messageType;
    }

    @Override
    public String toString() {
        return "NotificationContent{title='" + title + "', message='" + message + "', messageType='" + messageType + "'}";
    }
}
