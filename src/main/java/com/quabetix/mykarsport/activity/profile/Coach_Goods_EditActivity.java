/*
 * Turns one GOODS into a form whose rows are filled from the goods and whose edits go back to
 * GoodsModel as a save or a delete. onCreate finds the goods from the intent, builds the header
 * and the field rows, loads the weekly time grid into goodsModel.dateList and then paints the
 * rows. Name, price, extra fee and student count come back from sub-screens and are written onto
 * good. Bookable times are marked in a popup, and its confirm button turns the marks into
 * good.can_datetime_json. Publish runs validation before saving, and any server reply with ret 0
 * closes the screen with RESULT_OK.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bean.DateBean;
import bean.TimeBean;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.PopUpWindow.BookingTime_PopView;
import com.quabetix.mykarsport.PopUpWindow.DeleteGood_PopView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.adapter.BookDateAdapter;
import com.quabetix.mykarsport.adapter.Goods_TimeAdapter;
import com.quabetix.mykarsport.model.GoodsModel;
import com.quabetix.mykarsport.protocol.GOODS;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates or edits one GOODS. A "goods" extra in the intent means edit, and no extra means add.
 * Sub-screens hand their values back through request codes GOODS_NAME to GOODS_NUM, handled in
 * onActivityResult.
 */
