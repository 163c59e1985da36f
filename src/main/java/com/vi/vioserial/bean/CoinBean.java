package com.vi.vioserial.bean;

/**
 * Coin changer state. coinErr 1 means normal; coin50 and coin100 count the 0.5 and 1 yuan coins
 * held. Nothing here sets them, so they read 0.
 */
public class CoinBean {

    private int coinErr;
    private int coin50;
    private int coin100;

    public int getCoinErr() {
        return coinErr;
    }

    public int getCoin50() {
        return coin50;
    }

    public int getCoin100() {
        return coin100;
    }
}
