package com.vi.vioserial.listener;

import com.vi.vioserial.bean.BillBean;
import com.vi.vioserial.bean.CoinBean;
import com.vi.vioserial.bean.DataStatus;
import com.vi.vioserial.bean.DataVersion;
import com.vi.vioserial.bean.MoneyBean;
import com.vi.vioserial.bean.RestBean;

/**
 * Results read from the boards and the cash devices, one callback per kind of reply.
 */
public interface OnVioDataListener {

    void openResult(int result);

    void springResult(DataStatus dataStatus);

    void lightResult(int result);

    void version(DataVersion dataVersion);

    void bill(BillBean billBean);

    void coin(CoinBean coinBean);

    void money(MoneyBean moneyBean);

    void returnCoin(RestBean restBean);

    void error(String message);
}
