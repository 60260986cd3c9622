/*
 * 替代品（stand-in）：ultra-ptr（带上拉加载的分支）的 PtrDefaultHandler2，本仓库依据调用方自行编写。
 * 内容滚到顶才能下拉刷新，滚到底才能上拉加载。
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 implements PtrHandler2 {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
