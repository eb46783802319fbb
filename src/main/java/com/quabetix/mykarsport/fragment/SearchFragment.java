/*
 * Shows a filterable, pull-to-refresh list of teachers. Three drop-down tabs (project, area,
 * order) write into the shared SEARCHSELLERFILTER, and a right-side slide-in menu keeps gender,
 * price and age choices in its selectMap. getTeacherList combines both into a TeacherModel
 * request, and the model's reply comes back through OnMessageResponse, which stops the list
 * indicators, enables load-more from hasNext, sets an empty-view message and binds the adapter.
 * onCreateView must build the model, tabs and menu before the first request, which it starts by
 * calling expandSelect with the empty filter.
 */
package com.quabetix.mykarsport.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import me.maxwin.view.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.BeeFramework.view.resideMenu.ResideMenu;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.location.LocationUtil;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.activity.LoginActivity;
import com.quabetix.mykarsport.activity.index.CoachDetailActivity;
import com.quabetix.mykarsport.adapter.Index_TeacherAdapter;
import com.quabetix.mykarsport.component.ExpandTabView.ExpandTabView;
import com.quabetix.mykarsport.component.ExpandTabView.OnExpandSelectLister;
import com.quabetix.mykarsport.component.ExpandTabView.Tab_Area;
import com.quabetix.mykarsport.component.ExpandTabView.Tab_Order;
import com.quabetix.mykarsport.component.ExpandTabView.Tab_Project;
import com.quabetix.mykarsport.component.SeekResideMenuItem;
import com.quabetix.mykarsport.model.TeacherModel;
import com.quabetix.mykarsport.protocol.FOLLOW;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTER;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener, OnExpandSelectLister,SeekResideMenuItem.ResideMenuItemListener {

    public View aroundView;
    private MyListView mListView;

    private TeacherModel teacherModel;
    private Index_TeacherAdapter teacherAdapter;

    SharedPreferences sp;

    public ExpandTabView expandTabView;
    public Tab_Project tab_Project;
    public Tab_Area tab_Area;
    public Tab_Order tab_Sort;
    public boolean isOpen;

    /**
     * Accumulates selections across tabs: expandSelect copies only the non-null parts it receives,
     * so choosing an area keeps the earlier project and sort choices.
     */
    public SEARCHSELLERFILTER filter = new SEARCHSELLERFILTER();

    ResideMenu resideMenu;
    SeekResideMenuItem seekResideMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same file holds the last refresh time.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        aroundView = inflater.inflate(R.layout.sxk_fragement_search, null);
        initTop();
        initExpandTabView(aroundView);
        initResideMenu();

        teacherModel = new TeacherModel(getActivity());
        teacherModel.addResponseListener(this);
        // Runs after the model and reside menu exist, because getTeacherList reads both; with the
        // empty filter it only closes any open tab, labels the tabs and loads the first page.
        expandSelect(filter);
        return aroundView;
    }

    public void initExpandTabView(View aroundView){
        expandTabView = (ExpandTabView) aroundView.findViewById(R.id.sxk_expand);
        tab_Project = new Tab_Project(getActivity());
        tab_Area = new Tab_Area(getActivity());
        tab_Sort = new Tab_Order(getActivity());
        tab_Project.setOnExpandSelectLister(this);
        tab_Area.setOnExpandSelectLister(this);
        tab_Sort.setOnExpandSelectLister(this);
        ArrayList<View> mViewArray = new ArrayList<View>();
        mViewArray.add(tab_Project);
        mViewArray.add(tab_Area);
        mViewArray.add(tab_Sort);

        expandTabView.setValue( mViewArray);
    }

    private void initResideMenu() {
        resideMenu = new ResideMenu(getActivity());
        resideMenu.attachToActivity(getActivity());
        resideMenu.setScaleValueY(0.7f);
        seekResideMenuItem = new SeekResideMenuItem(getActivity());
        seekResideMenuItem.setResideMenuItemListener(this);
        // the filter menu slides in from the right
        resideMenu.addMenuItem(seekResideMenuItem,1);
    }

    private View topview_right_layout;
    public void initTop() {
        View viewTitle = aroundView.findViewById(R.id.around_top);
        ImageView btn_left = (ImageView) viewTitle.findViewById(R.id.img_top_left);
        btn_left.setVisibility(View.GONE);

        TextView title = (TextView) viewTitle.findViewById(R.id.txt_top_title);
        title.setText("课  程");

        topview_right_layout = viewTitle.findViewById(R.id.topview_right_layout);
        topview_right_layout.setOnClickListener(this);

        mListView = (MyListView) aroundView.findViewById(R.id.around_listview);
        // Shows the time stored by the last request, or an empty string if none was ever stored.
        mListView.setRefreshTime(sp.getString("refreshTime", ""));
        mListView.setXListViewListener(this, 0);
        // Load-more starts disabled; OnMessageResponse turns it on only when the model reports
        // hasNext.
        mListView.setPullLoadEnable(false);
        //listview 点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored and position n maps to entry n-1 of the model's list, e.g.
                // tapping position 3 opens the teacher at index 2.
                if (position != 0 ) {
                    // Without a login the user is sent to LoginActivity instead, and the tapped
                    // teacher is not kept for afterwards.
                    if(!LoginUtils.isLogin(getActivity())){
                        Intent intent = new Intent(getActivity(),LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), CoachDetailActivity.class);
                        intent.putExtra("tid", teacherModel.loadteacherlist().get(position - 1).uid);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void getTeacherList(boolean ismore) {
        // The located district is the default city; a chosen district replaces it, and the "全部"
        // district sends an empty city while still passing its region_id.
        String city = LocationUtil.district.region_name;
        int region_id = 0;
        int gender_id = 0;
        String sort_id = "";
        // Defaults the service tag to 0/0 so the cat_pid and cat_id reads below always have an
        // object; the default is stored in the shared filter, not a local copy.
        if(this.filter.servicetag==null){
            this.filter.servicetag = new FOLLOW();
            this.filter.servicetag.cat_pid = 0;
            this.filter.servicetag.cat_id = 0;
        }
        if(this.filter.district!=null) {
            if(this.filter.district.region_name.equals("全部")){
                city = "";
            }else {
                city = this.filter.district.region_name;
            }
            region_id = this.filter.district.region_id;
        }


        if(this.filter.sort!=null) {
            sort_id = this.filter.sort.sortid;
        }

        // Price and age bounds are read only when the menu holds a gender entry; otherwise gender
        // stays 0 and all four bounds are sent as 0.
        if(this.seekResideMenuItem.selectMap.get("gender")!=null) {
            gender_id = this.seekResideMenuItem.selectMap.get("gender");
            int begin_price = this.seekResideMenuItem.selectMap.get("begin_price");
            int end_price = this.seekResideMenuItem.selectMap.get("end_price");
            int begin_age = this.seekResideMenuItem.selectMap.get("begin_age");
            int end_age = this.seekResideMenuItem.selectMap.get("end_age");
            // Both request methods take the same arguments, with an empty string always in second
            // place; only the ismore flag picks which one is called.
            if (ismore) {
                teacherModel.getMoreDefalutList(city, "", gender_id, region_id,  sort_id,this.filter.servicetag.cat_pid, this.filter.servicetag.cat_id, begin_price, end_price, begin_age, end_age);
            } else {
                teacherModel.getDefalutList(city, "", gender_id, region_id,  sort_id,this.filter.servicetag.cat_pid, this.filter.servicetag.cat_id,begin_price, end_price, begin_age, end_age);
            }
        }else {
            if (ismore) {
                teacherModel.getMoreDefalutList(city, "", gender_id, region_id,  sort_id,this.filter.servicetag.cat_pid, this.filter.servicetag.cat_id,0, 0, 0, 0);
            } else {
                teacherModel.getDefalutList(city, "", gender_id, region_id,  sort_id,this.filter.servicetag.cat_pid,this.filter.servicetag.cat_id, 0, 0, 0, 0);
            }
        }

        // The stamp is taken when the request is sent, not when it answers, and commit writes it
        // synchronously so onRefresh can read it straight back.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String t = sdf.format(new Date());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("refreshTime", t);
        editor.commit();
    }

    private void setAdapter() {
        // A new adapter is built only on first use or when the list has none attached; after that
        // each response only notifies the existing adapter.
        if (teacherAdapter != null && mListView.getAdapter() != null) {
            teacherAdapter.notifyDataSetChanged();
        } else {
            teacherAdapter = new Index_TeacherAdapter(getActivity(), teacherModel.loadteacherlist());
            mListView.setAdapter(teacherAdapter);
        }
    }

    private void setEmptyView(String string) {
        // The empty view is inflated once from the base class's mInflater into the list's parent;
        // later calls only change its text.
        if (mListView.getEmptyView() == null) {
            mListView.setEmptyView(inflaterEmptyView(mInflater,
                    (ViewGroup) mListView.getParent()));
            setErrorText(string, 0);
        } else {
            setErrorText(string, 0);
        }
    }

    public void onRefresh(int id) {

        // The refresh time shown is the one getTeacherList just stored, i.e. the time this request
        // was sent.
        getTeacherList(false);
        mListView.setRefreshTime(sp.getString("refreshTime", ""));
    }

    public void onLoadMore(int id) {
        // With no further page reported by the model, a load-more gesture sends no request.
        if (teacherModel.hasNext) {
            getTeacherList(true);
        }
    }

    @Override
    public void refresh(int requestcode) {
        // A refresh asked for by the base class behaves exactly like a pull-down, whatever the
        // request code.
        onRefresh(0);
    }

    @Override
    public void expandSelect(SEARCHSELLERFILTER filter) {
        // Closes the open drop-down and names the tabs; a top-level category without a subcategory
        // (cat_pid 1 to 4, cat_id 0) then gets a fixed category label, while other values keep the
        // label from setTabName(filter).
        expandTabView.onPressBack();
        expandTabView.setTabName(filter);
        if(filter.servicetag!=null && filter.servicetag.cat_pid!=0 && filter.servicetag.cat_id==0){
            if(filter.servicetag.cat_pid == 1){
                expandTabView.setTabName("体育");
            }else if(filter.servicetag.cat_pid == 2){
                expandTabView.setTabName("音乐");
            }else if(filter.servicetag.cat_pid == 3){
                expandTabView.setTabName("美术");
            }else if(filter.servicetag.cat_pid == 4){
                expandTabView.setTabName("舞蹈");
            }
        }
        // Only non-null parts overwrite the stored filter, and every selection restarts from the
        // first page.
        if(filter.servicetag!=null){
            this.filter.servicetag = filter.servicetag;
        }
        if(filter.district!=null){
            this.filter.district = filter.district;
        }
        if(filter.sort!=null){
            this.filter.sort = filter.sort;
        }
        getTeacherList(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topview_right_layout:
                if(expandTabView.selectPosition != 4) {
                    expandTabView.onPressBack();
                }
                // The menu is cleared each time before it opens from the title bar button.
                this.seekResideMenuItem.ClearResideMenu();
                resideMenu.openMenu(1);
                break;
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches go to the reside menu so its swipe and close handling run, and its result
        // becomes this method's result.
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // A null body or any non-zero ret counts as failure: both indicators stop, the network
        // message goes into the empty view, and the adapter is bound or notified as usual.
        if (jo == null || jo.optInt("ret") != 0) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            setEmptyView("网络较差，请点击刷新");
            setAdapter();
            // 错误
        } else {
            // 成功
            if (url.endsWith("teacher/find")) {
                // Reached only for a successful teacher/find reply; other successful urls go
                // straight to the super call.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                if (teacherModel.hasNext) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
                // The message is set before binding so that, once the adapter is empty, the empty
                // view shows the no-match text.
                if (teacherModel.loadteacherlist().size() == 0) {
                    setEmptyView("没有符合条件的教练");
                }
                setAdapter();
            }
        }
        // Every response, failed or not, is also passed to the base class after the list handling.
        super.OnMessageResponse(url, jo, status);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when it actually closed the menu, telling the caller the back press
        // was used.
        boolean isClose = false;
        if (resideMenu.isOpened()){
            resideMenu.closeMenu();
            isClose = true;
        }
        return isClose;
    }

    @Override
    public void closeResideMenu() {
        // Closing the menu reloads the first page with its selections and then closes it through
        // onBackPressed.
        getTeacherList(false);
        onBackPressed();
    }
}
