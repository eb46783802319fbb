/*
 * Shows one coach's profile for the id passed in the "tid" intent extra, with a photo pager, a
 * three-tab detail pager and a list of bookable goods. onCreate wires the views and then asks
 * TeacherModel for the detail and ImageModel for the album; both answer through OnMessageResponse,
 * which branches on the URL suffix to fill the header, the goods list, the tab pager or the photo
 * pager. A goods row is chosen by listID together with that item's isMark flag, and clickUI
 * switches the booking button to match. Favorite, report and like answers change
 * teacherModel.teacherdetail in place instead of fetching again. onResume runs right after
 * onCreate and on every return, asking for the detail again, so setAdapter must put the chosen row
 * back onto the fresh list.
 */
package com.quabetix.mykarsport.activity.index;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.CircleImageView;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.hxim.ui.activity.ChatActivity;
import com.quabetix.mykarsport.PopUpWindow.AblumsPopView;
import com.quabetix.mykarsport.PopUpWindow.Report_PopView;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.Utils.string.CalculateUtils;
import com.quabetix.mykarsport.adapter.Bee_PageAdapter;
import com.quabetix.mykarsport.adapter.CoachDetail_Goods_Adapter;
import com.quabetix.mykarsport.adapter.Coach_FragmentPagerAdapter;
import com.quabetix.mykarsport.component.DampScrollView;
import com.quabetix.mykarsport.component.RegularListView;
import com.quabetix.mykarsport.fragment.CoachDetail_DesFragment;
import com.quabetix.mykarsport.fragment.CoachDetail_ListFragment;
import com.quabetix.mykarsport.model.ImageModel;
import com.quabetix.mykarsport.model.TeacherModel;
import com.quabetix.mykarsport.protocol.GOODS;
import com.quabetix.mykarsport.protocol.TEACHER;
import com.quabetix.mykarsport.protocol.TEACHERDETAIL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView txt_top_title, txt_top_right;
	private ViewPager coach_picture_pager, coach_detail_pager;
	private TextView txt_sign, txt_experience, txt_apprise_count, txt_linear_btn;
	private TextView txt_img_count, txt_coach_area, txt_rating, txt_order_count,txt_coach_collect;
	private Bee_PageAdapter adapter;
	private Coach_FragmentPagerAdapter fAdapter;
	private TeacherModel teacherModel;
	private ImageModel imageModel;
	private CoachDetail_Goods_Adapter mAdapter;
	private TextView txt_coach_name, txt_coach_age;// 姓名
	private LinearLayout btn_coach_select, layout_collect;
	private ImageView img_unselect_icon, img_isreal, img_iscert,img_collect_star,img_coach_sex ;// 选择图标
	private CircleImageView img_index_coach;
	private RatingBar sxk_coach_rating;
	private RegularListView mListView;
	/**
	 * Coach id from the intent, or 0 when the extra is missing; every request, favorite and report
	 * uses it.
	 */
	private int tid;
	/**
	 * Set only by initFav from the server's is_favorite, and read by the collect click to choose
	 * between add and delete.
	 */
	private boolean is_favorite;// 是否被收藏
	/**
	 * Index of the chosen goods row, with -1 for none; the booking click reads goods_list at this
	 * index.
	 */
	private int listID = -1;
	public AblumsPopView ablumsPopView;
	private DampScrollView contentView;
	private View self, bt_chat;
	private Report_PopView informant_PopView;
	private View topview_left_layout, topview_right_layout;
	private ImageView coach_detail_anim;
	/**
	 * offset and bmpW are set in initImageView and read when CoachOnPageChangeListener is built,
	 * which fixes its step size at that moment.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sxk_coachdetail);
		teacherModel = new TeacherModel(this);
		teacherModel.addResponseListener(this);
		Intent intent = this.getIntent();
		tid = intent.getIntExtra("tid", 0);
		imageModel = new ImageModel(this);
		imageModel.addResponseListener(this);
		// Must run before initBody, because the tab listener created there works out its step from
		// offset and bmpW when it is constructed.
		initImageView();
		initTop();
		initBody();
		loadView();
		// Both requests are asynchronous; the screen fills in only when their answers reach
		// OnMessageResponse.
		teacherModel.getTeacherDetail(tid);
		imageModel.getCoachImgList(tid);
	}

	private void initImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.img_coach_detail_line2).getWidth();// 获取图片宽度
		coach_detail_anim = (ImageView) findViewById(R.id.coach_detail_anim);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centers the indicator in the first of three equal slots, e.g. screen 1080 and image 120
		// give (360 - 120) / 2 = 120.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		coach_detail_anim.setImageMatrix(matrix);// 设置动画初始位置
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		topview_right_layout = findViewById(R.id.topview_right_layout);
		txt_top_title = (TextView) findViewById(R.id.txt_top_title);
		ImageView img_top_right = (ImageView) findViewById(R.id.img_top_right);
		img_top_right.setVisibility(View.GONE);
		txt_top_right = (TextView) findViewById(R.id.txt_top_right);
		txt_top_right.setVisibility(View.VISIBLE);
		// The right side of the top bar shows text in place of an icon; a tap on it opens the
		// report popup.
		txt_top_right.setText(this
				.getStringFormResources(R.string.coachDetail_title_right));
		topview_left_layout.setOnClickListener(this);
		topview_right_layout.setOnClickListener(this);
	}

	private void initBody() {
		ablumsPopView = new AblumsPopView(this);
		contentView = (DampScrollView) findViewById(R.id.sxk_coachdetail_content);
		// Starts the content at the top of the scroll view.
		contentView.smoothScrollTo(0, 0);
		self = findViewById(R.id.sxk_coachdetail);
		informant_PopView = new Report_PopView(this);
		// All five report popup buttons go to onClick, which sends a report or dismisses the popup
		// by view id.
		informant_PopView.bt_breach.setOnClickListener(this);
		informant_PopView.bt_sham.setOnClickListener(this);
		informant_PopView.bt_cheat.setOnClickListener(this);
		informant_PopView.bt_other.setOnClickListener(this);
		informant_PopView.txt_cancel.setOnClickListener(this);

		self.setOnClickListener(this);
		img_iscert = (ImageView) findViewById(R.id.img_iscert);
		img_isreal = (ImageView) findViewById(R.id.img_isreal);
		img_index_coach = (CircleImageView) findViewById(R.id.img_index_coach);
		img_collect_star = (ImageView) findViewById(R.id.img_collect_star);
		img_coach_sex = (ImageView) findViewById(R.id.img_coach_sex );
		txt_coach_area = (TextView) findViewById(R.id.txt_coach_area);
		txt_rating = (TextView) findViewById(R.id.txt_rating);
		sxk_coach_rating = (RatingBar) findViewById(R.id.sxk_coach_rating);
		txt_img_count = (TextView) findViewById(R.id.txt_img_count);
		txt_coach_collect = (TextView) findViewById(R.id.txt_coach_collect);
		txt_apprise_count = (TextView) findViewById(R.id.txt_apprise_count);
		txt_sign = (TextView) findViewById(R.id.txt_sign);
		txt_experience = (TextView) findViewById(R.id.txt_experience);
		// Tab labels jump the detail pager to pages 0, 1 and 2, which must match the fragment
		// order built in initViews.
		txt_sign.setOnClickListener(new MyOnClickListener(0));
		txt_experience.setOnClickListener(new MyOnClickListener(1));
		txt_apprise_count.setOnClickListener(new MyOnClickListener(2));
		layout_collect = (LinearLayout) findViewById(R.id.layout_collect);
		coach_picture_pager = (ViewPager) findViewById(R.id.coach_picture_pager);
		coach_picture_pager.setOnPageChangeListener(new MyOnPageChangeListener());
		coach_detail_pager = (ViewPager) findViewById(R.id.coach_detail_pager);
		coach_detail_pager.setOnPageChangeListener(new CoachOnPageChangeListener());
		txt_coach_name = (TextView) findViewById(R.id.txt_coach_name);
		txt_coach_age = (TextView) findViewById(R.id.txt_coach_age);
		txt_order_count = (TextView) findViewById(R.id.txt_order_count);
		txt_linear_btn = (TextView) findViewById(R.id.txt_linear_btn);
		img_unselect_icon = (ImageView) findViewById(R.id.img_unselect_icon);
		btn_coach_select = (LinearLayout) findViewById(R.id.btn_coach_select);
		// Booking stays off until a goods row is picked, since the booking click needs a valid
		// listID.
		btn_coach_select.setEnabled(false);
		btn_coach_select.setOnClickListener(this);
		bt_chat = this.findViewById(R.id.bt_chat);
		bt_chat.setOnClickListener(this);
		layout_collect.setOnClickListener(this);
		mListView = (RegularListView) findViewById(R.id.listView_goods);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on the row that is already chosen and marked clears the mark and turns
				// booking off; any other tap makes it the chosen row and turns booking on.
				GOODS good = teacherModel.teacherdetail.goods_list
						.get(position);
				if (CoachDetailActivity.this.listID == position
						&& good.isMark == true) {
					good.isMark = false;
					CoachDetailActivity.this.clickUI(false);
				} else {
					CoachDetailActivity.this.listID = position;
					good.isMark = true;
					CoachDetailActivity.this.mAdapter.setSelect(position);
					CoachDetailActivity.this.clickUI(true);

					// Promotion times are in seconds and are scaled by 1000L so the product is a
					// long, compared with milliseconds; inside the window the promotion screen
					// opens and booking is turned off again, though the row stays marked.
					long time = System.currentTimeMillis();
					if (good.prom_begin_time * 1000L <= time
							&& good.prom_end_time * 1000L >= time) {
						Intent intent = new Intent(CoachDetailActivity.this,
								SummerClassActivity.class);
						CoachDetailActivity.this.startActivity(intent);
						CoachDetailActivity.this.clickUI(false);
					}
				}
				CoachDetailActivity.this.mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * @param isSelect
	 *            true需要selected,false还原为unselected
	 */
	public void clickUI(boolean isSelect) {
		// Keeps the button's enabled state, background, icon and text color in step for both
		// states.
		if (isSelect) {

			btn_coach_select.setEnabled(true);
			btn_coach_select.setBackgroundResource(R.drawable.bt_orange_circlar);
			img_unselect_icon
					.setBackgroundResource(R.drawable.img_yuyue_icon);
			txt_linear_btn.setTextColor(CoachDetailActivity.this
					.getResources().getColor(R.color.white));
		} else {
			btn_coach_select.setEnabled(false);
			btn_coach_select.setBackgroundResource(R.drawable.img_unselect_bg);
			txt_linear_btn.setTextColor(CoachDetailActivity.this
					.getResources().getColor(R.color.spec_text_color));
			img_unselect_icon
					.setBackgroundResource(R.drawable.img_yuyue_unselect);

		}

	}

	private List<View> getViews() {
		ArrayList<View> arryList = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(CoachDetailActivity.this);

		// One page per album image, and the counter starts at "1/N".
		if (imageModel.imageList.size() > 0) {
			txt_img_count.setText("1/" + imageModel.imageList.size());
			for (int i = 0; i < imageModel.imageList.size(); i++) {
				View view = inflater.inflate(R.layout.coach_albums_item, null);
				WebImageView img = (WebImageView) view
						.findViewById(R.id.img_albums);
				img.setEnabled(true);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setImageWithURL(CoachDetailActivity.this,
						imageModel.imageList.get(i).img_url,
						R.drawable.img_coach);
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CoachDetailActivity.this.ablumsPopView
								.showPopView(R.id.sxk_coachdetail);
					}
				});

				arryList.add(view);
			}
		} else {
			// With no images a single placeholder page with the default picture is shown, the
			// counter reads "0/0", and no click handler is set, so the album popup cannot open.
			txt_img_count.setText("0/0");
			View view = inflater.inflate(R.layout.coach_albums_item, null);
			WebImageView img = (WebImageView) view
					.findViewById(R.id.img_albums);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setImageWithURL(CoachDetailActivity.this, "",
					R.drawable.img_coach);
			arryList.add(view);
		}

		return arryList;

	}

	/**
	 * Needs teacherdetail to be loaded, so it is only reached from setCoachDetailAdapter after a
	 * detail answer; the order signature, cert tags, then list must match tab indices 0 to 2.
	 */
	public ArrayList<Fragment> initViews() {
		ArrayList<Fragment> fragmentlist = new ArrayList<Fragment>();
		CoachDetail_DesFragment f1 = new CoachDetail_DesFragment(
				teacherModel.teacherdetail.teacher_info.signature);
		CoachDetail_DesFragment f2 = new CoachDetail_DesFragment(
				teacherModel.teacherdetail.teacher_info.cert_tags);
		CoachDetail_ListFragment f3 = new CoachDetail_ListFragment(
				teacherModel.teacherdetail.teacher_info.uid,teacherModel.teacherdetail.teacher_info);
		fragmentlist.add(f1);
		fragmentlist.add(f2);
		fragmentlist.add(f3);
		return fragmentlist;
	}
	
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The screen's root view shares this handler, so a tap on it closes the report popup.
		case R.id.sxk_coachdetail:
			this.informant_PopView.dismiss();
			break;
		case R.id.bt_chat: {
			intent = new Intent(this,ChatActivity.class);
			intent.putExtra("teacher", teacherModel.teacherdetail.teacher_info);
			startActivity(intent);
		}
			break;
		case R.id.layout_collect:
			// The request follows the local flag, and the icon only changes when the favorite
			// answer arrives.
			if (is_favorite) {
				teacherModel.favoriteDel(tid, 1);
			} else {
				teacherModel.favoriteAdd(tid, 1);
			}

			break;
		case R.id.btn_coach_select:
			// 不能预约自己的课程
			if(Integer.parseInt(LoginUtils.getUid(this)) == teacherModel.teacherdetail.teacher_info.uid){
				this.showToast("预约无效");
			}else{
				intent = new Intent(CoachDetailActivity.this, GoodsDetailActivity.class);
				// The button is enabled only after a row tap sets listID, so this index points at
				// a row of the current list.
				intent.putExtra("goods", teacherModel.teacherdetail.goods_list.get(listID));
				intent.putExtra("area", teacherModel.teacherdetail.region_list);
				// The result only reaches the base-class handling in onActivityResult.
				this.startActivityForResult(intent, CommenCodetConst.COACHDETIAL);
			}
			break;
		case R.id.topview_left_layout:
			this.finish();
			break;
		case R.id.topview_right_layout:
			informant_PopView.showPopView(R.id.sxk_coachdetail);
			break;
		case R.id.txt_cancel:
			informant_PopView.dismiss();
			break;
		case R.id.bt_sham:
			// The three fixed reasons send their own Chinese text as the report; "other" opens a
			// separate screen with the tid instead.
			teacherModel.report(tid, "虚假信息");
			informant_PopView.dismiss();

			break;
		case R.id.bt_breach:
			teacherModel.report(tid, "违约");
			informant_PopView.dismiss();
			break;
		case R.id.bt_cheat:
			teacherModel.report(tid, "资质作假");
			informant_PopView.dismiss();
			break;
		case R.id.bt_other:
			intent = new Intent(CoachDetailActivity.this,CoachDetail_OtheActivity.class);
			intent.putExtra("tid", tid);
			this.startActivity(intent);
			informant_PopView.dismiss();
			break;

		default:
			break;
		}
	}
	/**
	 * Only sends the request, and the views change when the answer is handled.
	 */
	public void refresh() {
		teacherModel.getTeacherDetail(tid);
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Answers with a non-zero ret get only the base-class handling.
		if (jo.optInt("ret") == 0) {
			// Each detail answer rebuilds the header, goods list and tab pager, and since onResume
			// fetches again this happens on every return to the screen.
			if (url.endsWith("teacher/detail")) {
				CoachDetailActivity.this.initData(teacherModel.teacherdetail);
				setCoachDetailAdapter();
			} else if (url.endsWith("favorite/add")) {
				// The favorite flag is set locally from the success answer and the star is redrawn
				// without fetching the detail again.
				teacherModel.teacherdetail.teacher_info.is_favorite = 1;
				CoachDetailActivity.this
						.initFav(teacherModel.teacherdetail.teacher_info);
			} else if (url.endsWith("favorite/delete")) {
				teacherModel.teacherdetail.teacher_info.is_favorite = 0;
				CoachDetailActivity.this
						.initFav(teacherModel.teacherdetail.teacher_info);
			} else if (url.endsWith("teacher/report")) {
				this.showToast(this
						.getStringFormResources(R.string.infomant_success));
			} else if (url.endsWith("like/add")) {
				// Like answers change only the model's flag and count, and no view is refreshed
				// here.
				teacherModel.teacherdetail.teacher_info.is_like = 1;
				teacherModel.teacherdetail.teacher_info.like_count++;
			} else if (url.endsWith("like/delete")) {
				teacherModel.teacherdetail.teacher_info.is_like = 0;
				teacherModel.teacherdetail.teacher_info.like_count--;
			} else if (url.endsWith("user/image")) {
				// Rebuilds the photo pager and hands the same image list to the album popup.
				setImgAdaper();
				ablumsPopView.initImages(imageModel.imageList);
			}
		}
	}

	private void setCoachDetailAdapter() {
		// A new fragment adapter is created each time, built from the teacherdetail just received.
		fAdapter = new Coach_FragmentPagerAdapter(getSupportFragmentManager(),initViews());
		coach_detail_pager.setAdapter(fAdapter);
	}

	/**
	 * The new pager adapter replaces the old one, and getViews resets the counter text.
	 */
	public void setImgAdaper() {
		adapter = new Bee_PageAdapter(getViews());
		coach_picture_pager.setAdapter(adapter);
	}

	/**
	 * 装载数据
	 * 
	 * @param teachInfo
	 */
	private void initData(TEACHERDETAIL teachInfo) {
		contentView.setVisibility(View.VISIBLE);
		txt_top_title.setText("教练信息");
		// An empty realname shows the nickname alone; otherwise the label reads
		// "nickname(realname)".
		if("".equals(teachInfo.teacher_info.realname)){
			txt_coach_name.setText(teachInfo.teacher_info.nickname);
		}else{
			txt_coach_name.setText(teachInfo.teacher_info.nickname + "(" + teachInfo.teacher_info.realname + ")");
		}
		
		// The default avatar drawable is given as the fallback image for the URL load.
		img_index_coach.setImageWithURL(CoachDetailActivity.this,teachInfo.teacher_info.avatar,R.drawable.sxk_stu_avatar_default);
		img_index_coach.setScaleType(ImageView.ScaleType.CENTER_CROP);
		txt_order_count.setText(String.valueOf(teachInfo.teacher_info.order_count));
		this.initArea(teachInfo);
		this.initFav(teachInfo.teacher_info);
		
		
		// setAdapter may call clickUI, so booking state can change while this data is loaded.
		this.setAdapter(teachInfo);
		this.initSex(teachInfo);
		this.initRating(teachInfo.teacher_info);

		this.initRealCert(teachInfo.teacher_info);
	}

	/**
	 * 实名认证标志
	 * */
	private void initRealCert(TEACHER teacher_info) {

		// A flag equal to 1 shows the verified icon, and any other value shows the unverified one.
		if (teacher_info.is_real == 1) {
			img_isreal.setImageResource(R.drawable.img_coach_icon);
		} else {
			img_isreal.setImageResource(R.drawable.img_coach_unreal);
		}
		if (teacher_info.is_cert == 1) {
			img_iscert.setImageResource(R.drawable.img_coach_real);
		} else {
			img_iscert.setImageResource(R.drawable.img_coach_uncert);
		}

	}

	/**
	 * 装收藏状态
	 * 
	 */
	private void initFav(TEACHER teacherInfo) {
		// Besides the star and label, this is the one place that sets is_favorite, keeping the
		// collect click in step with the server state.
		if (teacherInfo.is_favorite == 1) {
			img_collect_star
					.setImageResource(R.drawable.sxk_coachdetail_star_active);
			this.txt_coach_collect.setText(this.getStringFormResources(R.string.coachDetail_collect));
			is_favorite = true;
		} else {
			img_collect_star.setImageResource(R.drawable.sxk_coachdetail_star);
			this.txt_coach_collect.setText(this.getStringFormResources(R.string.coachDetail_nocollect));
			is_favorite = false;
		}
	}

	/**
	 * 装载地区
	 */
	private void initArea(TEACHERDETAIL teachInfo) {
		// Joins region names with a space after each, so regions A and B give "A B "; an empty
		// list gives empty text.
		StringBuffer areas = new StringBuffer();
		for (int i = 0; i < teachInfo.region_list.size(); i++) {
			String regionName = teachInfo.region_list.get(i).region_name;
			areas.append(regionName).append(" ");
		}
		txt_coach_area.setText(areas);
	}

	private void initRating(TEACHER teacher) {
		// The same rating_num drives both the number text and the stars, and the count label reads
		// "用户评价(n)".
		txt_rating.setText(teacher.rating_num + "");
		sxk_coach_rating.setRating(teacher.rating_num);
		this.txt_apprise_count.setText("用户评价" + "(" + teacher.rating_count + ")");
	}

	/**
	 * 装性别
	 */
	private void initSex(TEACHERDETAIL teachInfo) {
		// Gender 1 and 2 set the icon and age color; any other value leaves the layout's defaults.
		if (teachInfo.teacher_info.gender == 1) {
			this.img_coach_sex.setImageResource(R.drawable.sex_blue_man);
			this.txt_coach_age.setTextColor(this.getResources().getColor(R.color.color_sex_blue_man));
		} else if (teachInfo.teacher_info.gender == 2) {
			this.img_coach_sex.setImageResource(R.drawable.sex_red_women);
			this.txt_coach_age.setTextColor(this.getResources().getColor(R.color.color_sex_red_women));
		}
		// The age text is worked out from birth_year.
		txt_coach_age.setText(CalculateUtils.calAge(teachInfo.teacher_info.birth_year));

	}

	/**
	 * 装列表
	 */
	private void setAdapter(TEACHERDETAIL teachInfo) {
		// The list adapter is made once and set on the list, and later detail answers only swap
		// its data.
		if (mAdapter == null) {
			mAdapter = new CoachDetail_Goods_Adapter(this);
			mListView.setAdapter(mAdapter);
		}
		mAdapter.data = teachInfo.goods_list;
		// goods_list is replaced on every detail response, so the chosen item's mark is put back
		// by position. A list now too short for listID drops the choice and turns booking off.
		if (listID >= mAdapter.data.size()) {
			listID = -1;
			clickUI(false);
		}
		if (listID != -1) {
			mAdapter.data.get(listID).isMark = true;
		}
		mAdapter.notifyDataSetChanged();
	}

	public class CoachOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Width of one tab slot, 2 * offset + bmpW, which is about a third of the screen; with the
		 * numbers above, 2 * 120 + 120 = 360.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int position) {
			// The chosen tab label gets the active color and the other two get the plain color.
			if (position == 0) {
				txt_sign.setTextColor(CoachDetailActivity.this.getResources()
						.getColor(R.color.toolbar_active_txt));
				txt_experience.setTextColor(CoachDetailActivity.this
						.getResources().getColor(R.color.light_black));
				txt_apprise_count.setTextColor(CoachDetailActivity.this
						.getResources().getColor(R.color.light_black));
			} else if (position == 1) {
				txt_experience.setTextColor(CoachDetailActivity.this
						.getResources().getColor(R.color.toolbar_active_txt));
				txt_sign.setTextColor(CoachDetailActivity.this.getResources()
						.getColor(R.color.light_black));

				txt_apprise_count.setTextColor(CoachDetailActivity.this
						.getResources().getColor(R.color.light_black));
			} else if (position == 2) {
				txt_apprise_count.setTextColor(CoachDetailActivity.this
						.getResources().getColor(R.color.toolbar_active_txt));
				txt_sign.setTextColor(CoachDetailActivity.this.getResources()
						.getColor(R.color.light_black));
				txt_experience.setTextColor(CoachDetailActivity.this
						.getResources().getColor(R.color.light_black));
			}
			// Slides from the old slot to the new one, e.g. tab 0 to tab 2 moves x from 0 to 720
			// with a step of 360.
			Animation animation = new TranslateAnimation(currIndex * one, position
					* one, 0, 0);// 平移动画
			// Stored after the start point is read, so the next slide starts where this one ends.
			currIndex = position;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);// 动画持续时间0.3秒
			coach_detail_anim.startAnimation(animation);// 是用ImageView来显示动画的
		}

		
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		/**
		 * index is the tab number that this label selects.
		 */
		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			coach_detail_pager.setCurrentItem(index);
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int position) {
			// getViews is called only to count pages, but it inflates a new set and rewrites the
			// counter before this line sets it; the count is the image count.
			txt_img_count.setText((position + 1) + "/" + getViews().size());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching again on each return keeps favorites, counts and goods current after other
		// screens, and the tab pager goes back to its first tab.
		teacherModel.getTeacherDetail(tid);
		coach_detail_pager.setCurrentItem(0);
	}

	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
}
