package com.ixrolix.minan.matisse.listener;

import android.net.Uri;

import java.util.List;

/**
 *  选择图片结束回调
 *
 */
public interface OnSelectedListener {

	/**
	 * @param uriList  uri list of selected items.
	 * @param pathList file path list of selected items.
	 */
	void onSelected(List<Uri> uriList, List<String> pathList);

}
