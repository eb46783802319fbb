/*
 * Loads and posts comments for a target id through the app's JSON API, and keeps one paged list
 * that screens read after OnMessageResponse fires. getCommentList sets page back to 1 and replaces
 * commentList with the first page. getMoreCommentList advances page before its request and appends
 * the results, so it only makes sense after a getCommentList for the same tid and comment_type.
 * After each list response, hasNext records whether that page came back full. addComment only
 * records the response status and passes it on to listeners.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.protocol.COMMENT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentModel extends BaseModel {

    /**
     * Last requested page number, starting at 1; getCommentList resets it and getMoreCommentList
     * pre-increments it, so the first "more" request asks for page 2.
     */
    int page = 1;
    /**
     * Sent as "ps" and also used as the full-page threshold that decides hasNext.
     */
    int pageSize = 20;
    public ArrayList<COMMENT> commentList;
    /**
     * True when the latest page returned at least pageSize items; a page of exactly 20 gives true
     * even if nothing follows, so the next request may come back empty.
     */
    public boolean hasNext;

    public CommentModel(Context context) {
        super(context);

        commentList = new ArrayList<COMMENT>();
    }

    public void addComment(long tid, int comment_type, int rating, String comment_content) {
        String url = "comment/add";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The status goes into the shared responStatus before listeners are notified,
                    // so they read the result of this request.
                    responStatus = STATUS.fromJson(jo);
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tid", tid);
        params.put("comment_type", comment_type);
        params.put("rating", rating);
        params.put("comment_content", comment_content);

        // Uses AQuery's method code 1 (POST), so the four fields travel as form parameters.
        cb.url(url).type(JSONObject.class).params(params).method(1);
        aq.ajax(cb);
    }

    public void getCommentList(long tid, int comment_type) {
        String url = "comment";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // Cleared at the start of the callback, before the status check, so a refresh
                    // that returns a nonzero ret leaves the list empty rather than stale.
                    commentList.clear();

                    responStatus = STATUS.fromJson(jo);
                    if (responStatus != null && responStatus.ret == 0) {
                        JSONObject datasObject = jo.optJSONObject("data");
                        JSONArray arrayJson = datasObject.optJSONArray("comment_list");
                        if (arrayJson != null) {
                            for (int i = 0; i < arrayJson.length(); i++) {
                                COMMENT item = COMMENT.fromJson(arrayJson.optJSONObject(i));
                                commentList.add(item);
                            }
                        }
                        // The list was just cleared, so its size is this page's count; for example
                        // 20 items give hasNext true and 12 give false.
                        if (commentList.size() >= pageSize) {
                            hasNext = true;
                        } else {
                            hasNext = false;
                        }
                    }
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Reset before the parameters are built, so this request always sends p=1.
        page = 1;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tid", tid);
        params.put("comment_type", comment_type);
        params.put("p", page);
        params.put("ps", pageSize);

        cb.url(url).type(JSONObject.class).params(params).method(0);
        aq.ajax(cb);
    }

    public void getMoreCommentList(int tid, int comment_type) {
        String url = "comment";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    responStatus = STATUS.fromJson(jo);
                    if (responStatus != null && responStatus.ret == 0) {
                        JSONObject datasObject = jo.optJSONObject("data");
                        JSONArray arrayJson = datasObject.optJSONArray("comment_list");
                        if (arrayJson != null) {
                            for (int i = 0; i < arrayJson.length(); i++) {
                                COMMENT item = COMMENT.fromJson(arrayJson.optJSONObject(i));
                                commentList.add(item);
                            }
                        }
                        // The count uses only this page's array, because commentList already holds
                        // earlier pages; a missing array counts as 0 and ends paging.
                        int count = arrayJson == null ? 0 : arrayJson.length();
                        if (count >= pageSize) {
                            hasNext = true;
                        } else {
                            hasNext = false;
                        }
                    }
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tid", tid);
        params.put("comment_type", comment_type);
        // page advances when the request is built, not when it succeeds.
        params.put("p", ++page);
        params.put("ps", pageSize);

        cb.url(url).type(JSONObject.class).params(params).method(0);
        aq.ajax(cb);
    }

}
