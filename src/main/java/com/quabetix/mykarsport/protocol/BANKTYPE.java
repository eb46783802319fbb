/*
 * Holds a fixed list of payment-channel entries, built once when the class loads, each pairing a
 * numeric type with a display name.
 */
package com.quabetix.mykarsport.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class BANKTYPE implements Serializable {
    /**
     * Filled by the static block below with fourteen entries whose bank_type values run from 1 to
     * 14 in list order, so index i holds type i + 1; the list is mutable and shared by every
     * caller.
     */
    public static ArrayList<BANKTYPE> bankList = new ArrayList<BANKTYPE>();

    static {
        bankList.add(new BANKTYPE(1, "支付宝"));
        bankList.add(new BANKTYPE(2, "微信"));
        bankList.add(new BANKTYPE(3, "中国建设银行"));
        bankList.add(new BANKTYPE(4, "中国邮政储蓄银行"));
        bankList.add(new BANKTYPE(5, "中国银行"));
        bankList.add(new BANKTYPE(6, "招商银行"));
        bankList.add(new BANKTYPE(7, "交通银行"));
        bankList.add(new BANKTYPE(8, "中国光大银行"));
        bankList.add(new BANKTYPE(9, "平安银行"));
        bankList.add(new BANKTYPE(10, "中国民生银行"));
        bankList.add(new BANKTYPE(11, "兴业银行"));
        bankList.add(new BANKTYPE(12, "中信银行"));
        bankList.add(new BANKTYPE(13, "浦发银行"));
        bankList.add(new BANKTYPE(14, "广发银行"));
    }

    public int bank_type;
    public String bank;
    /**
     * Not set by the constructor, so it stays null unless assigned later.
     */
    public String desc;

    public BANKTYPE(int bank_id, String bank) {
        this.bank_type = bank_id;
        this.bank = bank;
    }


}
