/*
 * 替代品（stand-in）：Zhihu Matisse 的 OnSelectedListener，本仓库依据调用方自行编写。
 */
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
