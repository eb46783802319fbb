/*
 * The home screen: a city label, four category buttons and a banner pager of activities that
 * auto-advances and wraps around. onCreateView asks ActivityModel for the activity list; the reply
 * calls getImage, which binds the pager, attaches the icon indicator, starts on page 1 and begins
 * auto-scroll when there are at least two activities. Auto-scroll is a runnable posted on
 * autoHandler that reposts itself after each advance; dragging, onPause and the page listener
 * remove it, and onResume and an idle pager post it again. The city label reads and writes the
 * shared LocationUtil.district.
 */
package com.quabetix.mykarsport.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.util.Log;
import com.androidquery.callback.AjaxStatus;
import com.viewpagerindicator.IconPageIndicator;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.location.LocationUtil;
import com.quabetix.mykarsport.activity.CityActivity;
import com.quabetix.mykarsport.activity.index.GoodsDetail_ItemActivity;
import com.quabetix.mykarsport.adapter.Index_GridAdapter;
import com.quabetix.mykarsport.model.ActivityModel;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

import java.util.List;

import org.json.JSONObject;

public class IndexFragment extends BaseFragment implements View.OnClickListener,BusinessResponse{
	
	private ImageView cityArrow;
	private LinearLayout cityLayout;
	private TextView city;
	private LinearLayout index_btn_sport,index_btn_art,index_btn_music,index_btn_dance;
	private ViewPager viewPager;
	private IconPageIndicator indicator_index;
	private Index_GridAdapter index_GridAdapter;
	/**
	 * Delay in milliseconds between automatic page advances.
	 */
	private static final long TIME = 4000l;
	/**
	 * Only ever set here to false, in onStop, once the app's process is no longer in the
	 * foreground.
	 */
	public boolean isActive = false;
	private ActivityModel activityModel;
	
	
	/**
	 * Used only to post autoRunable; it handles no messages.
	 */
	private Handler autoHandler = new Handler(){
		public void handleMessage(Message msg) {
			
		};
	};
	
	
	/**
	 * Each run moves one page forward and schedules the next, so the chain keeps going until
	 * removeRunable cancels it.
	 */
	private Runnable  autoRunable = new Runnable() {
		
		@Override
		public void run() {
			autoplay();
			addRunable();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.sxk_fragement_index, null);
		
		initTop(mainView);
		initBody(mainView, inflater);
		activityModel = new ActivityModel(getActivity());
		activityModel.addResponseListener(this);
		activityModel.getActivityList();
		return mainView;
	}

	private void initBody(View mainView, LayoutInflater inflater) {
		viewPager = (ViewPager) mainView.findViewById(R.id.viewpager_index);
		indicator_index = (IconPageIndicator) mainView.findViewById(R.id.indicator_index);
		
	}
	
	public void getImage() {
		// Auto-scroll starts only when there are at least two activities to cycle through.
		if(activityModel.activityList.size()>1) addRunable();
		setAdapter();
		indicator_index.setViewPager(viewPager);
		indicator_index.setOnPageChangeListener(new HDPageListener());
		// Pages 1 to size hold the real items; the listener below uses page 0 and the page after
		// size as wrap points.
		viewPager.setCurrentItem(1);
	}
	
	private void setAdapter(){
		if(index_GridAdapter == null || viewPager.getAdapter() == null){
			index_GridAdapter = new Index_GridAdapter(getActivity(),activityModel.activityList);
			viewPager.setAdapter(index_GridAdapter);
		}else {
			index_GridAdapter.notifyDataSetChanged();
		}
	}
	
