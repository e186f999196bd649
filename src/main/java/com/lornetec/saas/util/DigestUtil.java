/*
 * Hashing and encoding helpers: hex MD5, Base64 of plain text, Base64 of a SHA-1 digest, and a
 * six-digit code derived from an id, a fixed salt string and the server time in minutes. Null or
 * empty input gives an empty string from each public method. A missing algorithm is logged and
 * also gives an empty string, while generateToken returns null when code computation throws.
 */
package com.lornetec.saas.util;

import android.util.Base64;
import android.util.Log;

import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.app.ChatData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 有关加密的处理
 */

public class DigestUtil {

    //MD5加密字符串
    public static String md5(String text) {
        if (text == null || text.length() <= 0) {
            return "";
        }
        String value;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // where that charset differs.
            md.update(text.getBytes());
            value = toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            LogFacade.postException(e);
            value = "";
        }
        return value;
    }

    //Base64加密字符串
    public static String base64Encode(String value) {
        String newValue = "";
        if (null != value && value.length() > 0) {
            // NO_WRAP keeps the output on one line with no trailing newline.
            newValue = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
        }
        return newValue;
    }

    private static String toHex(byte bts[]) {
        StringBuilder md5Str = new StringBuilder();
        for (byte bt : bts) {
            // Masking with 0xff turns a negative byte such as -1 into 255 before formatting.
            int myCH = (int) bt & 0xff;
            // Single-digit values get a leading zero, e.g. 10 becomes 0a, so each byte yields two
            // characters and an MD5 digest 32.
            if (Integer.toHexString(myCH).length() == 1) {
                md5Str.append("0").append(Integer.toHexString(myCH));
            } else {
                md5Str.append(Integer.toHexString(myCH));
            }
        }
        return md5Str.toString();
    }

    //SHA1加密
    public static String sha1Base64(String text) {
        if (text == null || text.length() <= 0) {
            return "";
        }
        String resultCode = "";
        byte[] byteArray = text.getBytes();
        try {
            // In standard Java providers SHA means SHA-1; its 20-byte digest encodes to 28 Base64
            // characters.
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.reset();
            md.update(byteArray);
            resultCode = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            LogFacade.postException(e);
        }
        return resultCode;
    }

    public static String generateToken(String id) {
        if (id == null || id.length() == 0) {
            return "";
        }
        long timestamp = System.currentTimeMillis();
        return buildToken(id, timestamp);
    }

    private static String buildToken(String id, long timestamp) {
        id = id.toUpperCase();
        // The timestamp argument is replaced by the server time from ChatData, so codes follow the
        // server clock rather than the device clock.
        timestamp = ChatData.getInstance().getServerTime();
        String code = null;
        try {
            // Milliseconds become whole minutes, e.g. 125000 ms gives 2, so the code stays the
            // same within a minute.
            code = computeCode(timestamp / 1000 / 60, id, 6);
        } catch (Exception e) {
            String tag = "TAG";
            Log.e(tag, e.getMessage());
        }
        return code;
    }

    /**
     * 计算验证码的函数
     * uniTimeMin 以分钟为单位的时间
     * length 数字的长度，超过8时返回null
     */
    private static String computeCode(long uniTimeMin, String uuid, int length) throws Exception {


        int ptr = 0;
        String str = "YOUR_TOKEN_SALT";
        // Holds the id characters, then the salt characters, each cut to its low byte, followed by
        // four bytes taken from the minute count.
        byte[] buf = new byte[uuid.length() + str.length() + 4];
        for (int i = 0; i < uuid.length(); i++) {
            buf[ptr++] = (byte) uuid.charAt(i);
        }
        for (int i = 0; i < str.length(); i++) {
            buf[ptr++] = (byte) str.charAt(i);
        }
        buf[ptr] = (byte) ((uniTimeMin & 0xff000000) >> 24);
        buf[ptr++] = (byte) ((uniTimeMin & 0x00ff0000) >> 16);
        buf[ptr++] = (byte) ((uniTimeMin & 0x0000ff00) >> 8);
        buf[ptr++] = (byte) ((uniTimeMin & 0x000000ff));
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] digest = md.digest(buf);
        // Each of the 20 SHA-1 digest bytes becomes an unsigned value from 0 to 255.
        long[] randoms = new long[20];

        for (int i = 0; i < randoms.length; i++) {
            randoms[i] = digest[i] & 0xff;
        }
        long checkCodeLen = length;
        // Lengths above 8 return null; with at most 8 digits the indexes i*2 and i+10 stay within
        // the 20 values.
        if (checkCodeLen > 8) {
            return null;
        }
        long[] checkCode = new long[(int) checkCodeLen];
        for (int i = 0; i < checkCode.length; i++) {
            // Digit i is (r[i] + r[2i] + r[i+10]) mod 10, e.g. 200 + 13 + 7 = 220 gives the digit
            // 0.
            checkCode[i] = randoms[i] + randoms[i * 2] + randoms[i + 10];
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < checkCode.length; i++) {
            checkCode[i] = checkCode[i] % 10;
            sb.append((char) (checkCode[i] + '0'));
        }
        return sb.toString();
    }
}
