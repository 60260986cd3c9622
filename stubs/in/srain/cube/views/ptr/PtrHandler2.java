/*
 * 替代品（stand-in）：ultra-ptr（带上拉加载的分支）的 PtrHandler2，本仓库依据调用方自行编写。
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
