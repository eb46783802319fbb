package com.quabetix.mykarsport.adapter;

import android.content.Context;

import com.quabetix.mykarsport.protocol.FOLLOW;

import java.util.ArrayList;

/** The sub-categories of a category in the search tabs: rows as Search_Follow_Adapter draws them. */
public class Search_FollowChild_Adapter extends Search_Follow_Adapter {

	public Search_FollowChild_Adapter(Context context, ArrayList<FOLLOW> data) {
		super(context, data);
	}
}
