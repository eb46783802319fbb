/*
 * Drop-down content that offers sort options. It makes no network request. init builds the list
 * directly from the static SEARCHSELLERFILTERORDER.sortArray. A row click reports the option at
 * that position as the sort field of a new SEARCHSELLERFILTER. show and hide do nothing.
 */
package com.quabetix.mykarsport.component.ExpandTabView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.Search_SexFilter_Adapter;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTER;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERORDER;

public class Tab_Order extends RelativeLayout implements ViewBaseAction{

	private ListView mListView;
	private Context mContext;
	private SEARCHSELLERFILTERORDER sortfilter;
	private OnExpandSelectLister mOnExpandSelectLister;
	private Search_SexFilter_Adapter adapter;
	public Tab_Order(Context context) {
		super(context);
		init(context);
	}


	public Tab_Order(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setOnExpandSelectLister(OnExpandSelectLister onSelectListener) {
		mOnExpandSelectLister = onSelectListener;
	}

	public Tab_Order(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		LayoutInflater _LayoutInflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_LayoutInflater.inflate(R.layout.sxk_tab_area,this, true);
		mListView = (ListView) findViewById(R.id.listView);
		setAdapter();
	}
	
	private void setAdapter() {
		// On the first call the adapter is null, so init always takes the create branch; the
		// notify branch applies only if setAdapter runs again.
		if (adapter != null && mListView.getAdapter()!=null) {
			adapter.notifyDataSetChanged();
		}
		else {
			adapter = new Search_SexFilter_Adapter(mContext, SEARCHSELLERFILTERORDER.sortArray);
			mListView.setAdapter(adapter);
		}

		// The listener reads sortArray at click time, so it sees the same static list the adapter
		// displays.
		adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER();
				filter.sort = SEARCHSELLERFILTERORDER.sortArray.get(position);
				// Clicks that arrive before setOnExpandSelectLister is called are dropped.
				if (mOnExpandSelectLister != null) {
					mOnExpandSelectLister.expandSelect(filter);
				}
			}
		});
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}
}
