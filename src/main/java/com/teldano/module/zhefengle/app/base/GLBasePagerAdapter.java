/*
 * Base pager adapter that holds a list of items and leaves building each page to subclasses
 * through createItem. The pager treats the returned object as the page key. isViewFromObject
 * compares it with the page View by equality, and destroyItem casts it to View and removes it from
 * the container, so createItem must add a View to the container and return that same View. The
 * mutators below call notifyDataSetChanged after changing the list; editing the public items field
 * directly does not.
 */
package com.teldano.module.zhefengle.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class GLBasePagerAdapter<E> extends PagerAdapter {
    public List<E> items = null;
    public Context context = null;
    public LayoutInflater inflater = null;
    public ItemClickListener listener = null;

    public GLBasePagerAdapter(Context context) {
        this(context, null);
    }


    public GLBasePagerAdapter(Context context, List<E> items) {
        this(context, items, null);
    }

    public GLBasePagerAdapter(Context context, List<E> items, ItemClickListener listener) {
        this.context = context;
        // A null list becomes an empty ArrayList, so the add methods work even when no list was
        // passed.
        this.items = (items == null) ? new ArrayList<E>() : items;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public abstract Object createItem(ViewGroup container, int position);

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public E getItem(int position) {
        E item = null;
        // Out-of-range positions return null instead of throwing.
        if ((items != null) && (position >= 0) && (position < items.size())) {
            item = items.get(position);
        }
        return item;
    }

    public void addItem(E item) {
        if ((item != null) && (items != null)) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<E> items) {
        // A null or empty list is ignored and triggers no refresh.
        if ((items != null) && (items.size() > 0) && (this.items != null)) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (items != null) {
            // position must lie within the list; List.remove throws IndexOutOfBoundsException
            // otherwise, before any refresh happens.
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<E> items) {
        if ((items != null) && (this.items != null)) {
            // The given list is stored as is, not copied, so later edits to it change the
            // adapter's data; a null list is ignored.
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public List<E> getItems() {
        return items;
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 功能描述：获取标题，默认返回 null
     */
    public CharSequence getTitle(int position) {
        return null;
    }

    /**
     * The image shown over a tab's title in SlidingTabLayout, as a url; null shows none.
     */
    public CharSequence getPageTitleImage(int position) {
        return null;
    }
}
