/*
 * Robolectric tests of the wallet screens against the stub server. Each test starts from a fresh
 * server with the student signed in, then drives screens through the TestSupport helpers and
 * checks both what the screens show and the server's store. Robolectric only records the
 * activities a screen starts, so each test opens the next screen itself from the recorded intent.
 * The stages inside a test depend on the server state left by the stages before them.
 */
package com.quabetix.mykarsport;

import static com.quabetix.mykarsport.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.mykarsport.activity.wallet.AccountType_Activity;
import com.quabetix.mykarsport.activity.wallet.ChangeAccount_Activity;
import com.quabetix.mykarsport.activity.wallet.FinishTiXianActivity;
import com.quabetix.mykarsport.activity.wallet.MoneyDetailActivity;
import com.quabetix.mykarsport.activity.wallet.MoneyDetailItemActivity;
import com.quabetix.mykarsport.activity.wallet.MyWalletActivity;
import com.quabetix.mykarsport.activity.wallet.TiXianActivity;
import com.quabetix.mykarsport.model.BankModel;
import com.quabetix.mykarsport.model.ProfileModel;
import com.quabetix.mykarsport.protocol.BANKTYPE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Server;

/** The wallet: balance, statement, withdrawals and the payout account. */
@RunWith(AppTestRunner.class)
public class WalletTest {

	/**
	 * Runs before every test, so each test gets the server's starting data and the app's session
	 * belongs to the student.
	 */
	@Before
	public void setUp() {
		startServer();
		signin(STUDENT, PASSWORD);
	}

	/**
	 * Wallet record 1001 is returned as text, and the tests match substrings such as "amount":400,
	 * so these checks depend on the record's toString form.
	 */
	private static String balance() {
		Object wallet = Server.store.wallets.get(1001);
		return wallet.toString();
	}

	/** Binds an Alipay payout account through the app's model, as ChangeAccount_Activity does. */
	private static void bindAlipay(String account) {
		// BANKTYPE.bankList is a static list, so the desc set here stays on its first entry for
		// the rest of the process. Waiting for the bank/bind reply makes sure the account is bound
		// before the caller goes on.
		BankModel bank = new BankModel(org.robolectric.RuntimeEnvironment.getApplication());
		TestSupport.Replies replies = new TestSupport.Replies(bank);
		BANKTYPE.bankList.get(0).desc = account;
		bank.bindBank(BANKTYPE.bankList.get(0));
		replies.next("bank/bind");
	}

	@Test
	public void walletShowsTheBalanceAndPagesTheStatement() {
		bindAlipay("ming@example.com");
		ProfileModel profile = new ProfileModel(org.robolectric.RuntimeEnvironment.getApplication());
		TestSupport.Replies replies = new TestSupport.Replies(profile);
		// Eleven withdrawals of 1 are made, each one awaited so they arrive in order. The shown
		// balance of 489.00 is 500.00 minus 11 × 1, where 500.00 is the balance the last statement
		// row shows.
		for (int i = 0; i < 11; i++) {
			profile.getCash(1);
			replies.next("money/cash");
		}
		MyWalletActivity wallet = open(MyWalletActivity.class).get();
		assertEquals("489.00", text(wallet, R.id.txt_amount));
		// The top bar's right button starts the statement screen. started() gives its intent and
		// open() runs it.
		click(wallet, R.id.topview_right_layout);
		MoneyDetailActivity detail = open(MoneyDetailActivity.class, started(wallet, MoneyDetailActivity.class)).get();
		MyListView list = (MyListView) detail.findViewById(R.id.list_money_detail);
		assertEquals(10, rows(list));
		// A second page is asked for directly instead of by scrolling. settle() then lets it
		// arrive, taking the rows from 10 to 12.
		detail.onLoadMore(0);
		settle();
		assertEquals(12, rows(list));
		// The item position counts header views, which rows() leaves out, so position 12 here is
		// meant as the oldest statement entry.
		list.performItemClick(null, 12, 12);
		MoneyDetailItemActivity item = open(MoneyDetailItemActivity.class, started(detail, MoneyDetailItemActivity.class)).get();
		assertEquals("500.00", text(item, R.id.txt_yue));
		// a pull to refresh that gets no reply (the server is down) ends
		pullEndsWithTheServerDown(list);
	}

