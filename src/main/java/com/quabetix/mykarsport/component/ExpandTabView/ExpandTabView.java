/*
 * Builds a horizontal filter bar whose headers each open one content view in a shared drop-down
 * PopupWindow anchored under the bar. setValue must run first: it wraps each supplied view in a
 * RelativeLayout, inflates one header per view with divider lines between them, and wires the
 * clicks. A header click records selectPosition and calls startAnimation, which opens, swaps or
 * closes the popup. When the user switches tabs while the popup is open, onDismiss reopens it on
 * the new tab. Headers read their labels from tabName by tag index, so setTabName changes the
 * labels and showTab redraws them.
 */
package com.quabetix.mykarsport.component.ExpandTabView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTER;

import java.util.ArrayList;

/**
 * 自定义下拉View 
 *
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener{

	private Context mContext;
	private PopupWindow popupWindow;
	private int displayWidth;
	private int displayHeight;
	
	/**
	 * Wrappers for the views passed to setValue, indexed like tabs: entry i is the popup content
	 * for header i.
	 */
	public ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	public ArrayList<View> tabs = new ArrayList<View>();
	public int selectPosition;//表示当前显示的View 数组下标
	public boolean isOpen;
	/**
	 * True when the last header click hit the tab that was already selected, which makes
	 * startAnimation close the popup instead of opening it.
	 */
	public boolean isSelected;
	/**
	 * Header labels indexed by tab tag: 0 project, 1 area, 2 sort, matching the indexes setTabName
	 * writes.
	 */
	public ArrayList<String> tabName = new ArrayList<String>();
	/**
	 * Index 0 is the expanddown drawable used for default headers; index 1 is the expandup
	 * drawable used for the active header.
	 */
	public ArrayList<Integer> tabArrow = new ArrayList<Integer>();
	
	public ExpandTabView(Context context) {
		super(context);
		init(context);
		initDate();
	}

	private final int SMALL = 0;
	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		setBackgroundColor(Color.parseColor("#fcfcfc"));
		initDate();
	}

	private void initDate() {
		tabName.add("项目");
		tabName.add("区域");
		tabName.add("排序");
		tabArrow.add(R.drawable.sxk_arrow_expanddown);
		tabArrow.add(R.drawable.sxk_arrow_expandup);
	}
	//setValue
	public void setValue(ArrayList<View> viewArray) {
		if(mContext == null) {
			return ;
		}
		final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < viewArray.size(); i++) {
			final RelativeLayout r = new RelativeLayout(mContext);
			// Content height is capped at 70% of the display, so a 1920-pixel display gives 1344
			// pixels. The popup spans the full display, so the remaining space shows the pop_bg
			// background.
			int maxHeight = (int) (displayHeight * 0.7);
			RelativeLayout.LayoutParams rl = new  RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxHeight);
			r.addView(viewArray.get(i), rl);
			mViewArray.add(r);
			r.setTag(SMALL);
			// attachToRoot is false so the header comes back as its own view; it is then added
			// explicitly and kept in tabs.
			final View tab = inflater.inflate(R.layout.sxk_expandtab_header, this,false);
			addView(tab);
			ImageView line = new ImageView(mContext);
			line.setBackgroundColor(Color.parseColor("#d7d7d7"));
			// Dividers go only between headers, so n views get n-1 dividers.
			if (i < viewArray.size() - 1) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
				lp.topMargin = 10;
				lp.bottomMargin = 10;
				line.setLayoutParams(lp);
				addView(line);
			}

			tabs.add(tab);
			// This tag is the shared index into tabName, mViewArray and selectPosition.
			tab.setTag(i);
			setTabDefault(tab);
			// Tapping the wrapper area around the content closes the popup through onPressBack.
			r.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    onPressBack();
				}
			});
			r.setBackgroundColor(mContext.getResources().getColor(R.color.pop_bg));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A different tab means a switch (isSelected false); the same tab again means
					// close (isSelected true).
					if (selectPosition != (Integer)view.getTag()) {
						selectPosition = (Integer)view.getTag();
						isSelected = false;
					} else {
						selectPosition = (Integer)view.getTag();
						isSelected  = true;
					}
					startAnimation(isSelected);
				}
			});

		}
		
		// Starts with no tab selected, so the first click always counts as a switch.
		setDefaultPositon();
	}

	//startAnimation
	public void startAnimation(boolean isSelected) {
				// The popup is created once and reused; showPopup swaps its content for later
				// tabs.
				if(popupWindow == null) {
					popupWindow = new PopupWindow(mViewArray.get(selectPosition), displayWidth, displayHeight);
					popupWindow.setAnimationStyle(R.style.ExpandTab_PopupWindowAnimation);
					popupWindow.setFocusable(false);  //设置PopupWindow不获得焦点
					popupWindow.setOutsideTouchable(true);// 设置PopupWindow可点击屏幕外部
				}
				// Switching: open the popup if it is closed; if it is open, dismiss it and let
				// onDismiss reopen it on the new selectPosition.
				if(!isSelected) {
					if(!popupWindow.isShowing()) {
						showPopup(selectPosition);
					}
					else {
						popupWindow.setOnDismissListener(this);
						myDismiss();
						hideView();
					}
				}
				else {
					// A repeated click on the open tab closes it and clears the selection.
					if(popupWindow.isShowing()) {
						myDismiss();
						hideView();
						setDefaultPositon();
					} 
				}
		}
	
	/**
	 * Sets an index past the last tab as a nothing-selected marker that never equals a tab tag;
	 * with three tabs it becomes 4.
	 */
	public void setDefaultPositon() {
		selectPosition = tabs.size() + 1;
	}
	private void showPopup(int position) {
		// Gives the content a chance to react through ViewBaseAction before it is shown.
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = (ViewBaseAction) tView;
			f.show();
		}
		if (popupWindow.getContentView() != mViewArray.get(position)) 
				popupWindow.setContentView(mViewArray.get(position));
		setTabActive(tabs.get(position));
		// Anchored directly under this bar with no offset.
		popupWindow.showAsDropDown(this, 0,  0);
	}
	
	/**
	 * Calls hide on the content at selectPosition if that content implements ViewBaseAction.
	 */
	private void hideView() {
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = (ViewBaseAction) tView;
			f.hide();
		}
	}
	
	//返回键处理：弹窗显示时关闭并返回true，否则返回false
	public boolean onPressBack(){
		if (popupWindow != null && popupWindow.isShowing()) {
			myDismiss();
			hideView();
			setDefaultPositon();
			return true;
		} else {
			return false;
		}
	}
	
	private void init(Context context) {
		mContext = context;
		// Requires an Activity context, because the cast fails for any other context. The full
		// display size becomes the popup size.
		displayWidth = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
		displayHeight =((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();
		setOrientation(HORIZONTAL);
	}

	@Override
	public void onDismiss() {
		// Runs after the dismiss that startAnimation begins in its switch branch. It reopens the
		// popup on the new tab and then removes itself, so ordinary dismissals do not reopen the
		// popup.
		showPopup(selectPosition);
		popupWindow.setOnDismissListener(null);
	}
	
	public void myDismiss() {
		// Resets every header to the default look before the popup closes.
		showTab();
		popupWindow.dismiss();
	}
	private void showTab() {
		for (int i = 0; i < tabs.size(); i++) {
			setTabDefault(tabs.get(i));
		}
	}

	/**
	 * Only non-null filter fields replace labels, so a filter from one content view changes just
	 * its own label.
	 */
	public void setTabName(SEARCHSELLERFILTER filter) {
		if (filter.district != null) {
			tabName.set(1, filter.district.region_name);
		}
		if (filter.servicetag != null) {
			tabName.set(0, filter.servicetag.cat_name);
		}
		if (filter.sort != null) {
			tabName.set(2, filter.sort.sortname);
		}
		showTab();
	}
	public void setTabName(String name) {
		tabName.set(0,name);
		showTab();
	}
	/**
	 * Default look: white indicator, normal text color and down arrow, with the label taken from
	 * tabName at the tab's tag.
	 */
	private void setTabDefault(View tab) {
		TextView textView = (TextView) tab.findViewById(R.id.txt_tab);
		ImageView arrowIcon = (ImageView) tab.findViewById(R.id.arrow_tab);
		View view = tab.findViewById(R.id.view_action_tab);
		view.setBackgroundColor(getResources().getColor(R.color.white));
		int position = (Integer)tab.getTag();
		textView.setText(tabName.get(position));
		textView.setTextColor(getResources().getColor(R.color.filter_coach_txt));
		arrowIcon.setImageResource(tabArrow.get(0));
	}
	/**
	 * Active look: indicator and text in goods_text_color, with the up arrow.
	 */
	private void setTabActive(View tab) {
		TextView textView = (TextView) tab.findViewById(R.id.txt_tab);
		ImageView arrowIcon = (ImageView) tab.findViewById(R.id.arrow_tab);
		View view = tab.findViewById(R.id.view_action_tab);
		view.setBackgroundColor(getResources().getColor(R.color.goods_text_color));

		int position = (Integer)tab.getTag();
		textView.setText(tabName.get(position));
		textView.setTextColor(getResources().getColor(R.color.goods_text_color));
		arrowIcon.setImageResource(tabArrow.get(1));
	}
}
