/*
 * Static helpers that turn text and byte arrays into hex strings and back, convert decimal code
 * lists and backslash-u escapes to text, and compute XOR check values over hex-encoded data. Text
 * is encoded and decoded with the platform default charset through getBytes() and new
 * String(bytes). The three check methods share one path, hexStr2Bytes followed by an XOR over
 * every byte, and differ only in how they render the result.
 */
package com.ixrolix.minan.utils;

import android.text.TextUtils;

public class ByteStringUtil {

    /**
     * String转16进制
     */
    public static String str2HexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xF0 before the shift keeps a negative byte's sign bits out. For
            // example, byte -1 (0xFF) gives 15 and 15, which is "FF", and "AB" becomes "41 42".
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * String转16进制
     */
    public static String str2HexStrNoSpace(String str) {
        // Same digits without separators, e.g. "AB" gives "4142".
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    /**
     * 16进制转ASCII
     */
    public static String hexStr2Str(String hexStr) {
        // Only uppercase digits are looked up, and pairs are read from the start. An odd trailing
        // character is dropped because length / 2 rounds down. For example, "4142" gives bytes
        // 0x41 and 0x42, which decode to "AB".
        String str = "0123456789ABCDEF";
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;
        for (int i = 0; i < bytes.length; i++) {
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes);
    }

    public static String byte2HexStr(byte[] b) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF makes the value 0..255, and single digits get a leading 0, e.g.
            // {0x0A, -1} becomes "0A FF".
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
            sb.append(" ");
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * 字符串转换成字节数组
     */
    public static byte[] hexStr2Bytes(String hexString) {
        // Integer division drops an odd trailing character; a pair that is not hex makes parseInt
        // throw NumberFormatException.
        int len = (hexString.length() / 2);
        System.out.println(len);
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            //每两个十六进制字符解析为一个字节，0x80及以上的值按补码存入
            result[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 1) + hexString.substring(i * 2 + 1, i * 2 + 2), 16);
        return result;
    }
    /**
     * 生成异或校验位
     */
    public static String genarateCheckMa(String content) {
        int xor = 0;
        if (!TextUtils.isEmpty(content)) {
            byte[] bytes = hexStr2Bytes(content);
            if (bytes != null && bytes.length > 0) {
                for (int i = 0; i < bytes.length; i++) {
                    xor = xor ^ bytes[i];
                }
            }
        }
        // XOR of sign-extended bytes stays within -128..127. A result of 0..127 becomes that
        // character, while -1 becomes U+FFFF. Null or empty content yields U+0000.
        String hexStr = String.valueOf((char) xor);
        return hexStr;
    }
    public static String genarateCheckMaPwd(String content) {
        int xor = 0;
        if (!TextUtils.isEmpty(content)) {
            byte[] bytes = hexStr2Bytes(content);
            if (bytes != null && bytes.length > 0) {
                for (int i = 0; i < bytes.length; i++) {
                    xor = xor ^ (bytes[i] & 0xFF);
                }
            }
        }
        String hexStr=xor+"";
        // The bytes were masked to 0..255, so the result is two uppercase hex digits, e.g. "0102"
        // gives 0x01 ^ 0x02 = 3, rendered as "03".
        if (xor<16){
            hexStr = "0" + toHex(xor);
        }else {
            hexStr =toHex(xor);
        }
        return hexStr;
    }


    public static String asciiToString(String value)
    {
        StringBuffer sbu = new StringBuffer();
        String[] chars = value.split(",");
        for (int i = 0; i < chars.length; i++) {
            // Each comma-separated part must be a bare decimal number, e.g. "72,105" gives "Hi"; a
            // space or an empty part makes parseInt throw.
            sbu.append((char) Integer.parseInt(chars[i]));
        }
        return sbu.toString();
    }

    //Byte转十六进制
    public static String toHex(int b){
        // For non-negative b, recursion on b / 16 yields the higher digits with no padding, e.g.
        // 300 gives toHex(18) + "C" = "12C".
        int high = b / 16;
        if (high == 0) {
            return toHexUtil(b);
        }
        return new StringBuilder().append(toHex(high)).append(toHexUtil(b % 16)).toString();
    }

    private static String toHexUtil(int n) {
        String rt = "";
        // Only 0..15 yield a single hex digit; any other value is written in decimal.
        switch (n) {
            case 10:
                rt += ""+"A";
                break;
            case 11:
                rt += ""+"B";
                break;
            case 12:
                rt += ""+"C";
                break;
            case 13:
                rt += ""+"D";
                break;
            case 14:
                rt += ""+"E";
                break;
            case 15:
                rt += ""+"F";
                break;
            default:
                rt += ""+n;
        }
        return rt;
    }


    /**
     * 生成异或校验位
     */
    public static String genarateCheckResult(String content) {
        int xor = 0;
        if (!TextUtils.isEmpty(content)) {
            byte[] bytes = hexStr2Bytes(content);
            if (bytes != null && bytes.length > 0) {
                for (int i = 0; i < bytes.length; i++) {
                    xor = xor ^ (bytes[i] & 0xFF);
                }
            }
        }
        // Appends the two-digit check value to the input, e.g. "0102" gives "010203"; empty
        // content gets "00" appended.
        return content + (xor < 16 ? "0" : "") + toHex(xor);
    }

    /**
     * 字符串转换unicode
     */
    public static String strToUnicode(String str) throws Exception {
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Each UTF-16 unit is escaped separately as backslash-u plus four lowercase hex
            // digits, so a character outside the BMP becomes two escapes, e.g. "A" gives
            // backslash-u0041.
            String s = String.format("%04x", (int) c);
            unicode.append("\\u" + s);
        }
        return unicode.toString();

    }

    /**
     * unicode转换字符串
     */
    public static String unicodeToString(String unicodeData) {
        int length = unicodeData.length() / 6;
        StringBuilder result = new StringBuilder();
        for (int t = 0; t < length; t++) {
            String unicodeTemp = unicodeData.substring(t * 6, (t + 1) * 6);
            // Each six-character block is taken as one escape. Characters 2-3 plus "00" give the
            // high byte's value and characters 4-5 give the low byte, e.g. digits 4e2d give 0x4E00
            // + 0x2D. A trailing partial block is ignored.
            String code = unicodeTemp.substring(2, 4) + "00";
            String code2 = unicodeTemp.substring(4);
            int c1 = Integer.valueOf(code, 16);
            int c2 = Integer.valueOf(code2, 16);
            int c = c1 + c2;
            char[] chars = Character.toChars(c);
            result.append(new String(chars));
        }
        return result.toString();
    }

    public static String parseAscii(String content){
        StringBuilder sb = new StringBuilder();
        byte[] bs = content.getBytes();
        for (int i =0;i <bs.length;i++){
            // Digits are not padded, so "A" followed by a newline gives "41" + "A" = "41A".
            String s=ByteStringUtil.toHex(bs[i]);
            sb.append(s);
        }
       return sb.toString();
    }


}
