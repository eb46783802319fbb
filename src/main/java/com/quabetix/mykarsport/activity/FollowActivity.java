/*
 * Shows sport categories grouped in an expandable list so the user can mark the ones they follow
 * or teach. onCreate reads the user id, the "isThrid" and "isRegiseter" flags and the already
 * marked follows from the intent. initTop then sets up the top bar for one of three modes, and
 * initBody requests the list from FollowModel. The "follow/cat" response builds the adapter and
 * expands every group. Each child tap updates the item's mark and markFollows and calls addSport
 * or delSport. Registration moves on to the student-info step, third-party mode saves to the
 * profile, and otherwise back and save return markFollows.
 */
package com.quabetix.mykarsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.studentinfo.StudentInfo4Register_Activity;
import com.quabetix.mykarsport.adapter.Follow_Adapter;
import com.quabetix.mykarsport.model.FollowModel;
import com.quabetix.mykarsport.model.UserInfoModel;
import com.quabetix.mykarsport.protocol.FOLLOW;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {

	private View backBt;
	private View rightBt;
	private TextView title;
	private ImageView right;
	private TextView rightTextView;

	private ExpandableListView mListView;

	private FollowModel followModel;
	/**
	 * Marked categories. The list starts as the intent's "follows" extra, is passed to
	 * getFollowList, and the child click handler keeps it in step with isMark.
	 */
	private ArrayList<FOLLOW> markFollows;

	Follow_Adapter adapter;

	private boolean isChange;

	/**
	 * Taken from the "id" extra, defaulting to 0. A value of 1 hides the description text and
	 * selects the studetinfo_cat title.
	 */
	private int userID;

	private TextView txt_desc;

	public UserInfoModel userInfoModel;

	/**
	 * Read from the extra spelled "isThrid".
	 */
	private boolean isThird;
	private boolean isRegiseter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.userID = getIntent().getIntExtra("id", 0);
		this.isThird = getIntent().getBooleanExtra("isThrid", false);
		setContentView(R.layout.sxk_follow);

		userInfoModel = new UserInfoModel(this);
		userInfoModel.addResponseListener(this);

		followModel = new FollowModel(this);
		followModel.addResponseListener(this);

		markFollows = (ArrayList<FOLLOW>) getIntent().getSerializableExtra(
				"follows");
		if (markFollows == null) {
			markFollows = new ArrayList<FOLLOW>();
		}
		isRegiseter = getIntent().getBooleanExtra("isRegiseter", false);

		initTop();

		initBody();

	}

	private void initBody() {
		txt_desc = (TextView) findViewById(R.id.txt_desc);
		if (userID == 1 || isRegiseter) {
			txt_desc.setVisibility(View.GONE);
		}
		mListView = (ExpandableListView) findViewById(R.id.follow_Listview);
		// The request goes out before the click listener is set; setAdapter runs only when the
		// "follow/cat" response arrives.
		followModel.getFollowList(markFollows);
		mListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						isChange = true;
						FOLLOW item = followModel.followList.get(groupPosition).childList
								.get(childPosition);
						// Unmarking sends delSport only when the item is in markFollows. An item
						// that is marked but absent from the list is unmarked without a server
						// call.
						if (item.isMark) {
							item.isMark = false;
							if (markFollows.contains(item)) {
								markFollows.remove(item);
								followModel.delSport(item.cat_id);
							}
						} else {
							item.isMark = true;
							markFollows.add(item);
							followModel.addSport(item.cat_id);
						}
						adapter.notifyDataSetChanged();
						// Returning false leaves the click unconsumed for the list view.
						return false;
					}
				});

	}

	private void initTop() {
		title = (TextView) findViewById(R.id.txt_top_title);
		backBt = findViewById(R.id.topview_left_layout);
		rightBt = findViewById(R.id.topview_right_layout);
		right = (ImageView) findViewById(R.id.img_top_right);
		right.setVisibility(View.GONE);
		rightBt.setOnClickListener(this);

		rightTextView = (TextView) findViewById(R.id.txt_top_right);
		rightTextView.setVisibility(View.VISIBLE);
		// isThird takes precedence over isRegiseter for the label. Both modes hide the back
		// button, so the user can only go forward.
		if (isThird) {
			backBt.setVisibility(View.INVISIBLE);
			rightTextView.setText("完成");
		} else if (isRegiseter) {
			backBt.setVisibility(View.INVISIBLE);
			rightTextView.setText("下一步");
		} else {
			rightTextView.setText("保存");
		}
		if (userID == 1 || isRegiseter || isThird) {
			title.setText(getStringFormResources(R.string.studetinfo_cat));
		} else {
			title.setText(getStringFormResources(R.string.coachinfo_teachfield));
		}

		backBt.setOnClickListener(this);

	}

	private void setAdapter() {

		// The adapter wraps followModel.followList itself, so later responses only need a refresh.
		if (adapter == null || mListView.getAdapter() == null) {
			adapter = new Follow_Adapter(this, followModel.followList);

			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		// Expands every group so all categories show without tapping their headers.
		for (int i = 0; i < followModel.followList.size(); i++) {
			mListView.expandGroup(i);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			// In registration mode the back button does nothing. In third-party mode it closes
			// only after a change, returning the marks.
			if (!isRegiseter) {
				if (isChange) {
					Intent intent = new Intent();
					intent.putExtra("follows", markFollows);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					if (!isThird) {
						finish();
					}
				}
			}
			break;

		case R.id.topview_right_layout:
			// The third-party branch does not end the case. The isRegiseter check below runs too,
			// and when registration is off the save path may also return the result and finish.
			if (isThird) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("cat_list", markFollows);
				userInfoModel.updateUserInfo(params);
				Intent intent = new Intent(this, EcmobileMainActivity.class);
				startActivity(intent);
			}
			if (isRegiseter) {
				// Registration needs at least one mark before moving on, and the next screen is
				// told it is part of registration.
				if (markFollows.size() != 0) {
					Intent intent = new Intent(this,
							StudentInfo4Register_Activity.class);
					intent.putExtra("isRegiseter", isRegiseter);
					startActivity(intent);
				} else {
					showToast("请选择感兴趣的项目");
				}

			} else {
				if (isChange) {
					// A changed but empty selection is refused; an unchanged screen closes without
					// a result.
					if (markFollows.size() != 0) {
						Intent intent = new Intent();
						intent.putExtra("follows", markFollows);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						showToast("请选择...");
					}

				} else {
					finish();
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the category list response is handled here; replies for any other URL are ignored.
		if (url.endsWith("follow/cat")) {
			setAdapter();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// back is blocked during registration and third-party login
			if (isRegiseter) {
				return true;
			} else if (isThird) {
				return true;
			} else {
				// After finishing, the key is still passed on to super.onKeyDown.
				if (isChange) {
					Intent intent = new Intent();
					intent.putExtra("follows", markFollows);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			// A RESULT_OK from the registration closes this screen as well.
			if (requestCode == CommenCodetConst.REGISTER) {

				finish();

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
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
}
