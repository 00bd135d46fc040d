/*
 * Plays whole rounds on the emulated phone with key codes (-1 to -4 for up, down, left, right, -5
 * fire, -7 back) and reads the canvas's private fields. The helpers start a round, place an enemy
 * and wait for the menu with the expected newest score row. The tests cover movement, scoring and
 * the stage rise, the three ways a round ends, the ranking marks, and the score table's order and
 * persistence.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import game.GameCanvas;
import menu.MainMenu;
import resource.RMS;
import resource.ResInit;

public class GameTest extends Phone {

	/** Picks the player that the keys lead to and starts the game. */
	static GameCanvas play(int... playerKeys) throws Exception {
		// Fire on the first menu item opens player select. The given keys pick the player, and
		// leaving with fire waits for that screen's thread to end.
		keys(-5);
		keys(playerKeys);
		leave(-5);
		assertTrue(current() instanceof GameCanvas);
		return (GameCanvas) current();
	}

	/** Puts the first enemy at x, y and the others far above the screen. */
	static void enemyAt(GameCanvas game, int x, int y) throws Exception {
		int[] enemyX = (int[]) get(game, "enemyX"), enemyY = (int[]) get(game, "enemyY");
		// At 2 or 4 pixels per tick, enemies at -100000 stay off screen for the whole test.
		enemyY[1] = enemyY[2] = -100000;
		enemyX[0] = x;
		enemyY[0] = y;
	}

	static void gameOver(int record, int score) throws Exception {
		waitFor(() -> current() instanceof MainMenu);
		assertArrayEquals(new int[] {record, score}, RMS.gSaveData[0]);
	}

	@Test
	public void playMovesFiresScoresAndRaisesTheStage() throws Exception {
		GameCanvas game = play(-4);
		assertNull(menu.menuSound);
		keys(-3);
		// One step of 8 to the left gives 100, so the round starts at 108. Twenty presses right
		// and down stop at the clamps, 216 and 296.
		assertEquals(100, get(game, "playerX"));
		for (int i = 0; i < 20; i++) {
			keys(-4, -2);
		}
		assertEquals(216, get(game, "playerX"));
		assertEquals(296, get(game, "playerY"));
		set(game, "destroyed", 9);
		// The enemy sits straight above the player at 216, so the bullet fired from there meets
		// it.
		enemyAt(game, 216, 100);
		keys(-5);
		waitFor(() -> get(game, "score").equals(100));
		assertEquals((byte) 2, get(game, "stage"));
		keys(-7);
		// 21 is stage 2 with player 1.
		gameOver(21, 100);
		RMS.gConfigData[0] = 1;
		assertTrue((Integer) get(play(), "speed") > (Integer) get(game, "speed"));
	}

	@Test
	public void collisionBackKeyOrTheLastStageEndTheGame() throws Exception {
		GameCanvas game = play(-3);
		// This enemy overlaps the player at its start, 108, 296, so the round ends on the first
		// tick with record 12, stage 1 and player 2.
		enemyAt(game, 120, 290);
		gameOver(12, 0);
		assertNull(get(game, "thread"));
		// Level 50 matches the stored volume of 5.
		assertTrue(musicPlays(50));
		RMS.gConfigData[1] = 1;
		play(-4);
		keys(-7);
		gameOver(11, 0);
		assertNull(menu.menuSound);
		game = play();
		set(game, "stage", (byte) 5);
		set(game, "destroyed", 49);
		// 108 is the player's start x, so a shot fired at once hits this enemy.
		enemyAt(game, 108, 100);
		keys(-5);
		gameOver(50, 100);
	}

	@Test
	public void rankingKeepsTheNewestOnTopAndTheTenBestMarked() throws Exception {
		int[] scores = {200, 300, 100};
		for (int score : scores) {
			GameCanvas game = play();
			set(game, "score", score);
			keys(-7);
			gameOver(10, score);
		}
		// Down twice and fire opens the ranking.
		keys(-2, -2, -5);
		// Scores 200, 300, 100 rank as 300, 200, 100, so the newest, 100, is third. Only the third
		// row, 18 pixels lower each, is drawn with the second number image, and the fourth row
		// shows the empty mark.
		assertEquals(color(ResInit.numberImage[1]), pixel(140, 112));
		assertEquals(color(ResInit.numberImage[1]), pixel(140, 130));
		assertEquals(color(ResInit.numberImage[2]), pixel(140, 148));
		assertEquals(color(ResInit.otherImage[7]), pixel(60, 167));
	}

	@Test
	public void scoreStoreKeepsTheTenBestInOrder() throws Exception {
		for (int score = 100; score <= 1000; score += 100) {
			RMS.setScoreData(11, score);
		}
		RMS.setScoreData(22, 50);
		// 50 beats none of the ten, so it is not ranked but still fills row 0.
		assertEquals(0, RMS.lastScoreIndex);
		assertArrayEquals(new int[] {22, 50}, RMS.gSaveData[0]);
		assertArrayEquals(new int[] {11, 100}, RMS.gSaveData[10]);
		RMS.setScoreData(33, 500);
		assertEquals(8, RMS.lastScoreIndex);
		assertArrayEquals(new int[] {11, 500}, RMS.gSaveData[6]);
		assertArrayEquals(new int[] {33, 500}, RMS.gSaveData[7]);
		assertArrayEquals(new int[] {11, 200}, RMS.gSaveData[10]);
		RMS.closeRMS();
		// Clearing memory before reading shows that the values come from the store.
		RMS.gSaveData = new int[11][2];
		RMS.lastScoreIndex = 0;
		RMS.readScoreData();
		RMS.closeRMS();
		assertArrayEquals(new int[] {33, 500}, RMS.gSaveData[0]);
		assertArrayEquals(new int[] {11, 1000}, RMS.gSaveData[1]);
		assertEquals(8, RMS.lastScoreIndex);
	}
}
