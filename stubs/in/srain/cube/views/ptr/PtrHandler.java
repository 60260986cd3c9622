/*
 * 替代品（stand-in）：ultra-ptr（带上拉加载的分支）的 PtrHandler，本仓库依据调用方自行编写。
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
