/*
 * Lists the wallet's money records with pull-to-refresh and paged load-more. onCreate sets up the
 * list and requests the first page. Each reply arrives in OnMessageResponse, which stops the
 * indicators, enables load-more only while the model reports hashNext, and binds or refreshes the
 * adapter on userInfoModel.moneyList. Tapping a row opens MoneyDetailItemActivity with that
 * record.
 */
package com.quabetix.mykarsport.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import me.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.MoneyDetailAdapter;
import com.quabetix.mykarsport.model.UserInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyDetailActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener{
	private View topview_left_layout;
	private TextView txt_title;
	private MyListView mListView;
	private MoneyDetailAdapter adapter;
	private UserInfoModel userInfoModel;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_wallet_detail);
		this.initView();
		this.loadView();
		userInfoModel = new UserInfoModel(this);
		userInfoModel.addResponseListener(this);
		userInfoModel.getMoneyDetail();
	}

	private void initView() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		txt_title = (TextView)findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.wallet_money_detail));
		((ImageView)findViewById(R.id.img_top_right)).setVisibility(View.GONE);
		topview_left_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MoneyDetailActivity.this.finish();
			}
		});
		
		mListView = (MyListView)findViewById(R.id.list_money_detail);
		mListView.setRefreshTime(getRefreshTime("refresh_money"));
		// Load-more stays off until a successful reply says more pages exist.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this,0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MoneyDetailActivity.this,MoneyDetailItemActivity.class);
				// Subtracts one from the clicked position to index moneyList, so position 1 opens
				// element 0.
				intent.putExtra("moneyDetail", userInfoModel.moneyList.get(position-1));
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Every reply stops both indicators. Only a ret 0 reply saves the refresh time and
		// updates load-more.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if (jo!=null) {
			if (jo.optInt("ret")==0) {
				this.saveRefreshTime("refresh_money");
				if (userInfoModel.hashNext) {
					mListView.setPullLoadEnable(true);
				}else{
					mListView.setPullLoadEnable(false);
				}
				this.setAdapter();
			}
		}
	}
	
	private void setAdapter() {
		if (adapter==null) {
			// The adapter holds the model's list object, so later pages added to that list only
			// need notifyDataSetChanged.
			adapter = new MoneyDetailAdapter(MoneyDetailActivity.this, userInfoModel.moneyList);
			mListView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}

	
	@Override
	public void onRefresh(int id) {
		// Shows the time saved by the last successful load, then fetches the first page again.
		mListView.setRefreshTime(getRefreshTime("refresh_money"));
		userInfoModel.getMoneyDetail();
	}

	@Override
	public void onLoadMore(int id) {
		// Skips the request when the last successful reply reported no further page.
		if (userInfoModel.hashNext) {
			userInfoModel.getMoreMoneyDetail();
		}
	}
	
}
