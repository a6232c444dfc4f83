/*
 * Stand-in for the Huawei HMS Push Kit type of this name, which is not served by Maven Central:
 * a push message handed to HmsMessageService.onMessageReceived. The stand-in push service sends
 * no messages, so it carries nothing.
 */
package com.huawei.hms.push;

public class RemoteMessage {
}
