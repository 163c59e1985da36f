/*
 * Holds an int add and a String mtype, read and written through plain getters and setters, with a
 * toString that prints both values.
 */
package com.vi.vioserial.bean;

public class CarAction {

    private int add;
    private String mtype;

    public int getAdd() {
        return add;
    }

    public String getMtype() {
        return mtype;
    }

    public void setAdd(int Add) {
        this.add = Add;
    }

    public void setMtype(String Type) {
        this.mtype = Type;
    }

    @Override
    public String toString() {
        return "CarStatus{" +
                "mtype='" + mtype + '\'' +
                ", add=" + add +
                '}';
    }


}
