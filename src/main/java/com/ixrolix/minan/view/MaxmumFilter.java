/*
 * Limits text input to a number within a range, optionally negative, with a limited count of
 * decimal digits. The constructor builds a regular expression from the sign flag and the decimal
 * length. filter first applies rules for typed dots and leading zeros, then builds the text as it
 * would look after the edit. It checks that text against the pattern, then against the range.
 * Returning an empty string rejects the edit, and returning source accepts it.
 */
package com.ixrolix.minan.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaxmumFilter implements InputFilter {
    private final double maxNum;
    private final double mixNum;
    private final Pattern pattern;

    public MaxmumFilter(int flag, double min, double max,int length){
        StringBuilder builder = new StringBuilder("^");
        // With a flag of 0 or more and a length of 2, the pattern is ^[0-9]*\.?[0-9]{0,2}$, so
        // "12.34" passes and "12.345" fails. A length of 0 or less allows any number of digits
        // after the dot.
        builder.append(flag<0?"-?":"").append("[0-9]*\\.?[0-9]").append(length>0?"{0,"+length+"}$":"*");
        this.pattern = Pattern.compile(builder.toString());
        mixNum = min;
        maxNum = max;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.equals(".")) {
            // A dot is rejected at the start of the text or after a character that is not a digit.
            if (dstart == 0) {
                return "";
            } else {
                char c = dest.charAt(dstart - 1);
                if (c < '0' || c > '9')
                    return "";
                else {
                    char fChar = dest.charAt(0);
                    // When the text starts with 0, a dot is accepted only right after that 0. So
                    // "0." is allowed, but a dot after "05" is rejected.
                    if (fChar=='0' && dstart != 1){
                        return "";
                    }
                }
            }
        }
        // A 0 typed at the very start is rejected once the text already has a dot.
        if (source.equals("0")&&dest.toString().contains(".")&&dstart==0){
            return "";
        }
        // The candidate text is the current text with the replaced range removed and the new input
        // inserted at the same place.
        StringBuilder builder = new StringBuilder(dest);
        builder.delete(dstart, dend);
        builder.insert(dstart, source);

        // 验证录入的文本是否符合格式定义
        Matcher matcher = pattern.matcher(builder.toString());
        if(!matcher.matches()) return "";

        //验证输入的数字范围
        if(!TextUtils.isEmpty(builder)) {
            double num;
            try {
                num = Double.parseDouble(builder.toString());
            } catch (NumberFormatException e) {
                // 只输入了负号等尚不完整的数字
                return source;
            }
            if(num>maxNum){
                return "";
            }
            // 低于最小值的部分输入，若再输入一位仍可能落在范围内则允许
            if (num<mixNum && num*10>maxNum){
                return "";
            }
        }
        return source;
    }
}
