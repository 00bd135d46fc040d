/*
 * Stand-in for the phone's media device (JSR-135 Manager), for MicroEmulator, whose own media
 * classes need a sound card that these machines lack. It stands ahead of the emulator's jars on
 * the class path of the start command and of the tests. Its players keep their state, loop count
 * and volume level and play nothing: a clip that does not loop ends as soon as it starts. As the
 * device does, it refuses a missing stream with IllegalArgumentException.
 */
package javax.microedition.media;

import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public final class Manager {

	public static Player createPlayer(InputStream stream, String type) {
		if (stream == null) {
			throw new IllegalArgumentException("no stream");
		}
		return new SilentPlayer(type);
	}

	private static class SilentPlayer implements Player, VolumeControl {
		private final String type;
		private int state = UNREALIZED;
		private int loopCount = 1;
		private int level = 100;
		private boolean muted = false;

		SilentPlayer(String type) {
			this.type = type;
		}

		public void realize() {
			if (state == UNREALIZED) {
				state = REALIZED;
			}
		}

		public void prefetch() {
			realize();
			if (state == REALIZED) {
				state = PREFETCHED;
			}
		}

		public void start() {
			prefetch();
			if (state == PREFETCHED) {
				state = loopCount == -1 ? STARTED : PREFETCHED;
			}
		}

		public void stop() {
			if (state == STARTED) {
				state = PREFETCHED;
			}
		}

		public void deallocate() {
			stop();
			if (state == PREFETCHED) {
				state = REALIZED;
			}
		}

		public void close() {
			state = CLOSED;
		}

		public long setMediaTime(long now) {
			return 0;
		}

		public long getMediaTime() {
			return 0;
		}

		public int getState() {
			return state;
		}

		public long getDuration() {
			return TIME_UNKNOWN;
		}

		public String getContentType() {
			return type;
		}

		public void setLoopCount(int count) {
			loopCount = count;
		}

		/**
		 * Listeners are dropped, unlike a JSR-135 player, which reports start, stop and end of
		 * media to them.
		 */
		public void addPlayerListener(PlayerListener listener) {
		}

		public void removePlayerListener(PlayerListener listener) {
		}

		public Control[] getControls() {
			return new Control[] { this };
		}

		public Control getControl(String name) {
			return name.endsWith("VolumeControl") ? this : null;
		}

		public void setMute(boolean mute) {
			muted = mute;
		}

		public boolean isMuted() {
			return muted;
		}

		public int setLevel(int level) {
			this.level = Math.max(0, Math.min(level, 100));
			return this.level;
		}

		public int getLevel() {
			return level;
		}
	}
}
