package com.quabetix.BeeFramework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.EcmobileMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the tab fragments: the shown fragment is the main screen's current one, which gets the
 * Back key first; an empty list shows an error view that retries when tapped.
 */
public class BaseFragment extends Fragment implements BusinessResponse {
	protected LayoutInflater mInflater;
	private TextView tv_error;
	private int requestCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			becomeCurrent();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			becomeCurrent();
		}
	}

	private void becomeCurrent() {
		if (getActivity() instanceof EcmobileMainActivity) {
			((EcmobileMainActivity) getActivity()).setCurrentFragment(this);
		}
	}

	/** True when the fragment used the Back key itself. */
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	}

	public View inflaterEmptyView(LayoutInflater inflater, ViewGroup group) {
		View view = inflater.inflate(R.layout.sxk_net_tip, null);
		tv_error = (TextView) view.findViewById(R.id.tv_error);
		view.setVisibility(View.GONE);
		group.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh(requestCode);
			}
		});
		return view;
	}

	public void setErrorText(String error, int requestCode) {
		this.requestCode = requestCode;
		tv_error.setText(error);
	}

	/** Loads again what the empty view stood for. */
	public void refresh(int requestCode) {
	}
}
