/*
 * Lazily created shared holder of a mutable selected-items list; getInstance is synchronized, so
 * concurrent first calls create only one instance.
 */
package app.picker;

import java.util.ArrayList;

public class SelectionCache {
    public ArrayList selectedItems = new ArrayList();
    public static SelectionCache instance;

    public static synchronized SelectionCache getInstance() {
        if (instance == null) {
            instance = new SelectionCache();
        }
        return instance;
    }

}
