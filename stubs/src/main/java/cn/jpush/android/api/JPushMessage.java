// Stand-in for the JPush SDK's tag/alias operation result cn.jpush.android.api.JPushMessage.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    /**
     * Never set in this stub, so getTags always gives null; the real message carries the tags of
     * the finished operation.
     */
    private Set<String> tags;

    public Set<String> getTags() {
        return tags;
    }
}
