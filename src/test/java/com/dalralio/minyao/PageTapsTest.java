/*
 * Checks page 2: on opening, the hidden candy row sits at fixed x positions while the background
 * music and the page's narration both play. After a delay the text fades in. Tapping the figure
 * reveals the first candy, plays the tap sound and runs a short animation, and tapping the text
 * restarts the narration once it has ended.
 */
package com.dalralio.minyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class PageTapsTest extends BookTest {

	private static final String TAP_SOUND = "beijing/dianyin.mp3";

	@Test
	public void aTappedFigureAnimatesSoundsAndShowsItsCandyAndTheTextFollowsTheTitle() {
		open(2);
		Sprite text = field("donghua_05Sprite");
		AnimatedSprite figure = field("donghua_01Sprite");
		assertTrue(attached(book.tang1Sprite));
		assertFalse(book.tang1Sprite.isVisible());
		assertEquals(1201, book.tang1Sprite.getX(), 0);
		assertEquals(965, book.tang5Sprite.getX(), 0);
		assertEquals(512, figure.getWidth(), 0);
		assertTrue(book.musicPool.isPlaying("beijing/beijing01.mp3"));
		assertTrue(book.musicPool.isPlaying("S02/streamsound2.mp3"));

		// The text is hidden at 1.9 s and shown at 2.9 s, so it must appear within that window; it
		// is still fading then and must be opaque by 4.9 s.
		pass(1.9);
		assertFalse("the text waits for the title's drift", text.isVisible());
		pass(1);
		assertTrue(text.isVisible());
		assertTrue(text.getAlpha() < 1);
		pass(2);
		assertEquals(1, text.getAlpha(), 0);
		assertEquals(146, text.getY(), 0);

		tap(700, 400);
		assertTrue(book.tang1Sprite.isVisible());
		assertTrue(book.musicPool.isPlaying(TAP_SOUND));
		assertTrue(figure.isAnimationRunning());
		pass(0.5);
		// At 0.5 s the second 400 ms frame has begun; two loops take 1.6 s, so by 2.0 s the
		// animation must have stopped.
		assertEquals(1, figure.getCurrentTileIndex());
		pass(1.5);
		assertFalse("two loops of two 400 ms frames", figure.isAnimationRunning());

		assertFalse(book.musicPool.isPlaying("S02/streamsound2.mp3"));
		tap(400, 300);
		assertTrue("tapping the text replays the narration", book.musicPool.isPlaying("S02/streamsound2.mp3"));
	}
}
