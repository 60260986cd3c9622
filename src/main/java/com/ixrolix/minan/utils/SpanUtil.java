/*
 * Turns text into a SpannableString where each non-overlapping occurrence of one or two given
 * substrings becomes a touchable span whose normal and pressed colors come from skin attributes.
 * Each match gets its own span bound to the given TextView, and a click on it is forwarded to a
 * small callback interface.
 */
package com.ixrolix.minan.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ixrolix.minan.R;
import com.qmuiteam.qmui.span.QMUITouchableSpan;

public class SpanUtil {

    /**
     * underLineText must be non-empty: with an empty string indexOf keeps returning the same index
     * and the loop never advances.
     */
    public static SpannableString generateSp(TextView normalTv, String spanText, String underLineText, SpanLickCallBack callBack) {
        SpannableString spannableString = new SpannableString(spanText);
        int searchBegin = 0;
        int index = spanText.indexOf(underLineText, searchBegin);
        // Searching resumes at the end of the previous match, so matches never overlap, e.g. "aaa"
        // with "aa" gets one span over 0–2.
        while (index > -1) {
            int end = index + underLineText.length();
            // 每处匹配都需要独立的span实例
            final QMUITouchableSpan touchableSpan = new QMUITouchableSpan(normalTv, R.attr.app_skin_span_normal_text_color,
                    R.attr.app_skin_span_pressed_text_color, R.attr.app_skin_span_normal_bg_color,
                    R.attr.app_skin_span_pressed_bg_color) {
                @Override
                public void onSpanClick(View widget) {
                    // With a null callback the span is still styled and pressable, but a click
                    // does nothing.
                    if (callBack != null) {
                        callBack.call();
                    }
                }
            };
            // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the range's start join the span,
            // while text inserted at its end does not.
            spannableString.setSpan(touchableSpan, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchBegin = end;
            index = spanText.indexOf(underLineText, searchBegin);
        }
        return spannableString;
    }

    //服务与隐私协议
    public static SpannableString generateSp(TextView normalTv, String spanText, String underLineText1,
                                             String underLineText2, SpanPrivacyCallBack spanPrivacyCallBack){
        // Runs two separate passes with their own search positions; matches of underLineText1 call
        // service() and matches of underLineText2 call privacy(). Both texts must be non-empty, as
        // in the single-text version.
        SpannableString spannableString = new SpannableString(spanText);
        int searchBegin1 = 0;
        int index1 = spanText.indexOf(underLineText1, searchBegin1);
        int searchBegin2 = 0;
        int index2 = spanText.indexOf(underLineText2, searchBegin2);
        while(index1>-1){
            int end1 = index1 + underLineText1.length();
            final QMUITouchableSpan touchableSpan1 = new QMUITouchableSpan(normalTv, R.attr.app_skin_span_normal_text_color,
                    R.attr.app_skin_span_pressed_text_color, R.attr.app_skin_span_normal_bg_color,
                    R.attr.app_skin_span_pressed_bg_color) {
                @Override
                public void onSpanClick(View widget) {
                      // There is no null check here, so spanPrivacyCallBack must be non-null by
                      // the time a span is clicked.
                      spanPrivacyCallBack.service();
                }
            };
            spannableString.setSpan(touchableSpan1, index1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchBegin1 = end1;
            index1 = spanText.indexOf(underLineText1, searchBegin1);
        }
        while (index2 > -1) {
            int end2 = index2 + underLineText2.length();
            final QMUITouchableSpan touchableSpan2 = new QMUITouchableSpan(normalTv, R.attr.app_skin_span_normal_text_color,
                    R.attr.app_skin_span_pressed_text_color, R.attr.app_skin_span_normal_bg_color,
                    R.attr.app_skin_span_pressed_bg_color) {
                @Override
                public void onSpanClick(View widget) {
                    spanPrivacyCallBack.privacy();
                }
            };
            spannableString.setSpan(touchableSpan2, index2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            searchBegin2 = end2;
            index2 = spanText.indexOf(underLineText2, searchBegin2);
        }
        return spannableString;
    }



    /**
     * Receives clicks from the two-text generateSp: service() for the first text's matches,
     * privacy() for the second's.
     */
    public interface SpanPrivacyCallBack{
        void service();
        void privacy();
    }

    /**
     * Receives a click on any match from the single-text generateSp.
     */
    public interface SpanLickCallBack{
        void call();
    }
}
