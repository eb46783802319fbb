/*
 * Changes the user's password. The confirm button checks that the new password is non-empty and
 * matches its repeat, then sends the old and new values through PasswordModel.changePw. A
 * successful "me/password" response shows a toast and closes the screen. Resume and pause are also
 * reported to MobclickAgent.
 */
package com.quabetix.mykarsport.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.model.PasswordModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private LinearLayout back;
    private ImageView right;
    private TextView title;
    private Button btn_comfirm;

    private EditText edit_pw;
    private EditText edit_pw_agin;
    private EditText edit_pw_old;

    private PasswordModel pwModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxk_changepw);
        pwModel = new PasswordModel(this);
        pwModel.addResponseListener(this);

        initTop();
        initBody();
    }

    private void initTop() {
        back = (LinearLayout) findViewById(R.id.topview_left_layout);

        right = (ImageView) findViewById(R.id.img_top_right);
        right.setVisibility(View.GONE);

        title = (TextView) findViewById(R.id.txt_top_title);
        title.setText("修改密码");
        back.setOnClickListener(this);
    }

    private void initBody() {
        edit_pw_old = (EditText) findViewById(R.id.edit_pw_old);
        edit_pw = (EditText) findViewById(R.id.edit_pw);
        edit_pw_agin = (EditText) findViewById(R.id.edit_pw_agin);
        btn_comfirm = (Button) findViewById(R.id.btn_comfirm);
        btn_comfirm.setOnClickListener(this);
    }

    public void onClick(View v) {
        // All three fields are read on every click, back included, but only the confirm case uses
        // them.
        String pw_old = edit_pw_old.getText().toString();
        String pw = edit_pw.getText().toString();
        String pw_agin = edit_pw_agin.getText().toString();
        switch (v.getId()) {
            case R.id.btn_comfirm:
                // Only the new password is checked for emptiness; the old one is sent as typed.
                // For example, "" gives the empty toast, and "abc" against "abd" gives the
                // mismatch toast with no request sent.
                if (pw.equals("")){
                    showToast("密码不能为空");
                    return;
                }
                if (pw.equals(pw_agin)){
                    pwModel.changePw(pw_old,pw);
                }else{
                    showToast("密码不一致");
                    return;
                }
                break;
            case R.id.topview_left_layout:
                finish();
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url,JSONObject jo,AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url,jo,status);

        // Only ret 0 for the "me/password" URL counts as success; any other response leaves the
        // screen open.
        if(jo != null && jo.optInt("ret") == 0 && url.endsWith("me/password")){
            showToast("修改密码成功");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
