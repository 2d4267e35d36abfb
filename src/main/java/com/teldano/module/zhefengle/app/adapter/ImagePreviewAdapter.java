/*
 * Pages through a list of image URLs, one page per URL. The constructor inflates every page view
 * up front. instantiateItem loads the URL into that page's image with Glide and adds the view to
 * the pager, and destroyItem removes the same cached view. isViewFromObject matches by identity
 * because the page view itself is the key object.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.teldano.module.zhefengle.app.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    private Context context;
    private List<String> urls;
    private List<View> views = new ArrayList<>();

    public ImagePreviewAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;

        LayoutInflater inflater = LayoutInflater.from(context);

        // A null list yields no views, and getCount reports 0 for it.
        if (this.urls == null) {
            return;
        }

        for (int i = 0; i < urls.size(); i++) {
            // A throwaway ScrollView is passed as the parent so the layout's root gets
            // ScrollView-generated layout params. attachToRoot is false, so nothing is attached to
            // it.
            View view = inflater.inflate(R.layout.item_image_preview, new ScrollView(context), false);
            views.add(view);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Views stay in the cache after removal, so revisiting a page reuses the same view and
        // reloads its image.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return this.urls == null ? 0 : urls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = this.views.get(position);
        ImageView imageView = view.findViewById(R.id.img_preview_image);
        Glide.with(context).load(this.urls.get(position)).into(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
