/*
 * Stand-in for the Huawei HMS Push Kit type of this name, which is not served by Maven Central:
 * a push message handed to HmsMessageService.onMessageReceived. The stand-in push service sends
 * no messages of its own; a message carries the notification part (title and body) that the app
 * reads.
 */
package com.huawei.hms.push;

public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    /** The title and body to show for the message. */
    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
