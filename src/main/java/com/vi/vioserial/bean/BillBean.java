package com.vi.vioserial.bean;

/**
 * Bill acceptor state. billErr 1 means connected and billfull 1 means not full; mdbReturnN is
 * the count of notes it can return. Nothing here sets them, so they read 0.
 */
public class BillBean {

    private int billErr;
    private int billfull;
    private int billcapacity;
    private int mdbReturnN;

    public int getBillErr() {
        return billErr;
    }

    public int getBillfull() {
        return billfull;
    }

    public int getBillcapacity() {
        return billcapacity;
    }

    public int getMdbReturnN() {
        return mdbReturnN;
    }
}
