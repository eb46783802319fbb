/*
 * Opens the main screen as the launcher would, then checks three things: tab switching by intent
 * action, the two-press back exit, and that the messages and profile tabs unregister their login
 * receivers when the screen is destroyed.
 */
package com.quabetix.mykarsport;

import static com.quabetix.mykarsport.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.quabetix.mykarsport.activity.EcmobileMainActivity;
import com.quabetix.mykarsport.fragment.TabsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/** The main screen and the browsing jobs, from the launcher. */
@RunWith(AppTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		startServer();
	}

	@Test
	public void launcherShowsTabsSwitchesByActionAndExitsOnSecondBack() {
		ActivityController<EcmobileMainActivity> controller = open(EcmobileMainActivity.class);
		EcmobileMainActivity main = controller.get();
		TabsFragment tabs = (TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
		assertTrue(tabs.getChildFragmentManager().findFragmentByTag("tab_one").isVisible());
		// newIntent delivers ACITON_TABTWO to the running screen, as a second launch with that
		// action would, so tab two shows and tab one hides.
		controller.newIntent(new Intent(main, EcmobileMainActivity.class).setAction(EcmobileMainActivity.ACITON_TABTWO));
		settle();
		assertTrue(tabs.getChildFragmentManager().findFragmentByTag("tab_two").isVisible());
		assertFalse(tabs.getChildFragmentManager().findFragmentByTag("tab_one").isVisible());
		// The first back press only shows the again_exit toast and keeps the screen; the second,
		// sent right after, finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.again_exit), lastToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		// the messages and profile tabs let go of their login receivers when the screen goes
		tabs.OnTabSelected("tab_three");
		tabs.OnTabSelected("tab_four");
		Intent login = new Intent("com.quabetix.mykarsport.broadcastreceiver.LoginReceiver");
		assertEquals(2, shadowOf(main.getApplication()).getReceiversForIntent(login).size());
		// Running the lifecycle through to destroy must unregister both receivers, leaving 0.
		controller.pause().stop().destroy();
		assertEquals(0, shadowOf(main.getApplication()).getReceiversForIntent(login).size());
	}
}
