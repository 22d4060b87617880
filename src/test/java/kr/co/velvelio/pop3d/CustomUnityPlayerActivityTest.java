/*
 * Robolectric tests for CustomUnityPlayerActivity cover launch, lifecycle forwarding, key
 * handling, banner toggling and the quit dialog. They check the view tree and the lines that
 * UnityPlayer and AdView log under the tags "Unity" and "Ads". JUnit builds a new instance for
 * each test, so each test gets a freshly set-up activity from the field initializers. Tests that
 * compare exact call lists clear ShadowLog first, so lines logged at launch are not counted.
 */
package kr.co.velvelio.pop3d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomUnityPlayerActivityTest {
	/**
	 * setup() runs create, start and resume, so each test begins with a resumed activity.
	 */
	private final ActivityController<CustomUnityPlayerActivity> controller =
			Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
	private final CustomUnityPlayerActivity activity = controller.get();

	private static List<String> logged(String tag) {
		// Keeps only the message text, in logged order, in a list that can be changed;
		// lifecycleReachesUnity removes an entry from it.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	// Unity calls into the activity from its own thread.
	private static void fromUnityThread(Runnable call) throws InterruptedException {
		Thread unity = new Thread(call);
		unity.start();
		unity.join();
		// After join, idling the main looper runs whatever the call posted there, so assertions
		// see its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	private View banner() {
		// Child 0 of the content view is the UnityPlayer, and child 1 is the layout that holds the
		// banner as its first child.
		return ((ViewGroup) content().getChildAt(1)).getChildAt(0);
	}

	@Test
	public void launchHandsTheScreenToUnityWithAHiddenBannerAtTheBottom() {
		// A non-zero masked value means FLAG_FULLSCREEN is set.
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue(content().getChildAt(0) instanceof UnityPlayer);
		assertSame(activity, UnityPlayer.currentActivity);
		assertTrue(logged("Unity").contains("UnitySendMessage AndroidManager Initialize "));
		assertEquals(Gravity.BOTTOM, ((LinearLayout) content().getChildAt(1)).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		assertTrue(banner() instanceof AdView);
		assertEquals(View.GONE, banner().getVisibility());
		assertEquals(Arrays.asList("loadAd YOUR_AD_UNIT_ID"), logged("Ads"));
	}

	@Test
	public void lifecycleReachesUnity() {
		ShadowLog.clear();
		controller.pause().resume().windowFocusChanged(false);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// The same instance after the change shows the activity was not recreated.
		assertSame(activity, controller.get());
		activity.finish();
		controller.pause().stop().destroy();

		List<String> calls = logged("Unity");
		// The configuration call is the fourth Unity line, after pause, resume and
		// windowFocusChanged. Its full text depends on the whole configuration, so only the
		// landscape part is matched before it is removed.
		assertTrue(calls.remove(3).matches("configurationChanged .* land .*"));
		assertEquals(Arrays.asList("pause", "resume", "windowFocusChanged false", "pause", "quit", "quit"), calls);
		assertEquals(Arrays.asList("destroy"), logged("Ads"));
	}

	@Test
	public void everyKeyGoesToUnityAndBackDoesNotFinish() {
		ShadowLog.clear();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// 82 and 4 are the key codes of MENU and BACK.
		assertEquals(Arrays.asList("onKeyDown 82", "onKeyDown 4", "onKeyUp 4"), logged("Unity"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unityShowsAndHidesTheBanner() throws InterruptedException {
		fromUnityThread(CustomUnityPlayerActivity::ShowAds);
		assertEquals(View.VISIBLE, banner().getVisibility());
		fromUnityThread(CustomUnityPlayerActivity::HideAds);
		assertEquals(View.GONE, banner().getVisibility());
	}

	@Test
	public void quitDialogReportsEitherAnswerToUnity() throws InterruptedException {
		ShadowLog.clear();
		// Negative is clicked first, so its reply is logged first.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			fromUnityThread(() -> activity.showDilog("Quit", "Quit the app?"));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Quit", shadowOf(dialog).getTitle());
			assertEquals("Quit the app?", shadowOf(dialog).getMessage());
			// The dialog can't be cancelled, so only a button answer closes it.
			assertFalse(shadowOf(dialog).isCancelable());
			dialog.getButton(button).performClick();
			// Runs any work the click posted before the next round shows a new dialog.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("UnitySendMessage AndroidManager RecvEndPgNo ", "UnitySendMessage AndroidManager RecvEndPg "),
				logged("Unity"));
		assertFalse(activity.isFinishing());
	}
}
