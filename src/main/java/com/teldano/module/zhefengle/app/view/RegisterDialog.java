/*
 * Shows a picture in a plain dialog. Both public entry points pass a url and a width/height
 * proportion to one private builder. The builder sizes an image view to four fifths of the screen
 * width, makes the window background transparent so only the picture shows, loads the url and
 * shows the dialog. A tap on the picture or outside the dialog closes it. Nothing is shown when
 * the activity is absent or finishing, or when the url is empty.
 */
package com.teldano.module.zhefengle.app.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.teldano.module.zhefengle.app.pojo.TitleImgPOJO;
import com.teldano.module.zhefengle.app.pojo.UserInfoPOJO;

import app.util.DeviceUtils;
import app.util.ImageLoaderHelper;

/**
 * The welcome picture shown to a newly registered user: the server's image, centred over a dim
 * background, at four fifths of the screen width; a tap anywhere closes it.
 */
public class RegisterDialog {

    public void showRegisterPic(FragmentActivity activity, UserInfoPOJO.RegisterPopupInfoPOJO info) {
        if (info == null || info.getImg() == null) {
            return;
        }
        TitleImgPOJO img = info.getImg();
        show(activity, img.getImgUrl(), img.getProportion());
    }

    public void showRegisterPic(FragmentActivity activity, String imageUrl) {
        show(activity, imageUrl, 0);
    }

    /**
     * @param proportion width / height of the picture; 0 or less keeps the picture's own shape
     */
    private void show(FragmentActivity activity, String imageUrl, double proportion) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        // The title bar has to be dropped before setContentView, because the framework accepts
        // window features only before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        int width = DeviceUtils.getScreenWidth() * 4 / 5;
        // With a proportion the height is fixed: a screen width of 1080 gives a width of 864, and
        // proportion 1.2 then gives a height of 720. Otherwise the height wraps the loaded
        // picture.
        int height = proportion > 0 ? (int) (width / proportion) : ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(width, height));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageLoaderHelper.displayDefault(imageUrl, imageView);
        dialog.show();
    }
}
