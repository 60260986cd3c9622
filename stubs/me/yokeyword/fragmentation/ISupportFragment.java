/*
 * 替代品（stand-in）：Fragmentation 库（me.yokeyword.fragmentation）的 ISupportFragment，
 * 本仓库依据调用方自行编写，只含项目调用的成员。
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
