/*
 * Fetches, adds and removes followed categories over the app's JSON API and builds the followList
 * that callers read after OnMessageResponse. Most callbacks first run FollowModel's own callback
 * handling, then parse the status into responStatus. On ret 0 they rebuild followList from
 * data.cat_list through FOLLOW.getFollowList, and only then notify listeners, so the new list is
 * already in place. getFollowList can also pass a list of already-marked follows to FOLLOW's
 * two-argument overload. getLocalFollow builds the list offline from consecutive image ids and a
 * name array instead.
 */
package com.quabetix.mykarsport.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.mykarsport.protocol.FOLLOW;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowModel extends BaseModel {

    public STATUS resStatus;
    /**
     * Null until a successful fetch or a getLocalFollow call; each of those replaces the list
     * rather than appending to it.
     */
    public ArrayList<FOLLOW> followList;

    public FollowModel(Context context) {
        super(context);
    }

    /**
     * markFollows is final so the anonymous callback can use it; when non-null it goes to the
     * two-argument overload along with cat_list.
     */
    public void getFollowList(final ArrayList<FOLLOW> markFollows) {
        String url = "follow/cat";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FollowModel.this.callback(url, jo, status);
                JSONArray jsonArray;
                try {
                    responStatus = STATUS.fromJson(jo);
                    if (responStatus.ret == 0) {
                        JSONObject datasObject = jo.optJSONObject("data");
                        // A missing data object yields a null array here instead of a
                        // NullPointerException on optJSONArray.
                        jsonArray = datasObject == null ? null : datasObject.optJSONArray("cat_list");
                        if (markFollows != null) {
                            followList = FOLLOW.getFollowList(jsonArray, markFollows);
                        } else {
                            followList = FOLLOW.getFollowList(jsonArray);
                        }
                    }
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        cb.url(url).type(JSONObject.class).method(0);
        aq.ajax(cb);
    }

    /**
     * Uses the same endpoint as getFollowList but filtered with cat_type=1, which the inline note
     * marks as certificates; followList is replaced only when cat_list is present, so a response
     * without it keeps the previous list.
     */
    public void getCertList(int type) {
        String url = "follow/cat";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FollowModel.this.callback(url, jo, status);
                JSONArray jsonArray;
                try {
                    responStatus = STATUS.fromJson(jo);
                    if (responStatus.ret == 0) {
                        JSONObject datasObject = jo.optJSONObject("data");
                        jsonArray = datasObject == null ? null : datasObject.optJSONArray("cat_list");
                        if (jsonArray != null) {
                            followList = FOLLOW.getFollowList(jsonArray);
                        }
                    }
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Integer> params = new HashMap<String, Integer>();
        params.put("cat_type", 1);// 1证书
        cb.url(url).type(JSONObject.class).params(params).method(0);
        aq.ajax(cb);
    }

    public void getMyFollowList() {
        // Same parsing as getFollowList, but against the signed-in user's own follow list.
        String url = "me/follow/cat";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FollowModel.this.callback(url, jo, status);
                JSONArray jsonArray;
                try {
                    responStatus = STATUS.fromJson(jo);
                    if (responStatus.ret == 0) {
                        JSONObject datasObject = jo.optJSONObject("data");
                        jsonArray = datasObject == null ? null : datasObject.optJSONArray("cat_list");
                        followList = FOLLOW.getFollowList(jsonArray);
                    }
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        cb.url(url).type(JSONObject.class).method(0);
        aq.ajax(cb);
    }

    /**
     * Removes a category by id over a GET request; callers learn the outcome from responStatus.ret
     * when notified.
     */
    public void delSport(int cat_id) {
        String url = "follow/cat/del";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FollowModel.this.callback(url, jo, status);
                try {
                    responStatus = STATUS.fromJson(jo);
                    int ret = responStatus.ret;
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cat_id", cat_id);
        cb.url(url).type(JSONObject.class).params(params).method(0);
        aq.ajax(cb);
    }

    /**
     * Adds a category by id; unlike the other requests, this callback skips FollowModel's own
     * callback step and goes straight to status parsing.
     */
    public void addSport(int cat_id) {
        String url = "follow/cat/add";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    responStatus = STATUS.fromJson(jo);
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cat_id", cat_id);
        cb.url(url).type(JSONObject.class).params(params).method(0);
        aq.ajax(cb);
    }

    // 本地数据
    public ArrayList<FOLLOW> getLocalFollow(int localImg, String[] followName) {
        // Always builds exactly 8 entries with image ids localImg to localImg+7; a followName
        // shorter than 8 throws ArrayIndexOutOfBoundsException.
        followList = new ArrayList<FOLLOW>();
        for (int i = 0; i < 8; i++) {
            FOLLOW follow = new FOLLOW(localImg + i, followName[i]);
            followList.add(follow);
        }
        return followList;
    }

}
