/*
 * Checks the menu screens on the emulated phone by the class of the shown screen and by comparing
 * a painted pixel with the top-left colour of the expected image. It covers the title animation
 * and music, main menu wrap-around and its key sound, player select, config saving and music, a
 * missing music file, the ranking's empty marks, help paging and both ways to exit.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import game.SelectPlayer;
import menu.MainMenu;
import menu.MenuConfig;
import menu.MenuHelp;
import menu.MenuRanking;
import resource.RMS;
import resource.ResInit;
import start.MainMID;

public class MenuTest extends Phone {

	@Test
	public void startShowsTheAnimatedMenuWithItsMusic() throws Exception {
		// Waiting for two successive frames shows the animation is advancing.
		waitFor(() -> pixel(0, 0) == color(ResInit.mainFormImage[1]));
		waitFor(() -> pixel(0, 0) == color(ResInit.mainFormImage[2]));
		assertTrue(musicPlays(50));
	}

	@Test
	public void mainMenuWrapsOpensEachScreenAndSoundsEveryKey() throws Exception {
		// A one-element array lets the lambda count.
		int[] sounds = {0};
		// The key sound becomes a proxy that counts start() calls and reports PREFETCHED when
		// asked its state.
		menu.menuSound[1] = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
				(proxy, method, args) -> {
					sounds[0] += method.getName().equals("start") ? 1 : 0;
					return method.getName().equals("getState") ? (Object) Player.PREFETCHED : null;
				});
		// Up from the first item wraps to the fifth, and down wraps back.
		keys(-1);
		assertEquals(color(ResInit.menuImage[4]), pixel(120, 200));
		keys(-2);
		assertEquals(color(ResInit.menuImage[0]), pixel(120, 200));
		keys(-3);
		assertEquals(color(ResInit.menuImage[4]), pixel(120, 200));
		// Right acts like down, back to the first item, which fire opens.
		keys(-4, -5);
		assertTrue(current() instanceof SelectPlayer);
		// Back keeps the menu's selection, so each further down reaches the next screen.
		keys(-7, -2, -5);
		assertTrue(current() instanceof MenuConfig);
		keys(-7, -2, -5);
		assertTrue(current() instanceof MenuRanking);
		keys(-7, -2, -5);
		assertTrue(current() instanceof MenuHelp);
		keys(-7);
		assertTrue(current() instanceof MainMenu);
		// Each of the 15 keys pressed in this test, on any screen, starts the key sound once.
		assertEquals(15, sounds[0]);
	}

	@Test
	public void selectPlayerCyclesUnderTheBlinkingFrame() throws Exception {
		// Left from the first player wraps to the third; the picture index follows the player
		// index.
		keys(-5, -3);
		assertEquals(color(ResInit.playerSelectImage[2]), pixel(20, 100));
		keys(-4, -4);
		assertEquals(color(ResInit.playerSelectImage[1]), pixel(20, 100));
		// The frame blinks between images 3 and 4.
		waitFor(() -> pixel(150, 210) == color(ResInit.playerSelectImage[3]));
		waitFor(() -> pixel(150, 210) == color(ResInit.playerSelectImage[4]));
		leave(-7);
		assertTrue(current() instanceof MainMenu);
	}

	@Test
	public void configSavesOnFireOnlyAndSetsTheMusic() throws Exception {
		// The right key changes a setting, but back leaves without saving, so the config keeps its
		// defaults.
		keys(-2, -5, -4);
		leave(-7);
		assertTrue(current() instanceof MainMenu);
		assertArrayEquals(new byte[] {-1, -1, 5}, RMS.gConfigData);
		// hard, sound off, volume up past 10 and down past 1, then 3
		keys(-5, -4, -2, -3, -2, -4, -4, -4, -4, -4, -4);
		// Twelve lefts take the volume from its top of 10 down to its floor of 1; two rights then
		// make it 3.
		for (int i = 0; i < 12; i++) {
			keys(-3);
		}
		keys(-4, -4, -2);
		leave(-5);
		assertTrue(current() instanceof MainMenu);
		assertArrayEquals(new byte[] {1, 1, 3}, RMS.gConfigData);
		// With sound off the menu holds no players.
		assertNull(menu.menuSound);
		RMS.gConfigData = new byte[] {-1, -1, 5};
		// Reading back from the store proves the saved values persist.
		RMS.readConfigData();
		RMS.closeRMS();
		assertArrayEquals(new byte[] {1, 1, 3}, RMS.gConfigData);
		// Turning sound back on and saving restarts the music at level 30 for volume 3.
		keys(-5, -1, -1, -1, -4, -5);
		assertTrue(musicPlays(30));
	}

	@Test
	public void aMissingSoundLeavesTheMenuAndConfigSilent() throws Exception {
		// Moves the music file aside so it fails to load; finally puts it back even if an
		// assertion fails.
		Path music = Paths.get(MainMenu.class.getResource("/sound/13MenuMusic.wav").toURI());
		Path moved = music.resolveSibling("moved.wav");
		Files.move(music, moved);
		try {
			// Restarting makes the menu load without the file.
			start();
			assertNull(menu.menuSound);
			// Saving the config with the file missing still leaves the menu without players and
			// without an error.
			keys(-2, -5, -5);
			assertTrue(current() instanceof MainMenu);
			assertNull(menu.menuSound);
		} finally {
			Files.move(moved, music);
		}
	}

	@Test
	public void rankingShowsTheEmptyMarksWhereTheStoreHasNoRows() throws Exception {
		keys(-2, -2, -5);
		// With an empty store, the ranking shows both empty marks.
		assertEquals(color(ResInit.otherImage[8]), pixel(154, 60));
		assertEquals(color(ResInit.otherImage[7]), pixel(60, 113));
		leave(-7);
		assertTrue(current() instanceof MainMenu);
	}

	@Test
	public void helpPagesWrapBothWays() throws Exception {
		// Up twice from the first item wraps to the fourth, help.
		keys(-1, -1, -5);
		assertEquals(color(ResInit.helpImage[0]), pixel(0, 0));
		// Left from the first page wraps to the third, and right pages on from there.
		keys(-3);
		assertEquals(color(ResInit.helpImage[2]), pixel(0, 0));
		keys(-4, -4);
		assertEquals(color(ResInit.helpImage[1]), pixel(0, 0));
		leave(-7);
		assertTrue(current() instanceof MainMenu);
	}

	@Test
	public void exitByTheFifthItemOrTheBackKey() throws Exception {
		keys(-1);
		// Pressed directly, since keys() waits on the display of the MIDlet this key ends.
		display().keyPressed(-5);
		waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof MainMID));
		// start() launches the game again to try the back key.
		start();
		display().keyPressed(-7);
		waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof MainMID));
	}
}
