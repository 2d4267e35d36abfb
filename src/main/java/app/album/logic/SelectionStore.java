/*
 * Tracks which keys are selected and which were explicitly deselected, in two insertion-ordered
 * maps. select, deselect and selectAll keep each key in at most one of the maps. The maps are
 * created lazily, so clear can null them and any later call still works.
 */
package app.album.logic;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SelectionStore {

    private LinkedHashMap<String, Boolean> selected = null;
    private LinkedHashMap<String, Boolean> deselected = null;

    public SelectionStore() {
        makeSureMapNotNull();
    }

    private void makeSureMapNotNull() {
        if (selected == null) {
            selected = new LinkedHashMap<String, Boolean>();
        }

        if (deselected == null) {
            deselected = new LinkedHashMap<String, Boolean>();
        }
    }

    public void select(String url) {
        makeSureMapNotNull();
        selected.put(url, true);
        deselected.remove(url);
    }

    public void deselect(String url) {
        makeSureMapNotNull();
        selected.remove(url);
        deselected.put(url, false);
    }

    public void deselectAll(ArrayList<String> items) {

    }

    public void selectAll(ArrayList<String> items) {
        makeSureMapNotNull();

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                selected.put(items.get(i), true);
                deselected.remove(items.get(i));
            }
        }
    }

    /**
     * Counts only selected keys and gives 0 after clear without recreating the maps.
     */
    public int size() {
        return selected == null ? 0 : selected.size();
    }

    //获得选中列表
    public ArrayList<String> getSelected() {
        makeSureMapNotNull();

        ArrayList<String> res = new ArrayList<String>();
        for (String key : selected.keySet()) {
            res.add(key);
        }

        return res;
    }

    public ArrayList<String> getDeselected() {
        makeSureMapNotNull();

        ArrayList<String> res = new ArrayList<String>();
        for (String key : this.deselected.keySet()) {
            res.add(key);
        }

        return res;
    }

    public boolean isSelected(String key) {
        makeSureMapNotNull();
        // A key never selected, or one removed by deselect, gives false.
        if (selected.get(key) == null) {
            return false;
        } else {
            return selected.get(key);
        }
    }

    /**
     * Nulls both maps; the next select, query or size call works from empty state.
     */
    public void clear() {
        if (selected != null) {
            selected.clear();
            selected = null;
        }

        if (deselected != null) {
            deselected.clear();
            deselected = null;
        }
    }
}
