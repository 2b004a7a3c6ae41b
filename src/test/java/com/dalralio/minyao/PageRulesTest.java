/*
 * Each test opens one page through the launcher and checks a rule that only that page has. It
 * moves the page's sprites with touches sent into the scene and with time passed on the main
 * looper, then reads the page's private sprite fields by reflection. Where a page acts on a timer
 * of its own, the test also sleeps in real time before it passes looper time.
 */
package com.dalralio.minyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.junit.Test;

/** The rules that only some pages have. */
public class PageRulesTest extends BookTest {

	@Test
	public void pageSevensInsectsFlyToTheFinger() {
		open(7);
		Sprite insect = field("donghua_05Sprite");
		Sprite second = field("donghua_06Sprite");
		touch(TouchEvent.ACTION_DOWN, 600, 500);
		pass(1);
		touch(TouchEvent.ACTION_MOVE, 700, 300);
		pass(3.1);
		assertEquals(700, insect.getX(), 0.01);
		assertEquals(300, insect.getY(), 0.01);
		// The second insect ends 100 to the right of the finger's last point, 700,300, and 140
		// below it.
		assertEquals(800, second.getX(), 0.01);
		assertEquals(440, second.getY(), 0.01);
	}

	@Test
	public void pageTensTapsCountOnlyInOrder() {
		open(10);
		AnimatedSprite lamp = field("donghua_03Sprite");
		AnimatedSprite child = field("donghua_01Sprite");
		// Tapping the lamp and then the child before 700,500 starts neither animation and shows no
		// candy.
		tap(800, 100);
		tap(100, 600);
		assertFalse(lamp.isAnimationRunning() || child.isAnimationRunning());
		assertFalse(book.tang2Sprite.isVisible() || book.tang3Sprite.isVisible());

		// After 700,500 the same taps count: the lamp animates, and then the child's tap shows the
		// third candy.
		tap(700, 500);
		tap(800, 100);
		assertTrue(lamp.isAnimationRunning());
		tap(100, 600);
		assertTrue(book.tang3Sprite.isVisible());
		pass(6.1);
		assertEquals(846, child.getX(), 0.01);
	}

	@Test
	public void pageElevenCyclesItsSeasonsAndItsDragonfliesFlyOnTheirTimer() throws InterruptedException {
		open(11);
		Sprite[] seasons = { field("donghua_07Sprite"), field("donghua_08Sprite"), field("donghua_09Sprite"),
				field("donghua_10Sprite") };
		for (int tapCount = 1; tapCount <= 4; tapCount++) {
			tap(640, 100);
			for (int season = 0; season < 4; season++) {
				// With four seasons, tap n shows season n mod 4: taps 1, 2 and 3 show the second,
				// third and fourth seasons, and tap 4 wraps back to the first.
				assertEquals(season == tapCount % 4, seasons[season].isVisible());
			}
		}

		AnimatedSprite dragonfly = field("donghua_02Sprite");
		Thread.sleep(1300);
		pass(3);
		assertTrue(dragonfly.isAnimationRunning());
		assertNotEquals(588, dragonfly.getX(), 0.01);
	}

	@Test
	public void pagesNineAndElevenStopTheirFlightsWhenLeft() throws InterruptedException {
		for (int index : new int[] { 9, 11 }) {
			open(index);
			Thread.sleep(1300);
			pass(0.1);
			Object page = book.currentScene;
			assertNotNull("the first flight has begun", field("sModifier"));
			// 1190,745 falls on the next-page button, which registerPageButton places at 1132,716.
			tap(1190, 745);
			pass(0.1);
			Object flight = field(page, "sModifier");
			Thread.sleep(3200);
			pass(0.1);
			// The page's sModifier stays the same object after the page is left, so its timer
			// started no new flight.
			assertSame(flight, field(page, "sModifier"));
		}
	}

	@Test
	public void pageFifteensTitleAndTextDriftFromWhereTheyStand() {
		open(15);
		pass(4.1);
		Sprite title = field("donghua_03Sprite");
		Sprite text = field("donghua_02Sprite");
		assertEquals(807, title.getX(), 0.01);
		assertEquals(428, title.getY(), 0.01);
		assertEquals(733, text.getX(), 0.01);
		assertEquals(482, text.getY(), 0.01);
	}

	@Test
	public void pageThirteensSunLoopsOnceTapped() {
		open(13);
		AnimatedSprite sun = field("donghua_01Sprite");
		tap(100, 100);
		pass(10);
		assertTrue(sun.isAnimationRunning());
	}
}
