/*
 * Permission result callback: either granted, or denied with the refused permission named.
 */
package app.listener;

public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
