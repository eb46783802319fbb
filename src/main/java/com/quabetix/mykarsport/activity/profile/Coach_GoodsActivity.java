/*
 * Lists the coach's goods with pull-to-refresh and opens Coach_Goods_EditActivity to add or edit
 * an item. Every load goes through GoodsModel.list(). Its "me/goods" response stops the refresh,
 * saves the refresh time under "refresh_good", and shows or hides the list. An edit screen that
 * returns RESULT_OK triggers a reload. When the screen is launched with "iscomefromInfo", leaving
 * by back starts EcmobileMainActivity first.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import me.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.EcmobileMainActivity;
import com.quabetix.mykarsport.adapter.Coach_Goods_Adapter;
import com.quabetix.mykarsport.model.GoodsModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Coach_GoodsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private MyListView mListView = null;
	private Coach_Goods_Adapter mAdapter = null;
	private View topview_left_layout;
	private View topview_right_layout;
	private TextView txt_title;
	private GoodsModel dataModel;
	private TextView txt_desc;
	private Button btn_addgoods;
	private View viewline;
	
	/**
	 * One request code is shared by the add and edit launches, so either one returning RESULT_OK
	 * reloads the list.
	 */
	private static int REQUESTCODE_ADDGOODS=1;
	
	public boolean iscomefromInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coach_goods);
		iscomefromInfo=getIntent().getBooleanExtra("iscomefromInfo",false);
		initTop();
		
		initBody();
		
		dataModel=new GoodsModel(this);
		dataModel.addResponseListener(this);
		dataModel.list();
	}
	
	private void initBody() {
		txt_desc=(TextView) findViewById(R.id.txt_desc);
		viewline= findViewById(R.id.viewline);
		
		btn_addgoods=(Button) findViewById(R.id.btn_addgoods);
		btn_addgoods.setOnClickListener(this);
		mListView = (MyListView) findViewById(R.id.coach_goods_listview);
		mListView.setRefreshTime(getRefreshTime("refresh_good"));
		// Pull-up loading is disabled, which matches the empty onLoadMore.
		mListView.setXListViewListener(this,0);
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header
				if(position==0){
					
				}else{
					// The list position is shifted by one to get the model index. For example,
					// tapping position 3 opens goods item 2 for editing.
					Intent intent=new Intent(Coach_GoodsActivity.this,Coach_Goods_EditActivity.class);
					intent.putExtra("goods", dataModel.loadlist().get(position-1));
					startActivityForResult(intent, REQUESTCODE_ADDGOODS);
				}
			}
		});
		
		
	}

	private void initTop() {
		topview_left_layout=findViewById(R.id.topview_left_layout);
		topview_right_layout=findViewById(R.id.topview_right_layout);
		txt_title=(TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.coachgood_title));
		ImageView img_top_right=(ImageView) findViewById(R.id.img_top_right);
		img_top_right.setImageResource(R.drawable.bt_right_addgoods_bg);
		
		topview_left_layout.setOnClickListener(this);
		topview_right_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			// Coming from the info screen, back opens the main activity before finishing this one.
			if(iscomefromInfo){
				gobackEcMain();
				finish();
			}else{
				finish();
			}
			break;

		case R.id.btn_addgoods:
		case R.id.topview_right_layout:
			Intent intent=new Intent(this,Coach_Goods_EditActivity.class);
			startActivityForResult(intent,REQUESTCODE_ADDGOODS);
			break;
		}
	}
	
	
	private void gobackEcMain(){
		Intent intent=new Intent(this,EcmobileMainActivity.class);
		startActivity(intent);
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event)  
	{  
		// Hardware back also opens the main activity when iscomefromInfo is set, then lets the
		// default key handling continue.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(iscomefromInfo){
				gobackEcMain();
			}
		}
		
		return super.onKeyDown(keyCode, event);
	} 

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException { 
		// Only the goods-list URL is handled, and the response's ret is not checked here.
		if(url.endsWith("me/goods")){
            
			mListView.stopRefresh();
			saveRefreshTime("refresh_good");
			
			// An empty list hides the list, its description and the divider, and a list with
			// goods shows them again. btn_addgoods stays available for adding.
			if(dataModel.loadlist().size()==0){
				mListView.setVisibility(View.GONE);			
				txt_desc.setVisibility(View.GONE);
				viewline.setVisibility(View.GONE);
			}else{
				mListView.setVisibility(View.VISIBLE);
				txt_desc.setVisibility(View.VISIBLE);
				viewline.setVisibility(View.VISIBLE);
				setAdapter();
			}
		}
	}
	
	private void setAdapter() {
		if(mAdapter == null){
    		mAdapter = new Coach_Goods_Adapter(this);
    		mListView.setAdapter(mAdapter);
        }
		
		// The adapter's data is reassigned from loadlist() on every load, so it always reflects
		// the latest list.
		mAdapter.data = dataModel.loadlist();

		mAdapter.notifyDataSetChanged();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the list only for this request code with RESULT_OK, so a cancelled edit leaves
		// it unchanged.
		if(requestCode==REQUESTCODE_ADDGOODS&&resultCode==RESULT_OK){
			dataModel.list();
			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	public void onRefresh(int id) {
		// Shows the previously saved refresh time before requesting again.
		mListView.setRefreshTime(getRefreshTime("refresh_good"));
		dataModel.list();
	}

	@Override
	public void onLoadMore(int id) {
		
	}

}
