/*
 * Single shared MediaPlayer wrapper that plays a url, swapping in the local file when DownloadDao
 * has a record whose file exists. play resets the player and prepares it asynchronously. The
 * prepared callback starts playback, reports duration and start to the listener, and launches a
 * timer whose ticks reach the listener through ProgressTicker. Playing the same url again toggles
 * pause and resume instead of restarting. Only one listener is held: a new play sends onStop to
 * the previous one before replacing it.
 */
package com.prisario.sik.player;

import android.media.MediaPlayer;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.db.DownloadDao;
import com.prisario.sik.entity.Download;
import com.prisario.sik.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 单例音频播放器，已下载到本地的文件优先播放本地文件
 */
public class AudioPlayer {
	/**
	 * Created lazily by getInstance and cleared by release, so the next getInstance builds a fresh
	 * MediaPlayer.
	 */
	private static AudioPlayer instance;
	/**
	 * False from each new play until onPrepared fires; gates the completion callbacks.
	 */
	private boolean prepared = false;
	private MediaPlayer player;
	private PlayerListener listener;
	private Timer progressTimer;
	private String currentUrl;
	/**
	 * A single Runnable reused for every tick: each tick overwrites pos before posting, so a late
	 * run reports the newest position.
	 */
	private ProgressTicker progressTicker = new ProgressTicker();

	private AudioPlayer() {
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Logger.info("AudioPlayer", "play onPrepared url -> " + currentUrl);
				mp.start();
				prepared = true;
				if(listener != null){
					int duration = mp.getDuration();
					listener.onDurationChanged(duration);
					listener.onStart();
					// Progress ticks run only if a listener was set by preparation time, firing
					// every 500 ms while playing. The previous track's timer is cancelled first.
					if (progressTimer != null)
						progressTimer.cancel();
					progressTimer = new Timer();
					progressTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							if (player != null && player.isPlaying()) {
								progressTicker.postPosition(player.getCurrentPosition());
							}
						}
					}, 0, 500);
				}
			}
		});

		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion is reported as onCompletion followed by onPause, and only for a track
				// that reached onPrepared.
				if (prepared && listener != null) {
					Logger.info("AudioPlayer", "play onCompletion url -> " + currentUrl);
					listener.onCompletion();
					listener.onPause();
				}
			}
		});
	}

	public static AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	public void seekTo(int milliseconds) {
		Logger.info("AudioPlayer", "play seekTo -> " + milliseconds);
		// Seeking is ignored while paused or before preparation has started playback.
		if (player != null && player.isPlaying()) {
			player.seekTo(milliseconds);
		}
	}

	public void play(String url, PlayerListener listener) {
		Logger.info("AudioPlayer", "play url -> " + url);
		try {
			// Compares the url as given, before local path substitution, so a remote url and its
			// downloaded copy count as one track.
			if (currentUrl != null && url.equals(currentUrl)) {
				pauseOrResume();
				return;
			}
			prepared = false;
			currentUrl = url;
			Download download = DownloadDao.getInstance().findByUrl(url);

			if (download != null && new File(download.path).exists()) {
				url = download.path;
			}
			// The old track is stopped, and its listener told onStop, before the new listener is
			// stored and the player reset.
			if (player.isPlaying()) {
				player.stop();
			}

			if (this.listener != null) {
				this.listener.onStop();
			}
			this.listener = listener;

			player.reset();
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			// Nothing plays: the next play of this url starts it again, and the listener hears of it.
			currentUrl = null;
			if (this.listener != null) {
				this.listener.onStop();
			}
		}
	}

	/**
	 * 暂停 or 开始
	 */
	public void pauseOrResume() {
		Logger.info("AudioPlayer", "play pauseStart url -> " + currentUrl);
		if (player != null) {
			if (player.isPlaying()) {
				// 正在播放就暂停
				player.pause();
				if (listener != null) {
					listener.onPause();
				}
			} else {
				player.start();
				if (listener != null) {
					listener.onStart();
				}
			}

		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		Logger.info("AudioPlayer", "play stopPlay url -> " + currentUrl);
		try {
			if (progressTimer != null)
				progressTimer.cancel();
		} catch (Exception e) {
			Logger.logError("AudioPlayer", e);
		}
		// Stops only while playing; a paused player is left prepared, yet currentUrl is still
		// cleared below.
		if (player != null && player.isPlaying()) {
			player.stop();
			player.reset();
		}
		// A stopped track starts again when it is played next.
		currentUrl = null;
	}

	public void release() {
		try {
			progressTimer.cancel();
		} catch (Exception e) {
			// 计时器可能尚未创建
		}

		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			// Nulling player makes isPlaying return false and pauseOrResume and seekTo do nothing;
			// the singleton is cleared only when a player existed.
			player = null;
			instance = null;
		}
	}

	public interface PlayerListener {
		void onDurationChanged(int milliseconds);

		void onPause();

		void onStart();

		void onStop();
		
		void onCompletion();
		
		void onProgress(int milliseconds);
	}

	/**
	 * Carries each position reading from the Timer thread to SdkInitializer.runOnMainThread. run()
	 * reads listener when it executes, so it reaches whichever listener is current then.
	 */
	private class ProgressTicker implements Runnable {
		private int pos;

		private void postPosition(int pos) {
			this.pos = pos;
			SdkInitializer.runOnMainThread(this);
		}

		@Override
		public void run() {
			if (listener != null) {
				listener.onProgress(pos);
			}
		}
	}
}
