/*
 * Two-level category picker for the project filter, with a head list of parent categories from
 * FollowModel and a child list beside it. Construction requests follow/cat; on response, a 全部
 * parent with id 0 is put at the head of the list and shown. Clicking a head row either reports 全部
 * directly and empties the child list, or shows that parent's children led by one 全部 child.
 * Clicking a child row reports that child. Every report is a SEARCHSELLERFILTER with servicetag
 * set, sent to the listener from setOnExpandSelectLister.
 */
package com.quabetix.mykarsport.component.ExpandTabView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.Search_FollowChild_Adapter;
import com.quabetix.mykarsport.adapter.Search_Follow_Adapter;
import com.quabetix.mykarsport.model.FollowModel;
import com.quabetix.mykarsport.protocol.FOLLOW;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTER;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab_Project extends LinearLayout implements ViewBaseAction,BusinessResponse{

	private Context context;
	private ListView headListView;
	private ListView childListView;

	private Search_FollowChild_Adapter childAdapter;
	private Search_Follow_Adapter headAdapter;
	private ArrayList<FOLLOW> arrayList;
	private FollowModel folloModel;
	private OnExpandSelectLister mOnExpandSelectLister;
	public Tab_Project(Context context) {
		super(context);
		init(context);
	}

	public Tab_Project(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context) {
		this.context = context;
		LayoutInflater _LayoutInflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_LayoutInflater.inflate(R.layout.sxk_tab_project,this, true);
		headListView = (ListView)findViewById(R.id.listView);
		childListView = (ListView)findViewById(R.id.listView2);
		folloModel = new FollowModel(context);
		folloModel.addResponseListener(this);
		folloModel.getFollowList(null);
	}

	public void setOnExpandSelectLister(OnExpandSelectLister onSelectListener) {
		mOnExpandSelectLister = onSelectListener;
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("follow/cat")) {
			setAdapter();
		}
	}
	private void setAdapter() {
		// Inserted into the model's own list, so head positions equal followList indexes and
		// position 0 is this entry.
		folloModel.followList.add(0, new FOLLOW(0, "全部"));
		if (headAdapter != null && headListView.getAdapter() !=null) {
			headAdapter.notifyDataSetChanged();
		} else {
			headAdapter = new Search_Follow_Adapter(context, folloModel.followList);
			headListView.setAdapter(headAdapter);
		}
		
		headAdapter.setMyOnItemClickListener(new MyOnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// Position 0 is the 全部 parent: it becomes the filter itself, and the child list is
				// replaced by an empty list.
				if (position == 0) {
					SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER();
					filter.servicetag =folloModel.followList.get(position);
					mOnExpandSelectLister.expandSelect(filter);
					setAdapter(new ArrayList<FOLLOW>());
				} else {

					// Drops a 全部 child added on an earlier click so the list keeps exactly one at
					// its head; clicking parent 2 twice still leaves one.
					if ("全部".equals(folloModel.followList.get(position).childList.get(0).cat_name)) {
						folloModel.followList.get(position).childList.remove(0);
					}
					FOLLOW follow = new FOLLOW(0, "全部");
					// cat_pid records the head position of the parent this 全部 child belongs to.
					follow.cat_pid =position;
					folloModel.followList.get(position).childList.add(0, follow);
					setAdapter(folloModel.followList.get(position).childList);
				}
				// Highlights the clicked parent and redraws the head list.
				headAdapter.setSelect(position);
				headAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Builds a fresh child adapter on each call. follows is captured so that a click position maps
	 * to the list being shown.
	 */
	protected void setAdapter(final ArrayList<FOLLOW> follows) {
		childAdapter = new Search_FollowChild_Adapter(context, follows);
		childListView.setAdapter(childAdapter);
		childAdapter.setMyOnItemClickListener(new MyOnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER();
				filter.servicetag = follows.get(position);

				if (mOnExpandSelectLister != null) {
					mOnExpandSelectLister.expandSelect(filter);
				}
			}
		});
	}
}
