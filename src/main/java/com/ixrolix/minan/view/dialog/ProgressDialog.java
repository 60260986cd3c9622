/*
 * A plain Dialog that shows a progress layout with an optional line of description. It never
 * closes on an outside tap and closes on back-press only when constructed with cancelable true.
 * The shorter constructors default to no description and to not cancelable.
 */
package com.ixrolix.minan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixrolix.minan.R;

public class ProgressDialog extends Dialog {
    private TextView mTvDesc;
    /**
     * Holds only the constructor argument; a later setCancelable call on the dialog does not
     * update it, so cancelable() can then differ from the dialog's actual behaviour.
     */
    private boolean cancelable;

    public ProgressDialog(Context context) {
        this(context, null);
    }

    public ProgressDialog(Context context, String desc) {
        this(context, desc, false);
    }

    public ProgressDialog(Context context, String desc, boolean cancelable) {
        super(context);
        this.cancelable = cancelable;

        // Requested before setContentView at the end of the constructor, because window features
        // must come before content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());

        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        mTvDesc = view.findViewById(R.id.dialog_progress_tv_desc);
        setDesc(desc);
        setContentView(view);
    }

    /**
     * Null or empty text hides the description row rather than leaving a blank gap; any other text
     * shows it.
     */
    public void setDesc(String desc) {
        mTvDesc.setText(desc);
        if (!TextUtils.isEmpty(desc)) {
            mTvDesc.setText(desc);
            mTvDesc.setVisibility(View.VISIBLE);
        } else {
            mTvDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the current text even while the row is hidden; after setDesc(null) this is an empty
     * string.
     */
    public String getDesc() {
        return mTvDesc.getText().toString();
    }

    public boolean cancelable() {
        return cancelable;
    }
}
