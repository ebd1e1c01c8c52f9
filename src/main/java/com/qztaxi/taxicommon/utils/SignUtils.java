/*
 * Computes the verification-code signature as a lowercase hex MD5 digest of a UTF-8 string.
 */
package com.qztaxi.taxicommon.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SignUtils {

    /**
     * 获取验证码的签名: md5(mobile + nonceStr + "qztaxi"), 小写十六进制
     */
    public static String sign(String mobile, String nonceStr) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((mobile + nonceStr + "qztaxi").getBytes("UTF-8"));
            // Signum 1 reads the digest as positive, and %032x pads with zeros so a digest
            // starting with zero bytes still yields 32 characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
