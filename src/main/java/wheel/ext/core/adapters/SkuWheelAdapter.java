/*
 * Feeds a wheel picker the values of one list. The count is the list's size, each row's text is
 * that element's value, and a null list counts as empty.
 */
package wheel.ext.core.adapters;

import android.content.Context;

import com.teldano.module.zhefengle.app.pojo.ItemSkuPOJO.ValueSku;

import java.util.List;

/**
 * Wheel items for one SKU attribute: each row shows a value's text.
 */
public class SkuWheelAdapter extends AbstractWheelTextAdapter {

    private final List<ValueSku> items;

    public SkuWheelAdapter(Context context, List<ValueSku> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // A null list, an index outside 0..size-1 or a null element gives null text instead of
        // throwing.
        if (items == null || index < 0 || index >= items.size() || items.get(index) == null) {
            return null;
        }
        return items.get(index).getValue();
    }
}
