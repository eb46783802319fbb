/*
 * Serves the coach detail tabs from a fixed list of fragment instances built by the caller.
 * Position n is always fragment n of that list.
 */
package com.quabetix.mykarsport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** The tabs of the coach detail, one fragment each. */
public class Coach_FragmentPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> fragments;

	public Coach_FragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the caller's own instance; FragmentPagerAdapter asks for it only when the
		// manager holds no fragment for that position yet.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
