/*
 * Glide module that moves Glide's disk cache into the app's external cache directory under a
 * "glide" subfolder, capped at 256 MiB, and offers a static helper to drop Glide's in-memory
 * cache.
 */
package com.mivonor.moyu.uikit.support.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class MOYUGlideModule implements GlideModule {

	private static final String TAG = "NIMGlideModule";

	private static final int ONE_MEGABYTE = 1024 * 1024;
	/**
	 * 256 × 1,048,576 = 268,435,456 bytes.
	 */
	private static final int DISK_CACHE_SIZE_BYTES = ONE_MEGABYTE * 256;  // 256M 外存

	public static void clearGlideMemory(Context context) {
		//must in ui thread
		Glide.get(context).clearMemory();
	}

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		// Apply options to the builder here.
		builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "glide", DISK_CACHE_SIZE_BYTES));
	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		// register ModelLoaders here.
	}
}
