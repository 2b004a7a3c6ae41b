package com.dalralio.minyao.helper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's sounds: one prepared MediaPlayer for each asset path that is put in.
 */
public class TangGuoMusicPool {

	private final Context context;

	private final Map<String, MediaPlayer> players = new HashMap<String, MediaPlayer>();

	public TangGuoMusicPool(Context context) {
		this.context = context;
	}

	/** Prepares the asset at key for playing. */
	public void putTangGuoMusic(String key) {
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(key);
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			players.put(key, player);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Plays the track once from its start. */
	public void playTangGuoMusic(String key) {
		playTangGuoMusic(key, false);
	}

	/** Plays the track from its start, over and over while loop is true. */
	public void playTangGuoMusic(String key, boolean loop) {
		MediaPlayer player = players.get(key);
		if (player != null) {
			player.setLooping(loop);
			player.seekTo(0);
			player.start();
		}
	}

	/**
	 * Plays the track once from its start and calls listener at its end. Returns false when the
	 * track could not start.
	 */
	public boolean playTangGuoMusic(String key, MediaPlayer.OnCompletionListener listener) {
		MediaPlayer player = players.get(key);
		if (player == null) {
			return false;
		}
		try {
			player.setOnCompletionListener(listener);
			playTangGuoMusic(key, false);
			return true;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/** Plays a narration from its start; a track that loops keeps looping. */
	public void playTangGuoPangBaiMusic(String key) {
		MediaPlayer player = players.get(key);
		if (player != null) {
			player.seekTo(0);
			player.start();
		}
	}

	public boolean isPlaying(String key) {
		MediaPlayer player = players.get(key);
		return player != null && player.isPlaying();
	}

	/** Whether any track of the pool is playing. */
	public boolean isPlaying() {
		for (MediaPlayer player : players.values()) {
			if (player.isPlaying()) {
				return true;
			}
		}
		return false;
	}

	/** Stops the track and winds it back to its start. */
	public void stopTangGuoMusic(String key) {
		MediaPlayer player = players.get(key);
		if (player != null && player.isPlaying()) {
			player.pause();
			player.seekTo(0);
		}
	}

	public void releaseAllTangGuoMusic() {
		for (MediaPlayer player : players.values()) {
			player.release();
		}
		players.clear();
	}
}
