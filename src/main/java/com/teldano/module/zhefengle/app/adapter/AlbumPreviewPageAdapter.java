/*
 * Pages through a list of image paths, creating a zoomable PhotoView for each page and reporting
 * taps on any photo to a single TapListener. Pages are built in instantiateItem and removed in
 * destroyItem. getItemPosition returns POSITION_NONE, so a data change rebuilds every page.
 */
package com.teldano.module.zhefengle.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoView;
import app.util.ImageLoaderHelper;
import app.util.ImageUtil;

import java.util.List;

public class AlbumPreviewPageAdapter extends PagerAdapter {

	private Context context;
	private List<String> paths;
	private int mode;

	private final DisplayImageOptions options;

	public AlbumPreviewPageAdapter(Context context, List<String> paths, int mode) {
		this.context = context;
		this.paths = paths;
		this.mode = mode;
		this.options = ImageUtil.placeholderOptionsRgb565();
	}

	public interface TapListener {
		void onTap();
	}

	private TapListener tapListener = null;

	public void setTapListener(TapListener tapListener) {
		this.tapListener = tapListener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object != null) {
			container.removeView((View) object);
		}
	}

	@Override
	public int getCount() {
		// A null list yields no pages, so instantiateItem is never asked for one.
		if (paths == null)
			return 0;
		return paths.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String path = paths.get(position);
		PhotoView iv = new PhotoView(context);
		iv.setOnPhotoTapListener(photoTapListener);
		// mode 1: original network image, mode 2: processed network image
		if (mode == 1) {
			ImageLoaderHelper.displayWithOptions(path, iv, options);
		} else if (mode == 2) {
			// Both modes load the path the same way with the shared placeholder options; any other
			// mode leaves the PhotoView empty.
			ImageLoaderHelper.displayWithOptions(path, iv, options);
		}
		iv.setTag(position);
		// Each page fills the pager in both directions.
		container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return iv;
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager drop and recreate all pages after notifyDataSetChanged, so
		// replaced paths are reloaded.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	/**
	 * One listener serves all pages, and the tap coordinates are ignored.
	 */
	private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
		@Override
		public void onPhotoTap(View view, float x, float y) {
			notifyTap();
		}
	};

	private void notifyTap() {
		if (tapListener != null) {
			tapListener.onTap();
		}
	}


}
