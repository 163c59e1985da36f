/*
 * Holds a type string, an integer Position and an int array, laid out for Gson to map to and from
 * JSON.
 */
package com.vi.vioserial.bean;

import com.google.gson.annotations.SerializedName;

public class LiftBean {

    private String mtype;
    private int Position;

    /**
     * Gson reads and writes this array under the JSON key "switch" rather than mSwitch, while the
     * other fields use their own names as keys.
     */
    @SerializedName("switch")
    private int[] mSwitch;

    public String getMtype() {
        return mtype;
    }

    public int getPosition() {
        return Position;
    }

    public int[] getmSwitch() {
        return mSwitch;
    }

    public void setMtype(String Type) {
        this.mtype = Type;
    }

    public void setPosition(int Position) {
        this.Position = Position;
    }

    public void setmSwitch(int[] mSwitch) {
        this.mSwitch = mSwitch;
    }
}
