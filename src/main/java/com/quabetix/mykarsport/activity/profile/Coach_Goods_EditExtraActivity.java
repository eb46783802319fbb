/*
 * Reads two text fields and checks their lengths. If both pass, it finishes with them as result
 * extras; the back button hides the keyboard and closes with no result.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.component.ClearEditText;

/**
 * Collects the extra-fee description and price and returns both as strings for GOODS_EXTRA. The
 * caller parses other_price with Double.parseDouble.
 */
public class Coach_Goods_EditExtraActivity extends BaseActivity implements View.OnClickListener{
	private TextView txt_title;
	
	private View topview_left_layout;
	private View topview_right_layout;
	private ClearEditText edit_extra_desc;
	private ClearEditText edit_extra_price;
	
	private Button btn_extraprice_commit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coach_goods_editextra);
		initTop();
		initBody();
	}

	private void initBody() {
		btn_extraprice_commit = (Button) findViewById(R.id.btn_extraprice_commit);
		edit_extra_desc = (ClearEditText) findViewById(R.id.edit_extra_desc);
		edit_extra_price = (ClearEditText) findViewById(R.id.edit_extra_price);
		
		btn_extraprice_commit.setOnClickListener(this);
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		topview_right_layout = findViewById(R.id.topview_right_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.coachgood_price));
		((ImageView) findViewById(R.id.img_top_right)).setVisibility(View.GONE);
		
		topview_left_layout.setOnClickListener(this);
		topview_right_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			// The keyboard is hidden before every exit, so it is already down when this screen
			// closes.
			hideKeyboard();
			finish();
			break;
		case R.id.btn_extraprice_commit:
			hideKeyboard();
			String goodsExtraDesc = edit_extra_desc.getText().toString();
			String goodsExtraPrice = edit_extra_price.getText().toString();
			// Both fields must have 1 to 4 characters. "Wash" passes and "Washing" fails; for the
			// price, "9999" passes and "10000" fails. Only length is checked here, not whether the
			// text is a number.
			if (TextUtils.isEmpty(goodsExtraDesc)||(goodsExtraDesc.length() > 4)) {
				showToast("请输入费用说明，少于5字");
			}else if (TextUtils.isEmpty(goodsExtraPrice)||(goodsExtraPrice.length() > 4)) {
				showToast("请输入少于10000的价格");
			}else{
				Intent intent = new Intent();
				intent.putExtra("other_desc", goodsExtraDesc);
				intent.putExtra("other_price", goodsExtraPrice);
				// Only RESULT_OK makes the editing screen read these extras and apply them to its
				// goods.
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
