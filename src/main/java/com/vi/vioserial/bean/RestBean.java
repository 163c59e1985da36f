/*
 * Holds two integer values, MDBBillReturn and MDBCoinReturn, with plain getters and setters; both
 * read 0 until set.
 */
package com.vi.vioserial.bean;

public class RestBean {

    private int MDBBillReturn;
    private int MDBCoinReturn;

    public int getMDBBillReturn() {
        return MDBBillReturn;
    }

    public int getMDBCoinReturn() {
        return MDBCoinReturn;
    }

    public void setMDBBillReturn(int MDBBillReturn) {
        this.MDBBillReturn = MDBBillReturn;
    }

    public void setMDBCoinReturn(int MDBCoinReturn) {
        this.MDBCoinReturn = MDBCoinReturn;
    }
}
