/*
 * Robolectric tests drive the tuner activity through its buttons, toggle and options menu, and
 * check results through the shadow state of its six MediaPlayer fields. Each test starts from the
 * fresh, resumed activity built in launch. tap clicks a view by id, and letTheNotePlayOut moves
 * the main looper clock on by one clip length so completion callbacks run. Repeat mode is judged
 * by whether a player reads STARTED again after that wait or stays PLAYBACK_COMPLETED.
 */
package gu.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STOPPED;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.Menu;
import android.widget.Button;
import android.widget.ToggleButton;

import com.google.ads.AdRequest;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class JitatiaoyinqiActivityTest {
	/**
	 * Clip length in milliseconds; both the media info and the idle step use it, so one idle
	 * covers exactly one playthrough.
	 */
	static final int NOTE = 1500;

	ActivityController<JitatiaoyinqiActivity> controller;
	JitatiaoyinqiActivity activity;

	@Before
	public void launch() {
		// The host part: Robolectric's MediaPlayer is told how long each clip lasts.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(NOTE, 0));
		// setup() takes the activity through create, start and resume, so the player fields exist
		// before the loop below reads them.
		controller = Robolectric.buildActivity(JitatiaoyinqiActivity.class).setup();
		activity = controller.get();
		// Each player keeps to MediaPlayer's states: a call out of turn fails the test.
		for (MediaPlayer player : players()) {
			shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
		}
	}

	MediaPlayer[] players() {
		return new MediaPlayer[] {activity.yin1, activity.yin2, activity.yin3, activity.yin4, activity.yin5, activity.yin6};
	}

	State state(MediaPlayer player) {
		return shadowOf(player).getState();
	}

	/**
	 * After 1500 ms the shadow player has finished; a player restarted from the completion
	 * callback reads STARTED, otherwise PLAYBACK_COMPLETED.
	 */
	void letTheNotePlayOut() {
		ShadowLooper.idleMainLooper(NOTE, TimeUnit.MILLISECONDS);
	}

	void tap(int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void launchShowsSixStringsToggleAndBanner() {
		assertEquals("吉他调音器", activity.getTitle().toString());
		int[] buttons = {R.id.xian1, R.id.xian2, R.id.xian3, R.id.xian4, R.id.xian5, R.id.xian6};
		int[] clips = {R.raw.xian1, R.raw.xian2, R.raw.xian3, R.raw.xian4, R.raw.xian5, R.raw.xian6};
		for (int i = 0; i < 6; i++) {
			// Only the first two characters are compared, e.g. "2弦" for i = 1, so any further
			// label text is ignored.
			assertEquals((i + 1) + "弦", ((Button) activity.findViewById(buttons[i])).getText().toString().substring(0, 2));
			// Index i pairs each player with its raw clip, so yin1 must load R.raw.xian1 and so
			// on.
			assertEquals(clips[i], shadowOf(players()[i]).getSourceResId());
		}
		assertEquals("单音连续", ((ToggleButton) activity.findViewById(R.id.toggleButton)).getText().toString());
		// The stub AdView keeps the request as its tag, so this passes only if the activity called
		// loadAd.
		assertTrue(activity.findViewById(R.id.ad).getTag() instanceof AdRequest);
	}

	@Test
	public void tappingAStringPlaysItsNoteAndSelectsIt() {
		tap(R.id.xian2);
		assertEquals(STARTED, state(activity.yin2));
		// play holds the 1-based number of the last tapped string.
		assertEquals(2, activity.play);
		tap(R.id.xian5);
		assertEquals(STARTED, state(activity.yin5));
		assertEquals(5, activity.play);
	}

	@Test
	public void toggleRepeatsOnlyTheLastTappedString() {
		tap(R.id.toggleButton);
		assertTrue(activity.lianxu);
		tap(R.id.xian1);
		letTheNotePlayOut();
		// Still STARTED after one full clip means yin1 was restarted.
		assertEquals(STARTED, state(activity.yin1));

		tap(R.id.xian3);
		letTheNotePlayOut();
		// Once another string is tapped, the earlier player ends and is not restarted.
		assertEquals(PLAYBACK_COMPLETED, state(activity.yin1));
		assertEquals(STARTED, state(activity.yin3));

		tap(R.id.toggleButton);
		letTheNotePlayOut();
		// With the toggle off again, yin3 finishes its clip and stays completed.
		assertEquals(PLAYBACK_COMPLETED, state(activity.yin3));
	}

	@Test
	public void pauseEndsTheRepeat() {
		tap(R.id.toggleButton);
		tap(R.id.xian4);
		controller.pause();
		// The pause comes before the clip ends, so the completion must not restart yin4.
		letTheNotePlayOut();
		assertEquals(PLAYBACK_COMPLETED, state(activity.yin4));
	}

	@Test
	public void playbackErrorShowsInTheTitle() {
		tap(R.id.xian6);
		// The error comes with extra code 0.
		shadowOf(activity.yin6).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals("错误", activity.getTitle().toString());
	}

	@Test
	public void exitStopsEveryPlayerAndDestroyReleasesThem() {
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals("退出", menu.findItem(0).getTitle().toString());
		tap(R.id.xian3);
		// Item id 0 is the exit item.
		menu.performIdentifierAction(0, 0);
		for (MediaPlayer player : players()) {
			assertEquals(STOPPED, state(player));
		}
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		for (MediaPlayer player : players()) {
			// END means release() was called on every player during destroy.
			assertEquals(END, state(player));
		}
	}

	@Test
	public void aboutShowsTheMessageUntilOk() {
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals("关于", menu.findItem(1).getTitle().toString());
		menu.performIdentifierAction(1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("吉他调音器", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.about_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dismissal runs through the main looper, so it is idled before isShowing is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}
}
