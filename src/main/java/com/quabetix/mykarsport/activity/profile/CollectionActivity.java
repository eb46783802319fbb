/*
 * Lists favorited coaches, opens a coach's detail page on tap and removes a favorite after a
 * long-press confirmation. TeacherModel does the network work: getfavoriteList runs on every
 * onResume and on pull-to-refresh, and favoriteDel runs from the dialog. Both results come back
 * through OnMessageResponse. A favorites response shows either the list or the empty placeholder,
 * and a delete response requests the favorites again so the screen reflects the removal. The click
 * handlers read rows from loadteacherlist(), so they rely on it holding the same rows the adapter
 * shows.
 */
package com.quabetix.mykarsport.activity.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import me.maxwin.view.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.index.CoachDetailActivity;
import com.quabetix.mykarsport.adapter.Index_TeacherAdapter;
import com.quabetix.mykarsport.model.TeacherModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionActivity extends BaseActivity implements
                                                     XListView.IXListViewListener, View.OnClickListener, BusinessResponse {
    private View                  topview_left_layout, topview_right_layout;

    private TextView              txt_title;
    private MyListView            mListView;
    private View                  layout_noCollection;
    private Index_TeacherAdapter  teacherAdapter;
    private Button                btn_collection;
    private TeacherModel teacherModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxk_collection);
        // The listener is registered here, before onResume issues the first request.
        teacherModel = new TeacherModel(this);
        teacherModel.addResponseListener(this);
        initTop();
        initBody();
        loadView();
    }
    @Override
    public void onResume(){
    	// Loading in onResume fetches the list on first display and again each time the screen
    	// returns to the front, for example after leaving a coach's detail page.
    	try {
			teacherModel.getfavoriteList();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	super.onResume();
    }

   
    private void initBody() {
        layout_noCollection = findViewById(R.id.layout_noCollection);
        btn_collection = (Button) findViewById(R.id.btn_collection);
        btn_collection.setOnClickListener(this);
        mListView = (MyListView) findViewById(R.id.collcet_listview);
        mListView.setRefreshTime(getRefreshTime("collect"));
        // Paging is never turned on: onLoadMore is empty and only the first page is requested.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this, 0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 加载详细信息页
            	Intent intent = new Intent(CollectionActivity.this, CoachDetailActivity.class);
				// The tapped position is one higher than the list index: position 1 opens the
				// coach at index 0, passed by uid under "tid".
				intent.putExtra("tid", teacherModel.loadteacherlist().get(position-1).uid);
				startActivity(intent);
 
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                new AlertDialog.Builder(CollectionActivity.this)
                               .setTitle("取消收藏")
                               .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog,
                                                       int which) {
                                       // The list is not edited here; the removal shows once the
                                       // delete response triggers a reload.
                                       teacherModel.favoriteDel(teacherModel.loadteacherlist().get(position-1).uid, 1);

                                   }
                               })
                               .setNegativeButton("否", null)
                               .show();
                // The long press is consumed, so the touch does not also count as an item click.
                return true;
            }

        });

    }

    private void initTop() {
        topview_left_layout = findViewById(R.id.topview_left_layout);
        topview_right_layout = findViewById(R.id.topview_right_layout);

        txt_title = (TextView) findViewById(R.id.txt_top_title);
        txt_title.setText(getStringFormResources(R.string.coacho_collect));
        ImageView imageView = (ImageView) findViewById(R.id.img_top_right);
        imageView.setVisibility(View.GONE);

        topview_left_layout.setOnClickListener(this);
        topview_right_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collection:
                // The button in the empty placeholder closes this screen with RESULT_OK and an
                // intent with no extras.
                Intent intent =new Intent();

                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.topview_left_layout:
                finish();
                break;
        }
    }

    /**
     * This override is empty and does not call super, so results from screens started here are
     * dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRefresh(int id) {

        mListView.setRefreshTime(getRefreshTime("collect"));
        teacherModel.getfavoriteList();
    }

    @Override
    public void onLoadMore(int id) {

    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        if(url.endsWith("me/favorite")){
        	mListView.stopLoadMore();
            mListView.stopRefresh();
        	 // An empty result hides the list and shows the placeholder. A non-empty one shows and
        	 // binds it and hides the placeholder with INVISIBLE, which still keeps its layout space.
        	 if (teacherModel.loadteacherlist().size() == 0) {
        		 mListView.setVisibility(View.GONE);
        		 layout_noCollection.setVisibility(View.VISIBLE);
                 } else {
                     mListView.setVisibility(View.VISIBLE);
                     setAdapter();
                     layout_noCollection.setVisibility(View.INVISIBLE);
                 }  
        	 saveRefreshTime("collect");
        }else if(url.endsWith("favorite/delete")){
        	teacherModel.getfavoriteList();
        }

    }

    private void setAdapter() {
        // The adapter is built once over the list loadteacherlist() returns at that moment. Later
        // responses only call notifyDataSetChanged, so updates appear only if the model refills
        // that same list.
        if (teacherAdapter == null) {
            teacherAdapter = new Index_TeacherAdapter(this, teacherModel.loadteacherlist());
            mListView.setAdapter(teacherAdapter);
        } else {
            teacherAdapter.notifyDataSetChanged();
        }
    }

    
}
