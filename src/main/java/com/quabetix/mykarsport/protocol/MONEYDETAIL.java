/*
 * Holds one balance-change entry read from JSON; fromJson copies each key into the field of the
 * same name.
 */
package com.quabetix.mykarsport.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class MONEYDETAIL implements Serializable {
    public double amount;
    public String desc;
    public int ttype;
    public int uid;
    public int add_time;
    public double prev_amount;
    public double last_amount;
    public int id;
    public int tid;

    public int is_pay;
    public int is_cash;
    public int is_refund;
    /**
     * Display labels indexed by ttype: index 0 is empty and indices 1 to 7 hold one label each, so
     * a ttype outside 0 to 7 has no entry here.
     */
    public static String[] type = {"", "系统赠送", "充值", "订单抵扣", "订单收入", "提现提走", "提现拒绝", "教练完善资料赠送"};

    public static MONEYDETAIL fromJson(JSONObject obj) {
        MONEYDETAIL c = new MONEYDETAIL();
        c.id = obj.optInt("id");
        c.uid = obj.optInt("uid");
        c.add_time = obj.optInt("add_time");
        // Amounts come from optDouble and are NaN when missing; is_refund, is_cash and is_pay are
        // plain ints and are 0 when absent.
        c.amount = obj.optDouble("amount");

        c.prev_amount = obj.optDouble("prev_amount");
        c.last_amount = obj.optDouble("last_amount");

        c.tid = obj.optInt("tid");
        c.ttype = obj.optInt("ttype");
        c.desc = obj.optString("desc");

        c.is_refund = obj.optInt("is_refund");
        c.is_cash = obj.optInt("is_cash");
        c.is_pay = obj.optInt("is_pay");
        return c;
    }
}
