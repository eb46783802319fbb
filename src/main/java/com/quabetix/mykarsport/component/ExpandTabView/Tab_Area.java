/*
 * Drop-down content that lists regions for the area filter. Construction inflates a single list
 * and immediately requests the region list from CityModel, with this view registered as the
 * response listener. When a response whose URL ends in teacher/region arrives, the model's
 * cityList is shown with a 全部 entry at its head. A row click sends a SEARCHSELLERFILTER with only
 * district set to the listener supplied through setOnExpandSelectLister.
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
import com.quabetix.mykarsport.adapter.Search_Area_Adapter;
import com.quabetix.mykarsport.model.CityModel;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTER;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab_Area extends RelativeLayout implements ViewBaseAction  ,BusinessResponse  {
	private ListView mListView;
	private Context mContext;
	private OnExpandSelectLister mOnExpandSelectLister;
	private Search_Area_Adapter adapter;
	private CityModel cityModel;
	public Tab_Area(Context context) {
		super(context);
		init(context);
	}


	public Tab_Area(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public Tab_Area(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		LayoutInflater _LayoutInflater = 
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_LayoutInflater.inflate(R.layout.sxk_tab_area,this, true);
		mListView = (ListView) findViewById(R.id.listView);
		cityModel = new CityModel(mContext);
		cityModel.addResponseListener(this);
		getCityList();
	}

	public void getCityList() {
		cityModel.getCityList(null);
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
		// Responses for any other URL are ignored.
		if (url.endsWith("teacher/region")) {
			setAdapter(cityModel.cityList);
		}
	}
	
	private void setAdapter(final ArrayList<SEARCHSELLERFILTERAREA> cityList) {
		// The entry with id 0 is inserted into the model's own list, so row positions line up with
		// cityList indexes.
		cityList.add(0, new SEARCHSELLERFILTERAREA(0, "全部"));
		// Reuses the adapter if one is already attached; otherwise it creates and attaches a new
		// one.
		if (adapter != null && mListView.getAdapter()!=null) {
			adapter.notifydataChage(cityList);
		}
		else {
			adapter = new Search_Area_Adapter(mContext, cityList);
			mListView.setAdapter(adapter);
		}
		adapter.setMyOnItemClickListener(new MyOnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER();
				// Position indexes the same list the adapter shows, so position 0 is the 全部 entry
				// with id 0.
				filter.district = cityList.get(position);
				// If no listener is set, the click has no effect.
				if (mOnExpandSelectLister != null) {
					mOnExpandSelectLister.expandSelect(filter);
				}
			}
		});
	}
	
}
