/*
 * Signs the user in and out against the JSON API and registers the device for push messages after
 * sign-in. login sends the mobile number with an MD5 hash of the password and shows a progress
 * dialog while waiting. On ret 0 it parses and saves USER, stores the session through LoginUtils
 * and starts uploadPushToken; other codes show a centered toast. logOut clears the local session
 * only when the server returns ret 0. The public ret field holds the last code seen by login or
 * logOut.
 */
package com.quabetix.mykarsport.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.tencent.android.tpush.XGPushConfig;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BeeCallback;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.location.LocationUtil;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.mykarsportApp;
import com.quabetix.mykarsport.protocol.USER;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BaseModel {

    public USER user;
    public int ret = 0;

    public LoginModel(Context context) {
        super(context);
    }

    public void logOut() {
        String url = "logout";
        BeeCallback<JSONObject> beeCallback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                LoginModel.this.callback(url, jo, status);
                // This callback never parses STATUS itself, so ret comes from whatever
                // responStatus holds after LoginModel.this.callback.
                ret = responStatus.ret;
                try {
                    if (ret == 0) {

                        LoginUtils.exitLogin(mContext);
                        // Listeners are notified only on success here, so a failed logout produces
                        // no notification.
                        OnMessageResponse(url, jo, status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        beeCallback.url(url).type(JSONObject.class).method(0);
        aq.ajax(beeCallback);
    }

    public void login(String mobile, String password) {
        String url = "signin";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                LoginModel.this.callback(url, jo, status);
                try {
                    ret = responStatus.ret;
                    Resources resource = mContext.getResources();
                    String invalid_password = resource.getString(R.string.invalid_password);
                    // ret 211222 shows the invalid_password string; any other nonzero code shows a
                    // generic failure text.
                    if (ret == 0) {
                        user = USER.fromJson(jo);
                        user.save();
                        LoginUtils.sigin(mContext, user);
                        // The upload is asynchronous, so this login's OnMessageResponse below
                        // fires before the "me/update" response reaches the same listeners.
                        uploadPushToken();

                    } else if (ret == 211222) {
                        ToastView toast = new ToastView(mContext, invalid_password);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        ToastView toast = new ToastView(mContext, "登录失败");
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // The password is hashed on the client, so only the MD5 value is sent.
        params.put("password", StringUtils.getMD5(password));
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("请稍后...");
        // AQuery shows the progress dialog while the request runs and dismisses it when the
        // request completes.
        cb.url(url).type(JSONObject.class).params(params).method(1).progress(pd);
        aq.ajax(cb);
    }

    public void uploadPushToken() {
        String url = "me/update";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                LoginModel.this.callback(url, jo, status);
                try {
                    // Parsed into a local variable rather than responStatus, so the login's status
                    // and ret stay untouched; listeners hear only about a successful update.
                    STATUS statusObj = STATUS.fromJson(jo);
                    if (statusObj != null && statusObj.ret == 0) {
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        String pushtoken = XGPushConfig.getToken(mContext);
        String osver = android.os.Build.VERSION.RELEASE;
        // MODEL and MANUFACTURER are guarded against null and become "", while RELEASE is sent as
        // is.
        String device = android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;
        String vendor = android.os.Build.MANUFACTURER == null ? "" : android.os.Build.MANUFACTURER;

        params.put("pushtoken", pushtoken);
        params.put("osver", osver);
        params.put("os", "android");
        params.put("device", device);
        params.put("vendor", vendor);
        params.put("version", mykarsportApp.versionName);
        // Longitude goes out as "jingdu" and latitude as "weidu", taken from LocationUtil's static
        // fields as they stand at the time of the call.
        params.put("jingdu", LocationUtil.longitude);
        params.put("weidu", LocationUtil.latitude);
        params.put("market", mykarsportApp.channelName);

        cb.url(url).type(JSONObject.class).params(params).method(1);
        aq.ajax(cb);
    }
}
