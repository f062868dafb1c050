package com.symevex.webstock.stock.entity;

/**
 * One stock or index quote: name, code, market type, latest price, last close, change and
 * change in percent.
 */
public class StockHQBJEntity {
    private String m_szName;
    private String m_szcode;
    private int type;
    private double m_fNewPrice;
    private double m_fLastClose;
    private double m_zd;
    private double m_zf;

    public String getM_szName() {
        return m_szName;
    }

    public String getM_szcode() {
        return m_szcode;
    }

    public int getType() {
        return type;
    }

    public double getM_fNewPrice() {
        return m_fNewPrice;
    }

    public double getM_fLastClose() {
        return m_fLastClose;
    }

    public double getM_zd() {
        return m_zd;
    }

    public double getM_zf() {
        return m_zf;
    }
}
