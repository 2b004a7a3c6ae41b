/*
 * Opens the book at page 0, which lands on Scene17 with the background music looping, then taps
 * the start point to reach Scene1. Each state is printed before it is asserted, so the output
 * shows what happened even when an assertion fails.
 */
package com.dalralio.minyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralio.minyao.helper.SceneController;

import org.junit.Test;

/** The book's start command: README runs this test alone and reads what it prints. */
public class StartTest extends BookTest {

	@Test
	public void startShowsTheMenuWithItsMusicAndStartOpensPageOne() {
		open(0);
		pass(1);
		System.out.println("Started " + book.getClass().getSimpleName() + ": page " + SceneController.sceneIndex
				+ " (" + page() + "), background music looping: " + book.musicPool.isPlaying("beijing/beijing01.mp3"));
		assertEquals("Scene17", page());
		assertTrue(book.musicPool.isPlaying("beijing/beijing01.mp3"));

		tap(200, 260);
		System.out.println("Tapped \"kaishi\" at (200,260): page " + SceneController.sceneIndex + " (" + page() + ")");
		assertEquals("Scene1", page());
		assertEquals(1, SceneController.sceneIndex);
	}
}
