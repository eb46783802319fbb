/*
 * Shows a static waiting layout under the title 升级成为教练 with the right icon hidden. Both the
 * top-left area and Back open the main activity.
 */
package com.quabetix.mykarsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.mykarsport.R;

public class StuToTeacherWait_Activity extends BaseActivity {
	private View topview_left_layout;
	private TextView txt_top_title;
	private ImageView img_top_right;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_stu2teacher_wait);
		initTop();
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		txt_top_title = (TextView) findViewById(R.id.txt_top_title);
		txt_top_title.setText("升级成为教练");
		img_top_right = (ImageView) findViewById(R.id.img_top_right);
		img_top_right.setVisibility(View.INVISIBLE);
		// This screen is not finished here, so it stays in the back stack under the main activity.
		topview_left_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(StuToTeacherWait_Activity.this,
						EcmobileMainActivity.class);
				StuToTeacherWait_Activity.this.startActivity(intent);
				
			}
		});
	}

	/**
	 * super.onBackPressed is not called, so Back opens the main activity instead of closing this
	 * screen.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(this, EcmobileMainActivity.class);
		this.startActivity(intent);
	}
}
