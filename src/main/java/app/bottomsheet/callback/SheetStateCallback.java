/*
 * Receives a sheet's expanded, collapsed and hidden changes, each with the dialog and an id.
 */
package app.bottomsheet.callback;

public interface SheetStateCallback {

    void onSheetExpanded(BottomSheetDialog dialog, int id);

    void onSheetCollapsed(BottomSheetDialog dialog, int id);

    void onSheetHidden(BottomSheetDialog dialog, int id);

}
