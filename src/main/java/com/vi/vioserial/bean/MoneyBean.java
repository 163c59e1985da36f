package com.vi.vioserial.bean;

/**
 * The money report handed to OnVioDataListener.money; no caller reads any of its values.
 */
public class MoneyBean {
}
