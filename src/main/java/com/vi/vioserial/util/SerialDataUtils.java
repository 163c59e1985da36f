package com.vi.vioserial.util;

import java.nio.charset.StandardCharsets;

/**
 * Hex strings as the serial code passes them around: two upper-case digits per byte, no spaces.
 * Text is taken as its UTF-8 bytes.
 */
public class SerialDataUtils {

    public static String stringToHexString(String text) {
        return bytesToHexString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A null hex string gives the empty text.
     */
    public static String hexStringToString(String hex) {
        if (hex == null) return "";
        return new String(hexStringToBytes(hex), StandardCharsets.UTF_8);
    }

    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
