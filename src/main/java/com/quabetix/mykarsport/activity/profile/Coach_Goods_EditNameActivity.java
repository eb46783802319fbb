/*
 * Shows the categories the user follows and sends the tapped one back as the new name. onCreate
 * reads the current name, wires the list and asks FollowModel for the data. When the me/follow/cat
 * reply arrives, setAdapter builds the list view and marks the entry equal to the current name. A
 * tap returns that entry's cat_name with RESULT_OK and closes.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.Coach_Goods_EditNameAdapter;
import com.quabetix.mykarsport.model.FollowModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the followed categories (me/follow/cat) and returns the chosen cat_name as "goods_name"
 * for GOODS_NAME.
 */
public class Coach_Goods_EditNameActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private TextView txt_title;
	
	private View topview_left_layout;
	private View topview_right_layout;
	private ListView listView;
	
	private FollowModel followModel;
	/**
	 * The name passed in as "name". It is null for a new goods and then matches no entry.
	 */
	public String goodName;
	private Coach_Goods_EditNameAdapter adapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_coach_goods_name);
		goodName = getIntent().getStringExtra("name");
		initTop();
		initBody();
		
		followModel = new FollowModel(this);
		followModel.addResponseListener(this);
		// The list stays empty until OnMessageResponse gets the me/follow/cat reply.
		followModel.getMyFollowList();
	}

	private void initBody() {
		listView = (ListView) findViewById(R.id.follow_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// position indexes followModel.followList, the same list the adapter was built on.
				intent.putExtra("goods_name", followModel.followList.get(position).cat_name);
				setResult(RESULT_OK, intent);
				adapter.notifyDataSetChanged();
				finish();
			}
		});
	}
	
	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		topview_right_layout = findViewById(R.id.topview_right_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.coachgood_name));
		((ImageView) findViewById(R.id.img_top_right)).setVisibility(View.GONE);
		topview_left_layout.setOnClickListener(this);
		topview_right_layout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies for any other URL are ignored.
		if(url.endsWith("me/follow/cat")){
			setAdapter();
		}
	}
	
	// Marks the followed category matching the current goods name
	private void setAdapter(){
		// The adapter is built on the first reply only; later replies reuse it and only redo the
		// marking.
		if(adapter==null && listView.getAdapter()==null){
			adapter=new Coach_Goods_EditNameAdapter(this, followModel.followList);
			listView.setAdapter(adapter);
		}
		for (int i=0;i<followModel.followList.size();i++) {
			// Every entry whose cat_name equals the current name is marked, so duplicates are all
			// marked. No mark is ever cleared here.
			if (followModel.followList.get(i).cat_name.equals(goodName)) {
				followModel.followList.get(i).isMark=true;
			}
		}
		adapter.notifyDataSetChanged();
	}
}
