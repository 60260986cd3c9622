/*
 * Builds a single form row from styled attributes: an editable content field, a label, an optional
 * clickable image on the right and an optional bottom divider. Everything goes into an inner
 * RelativeLayout that fills the row, except the divider, which is added to the row itself. The
 * public methods read and change the content field and the image after construction, and the image
 * click is passed to a registered OnRightClickListener.
 */
package com.ixrolix.minan.view;

import android.util.TypedValue;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixrolix.minan.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class ItemView extends RelativeLayout{

    private OnRightClickListener onRightClickListener;
    private ImageView rightImg;
    private EditText editText;

    public ItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView);

        // A value of 0 means no drawable was given, and then no image view is created.
        int right_img = typedArray.getResourceId(R.styleable.ItemView_iv_drawable_right, 0);
        // A positive value limits the field to that many characters and switches it to number
        // input.
        int content_number = typedArray.getInteger(R.styleable.ItemView_iv_content_number, 0);
        boolean content_enable = typedArray.getBoolean(R.styleable.ItemView_iv_content_enable, true);
        boolean has_divider = typedArray.getBoolean(R.styleable.ItemView_iv_has_divider, true);
        String Right_text = typedArray.getString(R.styleable.ItemView_iv_right_text);
        String content = typedArray.getString(R.styleable.ItemView_iv_content);
        String hint = typedArray.getString(R.styleable.ItemView_iv_content_hint);

        RelativeLayout layout = new RelativeLayout(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(layout,layoutParams);

        editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(content);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIDisplayHelper.sp2px(context,15));
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setHintTextColor(Color.parseColor("#33000000"));
        editText.setBackground(null);
        editText.setEnabled(content_enable);
        // The length filter replaces any filters already on the field.
        if (content_number>0){
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(content_number)});
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The 118dp left padding leaves room for the label drawn at the start edge. The 36dp right
        // padding keeps typed text clear of the right-hand image.
        editText.setPadding(QMUIDisplayHelper.dp2px(context,118),0,QMUIDisplayHelper.dp2px(context,36),0);
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(editText,layoutParams1);

        // Despite its attribute name, this label has no alignment rule, so the RelativeLayout
        // places it at the start edge, over the field's left padding.
        TextView rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIDisplayHelper.sp2px(context,15));
        rightText.setTextColor(Color.parseColor("#000000"));
        rightText.setText(Right_text);
        rightText.setPadding(QMUIDisplayHelper.dp2px(context,24),0,QMUIDisplayHelper.dp2px(context,24),0);
        rightText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(rightText,layoutParams2);

        // Only a positive resource id creates rightImg, so setRightEnable depends on the drawable
        // attribute having been set.
        if (right_img>0){
            rightImg = new ImageView(context);
            rightImg.setScaleType(ImageView.ScaleType.CENTER);
            rightImg.setImageResource(right_img);
            rightImg.setPadding(0,0,QMUIDisplayHelper.dp2px(context,24),0);
            LayoutParams layoutParams3 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams3.addRule(ALIGN_PARENT_RIGHT);
            layout.addView(rightImg,layoutParams3);
            rightImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is passed to whatever listener was registered with
                    // setOnRightClickListener.
                    onRightClickListener.rightClick();
                }
            });
        }

        if (has_divider){
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#33000000"));
            // The divider is 1 pixel tall and aligned to the bottom of the outer row, on top of
            // the inner layout.
            LayoutParams layoutParams4 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            layoutParams4.addRule(ALIGN_PARENT_BOTTOM);
            addView(divider,layoutParams4);
        }
    }

    public interface OnRightClickListener{
        void rightClick();
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener){
        this.onRightClickListener = onRightClickListener;
    }


    /**
     * After text is set, the cursor moves to its end so further typing appends. Empty or null text
     * leaves the selection unchanged.
     */
    public void setContent(String content){
        editText.setText(content);
        if (!TextUtils.isEmpty(content)){
            editText.setSelection(content.length());
        }
    }

    /**
     * Returns the text with leading and trailing whitespace removed, so an entry of only spaces
     * reads as empty.
     */
    public String getContent(){
        return editText.getText().toString().trim();
    }

    public void setContentEnable(boolean is){
        editText.setEnabled(is);
    }

    public void setRightEnable(boolean is){
        rightImg.setEnabled(is);
    }
}
