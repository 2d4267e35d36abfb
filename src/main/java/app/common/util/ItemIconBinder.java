/*
 * Sets the text of the TextView with id item_icon found inside a given list item's root view.
 */
package app.common.util;

import android.view.View;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;

public class ItemIconBinder {

    public static void setItemIconText(View itemRootView, String text){
        TextView txt =  (TextView)itemRootView.findViewById(R.id.item_icon);
        txt.setText(text);
    }
}
