package com.vi.vioserial.util;

/**
 * Frames for the 101 board, as hex strings (SerialDataUtils form):
 * <pre>
 *   AA | address | command | length | data ... | check
 * </pre>
 * address: the board address as one byte ("3" gives 03); command: one byte as given ("05");
 * length: the number of data bytes; data: the given hex digits (an odd count gets a leading 0);
 * check: XOR of the address, command, length and data bytes.
 * A reply has the same layout, the same address and command, and the result as data
 * (Data101Parse reads it). Open channel 315: getSerialDataHEX("3", "05", "050000") is
 * "AA03050305000000"; the reply "done" (result 0) is getSerialDataHEX("3", "05", "00"),
 * "AA0305010007".
 */
public class S101Command {

    public static String getSerialDataHEX(String address, String command) {
        return getSerialDataHEX(address, command, "");
    }

    public static String getSerialDataHEX(String address, String command, String data) {
        if (data.length() % 2 == 1) data = "0" + data;
        String body = String.format("%02X", Integer.parseInt(address)) + command.toUpperCase()
                + String.format("%02X", data.length() / 2) + data.toUpperCase();
        int check = 0;
        for (byte b : SerialDataUtils.hexStringToBytes(body)) {
            check ^= b;
        }
        return "AA" + body + String.format("%02X", check & 0xFF);
    }
}
