/*
 * Shows a coach's comments under a header with the coach's average rating and rating count, all
 * taken from the TEACHER passed in the launch intent. Creating the screen asks CommentModel for
 * the first page. Replies come back through OnMessageResponse, which turns pull-to-load on or off
 * from the model's hasNext flag and then binds or refreshes the adapter over
 * commentModel.commentList. Pull-to-refresh and load-more call the model again and are answered
 * through the same callback.
 */
package com.quabetix.mykarsport.activity.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import me.maxwin.view.XListView;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.adapter.AppriseAdapter;
import com.quabetix.mykarsport.model.CommentModel;
import com.quabetix.mykarsport.protocol.TEACHER;

import org.json.JSONException;
import org.json.JSONObject;

public class CoachDetail_AppriseActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse, XListView.IXListViewListener {

	private View backBt;
	private View rightBt;
	private ImageView right;
	private TextView rightTextView, title;

	private MyListView mListView;
	private AppriseAdapter adapter;
	private TEACHER teacher;
	private CommentModel commentModel;
	private RatingBar ratingbar_apprise;
	private TextView txt_apprise_count, txt_person_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_apprise_list);

		commentModel = new CommentModel(this);
		commentModel.addResponseListener(this);
		// The intent must carry a TEACHER under "teacher", because teacher is used right away and
		// again in initBody, onRefresh and onLoadMore.
		teacher = (TEACHER) getIntent().getSerializableExtra("teacher");
		commentModel.getCommentList(teacher.uid,1);
		initTop();
		initBody();

	}

	private void initBody() {
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.sxk_apprise_header, null);
		txt_apprise_count = (TextView) headerView
				.findViewById(R.id.txt_apprise_count);
		txt_person_num = (TextView) headerView
				.findViewById(R.id.txt_person_num);
		ratingbar_apprise = (RatingBar)headerView.findViewById(R.id.ratingbar_apprise);
		// The number is made into text first, since TextView.setText with an int argument looks up
		// a string resource id instead of showing the value.
		txt_apprise_count.setText(teacher.rating_num + "");
		txt_person_num.setText(teacher.rating_count + "人评价");
		ratingbar_apprise.setRating(teacher.rating_num);
		
		mListView = (MyListView) findViewById(R.id.listView_apprise);
		// Shows the last saved refresh time. Load-more stays off until a reply tells whether
		// another page exists.
		mListView.setRefreshTime(getRefreshTime("refresh_apprise"));
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this, 0);
		// The header goes in before any adapter is set, which older list views require for
		// addHeaderView.
		mListView.addHeaderView(headerView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});
	}

	private void initTop() {
		backBt = findViewById(R.id.topview_left_layout);
		rightBt = findViewById(R.id.topview_right_layout);
		right = (ImageView) findViewById(R.id.img_top_right);
		right.setVisibility(View.GONE);
		rightTextView = (TextView) findViewById(R.id.txt_top_right);
		rightTextView.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.txt_top_title);
		title.setText(getStringFormResources(R.string.coachinfo_apprise));
		backBt.setOnClickListener(this);
		rightBt.setOnClickListener(this);

	}

	/**
	 * The first successful reply builds the adapter over the model's list. Later replies only
	 * notify it, so new rows show only if the model changes that same list object rather than
	 * replacing it.
	 */
	private void setAdapter() {
		if (adapter != null && mListView.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new AppriseAdapter(this,commentModel.commentList);
			mListView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Either a refresh or a load-more may have started the request, so both indicators are
		// stopped, whatever the reply. Only successful responses for the comment URL update the
		// list.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		// Only a reply with ret 0 from a URL ending in "comment" counts. A null body or another
		// URL just stops the indicators.
		if (jo != null && jo.optInt("ret") == 0 && url.endsWith("comment")) {
			saveRefreshTime("refresh_apprise");
			// hasNext is read after the model has handled the reply, so it reflects the page just
			// loaded.
			if (commentModel.hasNext) {
				mListView.setPullLoadEnable(true);
			} else {
				mListView.setPullLoadEnable(false);
			}
			setAdapter();

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh(int id) {
		mListView.setRefreshTime(getRefreshTime("refresh_apprise"));
		commentModel.getCommentList(teacher.uid, 1);
	}

	@Override
	public void onLoadMore(int id) {
		// No request is sent once the model reports no further page, so extra pulls do nothing.
		if (commentModel.hasNext) {
			commentModel.getMoreCommentList(teacher.uid, 1);
		}
	}
}