    private class HDPageListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			// Auto-scroll restarts once a swipe settles.
			if(state == ViewPager.SCROLL_STATE_IDLE){
				addRunable();
				Log.i("HDPager", "state = "+state);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Any drag or scroll offset cancels the pending advance until the pager settles.
			if(positionOffset> 0 )
				removeRunable();
			if(activityModel.activityList.size()>1){
				// With 3 activities, settling on page 0 jumps to page 3, and reaching page 4 jumps
				// to page 1, both without animation, so swiping appears endless.
				if(position == 0 && positionOffset == 0){
					int size = activityModel.activityList.size();
					viewPager.setCurrentItem(size,false);
				}else{
					if(position > activityModel.activityList.size())
						viewPager.setCurrentItem(1,false);
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
		}
    }
    
	private void initTop(View mainView) {
		cityArrow = (ImageView) mainView.findViewById(R.id.city_jiantou);
		cityLayout = (LinearLayout) mainView.findViewById(R.id.city);
		city = (TextView) mainView.findViewById(R.id.ctiy_text);
		index_btn_sport = (LinearLayout) mainView.findViewById(R.id.index_btn_sport);
		index_btn_art = (LinearLayout) mainView.findViewById(R.id.index_btn_art);
		index_btn_music = (LinearLayout) mainView.findViewById(R.id.index_btn_music);
		index_btn_dance = (LinearLayout) mainView.findViewById(R.id.index_btn_dance);
		
		// The label shows the district shared through LocationUtil, which onActivityResult can
		// replace.
		city.setText(LocationUtil.district.region_name);
		index_btn_sport.setOnClickListener(this);
		index_btn_art.setOnClickListener(this);
		index_btn_music.setOnClickListener(this);
		index_btn_dance.setOnClickListener(this);
		cityArrow.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Restarts the auto-scroll that onPause cancelled, once the activity list is loaded.
			if (activityModel.activityList.size()>1) {
				addRunable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		try {
			removeRunable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	public void autoplay(){
		if(viewPager != null){
			// Moves one page forward; the page listener takes care of wrapping at the ends.
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
	}
	
	public void addRunable(){
		if(autoHandler != null && autoRunable != null)
			autoHandler.postDelayed(autoRunable, TIME);
	}
	
	public void removeRunable(){
		autoHandler.removeCallbacks(autoRunable);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) {
		// Only the activity list reply rebuilds the banner, whatever its content or status.
		if (url.endsWith("activity/")) {
			getImage();
		}
		
	}
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	public int getDisplayMetricsWidth(){
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		// Returns the shorter screen side: on a 1080 by 1920 display it returns 1080.
		return Math.min(width, height);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result leaves the city unchanged.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case CommenCodetConst.CITYLIST:
				// The city click's picked area replaces the shared district.
				SEARCHSELLERFILTERAREA area = (SEARCHSELLERFILTERAREA) data.getSerializableExtra("city");
				LocationUtil.district = area;
				city.setText(LocationUtil.district.region_name);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Checked after stop so isActive is cleared only when the whole app has gone to the
		// background.
		if (!isAppOnForeground()) {
			isActive = false;
		}
	}
	
	/**
	 * 程序是否在前台运行
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getActivity().getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		// The app counts as foreground only when a process named after its package has foreground
		// importance.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}
	
	@Override
	public void onClick(View v) {
		// A 20 ms scale from 97% to full size around the centre gives pressed buttons a short tap
		// effect.
		ScaleAnimation animation = new ScaleAnimation(0.97f, 1, 0.97f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f); 

		animation.setDuration(20);// 设置动画持续时间
		Intent intent;
		switch (v.getId()) {
		case R.id.index_btn_sport:
			index_btn_sport.startAnimation(animation);
			intent = new Intent(getActivity(),GoodsDetail_ItemActivity.class);
			// cat_pid picks the category for the item screen: sport 1, music 2, art 3, dance 4.
			intent.putExtra("cat_pid", 1);
			startActivity(intent);
			break;
		case R.id.index_btn_music:
			index_btn_music.startAnimation(animation);
			intent = new Intent(getActivity(),GoodsDetail_ItemActivity.class);
			intent.putExtra("cat_pid", 2);
			startActivity(intent);
			break;
		case R.id.index_btn_art:
			index_btn_art.startAnimation(animation);
			intent = new Intent(getActivity(),GoodsDetail_ItemActivity.class);
			intent.putExtra("cat_pid", 3);
			startActivity(intent);
			break;
		case R.id.index_btn_dance:
			index_btn_dance.startAnimation(animation);
			intent = new Intent(getActivity(),GoodsDetail_ItemActivity.class);
			intent.putExtra("cat_pid", 4);
			startActivity(intent);
			break;
		case R.id.city:
		case R.id.city_jiantou:
			intent = new Intent(getActivity(), CityActivity.class);
			// The chosen city comes back through onActivityResult under CITYLIST.
			startActivityForResult(intent, CommenCodetConst.CITYLIST);
			break;
		default:
			break;
		}
		
	}
	
}
