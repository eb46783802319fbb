/*
 * Drop-down content that lists the child categories of one parent category from FollowModel.
 * Construction starts the follow/cat request right away. setItem supplies the parent id, which
 * becomes index id - 1 into followModel.followList when the response arrives, so setItem must be
 * called before then. The chosen child list gets a 全部 entry with cat_id 0 at its head. A row click
 * reports the clicked child as servicetag in a SEARCHSELLERFILTER.
 */
package com.quabetix.mykarsport.component.ExpandTabView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.Search_FollowChild_Adapter;
import com.quabetix.mykarsport.model.FollowModel;
import com.quabetix.mykarsport.protocol.FOLLOW;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTER;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab_Coach_Goods_Item extends RelativeLayout implements ViewBaseAction,BusinessResponse  {
	private ListView mListView;
	private Context mContext;
	private OnExpandSelectLister mOnExpandSelectLister;
	private Search_FollowChild_Adapter adapter;
	private FollowModel followModel;
	/**
	 * Parent category id, counted from 1 because every lookup uses id - 1; an id of 2 selects
	 * followList index 1.
	 */
	private int id;
	public Tab_Coach_Goods_Item(Context context) {
		super(context);
		init(context);
	}


	public Tab_Coach_Goods_Item(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public Tab_Coach_Goods_Item(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		LayoutInflater _LayoutInflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_LayoutInflater.inflate(R.layout.sxk_tab_area,this, true);
		mListView = (ListView) findViewById(R.id.listView);
		followModel = new FollowModel(mContext);
		followModel.addResponseListener(this);
		// The request begins during construction, before any caller can reach setItem.
		followModel.getFollowList(null);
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
		// Only follow/cat responses rebuild the list.
		if (url.endsWith("follow/cat")) {
			setAdapter();
		}
	}

	private void setAdapter() {
		FOLLOW follow = new FOLLOW();
		follow.cat_name = "全部";
		follow.cat_id = 0;
		// The entry is added to the model's own child list, so each handled response puts one more
		// entry at index 0.
		followModel.followList.get(id -1).childList.add(0, follow);
		// An existing adapter is only notified because it holds this same childList; otherwise a
		// new adapter is built on that list.
		if (adapter != null && mListView.getAdapter()!=null) {
			adapter.notifyDataSetChanged();
		}
		else {
			adapter = new Search_FollowChild_Adapter(mContext, followModel.followList.get(id - 1).childList);
			mListView.setAdapter(adapter);
		}
		adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER();
				// Reads the list from the model at click time, so the position matches the rows
				// the adapter shows.
				filter.servicetag = followModel.followList.get(id -1).childList.get(position);
				if (mOnExpandSelectLister != null) {
					mOnExpandSelectLister.expandSelect(filter);
				}
			}
		});
	}

	public void setItem(int goodsId) {
		id = goodsId;
	}
	
}
