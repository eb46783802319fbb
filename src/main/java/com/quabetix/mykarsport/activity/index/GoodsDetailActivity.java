/*
 * Shows one bookable goods item and lets the user book it. The goods and area list arrive through
 * the launching Intent, and the page fields are filled only after the user-info reply comes back.
 * A popup offers four upcoming days, each with hour slots from goods.can_datetime_json, and lets
 * the user pick one unbroken run of slots; chooseTimes holds the picks for the day at selectID in
 * dateList. Confirming the popup builds timeBean, the time label and the price total. The order
 * button then checks time, area and mobile before calling orderCreate, and a successful reply
 * opens GoodsFinishActivity.
 */
package com.quabetix.mykarsport.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bean.DateBean;
import bean.TimeBean;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.PopUpWindow.BookingTime_PopView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.string.CalculateUtils;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.activity.RegistActivity;
import com.quabetix.mykarsport.adapter.BookDateAdapter;
import com.quabetix.mykarsport.adapter.Goods_TimeAdapter;
import com.quabetix.mykarsport.comparator.CompareGoodsDate;
import com.quabetix.mykarsport.model.GoodsModel;
import com.quabetix.mykarsport.model.OrderModel;
import com.quabetix.mykarsport.model.TeacherModel;
import com.quabetix.mykarsport.model.UserInfoModel;
import com.quabetix.mykarsport.protocol.GOODS;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {

	private View topview_left_layout, topview_right_layout;

	/**
	 * Turns each weekday entry of goods.can_datetime_json into a TimeBean list inside getDate, so
	 * it must exist before initPop runs.
	 */
	private GoodsModel goodsModel;

	private TextView txt_title,txt_count;

	/**
	 * Supplied by the caller under "goods"; its price, other_price, id and can_datetime_json drive
	 * the slot grid, the total and the order request.
	 */
	private GOODS goods;

	private View bt_area, bt_time, bt_mobile;

	private Button bt_order;

	private TextView txt_teachtime_content, txt_teacharea_content,
			txt_mobile_content;
	private int tid;

	/**
	 * 图标
	 */
	private WebImageView img_goods_icon;
	/**
	 * 商品名称
	 */
	private TextView txt_goods_name, txt_studentnum, txt_price, txt_otherprice;

	/**
	 * Area choices from the "area" extra, passed unchanged to the district picker; when null, the
	 * area button does nothing.
	 */
	private ArrayList<SEARCHSELLERFILTERAREA> area;
	/**
	 * 选择时间
	 */
	private BookingTime_PopView booktime_PopView;

	private JSONObject json;

	private UserInfoModel userInfoModel;

	private boolean is_favorite;

	private TeacherModel teacherModel;

	private OrderModel orderModel;

	private Goods_TimeAdapter goods_TimeAdapter;

	private BookDateAdapter bookDateAdapter;

	/**
	 * Slots picked on the day at selectID; kept sorted by setEnable and removeTime, and cleared
	 * whenever a day is tapped.
	 */
	public ArrayList<TimeBean> chooseTimes = new ArrayList<>();
	/**
	 * Index into dateList of the day whose slots are showing; 0 is today.
	 */
	private int selectID = 0;

	/**
	 * One DateBean per offered day; each getDate call replaces it with a new list, which drops any
	 * isMark or isEnable flags set earlier.
	 */
	private ArrayList<DateBean> dateList = new ArrayList<>();
	/**
	 * Begin and end of the confirmed selection; set only by the popup's OK handler and read when
	 * the order is sent.
	 */
	private TimeBean timeBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_goodsdetail);

		goods = (GOODS) getIntent().getSerializableExtra("goods");
		area = (ArrayList<SEARCHSELLERFILTERAREA>) getIntent()
				.getSerializableExtra("area");
		orderModel = new OrderModel(this);
		// Both models report to OnMessageResponse; the me/ reply to getUserInfo is what calls
		// initData, so the page fields stay empty until it arrives.
		orderModel.addResponseListener(this);

		userInfoModel = new UserInfoModel(this);
		userInfoModel.addResponseListener(this);
		userInfoModel.getUserInfo();
		goodsModel = new GoodsModel(this);
		initTop();
		// initBody binds the views that initData writes, and initPop must follow so that getDate
		// can use goodsModel and goods.
		initBody();

		initPop();
	}

	private void initPop() {
		// dateList must be filled before the adapters below are built over it.
		getDate();
		booktime_PopView = new BookingTime_PopView(this);
		booktime_PopView.txt_word_ok.setOnClickListener(this);
		booktime_PopView.txt_word_cancel.setOnClickListener(this);

		booktime_PopView.viewline.setVisibility(View.GONE);
		booktime_PopView.line2.setVisibility(View.GONE);

		// 日期
		booktime_PopView.grid_choose_date.setNumColumns(4);
		bookDateAdapter = new BookDateAdapter(GoodsDetailActivity.this,
				dateList);
		bookDateAdapter.selectPosition(0);

		// 今天已过去的时段不可选
		for (int i = 0; i < dateList.get(0).timeList.size(); i++) {
			// A slot's start is parsed from the day's date text, the slot hour and ":00"; on day
			// 0, any slot whose start has passed is marked not enabled.
			long time = DateUtil.getTimeValue(dateList.get(0).txt_show
					 + dateList.get(0).timeList.get(i).parmas + ":00");
			if (System.currentTimeMillis() > time) {
				dateList.get(0).timeList.get(i).isEnable = false;
			}
		}

		goods_TimeAdapter = new Goods_TimeAdapter(dateList.get(0).timeList,
				GoodsDetailActivity.this);
		goods_TimeAdapter.isStudent(true);

		booktime_PopView.grid_booktime.setAdapter(goods_TimeAdapter);
		booktime_PopView.grid_choose_date.setAdapter(bookDateAdapter);
		booktime_PopView.grid_choose_date
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Switching day drops the previous selection and rebuilds every day's slot
						// list, so marks from the old day do not carry over.
						chooseTimes.clear();
						getDate();
						// Only day 0 can hold slots that have already started, so only that day is
						// checked against the clock again.
						if (position == 0) {
							for (int i = 0; i < dateList.get(0).timeList.size(); i++) {
								long time = DateUtil.getTimeValue(dateList.get(0).txt_show
										 + dateList.get(0).timeList.get(i).parmas
										 + ":00");
								if (System.currentTimeMillis() > time) {
									dateList.get(0).timeList.get(i).isEnable = false;
								}
							}
						}

						selectID = position;
						bookDateAdapter.selectPosition(position);
						goods_TimeAdapter = new Goods_TimeAdapter(
								dateList.get(position).timeList,
								GoodsDetailActivity.this);
						booktime_PopView.grid_booktime.setAdapter(goods_TimeAdapter);

					}
				});
		booktime_PopView.grid_booktime
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int timeposition, long id) {

						TimeBean model = (TimeBean) goods_TimeAdapter
								.getItem(timeposition);
						// A slot that has already started also has its cell view disabled.
						if (!model.isEnable) {
							view.setEnabled(false);
						}

						ArrayList<TimeBean> enableHours = dateList
								.get(selectID).timeList;
						// Tapping an unchosen slot adds it only if it is isAble (next to the
						// current run) and isEnable (not past); tapping a chosen slot trims the
						// run through removeTime.
						if (!chooseTimes.contains(enableHours
								.get(timeposition))) {
							// 新增
							if (enableHours.get(timeposition).isAble
									&& enableHours.get(timeposition).isEnable) {
								chooseTimes.add(enableHours.get(timeposition));
								enableHours.get(timeposition).isMark = true;
							}
						} else {
							// 取消
							removeTime(enableHours.get(timeposition),
									enableHours);
						}
						// Recomputes isAble so that the next pick can only extend the run by one
						// hour at either end.
						setEnable(enableHours);
						goods_TimeAdapter.notifyDataSetChanged();

					}
				});

	}

	/**
	 * 获取可预约的日期
	 */
	private void getDate() {
		// Pairs each date string from CalculateUtils.getStringDate with a label (today, tomorrow,
		// the day after, then the fourth date shown as MM-dd) and with the slot list for its
		// weekday. showDate has four labels and dates[3] is read, so the dates array must hold
		// exactly four entries.
		ArrayList<DateBean> list = new ArrayList<>();
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");
		String[] dates;
		try {
			dates = CalculateUtils.getStringDate(format.format(date));
			String[] showDate = new String[] { "今天", "明天", "后天",
					format2.format(CalculateUtils.getStrToDate(
							dates[3],

							"yyyy-MM-dd")) };
			for (int i = 0; i < dates.length; i++) {
				// Each yyyy-MM-dd string is split on '-' into year, month and day for
				// getDayOfWeek.
				String[] strings = dates[i].split("-");
				int dayOfWeek = CalculateUtils.getDayOfWeek(strings[0],
						strings[1], strings[2]);
				// 获取表示星期几的数据
				int week = 0;
				// Both branches give dayOfWeek minus one, so 1 maps to 0 and 7 maps to 6; that
				// value picks the can_datetime_json entry through getTime.
				if (dayOfWeek == 1) {
					week = 0;
				} else {
					week = dayOfWeek - 1;
				}
				DateBean cacheDate = new DateBean(week, showDate[i],
						goodsModel.loadBookTimeList(getTime(week)), dates[i]);

				list.add(cacheDate);
			}

		} catch (ParseException e1) {
			// On a ParseException, dateList is still replaced, holding only the days built before
			// the failure.
			e1.printStackTrace();
		}

		dateList = list;

	}

	/**
	 * Splits can_datetime_json with StringUtils.dateToArray and returns entry i, so the array
	 * needs an entry for every weekday index that getDate passes in.
	 */
	private String getTime(int i){
		String[] date=StringUtils.dateToArray(goods.can_datetime_json);
		return date[i];
	}



	/**
	 * 主体
	 */
	private void initBody() {
		txt_teachtime_content = (TextView) findViewById(R.id.txt_teachtime_content);
		txt_teacharea_content = (TextView) findViewById(R.id.txt_teacharea_content);
		txt_count=(TextView)findViewById(R.id.txt_count);

		img_goods_icon = (WebImageView) findViewById(R.id.img_goods_icon);
		txt_goods_name = (TextView) findViewById(R.id.txt_goods_name);
		txt_studentnum = (TextView) findViewById(R.id.txt_studentnum);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_otherprice = (TextView) findViewById(R.id.txt_otherprice);

		txt_mobile_content = (TextView) findViewById(R.id.txt_mobile_content);

		bt_order = (Button) findViewById(R.id.bt_order);
		bt_area = findViewById(R.id.bt_area);
		bt_time = findViewById(R.id.bt_time);
		bt_mobile = findViewById(R.id.bt_mobile);

		bt_area.setOnClickListener(this);
		bt_time.setOnClickListener(this);
		bt_order.setOnClickListener(this);
		bt_mobile.setOnClickListener(this);

	}

	private void initData() {
		// Runs from the me/ reply, so userInfoModel.user is loaded by then; the account's mobile
		// becomes the default contact number.
		txt_mobile_content.setText(userInfoModel.user.mobile);
		
		if (goods != null) {
			img_goods_icon.setImageWithURL(this, goods.cat_img);
			txt_goods_name.setText(goods.goods_name);
			txt_price.setText(StringUtils.double2Moeny1(goods.goods_price));

			txt_studentnum.setText("(面向人数：" + goods.student_num + ")");
			if (goods.other_desc.equals("")) {
				goods.other_desc = "";
			}
			// Extra cost line reads as the description, a space, the amount and 元.
			txt_otherprice.setText("额外费用：" + goods.other_desc + " "
					+ goods.other_price + "元");
		}

	}

	/**
	 * 标题
	 */
	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);

		topview_right_layout = findViewById(R.id.topview_right_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.goodsDetail_title));
		ImageView image=(ImageView)findViewById(R.id.img_top_right);
		// The right-hand icon of the title bar is hidden on this page.
		image.setVisibility(View.GONE);

		topview_left_layout.setOnClickListener(this);
		topview_right_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.bt_area:
			// The picker returns its choice through onActivityResult under GOODS_AREA; isOrder
			// hides its description text.
			if (area!=null) {
				Intent i = new Intent(GoodsDetailActivity.this,
						GoodsDetail_DirstrictActivity.class);
				i.putExtra("area",area);
				i.putExtra("isOrder", true);
				startActivityForResult(i, CommenCodetConst.GOODS_AREA);

			}
			break;
		case R.id.bt_time:
			// 选择时间
			booktime_PopView.showPopView(R.id.sxk_goodsdetail);
			break;
		case R.id.bt_mobile:
			// RegistActivity is opened in mobile-only mode, and its "mobile" result fills the
			// contact field.
			Intent i2 = new Intent(this, RegistActivity.class);
			i2.putExtra("ismobile", true);
			startActivityForResult(i2, CommenCodetConst.MOBILE);
			break;
		case R.id.bt_order:
			// 确定预约

			String data = txt_teachtime_content.getText().toString().trim();
			String area = txt_teacharea_content.getText().toString().trim();
			String mobile = txt_mobile_content.getText().toString().trim();
			// Checks run in the order time, area, mobile, and only the first empty field is
			// reported.
			if (TextUtils.isEmpty(data)) {
				showToast("请选择时间");
			} else if (TextUtils.isEmpty(area)) {
				showToast("请选择区域");
			} else if (TextUtils.isEmpty(mobile)) {

				showToast("请输入手机号");
			} else {
				
				// In this class the time text is set only where timeBean is also assigned. Begin
				// and end are divided by 1000 before sending, and area and mobile are read again
				// from their fields.
				orderModel.orderCreate(goods.goods_id, timeBean.beginTime/1000,
						timeBean.endTime/1000, txt_teacharea_content
								.getText().toString().trim(), txt_mobile_content
								.getText().toString().trim(),"",0);
			}
			break;
		case R.id.layout_collect:
			// 收藏
			if (is_favorite) {
				teacherModel.favoriteDel(tid, 1);
			} else {
				teacherModel.favoriteAdd(tid, 1);
			}
			break;
		case R.id.txt_word_ok:
			json = new JSONObject();
			try {
				// Maps the day's params to the comma-joined chosen hours. With nothing chosen,
				// getCanday reads index -1 and throws; the catch below swallows it, so timeBean
				// and the time label keep their earlier values.
				json.put(dateList.get(selectID).params+"",getCanday(chooseTimes));
				Date date=CalculateUtils.getStrToDate(dateList.get(selectID).txt_show,"yyyy-MM-dd");
				timeBean=new TimeBean();
				timeBean.setTime(date, chooseTimes);
				
				if (chooseTimes.size()>0) {
					if (chooseTimes.size()==1) {
						
						// chooseTimes is sorted here, so the label runs from the first slot's hour
						// to one past the last: first 9 and last 10 show 9:00~11:00.
						txt_teachtime_content 
						.setText(CalculateUtils.getFormatDateTime(date,
						"MM-dd")+"\t "+chooseTimes.get(0).parmas+":00~"+(chooseTimes.get(chooseTimes.size()-1).parmas+1)+":00");
						
					}else {
						
						txt_teachtime_content
						.setText(CalculateUtils.getFormatDateTime(date,
						"MM-dd")+"\t "+chooseTimes.get(0).parmas+":00~"+(chooseTimes.get(chooseTimes.size()-1).parmas+1)+":00");
					}
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Log.i("WX_token", json.toString());

			// The total is refreshed even for an empty selection, in which case it is other_price
			// alone.
			setServeResult();
			booktime_PopView.dismiss();
			break;
		case R.id.txt_word_cancel:
			// 取消
			booktime_PopView.dismiss();
			break;
		}
	}


	private String getCanday(ArrayList<TimeBean> can_day) {
		// Joins slot hours with commas, so 9, 10 and 11 give "9,10,11"; the last item is appended
		// outside the loop, so the list must not be empty.
		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < can_day.size() - 1; i++) {
			sBuffer.append(can_day.get(i).parmas);
			sBuffer.append(",");
		}
		sBuffer.append(can_day.get(can_day.size() - 1).parmas);

		return sBuffer.toString();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any other result, such as a back press, leaves the fields unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == CommenCodetConst.GOODS_AREA) {
				// 上课区域选择
				SEARCHSELLERFILTERAREA areaResult = (SEARCHSELLERFILTERAREA) data
						.getSerializableExtra("area");
				txt_teacharea_content.setText(areaResult.region_name);
				txt_teacharea_content
						.setTextColor(getResources()
								.getColor(
										R.color.reserver_fenlei_color));
			} else if (requestCode == CommenCodetConst.MOBILE) {
				// 手机号码
				String mobile = data.getStringExtra("mobile");
				txt_mobile_content.setText(mobile);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Only replies with ret 0 are handled, and the URL suffix tells the order reply apart from
		// the user-info reply.
		if (jo != null && jo.optInt("ret") == 0){
			if (url.endsWith("order/create")) {
				showToast("预约成功");
				Intent i = new Intent(GoodsDetailActivity.this, GoodsFinishActivity.class);
				i.putExtra("order", orderModel.order);
				startActivity(i);
			}else if(url.endsWith("me/")){
				initData();
			}
		}
	}

	
	public void setServeResult() {
		// Unit price times the number of chosen hours, plus the one-off extra price: 100 over 2
		// hours with 20 extra gives 220.0元, since count is a double.
		int hours = chooseTimes.size();
		double count = goods.goods_price * hours +goods.other_price;
		txt_count.setText(count+"元");
		
	}

	
	protected void removeTime(TimeBean goods_date,List<TimeBean> enableHours) {
		// Keeps the selection one unbroken run when a chosen slot is tapped again. After sorting,
		// tapping the first slot removes only that slot. A slot in the back half is removed
		// together with everything after it, and a slot in the front half together with everything
		// before it. With four slots, half is 2: tapping index 2 leaves indexes 0 and 1, and
		// tapping index 1 leaves the old indexes 2 and 3. Every removed slot has isMark cleared in
		// enableHours.
		CompareGoodsDate compare = new CompareGoodsDate();
		Collections.sort(chooseTimes, compare);
		int index = chooseTimes.indexOf(goods_date);
		int half = chooseTimes.size() / 2;
		if (index == 0 || index == chooseTimes.size()) {
			chooseTimes.remove(goods_date);
			enableHours.get(enableHours.indexOf(goods_date)).isMark=false;
		} else if (index >= half) {
			for (int i = chooseTimes.size() - 1; i >= index; i--) {
				TimeBean date = chooseTimes.remove(chooseTimes.size() - 1);
				enableHours.get(enableHours.indexOf(date)).isMark=false;
			}
		} else if (index < half) {
			for (int i = index; i >= 0; i--) {
				TimeBean date = chooseTimes.remove(0);
				enableHours.get(enableHours.indexOf(date)).isMark=false;
			}

		}
	}

	// 设置是否可选
	public void setEnable(List<TimeBean> enableHours) {
		// With a selection, a slot stays isAble only if its hour lies from one below the first
		// sorted slot to one above the last, so first 9 and last 10 allow 8 through 11. With no
		// selection, every slot becomes isAble again.
		if (chooseTimes.size() > 0) {
			CompareGoodsDate compare = new CompareGoodsDate();
			Collections.sort(chooseTimes, compare);
			for (int i = 0; i < enableHours.size(); i++) {
				if (enableHours.get(i).parmas >= chooseTimes.get(0).parmas - 1
						&& enableHours.get(i).parmas <= chooseTimes.get(
								chooseTimes.size() - 1).parmas + 1) {
					enableHours.get(i).isAble = true;
				} else {
					enableHours.get(i).isAble = false;
				}
			}
		} else {
			for (int i = 0; i < enableHours.size(); i++) {
				enableHours.get(i).isAble = true;
			}
		}
	}

}
