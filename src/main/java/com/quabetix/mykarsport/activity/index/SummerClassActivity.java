/*
 * Shows a promotional lesson offer whose teacher and goods lists are paired by index. onCreate
 * asks PromModel for the offer; on success OnMessageResponse first builds one tappable label per
 * teacher in a FlowLayout, then fills the details for the pair at selectID. A tap on a label
 * stores its index in selectID and repaints the highlight and details. The order button sends the
 * goods at selectID to the payment screen.
 */
package com.quabetix.mykarsport.activity.index;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.CircleImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.density.DensityUtil;
import com.quabetix.mykarsport.Utils.string.CalculateUtils;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.activity.profile.PaySummerClass_Activity;
import com.quabetix.mykarsport.component.FlowLayout;
import com.quabetix.mykarsport.model.PromModel;
import com.quabetix.mykarsport.protocol.GOODS;
import com.quabetix.mykarsport.protocol.TEACHER;

import org.json.JSONException;
import org.json.JSONObject;

public class SummerClassActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	/**
	 * One index shared by teacherList, goodsList and the FlowLayout's children; 0 shows the first
	 * offer.
	 */
	public int selectID = 0;
	// 界面控件
	private View topview_left_layout;
	private TextView txt_title;

	private ImageView img_coach_sex;
	private CircleImageView img_index_coach;
	private TextView txt_coach_name;
	private TextView txt_coach_age;
	private TextView txt_student_num;
	private TextView txt_class_outprice;
	private TextView txt_class_price;
	private TextView txt_class_begintime;
	private TextView txt_class_hours;
	private TextView txt_student_type;
	private TextView txt_class_location;
	private TextView txt_coach_signature;
	private TextView txt_class_desc;
	private TextView txt_special_desc;
	private TextView txt_sale_status;
	private Button btn_orderclass;
	public FlowLayout flowLayout;

	// 数据变量
	public PromModel promModel;
	public TEACHER teacher;
	public GOODS good;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_summerclass);
		initTop();
		initBody();
		loadView();
		promModel = new PromModel(this);
		promModel.addResponseListener(this);
		// The reply arrives in OnMessageResponse, which builds the labels and fills the details.
		promModel.getPromLesson();
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText("一元抢");
		ImageView img_top_right = (ImageView) findViewById(R.id.img_top_right);
		img_top_right.setVisibility(View.GONE);

		topview_left_layout.setOnClickListener(this);

	}

	private void initBody() {
		flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
		img_index_coach = (CircleImageView) findViewById(R.id.img_index_coach);
		txt_coach_name = (TextView) findViewById(R.id.txt_coach_name);
		img_coach_sex = (ImageView) findViewById(R.id.img_coach_sex);
		txt_coach_age = (TextView) findViewById(R.id.txt_coach_age);
		txt_student_num = (TextView) findViewById(R.id.txt_student_num);
		txt_class_outprice = (TextView) findViewById(R.id.txt_class_outprice);
		txt_class_price = (TextView) findViewById(R.id.txt_class_price);
		txt_class_begintime = (TextView) findViewById(R.id.txt_class_begintime);
		txt_class_hours = (TextView) findViewById(R.id.txt_class_hours);
		txt_student_type = (TextView) findViewById(R.id.txt_student_type);
		txt_class_location = (TextView) findViewById(R.id.txt_class_location);
		txt_coach_signature = (TextView) findViewById(R.id.txt_coach_signature);
		txt_class_desc = (TextView) findViewById(R.id.txt_class_desc);
		txt_special_desc = (TextView) findViewById(R.id.txt_special_desc);
		txt_sale_status = (TextView) findViewById(R.id.txt_sale_status);
		btn_orderclass = (Button) findViewById(R.id.btn_orderclass);
		btn_orderclass.setOnClickListener(this);
	}

	/**
	 * 更新界面UI
	 */
	private void initData() {
		// Repaints the highlight before the detail fields change.
		initClassView();
		// With no lesson at selectID (no current promotion), teacher and good are null and the
		// screen keeps its layout.
		teacher = selectID < promModel.promDetail.teacherList.size() ? promModel.promDetail.teacherList.get(selectID) : null;
		good = selectID < promModel.promDetail.goodsList.size() ? promModel.promDetail.goodsList.get(selectID) : null;

		if (teacher != null && good != null) {
			img_index_coach.setImageWithURL(this, teacher.avatar,
					R.drawable.sxk_stu_avatar_default);
			img_index_coach.setScaleType(ImageView.ScaleType.CENTER_CROP);
			txt_coach_name.setText(teacher.realname);
			initSex(teacher);
			// Shows sold over total, for example 3 of 10 as "3/10" with the selling status; sold
			// out is shown only when the two counts are equal.
			txt_student_num.setText(good.prom_sale_num + "/" + good.prom_num);
			if (good.prom_sale_num==good.prom_num) {
				txt_sale_status.setText("抢光了");
			}else {
				txt_sale_status.setText("抢购中");
			}
			
			
			txt_class_outprice.setText(StringUtils
					.double2Moeny5(good.goods_price));
			// 加中划线
			txt_class_outprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			txt_class_price.setText(StringUtils
					.double2Moeny5(good.prom_price));
			txt_class_begintime.setText("上课时间："
					+ DateUtil.getFullTimeString2(good.open_lesson_time * 1000L));
			txt_class_hours.setText("课程时长：" + good.lesson_time
					+ good.goods_unit);
			txt_student_type.setText(good.people);
			txt_class_location.setText("地址：" + good.address);
			txt_coach_signature.setText(teacher.signature);
			txt_class_desc.setText(good.goods_desc);
			// An empty special description is shown as "无".
			if("".equals(good.special_desc)){
				txt_special_desc.setText("无");
			}else{
				txt_special_desc.setText(good.special_desc);
			}
		}
	}

	/**
	 * 在流式布局中显示服务名称
	 */
	public void initView() {
		// Labels are counted by teachers but take their text from the goods at the same index;
		// nothing is added unless both lists have entries.
		int teacherCount = promModel.promDetail.teacherList.size();
		int goodsCount = promModel.promDetail.goodsList.size();
		if (teacherCount > 0 && goodsCount > 0) {
			for (int i = 0; i < teacherCount; i++) {
				// The loop index is copied into a final so each listener keeps its own label's
				// index.
				final int position = i;

				TextView tv = new TextView(this);
				tv.setGravity(Gravity.CENTER);
				// Each label is 100 by 40 dp with 7.5 dp on every side, converted to pixels for
				// this screen.
				ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
						DensityUtil.dip2px(this, 100),
						DensityUtil.dip2px(this, 40));
				int mar = DensityUtil.dip2px(this, 7.5f);
				params.setMargins(mar, mar, mar, mar);
				tv.setLayoutParams(params);
				tv.setBackgroundResource(R.drawable.sxk_summerclass_unselect);
				tv.setText(promModel.promDetail.goodsList.get(i).goods_name);

				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectID = position;
						initData();
					}
				});

				flowLayout.addView(tv);
				// 刷新
				flowLayout.requestLayout();
			}
		}
	}

	/**
	 * 更新服务列表
	 */
	public void initClassView() {
		// 初始化按钮状态
		setButtonDefault();
		// 根据按钮点击状态显示选中或未选中状态
		int count = flowLayout.getChildCount();
		// Only the child at selectID gets the selected look; setButtonDefault has already reset
		// every child.
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				if (selectID == i) {
					TextView txt = (TextView) flowLayout.getChildAt(i);
					txt.setBackgroundResource(R.drawable.sxk_summerclass_select);
					txt.setTextColor(getResources().getColor(R.color.white));
				}
			}
		}
	}

	/**
	 * 设置性别和年龄
	 */
	private void initSex(TEACHER teachInfo) {
		// Gender 1 uses the blue icon and color and gender 2 the red ones; any other value leaves
		// both unchanged, while the age text is always set from the birth year.
		if (teachInfo.gender == 1) {
			img_coach_sex.setImageResource(R.drawable.sex_blue_man);
			txt_coach_age.setTextColor(getResources().getColor(
					R.color.color_sex_blue_man));
		} else if (teachInfo.gender == 2) {
			img_coach_sex.setImageResource(R.drawable.sex_red_women);
			txt_coach_age.setTextColor(getResources().getColor(
					R.color.color_sex_red_women));
		}
		txt_coach_age.setText(CalculateUtils
				.calAge(teachInfo.birth_year));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.btn_orderclass:
			// With either list empty nothing is opened and the user is asked to choose a course.
			if (promModel.promDetail.teacherList.size() > 0
					&& promModel.promDetail.goodsList.size() > 0) {
				Intent intent=new Intent(this, PaySummerClass_Activity.class);
				intent.putExtra("good", promModel.promDetail.goodsList.get(selectID));
				startActivity(intent);
				
			} else {
				showToast("请选择喜欢的课程预约");
			}
			break;
		default:
			break;
		}
	}

	public void setButtonDefault() {
		// 初始化按钮未选中状态
		int count = flowLayout.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				TextView view = (TextView) flowLayout.getChildAt(i);
				view.setBackgroundResource(R.drawable.sxk_summerclass_unselect);
				view.setTextColor(getResources()
						.getColor(R.color.black_deep));
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// The base handling runs first; labels are built before initData so that initClassView can
		// find and highlight the selected child.
		super.OnMessageResponse(url, jo, status);
		if (jo != null && jo.optInt("ret") == 0) {
			if (url.endsWith("one/lesson")) {
				initView();
				initData();
			}
		}
	}

}
