/*
 * Stand-in for the androidx.window.extensions (Jetpack WindowManager vendor extensions) type of
 * this name, which is not served by Maven Central: the device's window-layout (folding feature)
 * component. The project only passes it along; with no extensions on this host the library
 * reports vendor API level 0 and never hands one out, so it declares no members.
 */
package androidx.window.extensions.layout;

public interface WindowLayoutComponent {
}
