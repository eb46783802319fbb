/*
 * Base for the app's pop-up dialogs. The constructor inflates the subclass content through
 * initPopView, and a tap on that root view dismisses. showPopView lazily builds one PopupWindow
 * and shows it over a view of the activity. Subclasses expose their child views as public fields
 * for callers to wire up.
 */
package com.quabetix.mykarsport.PopUpWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class BasePopView {

    public PopupWindow pop;
    public View popView;
    public Activity mactivity;
    public LayoutInflater infalter;

    /**
     * Called from the constructor, so subclass fields must be assigned here. A subclass field
     * initializer would run later and replace them.
     */
    protected abstract View initPopView(LayoutInflater infalter);

    public BasePopView(Activity activity) {
        this.mactivity = activity;

        infalter = LayoutInflater.from(mactivity);
        this.popView = initPopView(infalter);

        //点背景时关闭
        this.popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPopView(int Layout_id) {
        // Built on the first call and reused after that, so later calls only show it again.
        // Layout_id must name a view in the activity's current layout.
        if (pop == null) {
            pop = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            pop.setBackgroundDrawable(dw);
        }
        pop.showAtLocation((View) mactivity.findViewById(Layout_id), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    /**
     * Does nothing when the window was never shown or is already hidden.
     */
    public void dismiss() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

}
