/*
 * Holds one currency record as eight String values that the constructor sets and plain getters
 * return, with no setters. MainActivity builds these records from the comma-separated lines of an
 * asset file, stores them through the DAO and passes the queried list to the adapter.
 */
package com.tormeren.conversion;

/**
 * One currency row; every column is kept as a String.
 */
public class CurrencyBean {
    private String moneyName;
    private String keyMoney;
    private String firstLetter;
    private String pinyin;
    private String isSelect;
    private String keyName;
    private String money100;
    private String exchange;

    /**
     * Argument order matches the column order of each asset line as MainActivity splits it: c[0]
     * becomes moneyName and so on, through c[7], which becomes exchange.
     */
    public CurrencyBean(String moneyName, String keyMoney, String firstLetter, String pinyin, String isSelect, String keyName, String money100, String exchange) {
        this.moneyName = moneyName;
        this.keyMoney = keyMoney;
        this.firstLetter = firstLetter;
        this.pinyin = pinyin;
        this.isSelect = isSelect;
        this.keyName = keyName;
        this.money100 = money100;
        this.exchange = exchange;
    }

    public String getMoneyName() {
        return moneyName;
    }

    public String getKeyMoney() {
        return keyMoney;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Returns the stored isSelect text as it is; nothing here turns it into a boolean.
     */
    public String getSelect() {
        return isSelect;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getMoney100() {
        return money100;
    }

    public String getExchange() {
        return exchange;
    }
}
