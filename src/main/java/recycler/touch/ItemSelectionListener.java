/*
 * Callbacks signalling that an item was selected and that its selection cleared.
 */
package recycler.touch;

public interface ItemSelectionListener {
    void onItemSelected();

    void onItemClear();
}
