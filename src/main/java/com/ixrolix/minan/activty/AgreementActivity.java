/*
 * Shows a static screen built from activity_agreement with a title bar whose text is set in
 * initView; initData loads nothing and createPresenter returns null, so the screen issues no
 * requests.
 */
package com.ixrolix.minan.activty;

import android.os.Bundle;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.view.TitleView;

public class AgreementActivity extends BaseActivity {

    private TitleView mTopbar;

    @Override
    protected int layoutResId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTopbar = findViewById(R.id.topbar);
        mTopbar.setTitle("版本更新内容");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


}
