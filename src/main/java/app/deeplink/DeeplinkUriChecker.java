/*
 * Leaves the decision on whether a Uri is a deeplink to UriMatcher.matches.
 */
package app.deeplink;

import android.net.Uri;

import app.json.UriMatcher;

public abstract class DeeplinkUriChecker {
    public static boolean isDeeplinkUri(Uri uri) {
        return UriMatcher.matches(uri);
    }
}
