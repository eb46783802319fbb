/*
 * Shows the signed-in user's avatar and nickname, read from LoginUtils, and offers two ways out.
 * The top-left image opens EcmobileMainActivity, and the reminder text opens MyWalletActivity.
 * Neither tap finishes this activity, so it stays on the back stack under the screen it opened.
 */
package com.quabetix.mykarsport.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.CircleImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.activity.EcmobileMainActivity;

public class HongBaoActivity extends BaseActivity {

	private ImageView img_top_left;
	private TextView txt_remind;
	private CircleImageView img_user_avatar;
	private TextView txt_user_name;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_hongbao);
		img_top_left = (ImageView) findViewById(R.id.img_top_left);
		txt_remind = (TextView) findViewById(R.id.txt_remind);
		img_user_avatar = (CircleImageView) findViewById(R.id.img_user_avatar);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);

		// Passes sxk_avatar_default_bg as the default image for the avatar URL load.
		img_user_avatar.setImageWithURL(HongBaoActivity.this,
				LoginUtils.getAvatar(this), R.drawable.sxk_avatar_default_bg);
		txt_user_name.setText(LoginUtils.getNickname(this));

		img_top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HongBaoActivity.this,
						EcmobileMainActivity.class);
				startActivity(intent);
			}
		});

		txt_remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HongBaoActivity.this,
						MyWalletActivity.class);
				startActivity(intent);
			}
		});
	}
}
