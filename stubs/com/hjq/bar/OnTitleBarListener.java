/*
 * Stand-in for the TitleBar library (com.hjq:titlebar) type of this name, which is not served by
 * Maven Central: told when the left, title or right part of a TitleBar is clicked; every method
 * does nothing unless overridden.
 */
package com.hjq.bar;

public interface OnTitleBarListener {
    default void onLeftClick(TitleBar titleBar) {}

    default void onTitleClick(TitleBar titleBar) {}

    default void onRightClick(TitleBar titleBar) {}
}
