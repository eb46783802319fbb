/*
 * Collects a withdrawal amount and a target account, binding a new account first when one is
 * needed, then requests the cash-out. onCreate reads the money and bank records passed in, builds
 * the views, starts a real-name lookup, and creates bank and profile models that share this
 * activity as their response listener. Submitting with a saved account calls getCash directly;
 * with a new account it calls bindBank, and the "bank/bind" response chains into getCash; the
 * "money/cash" response opens the finish screen. selectID indexes the shared BANKTYPE.bankList and
 * decides whether the account field takes free text or a digit-grouped card number.
 */
package com.quabetix.mykarsport.activity.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.PopUpWindow.MoneyDesc_PopView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.component.ClearEditText;
import com.quabetix.mykarsport.model.BankModel;
import com.quabetix.mykarsport.model.ProfileModel;
import com.quabetix.mykarsport.model.RealNameModel;
import com.quabetix.mykarsport.protocol.BANKTYPE;
import com.quabetix.mykarsport.protocol.USERBANKACCOUNT;
import com.quabetix.mykarsport.protocol.USERMONEY;

import org.json.JSONException;
import org.json.JSONObject;

public class TiXianActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {
	private View topview_left_layout;
	private TextView txt_title;
	private TextView txt_card_name;
	private ClearEditText edit_account;
	private TextView txt_account;
	private View view_nocard;
	private View view_havecard;
	private ClearEditText edit_money_tixian;
	private TextView txt_account_type;
	private Button bt_tixian;
	private ImageView img_shuoming_desc;
	private MoneyDesc_PopView money_PopView;
	private RealNameModel realNameModel;
	private BankModel bankModel;
	private ProfileModel profileModel;
	private USERBANKACCOUNT userBank;
	private USERMONEY userMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_mywallet_tixian);
		// Either extra can be null; initData then shows only the new-account choice or leaves the
		// amount hint unset.
		userMoney = (USERMONEY) getIntent().getSerializableExtra("usermoney");
		userBank = (USERBANKACCOUNT) getIntent().getSerializableExtra("userbank");
		initTop();
		initBody();
		realNameModel = new RealNameModel(this);
		realNameModel.addResponseListener(this);
		// The response to this lookup can disable the submit button when no real name comes back.
		realNameModel.getRealName();
		
		bankModel = new BankModel(this);
		bankModel.addResponseListener(this);
		
		profileModel = new ProfileModel(this);
		profileModel.addResponseListener(this);
		initData();
	}
	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.wallet_btn_tixian));
		((ImageView) findViewById(R.id.img_top_right)).setVisibility(View.GONE);
		topview_left_layout.setOnClickListener(this);
	}

	private void initBody() {
		money_PopView = new MoneyDesc_PopView(this);
		// The popup's OK button is routed through this activity's onClick, case txt_ok.
		money_PopView.txt_ok.setOnClickListener(this);
		txt_card_name = (TextView) findViewById(R.id.txt_card_name);
		edit_account = (ClearEditText) findViewById(R.id.txt_account_balance);
		txt_account = (TextView) findViewById(R.id.txt_account);
		view_nocard = findViewById(R.id.view_nocard);
		view_havecard = findViewById(R.id.view_havecard);
		edit_money_tixian = (ClearEditText) findViewById(R.id.edit_money_tixian);
		bt_tixian = (Button) findViewById(R.id.bt_tixian);
		img_shuoming_desc = (ImageView) findViewById(R.id.img_shuoming_desc);
		txt_account_type = (TextView) findViewById(R.id.txt_account_type);
		
		bt_tixian.setOnClickListener(this);
		img_shuoming_desc.setOnClickListener(this);
		txt_account.setOnClickListener(this);
		txt_account_type.setOnClickListener(this);
	}
	/**
	 * Choices for the account dialog: the saved account first when one exists, and the new-card
	 * label last.
	 */
	private String[] str;
	/**
	 * Index into BANKTYPE.bankList; it starts at 0 and changes only through onActivityResult.
	 */
	private int selectID;
	private void initData() {
		if (userBank == null) {
			// With no saved account the label shows the new-card text, which the submit handler
			// turns into a blank label and so into a bind request.
			txt_account.setText("使用新卡提现");
			str = new String[]{"使用新卡提现"};
		}else {
			// A new account being typed keeps its empty label, so the withdrawal binds it.
			if (view_nocard.getVisibility() != View.VISIBLE)
				txt_account.setText(userBank.bank_name+"("+userBank.bank_account_no+")");
			str = new String[]{userBank.bank_name+"("+userBank.bank_account_no+")","使用新卡提现"};
		}
		if (userMoney != null) {
			// The hint shows cash_amount, the withdrawable part, not the whole balance.
			edit_money_tixian.setHint("可提现金额"+userMoney.cash_amount+"元");
		}
		String bank = BANKTYPE.bankList.get(selectID).bank;
		txt_account_type.setText(bank);
		// Account types with these two names take free text; every other type is a card number,
		// with a numeric keyboard and the grouping watcher.
		if ("支付宝".equals(bank) || "微信".equals(bank)) {
			edit_account.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		}else {
			edit_account.addTextChangedListener(watcher);
			edit_account.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}
	// 将银行卡号按每四位一组插入空格
	TextWatcher watcher = new TextWatcher() {
		//记录输入框改变前的字符串长度。
		int beforeTextLength = 0; 
		int onTextLength = 0;
		//标识是否需要重新排版卡号。
		boolean isChanged = false; 
			  
		int location = 0;// 记录光标的位置。
        private StringBuffer buffer = new StringBuffer();
        int konggeNumberB = 0;
        
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Submitting needs at least 19 characters including spaces: 16 digits grouped as "1234
			// 5678 9012 3456" give 19 and enable the button, while 15 digits give 18 and keep it
			// disabled.
			if (edit_account.getText().length() < 19) {
				bt_tixian.setEnabled(false);
				bt_tixian.setBackgroundResource(R.drawable.btn_order_finish_bg);
			}else {
				bt_tixian.setEnabled(true);
				bt_tixian.setBackgroundResource(R.drawable.bt_back_cricular_bg);
			}
			onTextLength = s.length();
            buffer.append(s.toString());
            // The nested pass caused by setText in afterTextChanged finds isChanged already true,
            // clears it and returns, so the rewrite does not loop.
            if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                isChanged = false;
                return;
            }
            isChanged = true;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The old length and the space count taken here let onTextChanged skip edits that keep
			// the length, and let afterTextChanged work out how far the cursor must move.
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            konggeNumberB = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') 
                    konggeNumberB++;
            }
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (isChanged) {
				location = edit_account.getSelectionEnd();
                int index = 0;
                // Strips every space first, so grouping always starts from bare characters,
                // whatever was typed or deleted.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ')
                        buffer.deleteCharAt(index);
                    else
                        index++;
                }

                index = 0;
                int konggeNumberC = 0;
                while (index < buffer.length()) {
                    // Each insert shifts later characters by one, so positions 4, 9, 14 and 19
                    // fall after every group of four. Example: "12345" becomes "1234 5",
                    // konggeNumberC is 1 against 0 before, and a cursor at 5 moves to 6.
                    if (index == 4 || index == 9 || index == 14 || index == 19) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }

                if (konggeNumberC > konggeNumberB) {
                    location += (konggeNumberC - konggeNumberB);
                }

                String str = buffer.toString();
                // Clamps the cursor to the rewritten text before placing it.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                edit_account.setText(str);
                Editable etable = edit_account.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
			}
		}
	};	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if (jo != null && jo.optInt("ret") == 0) {
			// Read once here; both the bind and the cash branches use the amount currently in the
			// field.
			String money = edit_money_tixian.getText().toString().trim();
			if (url.endsWith("me/apply/realname/info")) {
				String realName = realNameModel.realname.realname;
				if (TextUtils.isEmpty(realName)) {
					showToast("抱歉，未实名认证提现存在风险");
					bt_tixian.setEnabled(false);
					bt_tixian.setBackgroundColor(getResources().getColor(R.color.color_hongbao));
				}else {
					txt_card_name.setText(realName);
				}
			}else if (url.endsWith("bank/bind")) {
				// The new account is the one the confirmation shows.
				userBank = new USERBANKACCOUNT();
				// desc holds the account number the submit handler wrote into the selected
				// bankList entry before binding.
				userBank.bank_name = BANKTYPE.bankList.get(selectID).bank;
				userBank.bank_account_no = BANKTYPE.bankList.get(selectID).desc;
				profileModel.getCash(Integer.parseInt(money));
			}else if (url.endsWith("money/cash")) {
				Intent intent = new Intent(TiXianActivity.this,FinishTiXianActivity.class);
				// The finish screen gets the amount as a double plus the account record, and
				// finish removes this screen from the flow.
				intent.putExtra("cashmoney", Double.parseDouble(money));
				intent.putExtra("userbank", userBank);
				startActivity(intent);
				finish();
			}
		}
	}
	/**
	 * Switches to the new-account entry view; the blank label is what the submit handler reads as
	 * "bind a new account first".
	 */
	private void changView() {
		view_havecard.setVisibility(View.GONE);
		view_nocard.setVisibility(View.VISIBLE);
		txt_account.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_account:
			new AlertDialog.Builder(this).setTitle("请选择")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(str, 0, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if ("使用新卡提现".equals(str[which])) {
								changView();
							}
							dialog.dismiss();
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.txt_ok:
			money_PopView.dismiss();
			break;
		case R.id.bt_tixian:
			String money = edit_money_tixian.getText().toString().trim();
			String card_id = edit_account.getText().toString().trim();
			String card = txt_account.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				showToast("请输入提现金额");
				return;
			}
			// Picking the new-card label counts as wanting a new account even when the dialog was
			// never opened.
			if ("使用新卡提现".equals(card)) {
				changView();
				card = "";
			}
			
			if (TextUtils.isEmpty(card)) {
				if (TextUtils.isEmpty(card_id)) {
					showToast("请输入卡号/账号");
					return;
				}
				if (TextUtils.isEmpty(money)) {
					showToast("请输入提现金额");
					return;
				}
				// Writes the typed number into the shared bankList entry, which the bind response
				// reads back to build the confirmation record.
				BANKTYPE.bankList.get(selectID).desc = card_id;
				bankModel.bindBank(BANKTYPE.bankList.get(selectID));
			}else {
				if (TextUtils.isEmpty(money)) {
					showToast("请输入提现金额");
					return;
				}
				// With a saved account shown, the withdrawal is requested at once, with no bind
				// step.
				profileModel.getCash(Integer.parseInt(money));
			}
			break;
		case R.id.txt_account_type:
			Intent intent = new Intent(TiXianActivity.this,AccountType_Activity.class);
			// The current selection is passed along, and the chosen index comes back in
			// onActivityResult.
			intent.putExtra("selectID", selectID);
			startActivityForResult(intent, CommenCodetConst.ACCOUNT_TYPE);
			break;
		case R.id.img_shuoming_desc:
			money_PopView.showPopView(R.id.sxk_wallet_tixian);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A RESULT_OK return is expected to carry the intent with the new selectID.
			selectID = data.getIntExtra("selectID", 0);
			// The field is cleared while the watcher is still attached, so onTextChanged sees
			// length 0 and disables the button before the watcher is removed.
			edit_account.setText("");
			edit_account.removeTextChangedListener(watcher);
			// The button comes back only for a user whose real-name check passed; a bank card
			// number then enables it again through the watcher.
			if (realNameModel.realname != null && !TextUtils.isEmpty(realNameModel.realname.realname)) {
				bt_tixian.setEnabled(true);
				bt_tixian.setBackgroundResource(R.drawable.bt_back_cricular_bg);
			}
			// initData relabels the account type from the new selectID and attaches the watcher
			// again only for card-number types.
			initData();
		}
	}
}
