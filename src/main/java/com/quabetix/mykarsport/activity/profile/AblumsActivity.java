/*
 * Shows the user's images in a grid, either certificate photos or album photos depending on the
 * "isCert" intent extra, and lets the user add images by camera or gallery and remove them in a
 * delete mode. onCreate starts the image-list request (type 2 for certificates, 3 for album) and
 * the certificate-category request. OnMessageResponse routes every reply by URL suffix and keeps
 * imgModel.imageList, the popup gallery and the grid adapter in step. In certificate mode a
 * category must be tapped, which sets tid, before the photo popup opens, and onActivityResult then
 * uploads the compressed image under that tid.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.PopUpWindow.AblumsPopView;
import com.quabetix.mykarsport.PopUpWindow.Photo_PopView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.photo.PhotoUtils;
import com.quabetix.mykarsport.adapter.Coach_Album_Adapter;
import com.quabetix.mykarsport.component.RegularListView;
import com.quabetix.mykarsport.model.FollowModel;
import com.quabetix.mykarsport.model.ImageModel;
import com.quabetix.mykarsport.protocol.FOLLOW;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AblumsActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private TextView title, txt_desc;
    private ImageView rightIcon;
    private TextView rightTextView;
    private FrameLayout rightLayout;
    private LinearLayout back;

    private PhotoUtils photoUtils;

    /**
     * True while delete mode is on. Grid taps then request a delete instead of opening a popup,
     * and the adapter is told through setDetele.
     */
    private boolean isDelete;
    private int position_del = -1;
    /**
     * Category id of the last certificate category tapped, sent with certificate uploads in
     * onActivityResult. It stays 0 until a category is tapped.
     */
    private int tid;

    private GridView gridView;
    private Coach_Album_Adapter adapter;

    private Photo_PopView popView;
    private AblumsPopView ablumsPopView;

    private boolean isCert;
    private View sxk_coachphoto_content;

    private ImageModel imgModel;
    private String imageurl;

    private FollowModel followModel;
    /**
     * Replaced by followModel.followList when "follow/cat" answers. The four list click handlers
     * read indices 0 to 3, matching the sport, art, dance and music lists.
     */
    private ArrayList<FOLLOW> certList = new ArrayList<FOLLOW>();
    private RegularListView list_sport, list_art, list_dance, list_music;
    private TextView txt_sport, txt_art, txt_dance, txt_music;

    /**
     * Net change in image count on this screen, starting at 0: each add response adds one and each
     * delete response subtracts one. For example, two adds and one delete give 1, which is handed
     * back as "imgNums" when the back button is pressed.
     */
    private int imgNums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxk_coachinfo_photo);
        imgModel = new ImageModel(this);
        imgModel.addResponseListener(this);
        //证件分类
        followModel = new FollowModel(this);
        followModel.addResponseListener(this);
        // The category list is requested in both modes; its response fills the four category
        // lists.
        followModel.getCertList(1);

        // isCert must be read before initTop and initBody, because they choose the title, the
        // popup label and the delete toggle's visibility from it.
        isCert = getIntent().getBooleanExtra("isCert", false);
        initTop();
        initBody();
        // These type numbers match the ones addImage uses in onActivityResult: 2 for certificates,
        // 3 for the album.
        if (isCert) {
            imgModel.getImgList(2);
        } else {
            imgModel.getImgList(3);
        }
    }

    private void initBody() {
//       获取更改状态所需
        sxk_coachphoto_content = findViewById(R.id.sxk_coachphoto_content);

        list_sport = (RegularListView) findViewById(R.id.list_sport);
        list_art = (RegularListView) findViewById(R.id.list_art);
        list_dance = (RegularListView) findViewById(R.id.list_dance);
        list_music = (RegularListView) findViewById(R.id.list_music);

        txt_art = (TextView) findViewById(R.id.txt_art);
        txt_sport = (TextView) findViewById(R.id.txt_sport);
        txt_music = (TextView) findViewById(R.id.txt_music);
        txt_dance = (TextView) findViewById(R.id.txt_dance);

        ablumsPopView = new AblumsPopView(this);
        popView = new Photo_PopView(this);
        photoUtils = new PhotoUtils(this);
        popView.takePhoto.setOnClickListener(this);
        popView.putPhoto.setOnClickListener(this);
        popView.cancel.setOnClickListener(this);
        if (isCert) {
            popView.photo_sign.setText("证件照");
        } else {
            popView.photo_sign.setText("上传照片");
        }
        popView.photo_sign.setVisibility(View.VISIBLE);

        // The click handler treats the cell at index imageList.size(), one past the last image, as
        // the add cell.
        gridView = (GridView) findViewById(R.id.gridview_coachPhoto);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isDelete) {
                    // In delete mode, taps on the add cell or on an empty list do nothing.
                    // position_del is the index the "image/del" response removes. Only one pending
                    // delete is remembered, so taps wait until its response (-1 when none).
                    if (imgModel.imageList.size() > 0 && position != imgModel.imageList.size() && position_del < 0) {
                        position_del = position;
                        imgModel.delImage(imgModel.imageList.get(position).id);
                    }
                } else {
                    // In normal mode, the add cell starts an upload. Certificate mode reveals the
                    // category panel so a category (tid) is chosen first; album mode opens the
                    // camera/gallery popup directly. Any other cell opens ablumsPopView at that
                    // image.
                    if (position == imgModel.imageList.size()) {
                        if (isCert) {
                            sxk_coachphoto_content.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.INVISIBLE);
                        } else {
                            popView.showPopView(R.id.sxk_coachinfo_photo);
                        }
                    } else {
                        ablumsPopView.setPosition(position);
                        ablumsPopView.showPopView(R.id.sxk_coachinfo_photo);
                    }
                }
            }
        });

        // Each category list maps a tap to the cat_id of the tapped child of one top-level
        // category, then opens the photo popup. The upload that follows sends that tid.
        list_sport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tid = certList.get(0).childList.get(position).cat_id;
                popView.showPopView(R.id.sxk_coachinfo_photo);
            }
        });

        list_art.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tid = certList.get(1).childList.get(position).cat_id;
                popView.showPopView(R.id.sxk_coachinfo_photo);
            }
        });
        list_dance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tid = certList.get(2).childList.get(position).cat_id;
                popView.showPopView(R.id.sxk_coachinfo_photo);
            }
        });
        list_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tid = certList.get(3).childList.get(position).cat_id;
                popView.showPopView(R.id.sxk_coachinfo_photo);
            }
        });

    }

    private void initTop() {
        back = (LinearLayout) findViewById(R.id.topview_left_layout);
        title = (TextView) findViewById(R.id.txt_top_title);

        //右上角图标
        rightIcon = (ImageView) findViewById(R.id.img_top_right);
        // The top-right area shows text instead of an icon, and tapping its layout toggles delete
        // mode through setDelete.
        rightIcon.setVisibility(View.GONE);
        // 右上角布局
        rightLayout = (FrameLayout) findViewById(R.id.topview_right_layout);
        //右上角文字
        rightTextView = (TextView) findViewById(R.id.txt_top_right);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("删除");

        txt_desc = (TextView) findViewById(R.id.txt_desc);
        if (isCert) {
            title.setText(getStringFormResources(R.string.coachinfo_certifyIcon_title));
            txt_desc.setVisibility(View.VISIBLE);
        } else {
            title.setText(getStringFormResources(R.string.coach_ablums));
        }
        // Certificate mode hides and disables the delete toggle, so isDelete stays false there.
        if (isCert) {
            rightLayout.setEnabled(false);
            rightLayout.setVisibility(View.INVISIBLE);
        }

        back.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    /*
  按钮点击监听
*/
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topview_left_layout:
                // Back returns the net image change to the caller with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("imgNums", imgNums);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.topview_right_layout:
                setDelete();
                break;
            case R.id.cancel:
                popView.dismiss();
                break;
            case R.id.takePhoto:
                // The popup is dismissed right after the camera or gallery is launched; the chosen
                // image arrives in onActivityResult.
                photoUtils.takePhoto();
                popView.dismiss();
                break;
            case R.id.putPhoto:
                photoUtils.pickPhoto();
                popView.dismiss();
                break;
        }
    }

    /*
     删除图片点击 功能
  */
    private void setDelete() {
        // This toggles delete mode. The adapter is created by the first image response; until
        // then there is nothing to delete and the toggle does nothing.
        if (adapter == null) return;
        // Flips the mode, pushes it to the adapter, swaps the toggle label and redraws the grid.
        if (isDelete) {
            isDelete = false;
            adapter.setDetele(isDelete);
            rightTextView.setText("删除");
            adapter.notifyDataSetChanged();
        } else {
            isDelete = true;
            adapter.setDetele(isDelete);
            rightTextView.setText("取消");
            adapter.notifyDataSetChanged();
        }
    }

    /*
         选择照片、拍照 上传成功使  处理逻辑
      */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. The compressed path is what gets uploaded, and it is
        // kept in imageurl so the "image/add" response can attach it to the new image.
        if (resultCode == RESULT_OK) {
            String imgPath = photoUtils.getImgPath(requestCode, resultCode, data);
            String compressImg = photoUtils.commpressImg(imgPath);
            if (imgPath != null) {
                if (isCert) {
                    imageurl = compressImg;
                    imgModel.addImage(tid, 2, imageurl);
                } else {
                    imageurl = compressImg;
                    // Album uploads send category 0, since no category is chosen in that mode.
                    imgModel.addImage(0L, 3, imageurl);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Success is ret 0. For any other ret, or a null reply, imgModel's status message is
        // shown, whatever the URL.
        if (jo != null && jo.optInt("ret") == 0) {
            // A full list load creates the adapter if needed and reloads the popup's images. In
            // certificate mode an empty list shows the category panel instead of the grid.
            if (url.endsWith("me/image")) {
                setAdapter();
                ablumsPopView.initImages(imgModel.imageList);
                if (isCert) {
                    if (imgModel.imageList.size() > 0) {
                        sxk_coachphoto_content.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    } else {
                        sxk_coachphoto_content.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (url.endsWith("image/add")) {
                // The add response leaves the new record in imgModel.image. It is marked local
                // with the stored compressed path, then appended to both the list and the popup.
                // Showing the grid also closes the category panel.
                imgModel.image.localPath = imageurl;
                imgModel.image.isLocalImge = true;
                imgModel.imageList.add(imgModel.image);
                ablumsPopView.addImage(imgModel.image);
                setAdapter();
                imgNums++;
                sxk_coachphoto_content.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            } else if (url.endsWith("image/del")) {
                // The same index is removed from the list and the popup, then position_del is
                // reset so the next delete can be requested. Removing the last image switches
                // delete mode off.
                imgModel.imageList.remove(position_del);
                ablumsPopView.removeImg(position_del);
                position_del = -1;
                if (imgModel.imageList.size() == 0) {
                    setDelete();
                }
                imgNums--;
                setAdapter();
            } else if (url.endsWith("follow/cat")) {
                certList = followModel.followList;
                list_sport.setAdapter(new MyListAdapter(this, followModel.followList.get(0).childList));
                list_art.setAdapter(new MyListAdapter(this, followModel.followList.get(1).childList));
                list_dance.setAdapter(new MyListAdapter(this, followModel.followList.get(2).childList));
                list_music.setAdapter(new MyListAdapter(this, followModel.followList.get(3).childList));

                txt_sport.setText(followModel.followList.get(0).cat_name);
                txt_art.setText(followModel.followList.get(1).cat_name);
                txt_dance.setText(followModel.followList.get(2).cat_name);
                txt_music.setText(followModel.followList.get(3).cat_name);
            }
        } else {
            // A failed delete clears the pending index so the user can try again.
            if (url.endsWith("image/del")) position_del = -1;
            showToast(imgModel.responStatus.msg);
        }
    }

    /*
     初始化 适配器
  */
    private void setAdapter() {
        // A new adapter is built over imgModel.imageList when none exists or the grid has none;
        // otherwise the existing one is only notified of changes.
        if (adapter == null || gridView.getAdapter() == null) {
            adapter = new Coach_Album_Adapter(this, imgModel.imageList, photoUtils);
            adapter.setCert(isCert);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * One row per FOLLOW, showing its cat_name. Each call inflates a fresh row and ignores the
     * recycled view.
     */
    public class MyListAdapter extends BaseAdapter {
        private ArrayList<FOLLOW> data = null;
        private Context context;

        private MyListAdapter(Context contexts, ArrayList<FOLLOW> data) {
            this.context = contexts;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final FOLLOW follow = data.get(i);
            view = View.inflate(AblumsActivity.this, R.layout.sxk_certificatetype_item, null);
            TextView txt_desc = (TextView) view.findViewById(R.id.txt_desc);
            txt_desc.setText(follow.cat_name);
            return view;
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply its position.
            return i;
        }
    }
}
