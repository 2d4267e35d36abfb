/*
 * Callback that receives the index of a clicked item.
 */
package ui.listener;

public interface ItemClickListener {
    void onItemClick(int position);
}
