/*
 * Keeps two static queues shared across the process. drainTo moves every queued event into the
 * caller's list under the queue's lock and returns how many were moved.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class EventBuffer {
    public static final LinkedList events = new LinkedList();
    public static final LinkedList reports = new LinkedList();

    public static int drainTo(ArrayList c) {
        LinkedList linkedList = events;
        synchronized (linkedList) {
            int size = linkedList.size();
            c.addAll(linkedList);
            linkedList.clear();
            return size;
        }
    }
}
