/*
 * Validates form input such as phone numbers, codes, ID numbers, VINs, passwords, nicknames,
 * links, emails and bank card numbers. Most boolean verifiers report a failure with a short
 * ToastUtil message before returning false, while verifyLink and verifyEmail return the VERIFY_
 * codes and show nothing. Length checks go through countLength, which maps each character outside
 * 0x00–0xFF to one '*'. The bank card pair computes a mod-10 check digit from the card body and
 * compares it with the last character.
 */
package com.ixrolix.minan.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * Returned by verifyLink and verifyEmail on a match; on failure they return VERIFY_TYPE_ERROR.
     */
    public static final int VERIFY_SUCCESS = 0;
    /**
     * 验证失败-长度错误
     */
    public static final int VERIFY_LENGTH_ERROR = 1;
    /**
     * 验证失败-格式错误
     */
    public static final int VERIFY_TYPE_ERROR = 2;
    /**
     * 没有到达最小可允许长度
     */
    public static final int VERIFY_LESS_LENGTH = 3;
    /**
     * 超过最大可允许长度
     */
    public static final int VERIFY_MORE_LENGTH = 4;



    /**
     * 验证手机号码
     *
     * @param phoneNum
     * @return 正确格式返回true，错误返回false
     */
    public static boolean verifyPhoneNum(String phoneNum) {
        // Only the length is checked, not the characters: any 11-character string such as
        // "12345678901" passes, while null or empty input shows the phone prompt toast.
        if (!TextUtils.isEmpty(phoneNum)) {
            checkNonNull("verifyNickname:phoneNum is null");
            int length = countLength(phoneNum).length();
            if (length != 11) {
                ToastUtil.showShort("请输入11位的手机号");
                return false;
            } else {
                return true;
            }
        } else {
            ToastUtil.showShort("请输入手机号");
            return false;
        }
    }

    /**
     * 验证验证码
     *
     * @param code
     * @return 正确格式返回true，错误返回false
     */
    public static boolean verifyCode(String code) {
        // Any non-empty code passes; no length or digit rule applies.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShort("请输入验证码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 验证身份证号
     *
     * @param idCard
     * @return 正确格式返回true，错误返回false
     */
    public static boolean verifyIdCard(String idCard) {
        // Matches 18 characters: a six-digit prefix not starting with 0, a four-digit year not
        // starting with 0, a month 0x or 10–12, a day, three digits and a final digit or x/X.
        String regex = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([\\d|x|X]{1})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(idCard);
        if (matcher.matches()) {
            return true;
        } else {
            ToastUtil.showShort("请输入正确的身份证");
            return false;
        }
    }


    /**
     * 验证绑定VIN，不为空即通过
     *
     * @param vin
     * @return 非空返回true，为空返回false
     */
    public static boolean verifyBindVin(String vin) {
        // Null or empty input shows the VIN prompt toast and returns false.
        if (!TextUtils.isEmpty(vin)) {
            checkNonNull("verifyNickname:phoneNum is null");
            int length = countLength(vin).length();
            if (length != 17) {
            } else {
                return true;
            }
        } else {
            ToastUtil.showShort("请输入车辆VIN号");
            return false;
        }
        return true;
    }


    /**
     * 验证密码，要求8-16位且同时包含数字和字母
     *
     * @param password
     * @return 正确格式返回true，错误返回false
     */
    public static boolean verifyPassword(String password) {
        if (!TextUtils.isEmpty(password)) {
            checkNonNull("verifyPassword:password is null");
            // Uses the raw char count rather than countLength, so e.g. a 7-character password gets
            // the 8-16 toast.
            int length = password.length();
            if (length < 8 || length > 16) {
                ToastUtil.showShort("请输入8-16位密码");
                return false;
            }
            // A password made entirely of whitespace, e.g. eight spaces, returns false without a
            // toast.
            Pattern pattern = Pattern.compile("\\s+");
            Matcher matcher = pattern.matcher(password);
            if (matcher.matches()) {
                return false;
            }
            // The lookaheads reject all-digit and all-letter strings and only ASCII letters and
            // digits are allowed, e.g. "abc12345" passes while "12345678" and "abc 1234" fail.
            pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$");//8-16位，数字和字母都要有
            matcher = pattern.matcher(password);
            if (!matcher.matches()) {
                ToastUtil.showShort("请输入同时包含字母加数字的密码");
                return false;
            }
            return true;
        } else {
            ToastUtil.showShort("请输入密码");
            return false;
        }
    }

    /**
     * 验证昵称
     *
     * @param nickname
     * @return 正确格式返回true，错误返回false
     */
    public static boolean verifyNickname(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            checkNonNull("verifyNickname:nickname is null");
            // countLength has already turned each CJK character into '*', so countChineseLength
            // finds none at the start; e.g. "Tom张" becomes "Tom*", length 4, inside 1–20. Failures
            // here return false without a toast.
            int length = countChineseLength(countLength(nickname)).length();
            if (length < 1 || length > 20) {

                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
    /**
     * 验证超链接
     *
     * @param link
     * @return 正确格式返回VERIFY_SUCCESS，错误返回VERIFY_TYPE_ERROR
     */
    public static int verifyLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            Pattern pattern = Pattern.compile("^((http[s]{0,1})://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)$");
            Matcher matcher = pattern.matcher(link);
            if (matcher.matches()) {
                return VERIFY_SUCCESS;
            } else {
                return VERIFY_TYPE_ERROR;
            }
        } else {
            return VERIFY_TYPE_ERROR;
        }
    }

    /**
     * 验证邮箱
     *
     * @param email
     * @return 正确格式返回VERIFY_SUCCESS，错误返回VERIFY_TYPE_ERROR
     */
    public static int verifyEmail(String email) {
        Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            return VERIFY_SUCCESS;
        } else {
            return VERIFY_TYPE_ERROR;
        }
    }

    /**
     * Each character outside 0x00–0xFF becomes a single '*', so the result keeps the input's char
     * count for ordinary text; null or empty input is returned unchanged.
     */
    private static String countLength(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.replaceAll("[^\\x00-\\xff]", "*");
        }
        return str;
    }

    /**
     * The ^ anchor limits the replacement to a CJK character in the first position, e.g. "张三"
     * becomes "*三".
     */
    private static String countChineseLength(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.replaceAll("^[\u4E00-\u9FA5]","*");
        }
        return str;
    }

    /**
     * Throws only when the given string is null or empty, and the thrown message does not depend
     * on it.
     */
    private static void checkNonNull(String str) {
        if (TextUtils.isEmpty(str)) {
            throw new RuntimeException("verifyAccount:account is null");
        }
    }

    /**
     * 清除空格
     *
     * @param str
     * @return
     */
    public static String replaceBlank(String str) {
        // Null or empty input yields "" rather than null; otherwise every whitespace character is
        // removed, e.g. "a b\n" becomes "ab".
        String dest = "";
        if (!TextUtils.isEmpty(str)) {
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 校验过程：
     * 1、从卡号最后一位数字开始，逆向将奇数位(1、3、5、7等等)相加。
     * 2、从卡号最后一位数字开始，逆向将偶数位数字，先乘以2（如果乘积为两位数，则减去9），再求和。
     * 3、将奇数位总和加上偶数位总和，结果应该可以被10整除。
     * 银行卡号的最后一位为校验位
     *
     * @param nonCheckCodeCardId
     * @return
     */

    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        // Returns 'N' for null, blank, non-digit or out-of-range input; the digit test runs on the
        // untrimmed string, so surrounding spaces also give 'N', and the trimmed length must be 15
        // to 18.
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+") || nonCheckCodeCardId.trim().length() < 15 || nonCheckCodeCardId.trim().length() > 18) {
            System.out.println("银行卡号不合法！");
            return 'N';
        }
        //偶数位乘以2，然后求和
        int oushu_sum = 0;
        //从卡号最后一位数字开始偏移
        int yu_shu = 0;
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        //每一位数字
        int val = 0;
        // Walks from the rightmost digit; since the check digit is not yet appended, the rightmost
        // input digit holds a doubled position in the full number.
        for (int i = chs.length - 1; i >= 0; i--) {
            // 48 is the code of '0', so this yields the digit's value.
            val = ((int)chs[i] - 48);
            if (yu_shu % 2 == 0) {
                val *= 2;
                // Adds the digits of the doubled value, e.g. 7 × 2 = 14 gives 1 + 4 = 5, the same
                // as subtracting 9.
                val = val / 10 + val % 10;
            }
            yu_shu++;
            // The returned check digit is ten minus sum mod 10, or '0' when the sum is a multiple
            // of ten, e.g. a sum of 67 gives '3'.
            oushu_sum += val;
        }
        //校验位
        return (oushu_sum % 10) == 0 ? '0' : (char)((10 - (oushu_sum % 10)) + 48);
    }

    /**
     * Takes 15 to 19 characters, treats the last as the check digit and compares it with the one
     * computed from the rest; a 15-character card leaves a 14-digit body, which gets 'N', so the
     * result is false.
     */
    public static boolean checkBankCard(String cardId) {
        if (cardId.length() < 15 || cardId.length() > 19) {
            return false;
        }
        char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return cardId.charAt(cardId.length() - 1) == bit;
    }

}
