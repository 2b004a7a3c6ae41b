/*
 * Follows the reader from the menu to the cover gallery and back into the book. A menu tap starts
 * CoverActivity, and the gallery opens on the page that sceneIndex names. Clicking a cover starts
 * the launcher on that page with CLEAR_TOP, and Back from the gallery brings the menu.
 */
package com.dalralio.minyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalralio.minyao.covers.Cover;
import com.dalralio.minyao.covers.CoverActivity;
import com.dalralio.minyao.helper.SceneController;
import com.dalralio.minyao.helper.SceneScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CoverTest extends BookTest {

	@Test
	public void choosingACoverOpensItsPageAndBackOpensTheMenu() {
		open(0);
		tap(200, 370);
		// Leaving for the covers must not leave the menu's looping track playing.
		assertFalse("the menu's music is released", book.musicPool.isPlaying("beijing/beijing01.mp3"));
		Intent toCovers = shadowOf(book).getNextStartedActivity();
		assertEquals(CoverActivity.class.getName(), toCovers.getComponent().getClassName());

		// With sceneIndex at 5 before the gallery opens, it must select position 4, the fifth
		// cover, and show "5/".
		SceneController.sceneIndex = 5;
		CoverActivity covers = Robolectric.buildActivity(CoverActivity.class, toCovers).setup().get();
		pass(0.1);
		Cover cover = (Cover) covers.findViewById(R.id.Cover);
		assertEquals(16, cover.getCount());
		assertEquals(4, cover.getSelectedItemPosition());
		assertTrue(((TextView) covers.findViewById(R.id.pageNumber)).getText().toString().startsWith("5/"));

		// Position 8 is page 9, and lastSceneIndex goes back to -1 for a page opened from the
		// gallery.
		cover.performItemClick(null, 8, 8);
		Intent toPage = shadowOf(covers).getNextStartedActivity();
		assertEquals(SceneScreenActivity.class.getName(), toPage.getComponent().getClassName());
		assertTrue((toPage.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(9, SceneController.sceneIndex);
		assertEquals(-1, SceneController.lastSceneIndex);
		book = Robolectric.buildActivity(SceneScreenActivity.class, toPage).setup().get();
		assertEquals("Scene9", page());

		// Back from the gallery must start the launcher on the menu, Scene17.
		covers.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		book = Robolectric.buildActivity(SceneScreenActivity.class, shadowOf(covers).getNextStartedActivity())
				.setup().get();
		assertEquals("Scene17", page());
	}
}
