/*
 * Shows a short list of comments about one coach, requested from CommentModel for uid, page 1,
 * every time the fragment resumes. Each reply, whatever its content, rebinds the list from
 * commentModel.commentList, and a tap on the show-all area opens the full comment screen with the
 * teacher object. uid and teacher come from the constructor and are read back from the arguments
 * in onCreate.
 */
package com.quabetix.mykarsport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.index.CoachDetail_AppriseActivity;
import com.quabetix.mykarsport.adapter.AppriseAdapter;
import com.quabetix.mykarsport.component.RegularListView;
import com.quabetix.mykarsport.model.CommentModel;
import com.quabetix.mykarsport.protocol.TEACHER;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachDetail_ListFragment extends Fragment implements BusinessResponse{
	
	private RelativeLayout show_all_list;
	private RegularListView list_coach_apprise;
	private CommentModel commentModel;
	private AppriseAdapter adapter;
	private int uid;
	private TEACHER teacher;
	
	public CoachDetail_ListFragment() {
	}
	
	/**
	 * uid and teacher are also kept in the arguments, so a fragment the system rebuilds with the
	 * no-argument constructor (after a rotation) gets them back.
	 */
	public CoachDetail_ListFragment(int id,TEACHER teacher) {
		uid = id;
		this.teacher = teacher;
		Bundle args = new Bundle();
		args.putInt("uid", id);
		args.putSerializable("teacher", teacher);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			uid = getArguments().getInt("uid");
			teacher = (TEACHER) getArguments().getSerializable("teacher");
		}
		// The model is made in onCreate, so it already exists when onResume first sends a request.
		commentModel = new CommentModel(getActivity());
		commentModel.addResponseListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.coach_detail_apprise, null);
		
		
		list_coach_apprise = (RegularListView) view.findViewById(R.id.list_coach_apprise);
		
		show_all_list = (RelativeLayout) view.findViewById(R.id.show_all_list);
		
		show_all_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),CoachDetail_AppriseActivity.class);
				intent.putExtra("teacher", teacher);
				startActivity(intent);
			}
		});
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The request is sent again on every resume, always for page 1, so returning from the full
		// comment screen refreshes the short list.
		commentModel.getCommentList(uid,1);
	}
	
	private void setAdapter() {
		
		//如果评论内容大于等于3条,就显示全部按钮
		if (commentModel.commentList.size() >= 3) {
			// The show-all area is only ever made visible here, never hidden, so once shown it
			// stays for the life of the view.
			show_all_list.setVisibility(View.VISIBLE);
		}
		
		// The adapter is reused only while still attached; otherwise a new one wraps the same
		// commentList.
		if (adapter != null && list_coach_apprise.getAdapter()!=null) {
			adapter.notifyDataSetChanged();
		}else {
			adapter = new AppriseAdapter(getActivity(), commentModel.commentList);
			list_coach_apprise.setAdapter(adapter);
			adapter.setLimit(true);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Every reply rebinds, including failed ones, so the list always shows whatever
		// commentList currently holds.
		setAdapter();
	}
	
}