public class Coach_Goods_EditActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private TextView txt_title;

	private View topview_left_layout;
	private View topview_right_layout;
	private TextView txt_goods_name;
	private TextView txt_goods_price;
	private TextView txt_goods_extra;
	private TextView txt_goods_num;
	private TextView txt_goods_date;

	private View bt_goods_name;
	private View bt_goods_price;
	private View bt_goods_extra;
	private View bt_goods_num;
	private View bt_goods_date;

	private Button btn_goods_publish;
	private TextView txt_top_right;

	/**
	 * True when the intent carried no goods. initGoods sets it once, and initTop, initBody and the
	 * delete handler read it.
	 */
	public boolean isAddGoods;
	/**
	 * Not null after initGoods. Every sub-screen result and the time confirm write into this
	 * object, and save sends it as it stands.
	 */
	private GOODS good;

	private BookingTime_PopView time_PopView;
	private DeleteGood_PopView delete_popView;
	private GoodsModel goodsModel;

	public BookDateAdapter bookDateAdapter;
	public Goods_TimeAdapter goods_TimeAdapter;
	/**
	 * Day params of the days with at least one marked time. Each getCanDatetimeJson call rebuilds
	 * it, and good.getCanDayString turns it into the date row text.
	 */
	public ArrayList<Integer> book_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. initGoods sets isAddGoods, which initTop and initBody read. initPop
		// fills goodsModel.dateList, which updateUIWithGoods reads through getCanDatetimeJson.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coach_goods_edit);
		book_time = new ArrayList<Integer>();
		goodsModel = new GoodsModel(this);
		goodsModel.addResponseListener(this);
		initGoods();
		initTop();
		initBody();
		initPop();
		updateUIWithGoods();
	}

	private void initPop() {
		time_PopView = new BookingTime_PopView(this);
		time_PopView.txt_word_cancel.setOnClickListener(this);
		time_PopView.txt_word_ok.setOnClickListener(this);
		// With no stored times, the default StringUtils.jsonToString() grid is loaded, and the
		// same string is stored on good. checkValidGoods and save then see a value even if the
		// popup is never confirmed.
		if (good.can_datetime_json == null) {
			goodsModel.loadDateList(StringUtils.jsonToString());
			good.can_datetime_json = StringUtils.jsonToString();
		} else {
			goodsModel.loadDateList(good.can_datetime_json);
		}
		// Both adapters read goodsModel.dateList, so it must hold at least one day. The first day
		// is preselected and its times fill the time grid.
		bookDateAdapter = new BookDateAdapter(this, goodsModel.dateList);
		bookDateAdapter.selectPosition(0);
		goods_TimeAdapter = new Goods_TimeAdapter(
				goodsModel.dateList.get(0).timeList, this);
		goods_TimeAdapter.isStudent(false);
		time_PopView.grid_booktime.setAdapter(goods_TimeAdapter);
		time_PopView.grid_choose_date.setAdapter(bookDateAdapter);
		time_PopView.grid_choose_date
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a day puts a new time adapter over that day's timeList, so the
						// time grid always shows the selected day.
						bookDateAdapter.selectPosition(position);
						goods_TimeAdapter = new Goods_TimeAdapter(
								goodsModel.dateList.get(position).timeList,
								Coach_Goods_EditActivity.this);
						time_PopView.grid_booktime
								.setAdapter(goods_TimeAdapter);
					}
				});
		time_PopView.grid_booktime
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int timeposition, long id) {
						// Flips the mark on the tapped slot. Nothing reaches good until the
						// confirm button runs getCanDatetimeJson.
						TimeBean timeBean = (TimeBean) goods_TimeAdapter
								.getItem(timeposition);
						if (timeBean.isMark == true) {
							timeBean.isMark = false;
						} else {
							timeBean.isMark = true;
						}
						goods_TimeAdapter.notifyDataSetChanged();
					}
				});

	}

	private void initGoods() {
		// A missing extra gives null here, which means add mode with a fresh empty GOODS.
		good = (GOODS) getIntent().getSerializableExtra("goods");
		if (good != null) {
			isAddGoods = false;
		} else {
			isAddGoods = true;
			good = new GOODS();
		}
	}

	private void initBody() {
		delete_popView = new DeleteGood_PopView(Coach_Goods_EditActivity.this);
		delete_popView.txt_delete_good.setOnClickListener(this);
		delete_popView.txt_delete_cancel.setOnClickListener(this);
		txt_goods_date = (TextView) findViewById(R.id.txt_goods_date);
		txt_goods_num = (TextView) findViewById(R.id.txt_goods_num);
		txt_goods_extra = (TextView) findViewById(R.id.txt_goods_extra);
		txt_goods_price = (TextView) findViewById(R.id.txt_goods_price);
		txt_goods_name = (TextView) findViewById(R.id.txt_goods_name);

		bt_goods_name = findViewById(R.id.bt_goods_name);
		bt_goods_price = findViewById(R.id.bt_goods_price);
		bt_goods_extra = findViewById(R.id.bt_goods_extra);
		bt_goods_num = findViewById(R.id.bt_goods_num);
		bt_goods_date = findViewById(R.id.bt_goods_date);
		btn_goods_publish = (Button) findViewById(R.id.btn_goods_publish);

		if (isAddGoods == false) {
			btn_goods_publish.setText(getStringFormResources(R.string.coachgood_update));
		}

		bt_goods_name.setOnClickListener(this);
		bt_goods_price.setOnClickListener(this);
		bt_goods_extra.setOnClickListener(this);
		bt_goods_num.setOnClickListener(this);
		bt_goods_date.setOnClickListener(this);

		btn_goods_publish.setOnClickListener(this);
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		topview_right_layout = findViewById(R.id.topview_right_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		((ImageView) findViewById(R.id.img_top_right)).setVisibility(View.GONE);
		txt_top_right = (TextView) findViewById(R.id.txt_top_right);
		// In add mode there is nothing to delete, so the right header area is disabled and the
		// delete popup cannot open from it.
		if (isAddGoods == false) {
			txt_top_right.setText(getStringFormResources(R.string.delete));
			txt_top_right.setVisibility(View.VISIBLE);
			txt_title.setText(getStringFormResources(R.string.coachgood_look));
		} else {
			txt_title.setText(getStringFormResources(R.string.coachgood_addtitle));
			topview_right_layout.setEnabled(false);
		}
		topview_left_layout.setOnClickListener(this);
		topview_right_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.bt_goods_name:
			// 修改项目名称
			Intent intent = new Intent(this,
					Coach_Goods_EditNameActivity.class);
			intent.putExtra("name", good.goods_name);
			startActivityForResult(intent, CommenCodetConst.GOODS_NAME);
			break;
		case R.id.bt_goods_price:
			// 修改服务价格
			Intent intent1 = new Intent(this,
					Coach_Goods_EditPriceActivity.class);
			startActivityForResult(intent1, CommenCodetConst.GOODS_PRICE);
			break;
		case R.id.bt_goods_extra:
			// 修改延长服务费用
			Intent intent2 = new Intent(this,
					Coach_Goods_EditExtraActivity.class);
			startActivityForResult(intent2, CommenCodetConst.GOODS_EXTRA);
			break;
		case R.id.bt_goods_num:
			// 修改可服务人数 (the list selection is zero-based)
			Intent intent3 = new Intent(this,
					Coach_Goods_EditNumActivity.class);
			intent3.putExtra("studentNum", good.student_num - 1);
			startActivityForResult(intent3, CommenCodetConst.GOODS_NUM);
			break;
		case R.id.bt_goods_date:
			// 修改可预约时间
			time_PopView.showPopView(R.id.sxk_coach_goods_edit);
			break;
		// 完成发布
		case R.id.btn_goods_publish:
			// Nothing is sent while validation fails. checkValidGoods shows a toast for the first
			// rule that fails.
			if (checkValidGoods()) {
				goodsModel.save(good);
			}
			break;
		// PopView删除
		case R.id.topview_right_layout:
			delete_popView.showPopView(R.id.sxk_coach_goods_edit);
			break;
		case R.id.txt_delete_good:
			// Only an existing goods is deleted. The popup is not dismissed here, and the screen
			// closes when OnMessageResponse gets the reply.
			if (!isAddGoods) {
				goodsModel.delete(good.goods_id);
			}
			break;
		case R.id.txt_delete_cancel:
			delete_popView.dismiss();
			break;
		case R.id.txt_word_cancel:
			time_PopView.dismiss();
			break;
		case R.id.txt_word_ok:
			// 确认可预约时间
			String datetime_json = getCanDatetimeJson();
			// An empty string means no day had a marked slot. good keeps its previous times and
			// the popup stays open.
			if ("".equals(datetime_json)) {
				showToast("没有可预约的时间，请重设");
			} else {
				good.can_datetime_json = datetime_json;
				// book_time was just refilled by the getCanDatetimeJson call above.
				txt_goods_date.setText(good.getCanDayString(book_time));
				time_PopView.dismiss();
			}
			break;
		default:
			break;
		}
	}

	// Builds the bookable-time JSON keyed by day ("1".."n", the last day as "0");
	// returns "" when seven days have no bookable time.
	private String getCanDatetimeJson() {
		// Cleared first because updateUIWithGoods, checkValidGoods and the confirm handler read
		// book_time right after this call.
		book_time.clear();
		JSONObject jsonObject = new JSONObject();
		int num = 0;
		for (int i = 0; i < goodsModel.dateList.size(); i++) {
			DateBean itemData = goodsModel.dateList.get(i);
			ArrayList<TimeBean> can_day = itemData.getCanTime();
			try {
				if (can_day.size() > 0) {
					// Example: of seven days, slots 8 and 9 are marked on index 0 and slot 14 on
					// index 6. The result is {"1":"8,9","0":"14"}, and book_time holds the params
					// of those two days.
					if (i == goodsModel.dateList.size() - 1) {
						jsonObject.put("0", getCanday(can_day));
					} else {
						jsonObject.put((i + 1) + "", getCanday(can_day));
					}
					book_time.add(Integer.valueOf(goodsModel.dateList.get(i).params));
				} else {
					// num counts empty days across the whole list. It can reach 7 only when the
					// list has at least seven days, so a shorter list with no marks returns "{}"
					// rather than "".
					num++;
					if (num == 7) {
						return "";
					} else {
						continue;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves good and the rows as they were.
		if (resultCode == RESULT_OK) {
			if (requestCode == CommenCodetConst.GOODS_NAME) {
				String goods_name = data.getStringExtra("goods_name");
				good.goods_name = goods_name;
			} else if (requestCode == CommenCodetConst.GOODS_PRICE) {
				String goods_price = data.getStringExtra("goods_price");
				// parseDouble throws NumberFormatException on text that is not a number, and this
				// method does not catch it.
				good.goods_price = Double.parseDouble(goods_price);
			} else if (requestCode == CommenCodetConst.GOODS_EXTRA) {
				String other_price = data.getStringExtra("other_price");
				String other_desc = data.getStringExtra("other_desc");
				good.other_price = Double.parseDouble(other_price);
				good.other_desc = other_desc;
			} else if (requestCode == CommenCodetConst.GOODS_NUM) {
				String student_num = data.getStringExtra("student_num");
				// The number screen sends back its row text, "1" to "10", so parseInt gets a plain
				// integer.
				good.student_num = Integer.parseInt(student_num);
			}
			updateUIWithGoods();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void updateUIWithGoods() {
		txt_goods_name.setText(good.goods_name + "");
		// A price of 0.0 counts as unset and leaves the row as laid out. Other prices are cut to
		// whole units, so 45.9 shows as "45元/小时".
		if (good.goods_price != 0.0) {
			String price = String.format("%d%s", (int) good.goods_price, "元/小时");
			txt_goods_price.setText(price);
		}
		// The extra-fee row is built as description, colon and whole-unit price. For example,
		// "Wash" with 12.5 shows "Wash:￥12".
		if (!"".equals(good.other_desc)) {
			String other = new StringBuilder(good.other_desc)
					.append(good.other_desc.length() == 0 ? "" : ":")
					.append(String.format("%s%d", "￥", (int) good.other_price))
					.toString();
			txt_goods_extra.setText(other);
		}
		txt_goods_num.setText(good.student_num + "");
		// Called here only to refill book_time from dateList; the JSON it returns is dropped.
		getCanDatetimeJson();
		txt_goods_date.setText(good.getCanDayString(book_time));
	}

	// Joins the time params of one day with commas
	private String getCanday(ArrayList<TimeBean> can_day) {
		StringBuffer sBuffer = new StringBuffer();
		// Every param but the last gets a trailing comma, so 8, 9, 10 gives "8,9,10". The list
		// must not be empty; getCanDatetimeJson only calls this when size > 0.
		for (int i = 0; i < can_day.size() - 1; i++) {
			sBuffer.append(can_day.get(i).parmas).append(",");
		}
		sBuffer.append(can_day.get(can_day.size() - 1).parmas);
		return sBuffer.toString();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// optInt gives 0 when "ret" is missing, so such a reply also counts as success. The URL is
		// not checked, so save and delete replies both end the screen this way.
		if (jo.optInt("ret") == 0) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Checks run in order and only the first failure is shown. The last check reads the marks now
	 * in dateList, while save sends good.can_datetime_json as it was last confirmed or loaded.
	 */
	private boolean checkValidGoods() {
		boolean ret = true;
		if (StringUtils.isEmpty(good.goods_name)) {
			showToast("项目名不能为空");
			ret = false;
		} else if (TextUtils.isEmpty(good.can_datetime_json)) {
			showToast("请设置预约时间");
			ret = false;
		} else if ("".equals(getCanDatetimeJson())) {
			showToast("没有可预约的时间，请重设");
			ret = false;
		}
		return ret;
	}
}
