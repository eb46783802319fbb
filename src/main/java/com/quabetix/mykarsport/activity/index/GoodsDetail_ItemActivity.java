/*
 * Shows teachers for the category id passed in the "cat_pid" extra, narrowed by three drop-down
 * tabs for project, area and sort order. Every tab choice arrives in expandSelect, which merges
 * the chosen parts into the shared filter and reloads the first page. Pull-to-refresh reloads the
 * first page, and load-more fetches further pages while the model reports hasNext. Each result
 * comes back through OnMessageResponse, which stops the list's progress states, switches load-more
 * on or off, sets the empty-view message and binds the model's teacher list. Tapping a row opens
 * login when the stored uid is empty, otherwise the coach detail screen for that teacher.
 */
package com.quabetix.mykarsport.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import me.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.location.LocationUtil;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.activity.LoginActivity;
import com.quabetix.mykarsport.adapter.Index_TeacherAdapter;
import com.quabetix.mykarsport.component.ExpandTabView.ExpandTabView;
import com.quabetix.mykarsport.component.ExpandTabView.OnExpandSelectLister;
import com.quabetix.mykarsport.component.ExpandTabView.Tab_Area;
import com.quabetix.mykarsport.component.ExpandTabView.Tab_Coach_Goods_Item;
import com.quabetix.mykarsport.component.ExpandTabView.Tab_Order;
import com.quabetix.mykarsport.model.TeacherModel;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTER;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetail_ItemActivity extends BaseActivity implements
		OnExpandSelectLister, XListView.IXListViewListener {
	public Tab_Area tab_Area;// 区域
	public Tab_Coach_Goods_Item tab_Project;
	public Tab_Order tab_Sort;// 排序
	public ExpandTabView expandTabView;
	public TextView text;
	private MyListView mListView;
	public LayoutInflater mInflater;
	public TextView tv_error;
	// 教练列表
	private TeacherModel teacherModel;
	private Index_TeacherAdapter teacherAdapter;
	/**
	 * Persists across tab selections: a part stays set until a later selection supplies a non-null
	 * replacement, so narrowing by area keeps an earlier project choice.
	 */
	public SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER();
	public int cat_pid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_fragement_search);
		Intent intent = getIntent();
		// Falls back to 1 when the extra is missing; the value also presets the project tab and
		// picks the title in switchTitle.
		cat_pid=intent.getIntExtra("cat_pid", 1);
		initTop();
		initExpandTabView();
		mInflater = LayoutInflater.from(this);
		teacherModel = new TeacherModel(this);
		teacherModel.addResponseListener(this);
		// Must follow initExpandTabView and the listener registration, because it closes and
		// relabels the tabs and sends the first request with the still-empty filter; switchTitle
		// needs the title view found in initTop.
		expandSelect(filter);
		switchTitle();
	}
	private void switchTitle(){
		// Only ids 1 to 4 get a title; any other id leaves the layout's title text unchanged.
		switch (cat_pid) {
		case 1:
			text.setText("体育");
			break;
		
		case 2:
			
			text.setText("音乐");
			break;
		
		case 3:
			
			text.setText("美术");
			break;
		
		case 4:
			
			text.setText("舞蹈");
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化顶部标签
	 */
	public void initExpandTabView() {
		expandTabView = (ExpandTabView) findViewById(R.id.sxk_expand);

		tab_Project = new Tab_Coach_Goods_Item(this);
		tab_Area = new Tab_Area(this);
		tab_Sort = new Tab_Order(this);
		//预置服务标签
		tab_Project.setItem(cat_pid);

		tab_Project.setOnExpandSelectLister(this);
		tab_Area.setOnExpandSelectLister(this);
		tab_Sort.setOnExpandSelectLister(this);

		ArrayList<View> mViewArray = new ArrayList<View>();
		mViewArray.add(tab_Project);
		mViewArray.add(tab_Area);
		mViewArray.add(tab_Sort);
		// The list order sets the tab order from left to right.
		expandTabView.setValue(mViewArray);
	}

	public void initTop() {
		View viewTitle = this.findViewById(R.id.around_top);
		ImageView backImage = (ImageView) viewTitle
				.findViewById(R.id.img_top_left);
		backImage.setVisibility(View.GONE);
		ImageView img_top_right = (ImageView) viewTitle
				.findViewById(R.id.img_top_right);
		img_top_right.setVisibility(View.GONE);
	
		text = (TextView) viewTitle.findViewById(R.id.txt_top_title);
		
		this.mListView = (MyListView) this.findViewById(R.id.around_listview);
		mListView.setRefreshTime(getRefreshTime("refresh_goodItem"));
		mListView.setXListViewListener(this, 0);
		// Stays off until a response reports hasNext.
		mListView.setPullLoadEnable(false);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ("".equals(LoginUtils.getUid(GoodsDetail_ItemActivity.this))) {
					Intent intent=new Intent(GoodsDetail_ItemActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(GoodsDetail_ItemActivity.this, CoachDetailActivity.class);
					intent.putExtra("tid",
							teacherModel.loadteacherlist().get(position-1).uid);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds the query from the filter. City starts as the located district name, while gender,
	 * range, age and the price bound start at 0. The single type2_price value fills both price
	 * arguments.
	 */
	private void getTeacherList(boolean ismore) {
		String city = LocationUtil.district.region_name;
		String address = "";
		// 性别
		int gender_id = 0;
		int region_id = 0;
		String sort_id = "";
		int cat_id = 0;
		int range = 0;
		// 一对一价格
		int type2_price = 0;
		int age=0;
		if (filter.servicetag != null) {
			if (!filter.servicetag.cat_name.equals("全部")) {
				String cat_name = filter.servicetag.cat_name;
			}
			cat_id = filter.servicetag.cat_id;
		}
		if (filter.district != null) {
			// Choosing "全部" clears the city to an empty string, but its region_id is still sent.
			if (filter.district.region_name.equals("全部")) {
				city = "";
			} else {
				city = filter.district.region_name;
			}
			region_id = filter.district.region_id;
		}
		if (filter.sort != null) {
			sort_id = filter.sort.sortid;

		}

		// ismore chooses between the next-page call and the first-page call; both take the same
		// arguments.
		if (ismore) {
			teacherModel.getMoreDefalutList(city, address, gender_id,
					region_id, sort_id, cat_pid, cat_id, age, range,
					type2_price, type2_price);
		} else {
			teacherModel.getDefalutList(city, address, gender_id, region_id,
					sort_id, cat_pid, cat_id, age, range, type2_price,
					type2_price);
		}
	}

	private void setAdapter() {
		// The existing adapter is only notified when it is already attached; otherwise a new one
		// is built on the list returned by loadteacherlist.
		if (teacherAdapter != null && mListView.getAdapter() != null) {
			teacherAdapter.notifyDataSetChanged();
		} else {
			teacherAdapter = new Index_TeacherAdapter(this,
					teacherModel.loadteacherlist());
			mListView.setAdapter(teacherAdapter);
		}
	}


	private void setEmptyView(String string) {
		// The empty view is inflated once, the first time a message is needed; later calls only
		// change its text.
		if (mListView.getEmptyView() == null) {
			mListView.setEmptyView(inflaterEmptyView(mInflater,
					(ViewGroup) mListView.getParent()));
			setErrorText(string, 0);
		} else {
			setErrorText(string, 0);
		}
	}

	@Override
	public void onRefresh(int id) {
		mListView.setRefreshTime(getRefreshTime("refresh_goodItem"));
		getTeacherList(false);
	}

	@Override
	public void onLoadMore(int id) {
		// With no further page, the load-more request is ignored and no request is sent.
		if (teacherModel.hasNext) {
			getTeacherList(true);

		}
	}

	/**
	 * Set by setErrorText and passed to refresh when the empty view is tapped; refresh ignores it
	 * and always reloads the first page.
	 */
	private int resqeuestcode;

	public void refresh(int requestcode) {
		onRefresh(0);
	}

	public View inflaterEmptyView(LayoutInflater inflater, ViewGroup group) {
		View view = inflater.inflate(R.layout.sxk_net_tip, null);
		tv_error = (TextView) view.findViewById(R.id.tv_error);
		// It starts hidden; once registered as the ListView's empty view, the list shows it only
		// while the adapter has no rows.
		view.setVisibility(View.GONE);
		group.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh(resqeuestcode);
			}
		});
		return view;
	}

	public void setErrorText(String error, int resqeuestcode) {
		this.resqeuestcode = resqeuestcode;
		tv_error.setText(error);
	}

	@Override
	public void expandSelect(SEARCHSELLERFILTER filter) {
		// Closes the open tab panel and updates the tab labels before the selection is merged and
		// the list reloaded.
		expandTabView.onPressBack();
		expandTabView.setTabName(filter);
		if (filter.servicetag != null) {
			this.filter.servicetag = filter.servicetag;
		}
		if (filter.district != null) {
			this.filter.district = filter.district;
		}
		if (filter.sort != null) {
			this.filter.sort = filter.sort;
		}
		getTeacherList(false);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A response counts as successful only when it is non-null and ret is 0; successful
		// responses from other URLs are ignored.
		if (jo != null && jo.optInt("ret") == 0) {
			if (url.endsWith("teacher/find")) {
				mListView.stopRefresh();
				mListView.stopLoadMore();
				saveRefreshTime("refresh_goodItem");
				if (teacherModel.hasNext) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
				// The message is set before the adapter is bound, so an empty result shows it at
				// once.
				if (teacherModel.loadteacherlist().size() == 0) {
					setEmptyView("没有符合条件的教练");
				}
				setAdapter();
			}

		} else {
			// Failure covers both a null response and a non-zero ret; the adapter is still bound
			// so rows already held by the model stay visible.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			setEmptyView("网络较差，请点击刷新");
			setAdapter();
		}
	}

}
