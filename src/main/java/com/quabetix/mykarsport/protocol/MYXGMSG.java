/*
 * Turns a pushed text message from the Tencent XG push library into an app record. The title and
 * body are copied whenever a message is given. The optional custom content is parsed as JSON,
 * where trans_type picks an order, a message or a me notice and trans_id supplies the target id.
 */
package com.quabetix.mykarsport.protocol;

import com.tencent.android.tpush.XGPushTextMessage;

import java.io.Serializable;

import org.json.JSONObject;

public class MYXGMSG implements Serializable {
    /**
     * These are the trans_type values compared in fromXGMSG; a type that matches none of them sets
     * no flag.
     */
    public static final String INDEX = "";
    public static final String MSG = "msg";
    public static final String ORDER = "order";
    public static final String ME = "me";
    public long trans_id;
    public ORDER order;
    public MESSAGE msg;
    public String contentTitle;
    public String content;
    public String ticker;
    public boolean isOrder;
    public boolean isMSG;
    public boolean isMe;

    public static MYXGMSG fromXGMSG(XGPushTextMessage message) {
        // Returns null for a null message.
        if (message == null) return null;
        MYXGMSG tag = new MYXGMSG();
        tag.ticker = message.getTitle();
        tag.contentTitle = message.getTitle();
        tag.content = message.getContent();
        String customContent = message.getCustomContent();
        // Without custom content, the record carries only ticker, title and text, with every flag
        // false.
        if (customContent == null || customContent.length() == 0) {
            return tag;
        } else {
            try {
                JSONObject obj = new JSONObject(customContent);
                String type = obj.optString("trans_type");
                tag.trans_id = obj.optLong("trans_id");
                // At most one of isOrder, isMSG and isMe is set, and only the matching order or
                // msg object is created.
                if (type.equals(ORDER)) {
                    tag.order = new ORDER();
                    tag.isOrder = true;
                    tag.order.order_id = obj.optLong("trans_id");
                    tag.order.display_type = obj.optInt("display_type");
                } else if (type.equals(MSG)) {
                    tag.msg = new MESSAGE();
                    tag.isMSG = true;
                    tag.msg.msgid = obj.optLong("trans_id");
                    // Both user ids are set to trans_id cast to int, which keeps only its low 32
                    // bits.
                    tag.msg.fuid = (int) tag.msg.msgid;
                    tag.msg.tuid = (int) tag.msg.msgid;
                } else if (ME.equals(type)) {
                    tag.isMe = true;
                } else {
                    if (INDEX.equals(type)) {

                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged; the returned record still has the text fields
                // and anything set before the exception.
                e.printStackTrace();
            }
            return tag;
        }
    }
}
