/*
 * A reside menu filter panel that gathers a gender code and price and age ranges into selectMap.
 * The gender views store 1, 2 or 0 and highlight the chosen option. Each slider's listener writes
 * rounded begin and end values whenever that slider redraws. Confirm closes the menu through the
 * listener only once a gender has been picked. Reset clears the map and returns both sliders to
 * their full range.
 */
package com.quabetix.mykarsport.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.quabetix.BeeFramework.view.resideMenu.ResideMenuItem;
import com.quabetix.mykarsport.R;

import java.util.HashMap;
import java.util.Map;

public class SeekResideMenuItem extends ResideMenuItem implements View.OnClickListener {
    //选择性别
    private View man_choose, women_choose, all_choose;
    //选择年龄价格
    private SeekBarPressure seek_price, seek_age;
    //确定 重置
    private Button btn_reset, btn_sure;
    //选择
    private ResideMenuItemListener listener;
    /**
     * Stays at −1 until a gender view is clicked.
     */
    private int genderID = -1;

    /**
     * Keys used: gender, begin_price, end_price, begin_age and end_age.
     */
    public Map<String, Integer> selectMap = new HashMap<>();


    public SeekResideMenuItem(Context context) {
        super(context);
    }

    public void setResideMenuItemListener(ResideMenuItemListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates seek_residemenu_item into this view and wires the click and slider listeners; that
     * layout must contain every id looked up here.
     */
    @Override
    public void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.seek_residemenu_item, this);
        man_choose = findViewById(R.id.man_choose);
        women_choose = findViewById(R.id.women_choose);
        all_choose = findViewById(R.id.all_choose);
        seek_price = (SeekBarPressure) findViewById(R.id.seek_price);
        seek_age = (SeekBarPressure) findViewById(R.id.seek_age);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        man_choose.setOnClickListener(this);
        women_choose.setOnClickListener(this);
        all_choose.setOnClickListener(this);
        seek_price.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh, int mprogressLow, int mprogressHigh, double mMax, double mMin) {
                // SeekBarPressure calls this from onDraw, so these entries always hold the last
                // drawn range, rounded half-up to integers.
                selectMap.put("begin_price", seek_price.formatInt(progressLow));
                selectMap.put("end_price", seek_price.formatInt(progressHigh));

            }
        });
        seek_age.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh, int mprogressLow, int mprogressHigh, double mMax, double mMin) {
                selectMap.put("begin_age", seek_age.formatInt(progressLow));
                selectMap.put("end_age", seek_age.formatInt(progressHigh));
            }
        });
        btn_reset.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.man_choose:
                genderID = 1;
                selectMap.put("gender", genderID);
                man_choose.setBackgroundResource(R.color.color_sex_man);
                women_choose.setBackgroundResource(R.color.color_sex_unselect);
                all_choose.setBackgroundResource(R.color.color_sex_unselect);
                break;
            case R.id.women_choose:
                genderID = 2;
                selectMap.put("gender", genderID);
                man_choose.setBackgroundResource(R.color.color_sex_unselect);
                women_choose.setBackgroundResource(R.color.color_sex_women);
                all_choose.setBackgroundResource(R.color.color_sex_unselect);
                break;
            case R.id.all_choose:
                genderID = 0;
                selectMap.put("gender", genderID);
                man_choose.setBackgroundResource(R.color.color_sex_unselect);
                women_choose.setBackgroundResource(R.color.color_sex_unselect);
                all_choose.setBackgroundResource(R.color.color_sex_both);
                break;
            case R.id.btn_reset:
                ClearResideMenu();
                break;
            case R.id.btn_sure:
                // Only the gender key is required; the price and age entries are not checked.
                if (selectMap.get("gender") != null) {
                    selectMap.put("gender", genderID);
                    if (listener != null) {
                        listener.closeResideMenu();
                    }
                } else {
                    Toast.makeText(getContext(), "请选择筛选条件", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * The gender highlight and key are removed. The setProgress calls invalidate both sliders, and
     * their next draws put the price and age keys back through the listeners, while gender stays
     * absent until it is chosen again.
     */
    public void ClearResideMenu() {
        selectMap.clear();
        man_choose.setBackgroundResource(R.color.color_sex_unselect);
        women_choose.setBackgroundResource(R.color.color_sex_unselect);
        all_choose.setBackgroundResource(R.color.color_sex_unselect);
        seek_price.setProgressLow(seek_price.getMin());
        seek_price.setProgressHigh(seek_price.getMax());
        seek_age.setProgressLow(seek_age.getMin());
        seek_age.setProgressHigh(seek_age.getMax());
    }

    /**
     * Implemented by the host to close the menu once confirm succeeds.
     */
    public interface ResideMenuItemListener {
        public void closeResideMenu();
    }
}