	/** Opens the account types from the screen and picks the row, as a user does. */
	private static void pickType(android.app.Activity screen, int row) {
		// The account-type screen is started for a result but only recorded, so this helper opens
		// it, picks the row and hands the picker's result intent back to the screen.
		click(screen, R.id.txt_account_type);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		AccountType_Activity types = open(AccountType_Activity.class, pick).get();
		((ListView) types.findViewById(R.id.follow_listview)).performItemClick(null, row, row);
		shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(types).getResultIntent());
	}

	/** The kind of text the keyboard is asked for in the field. */
	private static int keyboard(android.view.View field) {
		// onCreateInputConnection fills in inputType. Masking with TYPE_MASK_CLASS keeps only the
		// class (text, number, phone…) and drops the flag bits.
		android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
		field.onCreateInputConnection(info);
		return info.inputType & android.text.InputType.TYPE_MASK_CLASS;
	}

	@Test
	public void payoutAccountIsBound() {
		ChangeAccount_Activity change = open(ChangeAccount_Activity.class).get();
		// a bank first, then Alipay: the button comes back
		pickType(change, 2);
		pickType(change, 0);
		((EditText) change.findViewById(R.id.edit_account)).setText("ming@example.com");
		// With an account type and an account entered, the confirm button must be enabled.
		assertTrue(change.findViewById(R.id.bt_sureChange).isEnabled());
		click(change, R.id.bt_sureChange);
		settle();
		// The screen finishes once the bind reply arrives, and the server then holds the account.
		assertTrue(change.isFinishing());
		assertTrue(Server.store.banks.toString().contains("ming@example.com"));
	}

	@Test
	public void withdrawalsNeedARealNameAndGoToTheSavedAccountOrANewOne() {
		// the student has no real-name record: choosing an account type keeps withdrawing blocked
		MyWalletActivity wallet = open(MyWalletActivity.class).get();
		click(wallet, R.id.bt_tixian);
		TiXianActivity tixian = open(TiXianActivity.class, started(wallet, TiXianActivity.class)).get();
		assertEquals("抱歉，未实名认证提现存在风险", lastToast());
		click(tixian, R.id.txt_account);
		// Row 0 of the account dialog is chosen here, as in the later stage where row 1 leads to a
		// new account.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		tap(tixian.findViewById(R.id.txt_account_type));
		AccountType_Activity types = open(AccountType_Activity.class, shadowOf(tixian).getNextStartedActivityForResult().intent).get();
		((ListView) types.findViewById(R.id.follow_listview)).performItemClick(null, 0, 0);
		shadowOf(tixian).receiveResult(new Intent(tixian, AccountType_Activity.class), android.app.Activity.RESULT_OK, shadowOf(types).getResultIntent());
		assertFalse(tixian.findViewById(R.id.bt_tixian).isEnabled());

		// the verified coach, no saved account: the amount is needed, then a new account is bound and paid
		signin(COACH, PASSWORD);
		// Signing in again switches the session to the coach, so the wallet opened next is the
		// coach's.
		wallet = open(MyWalletActivity.class).get();
		click(wallet, R.id.bt_tixian);
		tixian = open(TiXianActivity.class, started(wallet, TiXianActivity.class)).get();
		assertEquals("张伟", text(tixian, R.id.txt_card_name));
		// tap() is used instead of click() so the button must really be on the screen. Each empty
		// field in turn gives its own toast.
		tap(tixian.findViewById(R.id.bt_tixian));
		assertEquals("请输入提现金额", lastToast());
		((EditText) tixian.findViewById(R.id.edit_money_tixian)).setText("100");
		tap(tixian.findViewById(R.id.bt_tixian));
		assertEquals("请输入卡号/账号", lastToast());
		((EditText) tixian.findViewById(R.id.txt_account_balance)).setText("ming@example.com");
		tap(tixian.findViewById(R.id.bt_tixian));
		settle();
		Intent done = started(tixian, FinishTiXianActivity.class);
		// A withdrawal of 100 leaves 400 in wallet 1001.
		assertTrue(balance().contains("\"amount\":400"));
		FinishTiXianActivity finish = open(FinishTiXianActivity.class, done).get();
		assertTrue(text(finish, R.id.txt_account).contains("ming@example.com"));

		// a saved account takes the amount; the server refuses more than the balance
		wallet = open(MyWalletActivity.class).get();
		click(wallet, R.id.bt_tixian);
		tixian = open(TiXianActivity.class, started(wallet, TiXianActivity.class)).get();
		((EditText) tixian.findViewById(R.id.edit_money_tixian)).setText("1000");
		// 1000 is more than the balance, so the server refuses it and the screen stays open. The
		// 50 that follows is accepted, leaving 350.
		tap(tixian.findViewById(R.id.bt_tixian));
		settle();
		assertFalse(tixian.isFinishing());
		((EditText) tixian.findViewById(R.id.edit_money_tixian)).setText("50");
		tap(tixian.findViewById(R.id.bt_tixian));
		settle();
		started(tixian, FinishTiXianActivity.class);
		assertTrue(balance().contains("\"amount\":350"));

		// switching to a new account pays that one
		wallet = open(MyWalletActivity.class).get();
		click(wallet, R.id.bt_tixian);
		tixian = open(TiXianActivity.class, started(wallet, TiXianActivity.class)).get();
		click(tixian, R.id.txt_account);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		// a bank first, then WeChat: the account takes text again, and the button comes back
		pickType(tixian, 2);
		pickType(tixian, 1);
		// Picking type 2 and then type 1 must leave the account field asking for plain text.
		assertEquals(android.text.InputType.TYPE_CLASS_TEXT, keyboard(tixian.findViewById(R.id.txt_account_balance)));
		((EditText) tixian.findViewById(R.id.txt_account_balance)).setText("wx_ming");
		((EditText) tixian.findViewById(R.id.edit_money_tixian)).setText("20");
		assertTrue(tixian.findViewById(R.id.bt_tixian).isEnabled());
		tap(tixian.findViewById(R.id.bt_tixian));
		settle();
		started(tixian, FinishTiXianActivity.class);
		assertTrue(Server.store.banks.toString().contains("wx_ming"));
		// 350 − 20 = 330. The new WeChat-type account is also saved on the server.
		assertTrue(balance().contains("\"amount\":330"));
	}
}
