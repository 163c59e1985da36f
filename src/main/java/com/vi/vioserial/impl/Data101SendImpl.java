/*
 * Builds the hex command string for each serial request by picking a box id, a command code and
 * optional data, then passing them to S101Command.getSerialDataHEX. Spring reads and channel opens
 * take the box from the code's hundreds digit, clamped to 1-9, and most other requests use box
 * "1". App start, restart and the money requests return an empty string.
 */
package com.vi.vioserial.impl;

import com.vi.vioserial.listener.OnSerialDataSend;
import com.vi.vioserial.util.S101Command;

public class Data101SendImpl implements OnSerialDataSend {
    @Override
    public String OnAppStart() {
        return "";
    }

    @Override
    public String OnReadVersion() {
        return S101Command.getSerialDataHEX("1","01");
    }

    @Override
    public String OnReadSpring(String Code, int DeviceID) {
        String monitorBoxId = "1";
        try {
            // A null or non-numeric Code lands in the catch; "312" gives box 3, while "1234" gives
            // 12 and falls back to 1.
            int tag = Integer.parseInt(Code) / 100;
            if (tag < 1 || tag > 9) tag = 1;
            monitorBoxId = tag + "";
        } catch (Exception e) {
            monitorBoxId = "1";
        }
        return S101Command.getSerialDataHEX(monitorBoxId,"03");
    }

    @Override
    public String OnOpenChanel(String Code, int DeviceID, int MotorType) {
        // hundreds digit selects the box (1-9), the rest minus 10 is the channel as two hex digits
        int code = Integer.parseInt(Code);
        // The parse above has no catch, so a non-numeric Code throws to the caller.
        int tag = code / 100;
        if (tag < 1 || tag > 9) tag = 1;
        String monitorBoxId = tag + "";
        int newCode = code % 100;
        // Example: "215" gives box 2 and channel 5; "205" would give -5, which is clamped to 0.
        newCode = newCode - 10;
        if (newCode < 0) newCode = 0;
        String channelHex = Integer.toHexString(newCode);
        // Channel tops out at 89, hex "59", so padding always gives two lowercase digits, e.g. 15
        // as "0f".
        if (channelHex.length() == 1) channelHex = "0" + channelHex;
        // The "0" prefix gives two characters only for values 0 to 9; 12 gives "012".
        String deviceHex = "0" + DeviceID;
        String motorHex = "0" + MotorType;
        String newCMD = channelHex + deviceHex + motorHex;
        return S101Command.getSerialDataHEX(monitorBoxId,"05",newCMD);
    }

    @Override
    public String OnReadTemp() {
        return S101Command.getSerialDataHEX("1","07");
    }

    @Override
    public String OnLightOpen() {
        return S101Command.getSerialDataHEX("1","1A");
    }

    @Override
    public String OnLightRead() {
        return S101Command.getSerialDataHEX("1","1B");
    }

    @Override
    public String OnLightClose() {
        return S101Command.getSerialDataHEX("1","1C");
    }

    @Override
    public String OnRestartSerial() {
        return "";
    }

    @Override
    public String OnReadMoney() {
        return "";
    }

    @Override
    public String OnOpenSwitch(int code, int state) {
        String codeHex = "0" + code;
        String stateHex = "0" + state;
        return S101Command.getSerialDataHEX("1","08",(codeHex + stateHex));
    }

    @Override
    public String OnOpenLock(int DeleyTime) {
        String delayHex = "0" + DeleyTime;
        // Same output as OnOpenSwitch(5, DeleyTime).
        return S101Command.getSerialDataHEX("1","08",("05" + delayHex));
    }

    @Override
    public String OnReadSwitchStatus(int Code, int DeviceID) {
        String deviceHex = "0" + DeviceID;
        // Box id is Code's own decimal text, not its hundreds digit, with no 1-9 clamp.
        return S101Command.getSerialDataHEX(Code+"","09",deviceHex);
    }

    @Override
    public String OnChangeBill(int BillReturn) {
        return "";
    }

    @Override
    public String OnChangeCoin(int CoinReturn) {
        return "";
    }

    @Override
    public String OnChangeTempBill(int TempBillReturn) {
        return "";
    }

    @Override
    public String OnReturnBill(int BillReturn) {
        return "";
    }

    @Override
    public String OnReturnCoin(int CoinReturn) {
        return "";
    }

    @Override
    public String OnReadCoin() {
        return "";
    }

    @Override
    public String OnReadBill() {
        return "";
    }

    @Override
    public String OnClearMoney() {
        return "";
    }
}
