package com.ixrolix.minan.matisse.listener;

/**
 *  选择图片 选中监听
 *
 */
public interface OnCheckedListener {

	/**
	 * @param isChecked whether the UI is currently checked.
	 */
	void onCheck(boolean isChecked);

}
