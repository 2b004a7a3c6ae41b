/*
 * Plays page 8's three-by-three puzzle through the scene's own touch handling, after waiting out
 * the timed intro. mSequence maps each slot to the piece it holds, and it is read live, so checks
 * after a drag see its changes. Targets come from slotCenter and from the current sprite positions
 * in pieceCenter. The tests cover a full solve (cheer, overlay, link, exit to the story), snapping
 * back and locking of placed pieces, the timed tip, the back button, and the skip button once
 * pluzze_flag is stored in the default shared preferences.
 */
package com.dalralio.minyao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;

/** Page 8's picture puzzle, played through from its prologue to the story. */
@SuppressWarnings("deprecation")
public class PuzzleTest extends BookTest {

	/** Prologue delay 2 s, prologue 1 s, cover spin 2 s, shuffle delay 2 s. */
	private static final double UNTIL_SHUFFLED = 7.2;
	/** Pieces shrink after 2 s, for 1.5 s. */
	private static final double UNTIL_STORY = 3.6;

	@Test
	public void solvingPlaysTheCheerShowsTheOverlayAndExitLeadsToTheStory() {
		open(8);
		Sprite cover = field("blockSprite");
		pass(UNTIL_SHUFFLED);
		assertFalse(cover.isVisible());
		int[] sequence = field("mSequence");
		// If a drop swaps two pieces, one pass suffices: when slot s is reached, piece s can only
		// lie in a later slot, because every earlier slot already holds its own piece.
		for (int slot = 0; slot < 9; slot++) {
			if (sequence[slot] != slot) {
				drag(pieceCenter(slot), slotCenter(slot));
				assertTrue(book.musicPool.isPlaying("S08/pluzze.mp3"));
			}
		}
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, sequence);
		assertTrue(book.musicPool.isPlaying("cheer.mp3"));
		Sprite overlay = field("advSprite");
		assertFalse(overlay.isVisible());
		// The overlay shows between 0.4 s and 1.5 s after the last drop, counting drag's own wait.
		pass(1.1);
		assertTrue(overlay.isVisible());

		tap(500, 200);
		Intent browser = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());

		// The exit point; after UNTIL_STORY the pieces must be fully shrunk and faded, and the
		// solved flag stored.
		tap(1240, 30);
		pass(UNTIL_STORY);
		Sprite piece = field("bejingSprite");
		assertEquals("the puzzle shrinks away", 0, piece.getScaleX(), 0);
		assertEquals(0, piece.getAlpha(), 0);
		assertTrue(book.musicPool.isPlaying("S08/shoujuan.mp3"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(book).getBoolean("pluzze_flag", false));
		tap(1190, 745);
		assertEquals("Scene9", page());
	}

	@Test
	public void aBadDropSnapsBackAndAPieceAtHomeIsLocked() {
		open(8);
		pass(UNTIL_SHUFFLED);
		int[] sequence = field("mSequence");
		int piece = sequence[looseSlot(sequence)];
		int[] before = sequence.clone();
		float[] from = pieceCenter(piece);
		// x 1250 lies right of the grid, whose slots end at 114 + 3 * 354 = 1176.
		drag(from, new float[] { 1250, 400 });
		assertArrayEquals("a drop on empty space snaps back", from, pieceCenter(piece), 0.01f);
		assertArrayEquals(before, sequence);

		drag(from, slotCenter(piece));
		before = sequence.clone();
		float[] home = pieceCenter(piece);
		// Adding 4 modulo 9 never gives the piece itself; for example, piece 7 aims at slot 2.
		drag(home, slotCenter((piece + 4) % 9));
		assertArrayEquals("a piece at home cannot be grabbed", before, sequence);
		assertArrayEquals(home, pieceCenter(piece), 0.01f);

		int slot = looseSlot(sequence);
		// looseSlot gives -1 once every piece is home, and then there is nothing left to displace.
		if (slot != -1) {
			from = pieceCenter(sequence[slot]);
			drag(from, home);
			assertArrayEquals("a piece at home cannot be displaced", before, sequence);
			assertArrayEquals(from, pieceCenter(sequence[slot]), 0.01f);
		}
	}

	@Test
	public void tipShowsTheSolutionForThreeSecondsAndBackGoesToPageSeven() {
		open(8);
		pass(UNTIL_SHUFFLED);
		int[] sequence = field("mSequence");
		// Takes the piece in slot 0, or the piece in slot 1 when slot 0 already holds piece 0.
		int moved = sequence[0] != 0 ? sequence[0] : sequence[1];
		float[] shuffled = pieceCenter(moved);
		// The tip point; during the tip the piece must sit at its own slot's center, and by 3.1 s
		// it must be back where the shuffle put it.
		tap(60, 100);
		assertArrayEquals(slotCenter(moved), pieceCenter(moved), 0.01f);
		pass(3.1);
		assertArrayEquals(shuffled, pieceCenter(moved), 0.01f);

		TextureRegion overlay = field("advTexture");
		tap(60, 720);
		assertEquals("Scene7", page());
		assertFalse(overlay.getTexture().isLoadedToHardware());
	}

	@Test
	public void afterAFirstSolveSkipLeadsStraightToTheStory() {
		// Storing the flag before open stands for an earlier solve, so the skip button must show.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pluzze_flag", true).commit();
		open(8);
		pass(UNTIL_SHUFFLED);
		Sprite skip = field("skipSprite");
		assertTrue(skip.isVisible());
		tap(1220, 780);
		pass(UNTIL_STORY);
		assertTrue(book.musicPool.isPlaying("S08/shoujuan.mp3"));
		tap(1190, 745);
		assertEquals("Scene9", page());
	}

	/**
	 * Returns the first slot that does not hold its own piece, or -1 when all nine are in place.
	 */
	private int looseSlot(int[] sequence) {
		for (int slot = 0; slot < 9; slot++) {
			if (sequence[slot] != slot) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * One finger-down, one move and one lift, then 0.4 s passes before returning, so the checks
	 * after a drag see the state after that wait.
	 */
	private void drag(float[] from, float[] to) {
		touch(TouchEvent.ACTION_DOWN, from[0], from[1]);
		touch(TouchEvent.ACTION_MOVE, to[0], to[1]);
		touch(TouchEvent.ACTION_UP, to[0], to[1]);
		pass(0.4);
	}

	/** Slots are column-major, 354 x 237 from (114, 42). */
	private float[] slotCenter(int slot) {
		// The column is slot / 3 and the row is slot % 3; 177 and 118 are half the slot size. For
		// example, slot 4 gives (114 + 354 + 177, 42 + 237 + 118) = (645, 397).
		return new float[] { slot / 3 * 354 + 114 + 177, slot % 3 * 237 + 42 + 118 };
	}

	/**
	 * Uses the sprite's top-left plus the same half-size offsets, so a piece whose corner rests on
	 * slot s's corner gives slotCenter(s).
	 */
	private float[] pieceCenter(int piece) {
		Sprite[] pieces = field("pluzzeSprites");
		return new float[] { pieces[piece].getX() + 177, pieces[piece].getY() + 118 };
	}
}
