/*
 * Collects an account type and an account number and binds them through BankModel. The type is the
 * BANKTYPE.bankList entry at selectID. It is picked in AccountType_Activity and reported back in
 * onActivityResult, which rebuilds the input rules through initData. For numeric entries a
 * TextWatcher groups the digits in fours and enables the confirm button only once the text reaches
 * 19 characters. Confirm writes the number into the shared list entry and sends it; a reply with
 * ret 0 shows a toast and closes the screen.
 */
package com.quabetix.mykarsport.activity.wallet;

import android.app.Activity;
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
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.component.ClearEditText;
import com.quabetix.mykarsport.model.BankModel;
import com.quabetix.mykarsport.protocol.BANKTYPE;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAccount_Activity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	private MyTextWatcher watcher;
	private View topview_left_layout;
	private TextView txt_title;

	private TextView txt_account_type;
	private ClearEditText edit_account;
	private Button bt_sureChange;

	/**
	 * Starts at 0, so the screen opens on the first bankList entry until a choice comes back.
	 */
	private int selectID;

	private BankModel bankModel;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_mywallet_changeaccount);
		this.initTop();
		this.initBody();
		// The watcher must exist before initData, which may attach it to the edit box.
		watcher = new MyTextWatcher();
		this.initData();

		bankModel = new BankModel(this);
		bankModel.addResponseListener(this);

	}

	private void initBody() {
		txt_account_type = (TextView) findViewById(R.id.txt_account_type);
		edit_account = (ClearEditText) findViewById(R.id.edit_account);

		bt_sureChange = (Button) findViewById(R.id.bt_sureChange);

		txt_account_type.setOnClickListener(this);
		bt_sureChange.setOnClickListener(this);
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.wallet_change_account));
		((ImageView) findViewById(R.id.img_top_right)).setVisibility(View.GONE);
		topview_left_layout.setOnClickListener(this);
	}

	private void initData() {
		String bank = BANKTYPE.bankList.get(selectID).bank;
		txt_account_type.setText(bank);
		// Entries named by these two strings take free multi-line text. Every other entry is
		// numeric and gets the spacing watcher.
		if ("微信".equals(bank) || "支付宝".equals(bank)) {
			edit_account.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		} else {
			edit_account.setInputType(InputType.TYPE_CLASS_NUMBER);
			edit_account.addTextChangedListener(watcher);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			hideKeyboard();
			ChangeAccount_Activity.this.finish();
			break;

		case R.id.txt_account_type:
			Intent intent = new Intent(this, AccountType_Activity.class);
			intent.putExtra("selectID", selectID);
			startActivityForResult(intent, CommenCodetConst.ACCOUNT_TYPE);
			break;

		case R.id.bt_sureChange:
			String desc = edit_account.getText().toString().trim();
			if (TextUtils.isEmpty(txt_account_type.getText())) {
				showToast("请选择银行");
				return;
			}
			if (TextUtils.isEmpty(desc)) {
				showToast("请输入卡号/账号");
				return;
			}
			// This changes the entry inside the shared static list, so the number stays on that
			// entry for any later reader of BANKTYPE.bankList.
			BANKTYPE.bankList.get(selectID).desc = desc;
			bankModel.bindBank(BANKTYPE.bankList.get(selectID));
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		if (jo != null) {
			// The URL is not checked, so any reply from bankModel with ret 0 closes the screen.
			if (jo.optInt("ret") == 0) {
				showToast("绑定成功");
				this.hideKeyboard();
				ChangeAccount_Activity.this.finish();
				return;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// requestCode is not checked. The only result this screen requests is ACCOUNT_TYPE.
			selectID = data.getIntExtra("selectID", 0);
			// Clearing the text while the watcher is still attached lets it run on an empty string
			// and disable the button, which the next lines undo. Removing the watcher before
			// initData keeps initData from attaching a second copy.
			edit_account.setText("");
			edit_account.removeTextChangedListener(watcher);
			// Only a bank card number enables the button again through the watcher.
			bt_sureChange.setEnabled(true);
			bt_sureChange.setBackgroundResource(R.drawable.bt_back_cricular_bg);
			initData();
		}
	}

	/**
	 * Reformats the number into groups of four separated by spaces and keeps the cursor in place.
	 * beforeTextChanged records the old length and space count. onTextChanged copies the new text
	 * and decides whether to reformat. afterTextChanged rebuilds the string. isChange also guards
	 * against the watcher's own setText, which fires all three callbacks again.
	 */
	class MyTextWatcher implements TextWatcher {
		int beforeTextLength = 0;
		int onTextLength = 0;
		int location;
		boolean isChange = false;
		private StringBuffer buffer = new StringBuffer();
		int konggeNumberB = 0;

		public void setIsAddSpace(boolean isAdd) {
			this.isAddSpace = isAdd;
		}

		public String bankName;
		public boolean isAddSpace;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 19 characters is 16 digits plus 3 spaces, for example "1234 5678 9012 3456".
			if (edit_account.getText().length() < 19) {
				bt_sureChange.setEnabled(false);
				bt_sureChange.setBackgroundResource(R.drawable.btn_order_finish_bg);
			} else {
				bt_sureChange.setEnabled(true);
				bt_sureChange
						.setBackgroundResource(R.drawable.bt_back_cricular_bg);
			}
			onTextLength = s.length();
			buffer.append(s.toString());
			// Skips the reformat when the length did not change, when the text is 3 characters or
			// fewer, or when this call comes from the watcher's own setText. In that last case
			// isChange is reset, so the nested afterTextChanged does nothing.
			if (onTextLength == beforeTextLength || onTextLength <= 3
					|| isChange) {
				isChange = false;
				return;
			}
			isChange = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					konggeNumberB++;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isChange) {
				location = edit_account.getSelectionEnd();
				int index = 0;
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;
				while (index < buffer.length()) {
					// Indexes are checked after earlier inserts, so a space lands after every four
					// digits: "1234567890" becomes "1234 5678 90".
					if (index == 4 || index == 9 || index == 14 || index == 19) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// Moves the cursor past newly added spaces. Typing a fifth digit after "1234" adds
				// one space, so the cursor moves one place further right.
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				String str = buffer.toString();
				// Clamps the cursor to 0..length so setSelection cannot point past the rebuilt
				// text.
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}
				edit_account.setText(str);
				Editable etable = edit_account.getText();
				Selection.setSelection(etable, location);
				isChange = false;
			}

		}
	}
}
