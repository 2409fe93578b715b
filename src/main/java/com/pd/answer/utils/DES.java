/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding, using key and IV bytes fixed when the
 * object is built, and turns the ciphertext into text with the package's Base64.encode. Each call
 * to encrypt builds a fresh cipher from the stored bytes, so instances keep no cipher state
 * between calls.
 */
package com.pd.answer.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DES {
    private static final String ENCODING = "utf-8";

    private byte[] iv;
    private byte[] key;
    /**
     * DESKeySpec reads the first 8 key bytes, and DES/CBC needs an IV of exactly 8 bytes, so both
     * texts must yield those lengths in UTF-8.
     */
    private void setKeyIv(String keyText) {
        try {
            key = keyText.getBytes(ENCODING);
            iv = "YOUR_IV_".getBytes(ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DES() {
        setKeyIv("YOUR_KEY");
    }

    /**
     * Any failure, including a null input, is printed and gives an empty string; a real result is
     * never empty, because even empty input pads to one 8-byte block.
     */
    public String encrypt(String instr) {
        String encryptStr = "";
        try {
            encryptStr = encryptBASE64(desPublic(Cipher.ENCRYPT_MODE, instr.getBytes(ENCODING)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptStr;
    }

    /**
     * The op value selects the direction, and the whole input goes through a single doFinal call.
     */
    private byte[] desPublic(int op, byte[] context) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(this.iv);
        cipher.init(op, secretKey, iv);
        return cipher.doFinal(context);
    }

    private static String encryptBASE64(byte[] data) throws Exception {
        return Base64.encode(data);
    }
}
