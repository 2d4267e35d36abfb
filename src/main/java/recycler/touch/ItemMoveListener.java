/*
 * Callbacks for dismissing an item and moving one between adapter positions.
 */
package recycler.touch;

public interface ItemMoveListener {
    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);
}
