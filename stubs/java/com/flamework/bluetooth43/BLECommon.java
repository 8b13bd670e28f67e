package com.flamework.bluetooth43;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the bluetooth43 library's byte helpers (the library is not served): hex in upper
 * case, two characters a byte, and text bytes (GBK, which covers ASCII) to a String.
 */
public class BLECommon {

    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static String bytesToString(byte[] bytes) {
        try {
            return new String(bytes, "GBK");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }
}
