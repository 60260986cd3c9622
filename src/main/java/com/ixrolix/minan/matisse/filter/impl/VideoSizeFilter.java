/*
 * Rejects video items in the Matisse picker whose byte size is above a limit, and lets every other
 * item through. A rejected item gets an IncapableCause carrying a localized message that states
 * the limit; an accepted item gets null.
 */
package com.ixrolix.minan.matisse.filter.impl;

import android.content.Context;

import com.ixrolix.minan.R;
import com.ixrolix.minan.matisse.filter.Filter;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.HashSet;
import java.util.Set;

/**
 *  限制视频的最大size
 *
 */
public class VideoSizeFilter extends Filter {
	private long maxSize;

	public VideoSizeFilter() {
		// The default limit is 1024 * 1024 * 50 = 52,428,800 bytes, which is 50 MB.
		this(1024 * 1024 * 50);
	}

	public VideoSizeFilter(long maxSize) {
		this.maxSize = maxSize;
	}

	@Override
	protected Set<MimeType> constraintTypes() {
		return new HashSet<MimeType>() {{
			add(MimeType.MPEG);
			add(MimeType.MP4);
			add(MimeType.QUICKTIME);
			add(MimeType.THREEGPP);
			add(MimeType.THREEGPP2);
			add(MimeType.MKV);
			add(MimeType.WEBM);
			add(MimeType.TS);
			add(MimeType.AVI);
		}};
	}

	@Override
	public IncapableCause filter(Context context, Item item) {
		// Returns null, meaning the item is accepted, when the base class says this item needs no
		// check.
		if (!needFiltering(context, item))
			return null;

		// The test is strictly greater than, so an item of exactly maxSize bytes is accepted. The
		// message shows the limit converted with getSizeInMB.
		if (item.size > maxSize) {
			return new IncapableCause(0,
					context.getString(R.string.video_size_error,
							PhotoMetadataUtils.getSizeInMB(maxSize)));
		}
		return null;
	}
}
