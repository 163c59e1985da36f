/*
 * Carries two integer results, channelResult and lightResult, with plain getters and setters and a
 * toString that prints both.
 */
package com.vi.vioserial.bean;

public class DataStatus {

    /**
     * Both fields start at 0, so a result that was never set reads as 0.
     */
    private int channelResult;
    private int lightResult;


    public int getChannelResult() {
        return channelResult;
    }

    public int getLightResult() {
        return lightResult;
    }

    public void setChannelResult(int ChannelResult) {
        this.channelResult = ChannelResult;
    }

    public void setLightResult(int LightResult) {
        this.lightResult = LightResult;
    }

    @Override
    public String toString() {
        return "DataStatus{" +
                "channelResult=" + channelResult +
                ", lightResult=" + lightResult +
                '}';
    }
}
