/*
 * Switches the main screen's content between four child fragments. A tab click finds its view id's
 * index in TAB_IDS and passes the tag at that index to OnTabSelected. OnTabSelected recolours
 * every tab label, then adds, shows or hides the child fragments in one transaction. TAGS, TAB_IDS
 * and the cases of newTab are parallel by index, so their order must stay matched. OnTabSelected
 * reads mainView, so it only works after onCreateView.
 */
package com.quabetix.mykarsport.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabetix.mykarsport.R;

/**
 * The tab bar of the main screen: home, search, messages and profile, each a fragment that is
 * made when its tab is first chosen and hidden while another tab shows.
 */
public class TabsFragment extends Fragment implements View.OnClickListener {
	/**
	 * Tags under which each tab's fragment is stored in the child manager; findFragmentByTag uses
	 * them to tell whether a tab was already made.
	 */
	private static final String[] TAGS = { "tab_one", "tab_two", "tab_three", "tab_four" };
	private static final int[] TAB_IDS = { R.id.tab_one, R.id.tab_two, R.id.tab_three, R.id.tab_four };
	private View mainView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.sxk_tabs, container, false);
		for (int id : TAB_IDS) {
			mainView.findViewById(id).setOnClickListener(this);
		}
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only a child manager with no fragments picks tab_one; after a restore the existing
		// children keep what they showed instead of being switched back to the first tab.
		if (getChildFragmentManager().getFragments().isEmpty()) {
			OnTabSelected(TAGS[0]);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				OnTabSelected(TAGS[i]);
			}
		}
	}

	/** Shows the tab of the tag: tab_one (home), tab_two (search), tab_three (messages), tab_four (profile). */
	public void OnTabSelected(String tag) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			Fragment tab = fm.findFragmentByTag(TAGS[i]);
			boolean chosen = TAGS[i].equals(tag);
			((TextView) mainView.findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(chosen ? R.color.toolbar_active_txt : R.color.light_black));
			// Three cases per tab. The chosen tab is created on first use, so the first click on
			// tab_three adds a new ChatFragment under that tag; an existing chosen tab is shown.
			// Any other existing tab is hidden, not removed, so it keeps its state.
			if (chosen && tab == null) {
				ft.add(R.id.tab_content, newTab(i), TAGS[i]);
			} else if (chosen) {
				ft.show(tab);
			} else if (tab != null) {
				ft.hide(tab);
			}
		}
		// commitNow runs the transaction before returning, so the next call's findFragmentByTag
		// already sees a tab added here; the AllowingStateLoss form also runs after state was
		// saved.
		ft.commitNowAllowingStateLoss();
	}

	/**
	 * The index is the tab's position in TAGS; any index above 2 gives the profile tab.
	 */
	private static Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new IndexFragment();
		case 1:
			return new SearchFragment();
		case 2:
			return new ChatFragment();
		default:
			return new ProfileFragment();
		}
	}
}
