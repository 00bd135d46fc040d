/*
 * Base for the tests. Before each test it ends any running MIDlet, resets the static arrays of
 * RMS, launches the game in the emulator with no window and waits until the main menu has loaded
 * its images. Helpers press keys and wait until they are handled, paint the current screen into an
 * image to read pixels, read and write private fields by reflection, and poll conditions for up to
 * ten seconds.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import menu.MainMenu;
import resource.RMS;
import start.MainMID;

/** Each test starts the game afresh on the headless phone, whose record store is then empty. */
public abstract class Phone {

	interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Refreshed by each start(), so it is always the menu of the running game.
	 */
	static MainMenu menu;

	@Before
	public void start() throws Exception {
		if (MIDletBridge.getCurrentMIDlet() instanceof MainMID) {
			MainMenu.midlet.exit();
		}
		// Statics live on between tests in the same JVM, so they are reset to RMS's initial values
		// before launch.
		RMS.gConfigData = new byte[] {-1, -1, 5};
		RMS.gSaveData = new int[11][2];
		RMS.lastScoreIndex = 0;
		Headless.main(new String[] {"--usesystemclassloader", "--device", "device/device.xml", "start.MainMID"});
		// isPicLoaded is read by reflection, so waiting ensures the images exist before any pixel
		// is read.
		waitFor(() -> current() instanceof MainMenu && (Boolean) get(current(), "isPicLoaded"));
		menu = (MainMenu) current();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** Presses each key and waits until the phone has handled it and shown the screen that it asks for. */
	static void keys(int... codes) throws Exception {
		for (int code : codes) {
			display().keyPressed(code);
			// A callSerially task runs after the events queued before it. Two rounds let both the
			// key and whatever its handler queued in turn be handled.
			for (int round = 0; round < 2; round++) {
				CountDownLatch handled = new CountDownLatch(1);
				display().getDisplay().callSerially(handled::countDown);
				assertTrue(handled.await(10, TimeUnit.SECONDS));
			}
		}
	}

	/** Presses the key that leaves the current screen, and waits until that screen's thread has ended. */
	static void leave(int key) throws Exception {
		// The thread is taken before the key, because leaving may clear the field.
		Thread thread = (Thread) get(current(), "thread");
		keys(key);
		thread.join(10000);
		assertFalse(thread.isAlive());
	}

	/** The colour that the current screen paints at x, y. */
	static int pixel(int x, int y) {
		// The current screen is painted into an image of the phone's 240 by 320 size.
		Image screen = Image.createImage(240, 320);
		display().paint(screen.getGraphics());
		return color(screen, x, y);
	}

	static int color(Image image) {
		return color(image, 0, 0);
	}

	private static int color(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	static boolean musicPlays(int level) {
		Player music = menu.menuSound[0];
		return music.getState() == Player.STARTED
				&& ((VolumeControl) music.getControl("VolumeControl")).getLevel() == level;
	}

	static Object get(Object object, String name) throws Exception {
		return field(object, name).get(object);
	}

	static void set(Object object, String name, Object value) throws Exception {
		field(object, name).set(object, value);
	}

	private static Field field(Object object, String name) throws Exception {
		// getDeclaredField searches only the object's own class, not its superclasses.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			// Fails the test once ten seconds pass without the condition holding.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
