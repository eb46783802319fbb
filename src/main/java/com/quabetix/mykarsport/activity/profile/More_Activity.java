/*
 * Builds the "More" menu page: a title bar with a back button and rows that each open another
 * screen. onClick routes by view id to the version screen, the feedback screen, or a
 * WebViewActivity for the user agreement. The page address and title for that web view are passed
 * under the WEBURL and WEBTITLE keys. No model is attached, and OnMessageResponse is empty.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.activity.WebViewActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.WebImageView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.chat.AdviseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class More_Activity extends BaseActivity implements View.OnClickListener,BusinessResponse{
    
	private LinearLayout back;		//返回
	private ImageView rightIcon;
	private TextView title;
	private RelativeLayout about;			//关于
	private RelativeLayout helpAndReturn;
	private RelativeLayout apprise;     
	private RelativeLayout moreview_userAgreement;
	
    private WebImageView logoImg;
    public static final String logoUrl="http://www.media-host.example:5001/banner/banner.jpg";
    /**
     * Intent extra keys under which the user-agreement page address and its title are passed to
     * WebViewActivity.
     */
    public static final String WEBURL = "weburl";
    public static final String WEBTITLE = "webtitle";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_moreview);
		
		
			initTop();
			initBody();
		
	}
	private void initTop(){
		// The back area is cast to LinearLayout, so the view with this id in sxk_moreview must be
		// that type, or the cast throws.
		back=(LinearLayout)findViewById(R.id.topview_left_layout ); 
		rightIcon=(ImageView)findViewById(R.id.img_top_right);
		rightIcon.setVisibility(View.GONE);
		title=(TextView)findViewById(R.id.txt_top_title);
		// The title is a literal string, while the other screens in this package take theirs from
		// resources.
		title.setText("更多");

		back.setOnClickListener(this);
	}
	private void initBody(){
	    
	    
	    about = (RelativeLayout)findViewById(R.id.moreview_about);
	    helpAndReturn = (RelativeLayout)findViewById(R.id.moreview_helpAndReturn);
	    apprise = (RelativeLayout)findViewById(R.id.moreview_apprise);
	    moreview_userAgreement = (RelativeLayout)findViewById(R.id.moreview_userAgreement);
	    
	    logoImg = (WebImageView)findViewById(R.id.logo_icon);
	    
	    about.setOnClickListener(this);
	    helpAndReturn.setOnClickListener(this);
	    moreview_userAgreement.setOnClickListener(this);
	    apprise.setOnClickListener(this);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
	@Override
	public void onClick(View v) {
		// The apprise row has a click listener but no case here, so it falls to default and does
		// nothing; the about row shows the version.
		switch (v.getId()) {			
		  case R.id.moreview_about:
		      startActivity(new Intent(this, VersionActivity.class));
		      break;
		  case R.id.topview_left_layout:
		      finish();
		      break;
		  case R.id.moreview_helpAndReturn:
              Intent intent = new Intent(this,AdviseActivity.class);
              startActivity(intent); 
              break;
		 // The agreement opens in the in-app web view with a fixed address and the title "用户协议"
		 // rather than in an external browser.
		 case R.id.moreview_userAgreement:
              Intent UserAgreementIntent = new Intent(this,WebViewActivity.class);
              UserAgreementIntent.putExtra(WEBURL, "http://app-portal.example/app/copyright");
              UserAgreementIntent.putExtra(WEBTITLE, "用户协议");
              startActivity(UserAgreementIntent);
		  default:
			break;
		}
	}
}
