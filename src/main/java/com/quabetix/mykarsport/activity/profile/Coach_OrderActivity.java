/*
 * Shows orders in a pull-to-refresh list and opens a detail screen for a tapped order. OrderModel
 * fetches the list and calls back into OnMessageResponse, which ends the refresh animation, turns
 * paging on or off from hasNext, and binds or updates the adapter over orderModel.orderList.
 * onRefresh and onLoadMore call the model again. onActivityResult copies a changed status from the
 * student detail screen back into the matching list entry. The listener is registered before the
 * first orderList() call in onCreate, so the first response reaches this activity.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import me.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.Profile_OrderAdapter;
import com.quabetix.mykarsport.model.OrderModel;
import com.quabetix.mykarsport.protocol.ORDER;

import org.json.JSONException;
import org.json.JSONObject;

public class Coach_OrderActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private View topview_left_layout;

	private TextView txt_title;

	private MyListView mListView;

	public OrderModel orderModel;

	public Profile_OrderAdapter adapter;

	public LinearLayout linear_no_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coach_order);
		orderModel = new OrderModel(Coach_OrderActivity.this);
		orderModel.addResponseListener(this);
		initTop();
		initBody();
		loadView();
		orderModel.orderList();
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.coacho_order_title));
		ImageView imageView = (ImageView) findViewById(R.id.img_top_right);
		imageView.setVisibility(View.GONE);

		topview_left_layout.setOnClickListener(this);
	}

	private void initBody() {

		linear_no_order = (LinearLayout) findViewById(R.id.linear_no_order);
		mListView = (MyListView) findViewById(R.id.order_listView);

		// Paging stays off until a response reports hasNext; the header shows the time last stored
		// under "refresh_order".
		mListView.setRefreshTime(getRefreshTime("refresh_order"));
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this, 0);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			Intent intent = null;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions run one above the order index, so tapping position 1 reads orderList
				// index 0.
				ORDER temOder = orderModel.orderList.get(position - 1);
				// Type 1 opens the coach detail screen. Type 2 opens the student detail screen,
				// and only that one reports back under ORDERDETIAL. Any other value does
				// nothing.
				if (temOder.display_type == 1) {
					intent = new Intent(Coach_OrderActivity.this,
							OrderDetail_CoachActivity.class);
					intent.putExtra("order", temOder);
					startActivity(intent);
				} else if (temOder.display_type == 2) {
					intent = new Intent(Coach_OrderActivity.this,
							OrderDetail_StudentActivity.class);
					intent.putExtra("order", temOder);
					startActivityForResult(intent, CommenCodetConst.ORDERDETIAL);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if (url.endsWith("me/order")) {
			// The empty-list placeholder is only hidden here; an empty response leaves its
			// visibility as it was.
			if (orderModel.orderList.size() > 0) {
				linear_no_order.setVisibility(View.GONE);
			}
			mListView.stopLoadMore();
			mListView.stopRefresh();
			// The time is saved on every order-list response, so the next pull shows this moment
			// as the last refresh.
			saveRefreshTime("refresh_order");
			if (orderModel.hasNext) {
				mListView.setPullLoadEnable(true);
			} else {
				mListView.setPullLoadEnable(false);
			}
			setAdapter();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == CommenCodetConst.ORDERDETIAL) {
			ORDER order = (ORDER) data.getSerializableExtra("order");
			if (order != null) {
				// indexOf finds the entry through ORDER's equals; only order_status is copied, and
				// the rest of the entry keeps its loaded values.
				int index = orderModel.orderList.indexOf(order);
				orderModel.orderList.get(index).order_status = order.order_status;
				setAdapter();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reloads the first page, like a pull to refresh but without updating the shown refresh time.
	 */
	public void refresh() {
		orderModel.orderList();
	}

	private void setAdapter() {
		// A new adapter is made when none exists or the list view has none; otherwise the existing
		// one over orderModel.orderList is told to redraw.
		if (adapter == null || mListView.getAdapter() == null) {
			adapter = new Profile_OrderAdapter(Coach_OrderActivity.this,
					orderModel.orderList);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		mListView.setRefreshTime(getRefreshTime("refresh_order"));
		orderModel.orderList();
	}

	@Override
	public void onLoadMore(int id) {
		// The guard skips the request when the last response said there was no further page.
		if (orderModel.hasNext) {
			orderModel.orderMoreList();
		}
	}
}
