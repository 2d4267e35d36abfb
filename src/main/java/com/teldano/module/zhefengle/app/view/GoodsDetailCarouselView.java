/*
 * Renders one purchase notice: a text line with relative time, user name, brand and category, a
 * product image loaded through Glide, and a close button whose listener the caller supplies.
 * setCarouselPOJO parses the buy time with the pattern yyyy-MM-dd HH:mm:ss in the default locale
 * and turns the elapsed seconds into a short label through getTime. If parsing fails, it shows the
 * raw time string instead.
 */
package com.teldano.module.zhefengle.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.teldano.module.zhefengle.app.R;
import com.teldano.module.zhefengle.app.pojo.GoodsDetailCarouselPOJO;

import app.util.DateFormatter;
import app.util.GlideLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GoodsDetailCarouselView extends LinearLayout {

    private TextView mStartTextView;

    private GoodsDetailCarouselPOJO mCarouselPOJO;
    /**
     * Created once per view and used only by setCarouselPOJO.
     */
    private SimpleDateFormat mDateFormat;
    private RadiuImageView mImageView;
    private ImageView close;
    private TextView mEndTextView;

    public GoodsDetailCarouselView(Context context) {
        this(context, null);
    }

    public GoodsDetailCarouselView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailCarouselView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_goods_detail_carousel, this);
        mStartTextView = findViewById(R.id.carousel_start);
        mImageView = findViewById(R.id.carousel_img);
        mEndTextView = findViewById(R.id.carousel_end);
        close = findViewById(R.id.close);
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    /**
     * Picks the largest fitting unit by integer division. Under 10 s it returns a fixed text,
     * under 60 s seconds, then minutes, then hours, and otherwise days, each with its suffix. For
     * 5400 s: 5400/60 = 90, not under 60, so 90/60 = 1 and the result is 1 with the hour suffix. A
     * negative value, from a buy time in the future, falls into the first case.
     */
    private static String getTime(long time) {
        if (time < 10) {
            return "刚刚";
        } else if (time < 60) {
            return time + "s前";
        }
        time /= 60;
        if (time < 60) {
            return time + "m前";
        }
        time /= 60;
        if (time < 24) {
            return time + "h前";
        }
        time /= 24;
        return time + "天前";
    }

    public GoodsDetailCarouselPOJO getCarouselPOJO() {
        return mCarouselPOJO;
    }

    public ImageView getCloseView() {
        return close;
    }

    public void setCarouselPOJO(GoodsDetailCarouselPOJO carouselPOJO, View.OnClickListener closeListener) {
        mCarouselPOJO = carouselPOJO;
        String time = carouselPOJO.getBuyTime();
        String userName = carouselPOJO.getUserName();
        String imgUrl = carouselPOJO.getItemImg();
        String brand = carouselPOJO.getBrand();
        String category = carouselPOJO.getCate();

        try {
            // On a ParseException, time keeps the raw getBuyTime string set above.
            Date date = mDateFormat.parse(carouselPOJO.getBuyTime());
            // Current time minus the buy time, both in milliseconds, divided by MILLIS_PER_SECOND
            // gives whole elapsed seconds.
            time = getTime((Calendar.getInstance().getTime().getTime() - date.getTime()) / DateFormatter.MILLIS_PER_SECOND);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String startStr = time + " " + userName + "购买了";
        // A missing brand or category adds nothing, so endStr can be empty.
        String endStr = (TextUtils.isEmpty(brand) ? "" : brand) + (category == null ? "" : category);
        String carouselName = startStr + endStr;

        // The whole line, endStr included, goes into the start text view.
        mStartTextView.setText(carouselName);
        Glide.with(getContext())
                .asBitmap()
                .load(imgUrl)
                .apply(GlideLoader.baseOptions())
                .into(mImageView)
        ;

        close.setOnClickListener(closeListener);
    }

}
