/*
 * Callback that receives the integer position of a chosen item.
 */
package dialogs.contract;

public interface SelectionListener {

    void onSelect(int position);

}
