/*
 * Collects three star ratings and a written review for an order and submits them as one comment.
 * The order arrives in the "order" intent extra and is kept on orderModel, and each RatingBar
 * listener stores its value as an int and shows it as text. On submit, non-empty text goes to
 * CommentModel.addComment with the averaged score, and GoodsFinishActivity starts at once. When
 * the "comment/add" response returns with ret 0, OnMessageResponse shows a success toast and
 * closes this screen with RESULT_OK.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.index.GoodsFinishActivity;
import com.quabetix.mykarsport.model.CommentModel;
import com.quabetix.mykarsport.model.OrderModel;
import com.quabetix.mykarsport.protocol.ORDER;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail_AppriseActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	private View topview_left_layout;

	private TextView txt_title;

	private RatingBar rating_quality, rating_attitudes, rating_environment;

	private TextView txt_rate_quality, txt_rate_attitudes,
			txt_rate_environment;

	private EditText edit_apprise;

	private Button btn_commit;

	/**
	 * Whole-star scores from the three bars. Each stays 0 until its bar changes, and a half star
	 * is dropped by the cast, so 3.5 is stored as 3.
	 */
	private int quality, attitudes, environment;

	private OrderModel orderModel;

	private CommentModel commentModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coach_apprise);
		orderModel = new OrderModel(OrderDetail_AppriseActivity.this);
		orderModel.addResponseListener(this);
		commentModel = new CommentModel(OrderDetail_AppriseActivity.this);
		commentModel.addResponseListener(this);
		initTop();
		initBody();
		// The order supplies order_id at submit time and is forwarded unchanged to the finish
		// screen.
		orderModel.order = (ORDER) getIntent()
				.getSerializableExtra("order");
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.apprise_title));
		ImageView imageView = (ImageView) findViewById(R.id.img_top_right);
		imageView.setVisibility(View.GONE);

		topview_left_layout.setOnClickListener(this);
	}

	private void initBody() {
		rating_quality = (RatingBar) findViewById(R.id.rating_quality);
		rating_attitudes = (RatingBar) findViewById(R.id.rating_attitudes);
		rating_environment = (RatingBar) findViewById(R.id.rating_environment);

		txt_rate_quality = (TextView) findViewById(R.id.txt_rate_quality);
		txt_rate_attitudes = (TextView) findViewById(R.id.txt_rate_attitudes);
		txt_rate_environment = (TextView) findViewById(R.id.txt_rate_environment);

		edit_apprise = (EditText) findViewById(R.id.edit_apprise);

		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);

		rating_quality
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						quality = (int) rating;
						// The label shows the unrounded value with one decimal, so 3.5 reads
						// "3.5分" while quality holds 3.
						txt_rate_quality.setText(String.format("%.1f%s",
								rating, "分"));
					}
				});

		rating_attitudes
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						attitudes = (int) rating;
						txt_rate_attitudes.setText(String.format("%.1f%s",
								rating, "分"));
					}
				});

		rating_environment
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						environment = (int) rating;
						txt_rate_environment.setText(String.format("%.1f%s",
								rating, "分"));
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.btn_commit:
			String content = edit_apprise.getText().toString();
			// Only an empty review is rejected; ratings left at 0 are still sent.
			if (!content.equals("")) {
				commentModel.addComment(orderModel.order.order_id, 1,
						(quality+attitudes+environment)/3, content);
				Intent intent = new Intent(OrderDetail_AppriseActivity.this,GoodsFinishActivity.class);
				intent.putExtra("order", orderModel.order);
				intent.putExtra("isApprise", true);
				startActivity(intent);
				// The result is set with the same intent that started the finish screen, before
				// any server reply; a successful reply later replaces it with an empty intent.
				setResult(RESULT_OK, intent);
			} else {
				showToast("评语不能为空");
			}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Responses whose ret is not 0 get no success toast and leave this screen open.
		if (jo.optInt("ret") == 0) {
			if (url.endsWith("comment/add")) {
				Intent intent = new Intent();
				showToast("评价成功");
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
