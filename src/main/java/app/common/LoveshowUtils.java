/*
 * Starts and stops the image-upload service for a post, passing every field of the post as intent
 * extras, and builds the small price thumbnail view used for a displayed good. Both service calls
 * go through startService, and the "START" or "STOP" action tells the service which one is meant.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.DisplayGoodPOJO;
import com.teldano.module.zhefengle.app.pojo.ImagePOJO;
import com.teldano.module.zhefengle.app.service.GLLoveshowImageUploadService;

import app.util.ImageLoaderHelper;
import app.util.ImageUtil;
import app.util.ResUtil;

import java.util.ArrayList;

public class LoveshowUtils {

    public static void startLoveshowUpload(
            Context context,
            String content,
            ArrayList<ImagePOJO> images,
            ArrayList<Long> shareIds,
            long topicId,
            String tagNames) {
        // The images and shareIds lists go in as serializable extras, and topicId as a long.
        Intent intent = new Intent(context, GLLoveshowImageUploadService.class);
        intent.setAction("START");
        intent.putExtra("images", images);
        intent.putExtra("shareIds", shareIds);
        intent.putExtra("content", content);
        intent.putExtra("topicId", topicId);
        intent.putExtra("tagNames", tagNames);
        context.startService(intent);
    }

    public static View createGoodThumbnailView(LayoutInflater inflater, DisplayGoodPOJO dg, boolean radioMode) {
        // Inflated with no parent and attachToRoot false, so the caller must add the view to a
        // container.
        View view = inflater.inflate(R.layout.display_good_thumbnail, null, false);
        ImageView mainImg = (ImageView) ResUtil.findView(view, R.id.main_img);
        TextView price = (TextView) ResUtil.findView(view, R.id.item_price);
        ImageView check = (ImageView) ResUtil.findView(view, R.id.item_check);
        ImageLoaderHelper.displayWithOptions(dg.getImg(), mainImg, ImageUtil.placeholderOptionsRgb565());

        // The price is prefixed with the yuan sign as it is, so a price of 9.9 shows "¥9.9".
        price.setText("¥" + dg.getPrice());
        // The check mark shows only in radio mode; GONE in the other case, so it takes no space.
        if (radioMode) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }

        return view;
    }

    public static void stopLoveshowUpload(Context context) {
        Intent intent = new Intent(context, GLLoveshowImageUploadService.class);
        intent.setAction("STOP");
        context.startService(intent);
    }
}
