package com.vi.vioserial.listener;

/**
 * One frame builder per board action; each returns the frame as a hex string, or "" when the
 * board has no frame for that action.
 */
public interface OnSerialDataSend {

    String OnAppStart();

    String OnReadVersion();

    String OnReadSpring(String Code, int DeviceID);

    String OnOpenChanel(String Code, int DeviceID, int MotorType);

    String OnReadTemp();

    String OnLightOpen();

    String OnLightRead();

    String OnLightClose();

    String OnRestartSerial();

    String OnReadMoney();

    String OnOpenSwitch(int code, int state);

    String OnOpenLock(int DeleyTime);

    String OnReadSwitchStatus(int Code, int DeviceID);

    String OnChangeBill(int BillReturn);

    String OnChangeCoin(int CoinReturn);

    String OnChangeTempBill(int TempBillReturn);

    String OnReturnBill(int BillReturn);

    String OnReturnCoin(int CoinReturn);

    String OnReadCoin();

    String OnReadBill();

    String OnClearMoney();
}
