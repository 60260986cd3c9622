/*
 * 替代品（stand-in）：ultra-ptr 的 PtrClassicFrameLayout，本仓库依据调用方自行编写：带文字头尾的 PtrFrameLayout。
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Sets fixed text labels as header and footer; ultra-ptr's classic header changes its text while
 * pulling.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHeaderView(label(context, "下拉刷新"));
        setFooterView(label(context, "上拉加载更多"));
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setText(text);
        return view;
    }
}
