/*
 * Drives the previous and next buttons at fixed scene points. Page 1's previous button does
 * nothing, and next goes to page 2, then page 3. Leaving page 2 unloads its background texture and
 * stops its narration while page 3's starts, and going back records the page just left. A second
 * test checks that page 16 has no candy row and that its next button opens Scene17 with the
 * background music.
 */
package com.dalralio.minyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalralio.minyao.helper.SceneController;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;

public class PageTurningTest extends BookTest {

	/**
	 * Button centers in scene coordinates, shared by both tests.
	 */
	private static final float NEXT_X = 1190, PREVIOUS_X = 80, BUTTON_Y = 745;

	@Test
	public void pagesTurnBothWaysAndFreeThePageLeft() {
		open(1);
		tap(PREVIOUS_X, BUTTON_Y);
		assertEquals("page 1 has no previous page", "Scene1", page());

		tap(NEXT_X, BUTTON_Y);
		assertEquals("Scene2", page());
		// Fetched while page 2 is showing, so the test can see its texture released after the
		// turn.
		TextureRegion background = field("beijingTextureRegion");
		assertTrue(background.getTexture().isLoadedToHardware());
		assertTrue(book.musicPool.isPlaying("S02/streamsound2.mp3"));

		// Page 2's background consumes every touch, yet the buttons turn the page.
		tap(NEXT_X, BUTTON_Y);
		assertEquals("Scene3", page());
		assertFalse(background.getTexture().isLoadedToHardware());
		assertFalse(book.musicPool.isPlaying("S02/streamsound2.mp3"));
		assertTrue(book.musicPool.isPlaying("S03/streamsound2.mp3"));

		tap(PREVIOUS_X, BUTTON_Y);
		assertEquals("Scene2", page());
		// Going back from page 3 leaves 3 as the last page.
		assertEquals(3, SceneController.lastSceneIndex);
	}

	@Test
	public void pageSixteenTurnsToTheMenuWithItsMusic() {
		open(16);
		assertTrue(book.musicPool.isPlaying("S16/pangbai.mp3"));
		assertFalse("page 16 has no candy row", attached(book.tang1Sprite));

		tap(NEXT_X, BUTTON_Y);
		assertEquals("Scene17", page());
		// Scene17 is also where StartTest lands when it opens page 0.
		assertEquals(17, SceneController.sceneIndex);
		assertTrue(book.musicPool.isPlaying("beijing/beijing01.mp3"));
	}
}
