/*
 * The "method" of an unread query (api/rides/findUserUnread): the red point on the entry, or the
 * message count of one chat. A Java enum so Kotlin callers can read both type and getType().
 */
package com.alretia.grab.module.trip.data.model;

/**
 * 未读查询类型
 */
public enum UnReadMethod {
    RedPoint("RedPoint"), // 红点
    Info("Info"); // 未读消息数

    private final String type;

    UnReadMethod(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
