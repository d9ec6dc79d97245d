/*
 * Configures Glide when the library loads this module. applyOptions sets the view tag id, a 50 MB
 * disk cache in the app's secondary directory, ARGB_8888 decoding, and memory and bitmap pool
 * sizes taken from Glide's MemorySizeCalculator. registerComponents adds nothing.
 */
package com.branetix.extramessage.api.glide;

import android.content.Context;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.branetix.extramessage.R;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.util.Logger;

/**
 * @brief 初始化Glide配置
 */
public class GlobalGlideConfiguration implements GlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		// ViewTarget keeps its request in a view tag under this id, so plain setTag on image views
		// stays free for app code. It has to be set before any ViewTarget stores a tag.
		ViewTarget.setTagId(R.id.glide_tag_id);
		builder.setDiskCache(
				new DiskLruCacheFactory(EXmsgApp.getInstance().getSecondaryDirPath(), 1024*1024 * 50));
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
		MemorySizeCalculator mcalc = new MemorySizeCalculator(context);
		int poolSize = mcalc.getMemoryCacheSize();
		int bitmapPoolSize=mcalc.getBitmapPoolSize();
		// The memory cache gets 1.5 times the calculator's suggestion, so 20 MB becomes 30 MB. The
		// int cast truncates any fraction. The bitmap pool keeps the calculated size unchanged.
		int memorySize= (int) (1.5*poolSize);
		Logger.getInstance().info("poolSize","bitmapPoolSize >>>>>   "+ Formatter.formatFileSize(context, bitmapPoolSize) + "          memorySize>>>>>>>>   "
				+ Formatter.formatFileSize(context, memorySize));
		builder.setMemoryCache(new LruResourceCache(memorySize));
		builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
	}

	/**
	 * @brief 注册组件
	 * @param context
	 * @param glide
	 */
	@Override
	public void registerComponents(final Context context, Glide glide) {
	}
}
