/*
 * Lets a coach enter a goods price and hands it back to the screen that opened this one. onCreate
 * builds the title bar and the price field. onClick either closes without a result on the back
 * button, or checks the typed text and, when it passes, returns it as the "goods_price" extra with
 * RESULT_OK.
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

public class Coach_Goods_EditPriceActivity extends BaseActivity implements View.OnClickListener{

	private View topview_left_layout,topview_right_layout;
	private TextView txt_title;
	private Button btn_price_commit;
	private ClearEditText edit_price;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coach_goods_editprice);
		initTop();
		initBody();
	}
	private void initBody(){
		btn_price_commit = (Button)findViewById(R.id.btn_price_commit);
		edit_price = (ClearEditText)findViewById(R.id.edit_price);
	
		btn_price_commit.setOnClickListener(this);
	}
	private void initTop(){
		topview_left_layout = findViewById(R.id.topview_left_layout);
		topview_right_layout = findViewById(R.id.topview_right_layout);
		
		txt_title = (TextView)findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.coachgood_price));
		ImageView imageView = (ImageView)findViewById(R.id.img_top_right);
		imageView.setVisibility(View.GONE);
		
		topview_left_layout.setOnClickListener(this);
		// The right title-bar area gets this listener, but onClick has no case for its id, so
		// tapping it falls to default and does nothing.
		topview_right_layout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			hideKeyboard();
			finish();
			break;
		case R.id.btn_price_commit:
			hideKeyboard();
			String goodsPrice = edit_price.getText().toString();
			// Only the text length is checked: "250" passes, while an empty field or "12000" (five
			// characters) shows the toast and keeps the screen open.
			if(TextUtils.isEmpty(goodsPrice) || goodsPrice.length()>4){
				showToast("请输入低于或等于10000的价格");
				break;
			}
			Intent intent = new Intent();
			// The price goes back as the typed string, not as a number.
			intent.putExtra("goods_price", goodsPrice);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
