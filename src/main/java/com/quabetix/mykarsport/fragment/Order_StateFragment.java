/*
 * Builds the view for one order from its status and, once a rating exists, swaps the rating input
 * for read-only text. A CommentModel, created in the constructor or in onCreate, has this fragment
 * as its response listener: onClick sends the comment through it and OnMessageResponse gets the
 * server's JSON reply. The rating bar listener fills starNum and the click handler fills
 * comment_content; the reply handler shows comment_content again. initApprise binds the rating
 * widgets, so a click or reply handled later relies on the status 3 layout having been built.
 */
package com.quabetix.mykarsport.fragment;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.view.ToastView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.model.CommentModel;
import com.quabetix.mykarsport.model.TeacherModel;
import com.quabetix.mykarsport.protocol.ORDER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows status text for orders in status 1 or 2, or the rating form for status 3. The order comes
 * in through the constructor, which is why the ValidFragment lint check is suppressed; it is also
 * kept in the arguments, so the system can rebuild the fragment with the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class Order_StateFragment extends BaseFragment implements View.OnClickListener{
	private View layout_apprise;
	private TextView txt_apprise;
	private RatingBar ratingbar_star;
	private EditText edit_apprise;
	private Button btn_commit;
	/**
	 * Whole stars from the rating bar, cut down by the int cast (3.5 becomes 3); it stays 0 if the
	 * rating never changes.
	 */
	private int starNum;
	/**
	 * Text read from the edit box at submit time, kept so the success reply can display exactly
	 * what was sent.
	 */
	private String comment_content = "";
	private TeacherModel teaModel;
	private ORDER order;
	private CommentModel commentModel;
	public Order_StateFragment() {
	}
	public Order_StateFragment(ORDER order,Context c) {
		this.order = order;
		Bundle args = new Bundle();
		args.putSerializable("order", order);
		setArguments(args);
		// The model is built from the given Context, so the fragment can send comments before it
		// is attached.
		commentModel = new CommentModel(c);
		commentModel.addResponseListener(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system: the order comes back from the arguments.
		if (commentModel == null) {
			order = (ORDER) getArguments().getSerializable("order");
			commentModel = new CommentModel(getActivity());
			commentModel.addResponseListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View mainView = null;
		// Any status other than 1, 2 or 3 leaves mainView null, so the fragment shows no view.
		switch (this.order.order_status) {
		case 1:
		case 2:
			mainView = inflater.inflate(R.layout.sxk_fragement_order_state, null);
			initOrderState(mainView);
			break;
		case 3:
			mainView = inflater.inflate(R.layout.sxk_fragement_order_apprise, null);
			initApprise(mainView);
			break;
		default:
			break;
		}
		return mainView;
	}
	private void initOrderState(View mainView){
		TextView tv = (TextView) mainView.findViewById(R.id.tv_order_state);
		String orderMsg = "";
		Resources resources = getActivity().getResources();
		switch (this.order.order_status) {
		case 1:
			orderMsg = resources.getString(R.string.order_waitforsure);
			break;
		case 2:
			orderMsg = resources.getString(R.string.order_waitforteach);
			break;
		case 4:
			orderMsg = resources.getString(R.string.order_teachcancel);
			break;
		default:
			break;
		}
		tv.setText(orderMsg);
	}
	private void initApprise(View mainView){
		// The transition animates the swap from the input layout to the plain text at the
		// GONE/VISIBLE changes below.
		LayoutTransition transition = new LayoutTransition();
		((ViewGroup)mainView).setLayoutTransition(transition);
		this.txt_apprise = (TextView) mainView.findViewById(R.id.txt_apprise);
		this.layout_apprise = mainView.findViewById(R.id.layout_apprise);
		this.ratingbar_star = (RatingBar) mainView.findViewById(R.id.ratingbar_star);
		this.edit_apprise = (EditText) mainView.findViewById(R.id.edit_apprise);
		this.btn_commit = (Button) mainView.findViewById(R.id.btn_commit);
		this.btn_commit.setOnClickListener(this);
		this.ratingbar_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// fromUser is not checked, so the setRating call for an already rated order also
				// sets starNum.
				Order_StateFragment.this.starNum = (int)rating;
			}
		});
		if(this.order.is_rating == 1){
			this.txt_apprise.setText(this.order.comment.comment_content);
			this.ratingbar_star.setRating(this.order.comment.rating);
			this.layout_apprise.setVisibility(View.GONE);
			this.txt_apprise.setVisibility(View.VISIBLE);
		}
	}
	public void showToast(String cat_name) {
		ToastView toastView = new ToastView(getActivity(), cat_name);
		toastView.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			this.comment_content = this.edit_apprise.getText().toString();
			// Sends order_id, the constant 1, the star count and the text; only an exactly empty
			// string is blocked, so text of spaces is still sent.
			if(!this.comment_content.equals("")) commentModel.addComment(order.order_id, 1, this.starNum, this.comment_content);
			else showToast("评语不能为空");
			break;

		default:
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url,
			JSONObject jo, AjaxStatus status) throws JSONException {

		if (jo != null) {
			// optInt returns 0 when "ret" is missing, so a reply without it follows the success
			// path; any non-zero ret shows the server's msg.
			if (jo.optInt("ret") == 0) {
				// Only the reply for a URL ending in "comment/add" changes the UI; other
				// successful replies are ignored.
				if (url.endsWith("comment/add")) {
					showToast(jo.getString("msg"));
					
					this.txt_apprise.setText(this.comment_content);
					this.layout_apprise.setVisibility(View.GONE);
					this.txt_apprise.setVisibility(View.VISIBLE);
				}
			}  else {
				showToast(jo.getString("msg"));
			}

		}
	}
}
