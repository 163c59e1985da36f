/*
 * Holds a version string and an integer test mode with plain getters and setters, plus a toString
 * that prints both.
 */
package com.vi.vioserial.bean;

public class DataVersion {

    /**
     * Version is null until set, so toString then prints Version='null'.
     */
    private String Version;
    private int Testmode;

    public String getVersion() {
        return Version;
    }

    public int getTestmode() {
        return Testmode;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public void setTestmode(int Testmode) {
        this.Testmode = Testmode;
    }

    @Override
    public String toString() {
        return "VersionBean{" +
                "Version='" + Version + '\'' +
                ", Testmode=" + Testmode +
                '}';
    }
}
