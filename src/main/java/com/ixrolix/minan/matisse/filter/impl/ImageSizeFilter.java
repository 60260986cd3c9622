/*
 * Rejects image items larger than a fixed limit and lets non-image items, and images within the
 * limit, through by returning null.
 */
package com.ixrolix.minan.matisse.filter.impl;

import android.content.Context;

import com.ixrolix.minan.R;
import com.ixrolix.minan.matisse.filter.Filter;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.Set;

public class ImageSizeFilter extends Filter {
	/**
	 * 1024 * 1024 * 10 = 10,485,760 bytes.
	 */
	private final long maxSize = 1024 * 1024 * 10;

	@Override
	protected Set<MimeType> constraintTypes() {
		return MimeType.ofImage();
	}

	@Override
	public IncapableCause filter(Context context, Item item) {
		if (!needFiltering(context, item))
			return null;

		// The comparison is strictly greater, so an image of exactly 10,485,760 bytes passes. The
		// error message embeds the limit converted by getSizeInMB.
		if (item.size > maxSize) {
			return new IncapableCause(0,
					context.getString(R.string.image_size_error,
							PhotoMetadataUtils.getSizeInMB(maxSize)));
		}
		return null;
	}
}
