/*
 * Draws a two-level list from FOLLOW groups, each with a childList of FOLLOW sub-categories.
 * Groups and children share one row layout through row. Groups get a gray background and never a
 * check mark. Children get a white background and are checked by their isMark flag.
 */
package com.quabetix.mykarsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.protocol.FOLLOW;

import java.util.ArrayList;

/** Categories and their sub-categories; followed sub-categories are checked. */
public class Follow_Adapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	private final ArrayList<FOLLOW> groups;

	public Follow_Adapter(Context context, ArrayList<FOLLOW> groups) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's childList must be non-null, or counting its children fails.
		return groups.get(groupPosition).childList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).childList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the position inside its group, so ids repeat across groups; this matches
		// hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A group row always passes false, so a group never shows a check mark even when all its
		// children are followed.
		View view = row(convertView, parent, groups.get(groupPosition).cat_name, false);
		// The background is set on every call because row returns a possibly recycled view whose
		// old background would otherwise stay.
		view.setBackgroundResource(R.drawable.item_gray);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		FOLLOW child = groups.get(groupPosition).childList.get(childPosition);
		View view = row(convertView, parent, child.cat_name, child.isMark);
		view.setBackgroundResource(R.drawable.item_white);
		return view;
	}

	private View row(View convertView, ViewGroup parent, String name, boolean checked) {
		// A recycled view is rewritten in full by the two lines below, so no earlier text or mark
		// survives.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.sxk_district_item, parent, false);
		((TextView) view.findViewById(R.id.txt_district)).setText(name);
		((ImageView) view.findViewById(R.id.img_choose)).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report as selectable so a child click listener on the list receives taps; that
		// is how a follow can be toggled.
		return true;
	}
}
