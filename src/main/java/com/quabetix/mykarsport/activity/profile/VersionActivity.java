/*
 * Shows the app title and the installed version name of package com.quabetix.mykarsport, and
 * reports resume and pause to MobclickAgent for Umeng analytics. The back button is the only
 * control wired, and it closes the screen.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.mykarsport.R;

public class VersionActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout back;
	private TextView title;
	TextView versionTxt;
	private FrameLayout rightIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_version);
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		rightIcon = (FrameLayout) findViewById(R.id.topview_right_layout);
		// INVISIBLE hides the right-hand area but keeps its space in the layout.
		rightIcon.setVisibility(View.INVISIBLE);
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText("私享课");
		versionTxt = (TextView) findViewById(R.id.mykar_version);
		// 获取程序版本
		PackageManager pm = this.getPackageManager();// 得到包管理器
		try {
			// The package is looked up by a fixed name. If it is not found, the exception is
			// printed and the version text stays as in the layout.
			PackageInfo pinfo = pm.getPackageInfo("com.quabetix.mykarsport", 0);// 得到包信息
			String version = pinfo.versionName;
			// Example: version name 2.1 is shown as "solession v2.1".
			versionTxt.setText("solession v" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume here pairs with onPause below so Umeng can measure each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
