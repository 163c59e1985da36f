/*
 * Holds an int add, a String mtype and an int array swich, exposed through plain getters and
 * setters.
 */
package com.vi.vioserial.bean;

import java.util.Arrays;

public class CarStatus {

    private int add;
    private String mtype;
    private int[] swich;

    public int getAdd() {
        return add;
    }

    public String getMtype() {
        return mtype;
    }

    public int[] getSwich() {
        return swich;
    }

    public void setAdd(int Add) {
        this.add = Add;
    }

    public void setMtype(String Type) {
        this.mtype = Type;
    }

    /**
     * The array is stored by reference, so later changes the caller makes to it are seen through
     * getSwich.
     */
    public void setSwich(int[] swich) {
        this.swich = swich;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array's elements, or null when swich was never set.
        return "CarStatus{" +
                "mtype='" + mtype + '\'' +
                ", add=" + add +
                ", swich=" + Arrays.toString(swich) +
                '}';
    }
}
