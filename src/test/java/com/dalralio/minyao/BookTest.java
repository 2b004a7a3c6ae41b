package com.dalralio.minyao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalralio.minyao.helper.SceneController;
import com.dalralio.minyao.helper.SceneScreenActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the book as a reader does: the launcher activity, touches sent into the engine's scene and
 * time passing on the main looper. Every sound lasts one second.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BookTest {

	protected SceneController book;
	protected ActivityController<SceneScreenActivity> activity;

	@Before
	public void resetBook() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SceneController.sceneIndex = 0;
		SceneController.lastSceneIndex = -1;
	}

	/** Starts the launcher on page index. */
	protected SceneController open(int index) {
		SceneController.sceneIndex = index;
		activity = Robolectric.buildActivity(SceneScreenActivity.class).setup();
		book = activity.get();
		return book;
	}

	protected void pass(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Lets the main looper run until condition holds, while background threads work. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	protected void touch(int action, float x, float y) {
		book.smartQScene.onSceneTouchEvent(TouchEvent.obtain(x, y, action, 0, null));
	}

	protected void tap(float x, float y) {
		touch(TouchEvent.ACTION_DOWN, x, y);
		touch(TouchEvent.ACTION_UP, x, y);
	}

	protected boolean attached(Object entity) {
		for (int i = 0; i < book.smartQScene.getChildCount(); i++) {
			if (book.smartQScene.getChild(i) == entity) {
				return true;
			}
		}
		return false;
	}

	protected String page() {
		return book.currentScene.getClass().getSimpleName();
	}

	/** A field of the current page, such as one of its sprites. */
	protected <T> T field(String name) {
		return field(book.currentScene, name);
	}

	@SuppressWarnings("unchecked")
	protected <T> T field(Object page, String name) {
		try {
			Field field = page.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(page);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
