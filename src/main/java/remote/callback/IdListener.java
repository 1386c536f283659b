/*
 * Receives loaded did, iid and ssid values, abVids changes, and remote id results comparing old
 * values with new.
 */
package remote.callback;

public interface IdListener {

    void onIdLoaded(String did, String iid, String ssid);

    void onAbVidsChange(String abVids, String abExternalVids);

    void onRemoteIdGet(boolean changed, String oldDid, String oldIid,
                       String oldSsid, String newDid, String abVids, String abExternalVids);
}
