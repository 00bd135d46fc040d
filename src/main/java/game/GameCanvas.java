/*
 * Runs one round of the shooter on a full-screen canvas. The constructor loads the game images,
 * sets the player at the bottom centre and three enemies above the screen, then starts a thread
 * that runs run(). Key presses move the player, fire one bullet at a time or end the round. Every
 * 50 ms the thread moves the bullet up and the enemies down, scores hits, and ends the round on a
 * collision or after stage 5. It then stores the score, restarts the menu music if sound is on and
 * shows the menu again. Both threads share the position fields without locking.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import menu.MainMenu;

import resource.RMS;
import resource.ResInit;

import start.MainMID;

public class GameCanvas extends Canvas implements Runnable{
	
	private static final int STAGE_ENEMIES = 10 ;	// enemies destroyed to clear a stage
	private static final int STEP = 8 ;
	private Thread thread = null;
	private MainMenu mainMenu = null;
	private Random random = new Random();
	private byte playerNum = 0 ;
	private byte stage = 1 ;
	private int score = 0 ;
	private int destroyed = 0 ;
	private int speed = 2 ;
	private int playerX = 0 , playerY = 0 ;
	private int bulletX = 0 , bulletY = -1 ;	// bulletY < 0: no bullet in flight
	private int[] enemyX = new int[3] , enemyY = new int[3] ;
	
	public GameCanvas(MainMenu mainMenu , SelectPlayer selectPlayer , byte playerNum){
		this.mainMenu = mainMenu ;
		this.playerNum = playerNum ;
		ResInit.loadGamePic();
		// Config byte 0 is 1 for hard, which doubles the enemies' fall from 2 to 4 pixels per
		// tick.
		if(RMS.gConfigData[0] == 1){
			speed = 4 ;
		}
		playerX = (MainMenu.screenWidth - ResInit.playerImage[playerNum].getWidth()) / 2 ;
		playerY = MainMenu.screenHeight - ResInit.playerImage[playerNum].getHeight() ;
		for(int i = 0 ; i < enemyX.length ; i++){
			newEnemy(i);
		}
		setFullScreenMode(true);
		thread = new Thread(this);
		thread.start();
	}
	private void newEnemy(int i){
		// x lies in 0 .. screenWidth - enemy width - 1, so the enemy fits across the screen. y
		// lies between one enemy height and one extra screen height above the top, so the enemies
		// arrive staggered.
		enemyX[i] = random.nextInt(MainMenu.screenWidth - ResInit.enemyImage.getWidth());
		enemyY[i] = -ResInit.enemyImage.getHeight() - random.nextInt(MainMenu.screenHeight);
	}
	/**
	 * Overlap test between the image at x, y and enemy i. The comparisons are strict, so
	 * rectangles whose edges only touch do not hit.
	 */
	private boolean hit(int x , int y , Image image , int i){
		return x < enemyX[i] + ResInit.enemyImage.getWidth() && enemyX[i] < x + image.getWidth()
				&& y < enemyY[i] + ResInit.enemyImage.getHeight() && enemyY[i] < y + image.getHeight();
	}
	protected void paint(Graphics g){
		
		g.setColor(0x000000);
		g.fillRect(0, 0, MainMenu.screenWidth, MainMenu.screenHeight);
		g.drawImage(ResInit.playerImage[playerNum] ,playerX ,playerY ,Graphics.TOP | Graphics.LEFT);
		for(int i = 0 ; i < enemyX.length ; i++){
			g.drawImage(ResInit.enemyImage ,enemyX[i] ,enemyY[i] ,Graphics.TOP | Graphics.LEFT);
		}
		if(bulletY >= 0){
			g.drawImage(ResInit.bulletImage ,bulletX ,bulletY ,Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(0xFFFFFF);
		g.drawString("STAGE " + stage + "  SCORE " + score ,2 ,2 ,Graphics.TOP | Graphics.LEFT);
	}
	protected void keyPressed(int keyCode){
		
		// Clearing thread on -7 makes run() leave its loop at its next check, which then ends the
		// round as any other ending does.
		switch(keyCode){
		case -1:
			playerY -= STEP ;
			break;
		case -2:
			playerY += STEP ;
			break;
		case -3:
			playerX -= STEP ;
			break;
		case -4:
			playerX += STEP ;
			break;
		case -5:
			if(bulletY < 0){
				// Centres the bullet over the player and puts it just above the sprite.
				bulletX = playerX + (ResInit.playerImage[playerNum].getWidth() - ResInit.bulletImage.getWidth()) / 2 ;
				bulletY = playerY - ResInit.bulletImage.getHeight() ;
			}
			break;
		case -7:
			thread = null ;
			break;
		}
		// Clamping after every key keeps the whole sprite on screen; on a 240 pixel wide screen
		// with a 24 pixel sprite, x stays in 0..216.
		playerX = Math.max(0 ,Math.min(playerX ,MainMenu.screenWidth - ResInit.playerImage[playerNum].getWidth()));
		playerY = Math.max(0 ,Math.min(playerY ,MainMenu.screenHeight - ResInit.playerImage[playerNum].getHeight()));
		
		repaint();
	}
	public void run() {
		
		// thread doubles as the stop flag: the back key, a collision or clearing stage 5 set it to
		// null.
		while(thread != null){
			
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Once the bullet rises past the top, y turns negative, which is also the no-bullet
			// mark, so it vanishes and a new shot is allowed.
			if(bulletY >= 0){
				bulletY -= 10 ;
			}
			for(int i = 0 ; i < enemyX.length ; i++){
				enemyY[i] += speed ;
				// The bullet is checked before the player, so an enemy shot in this tick cannot
				// also end the round.
				if(bulletY >= 0 && hit(bulletX ,bulletY ,ResInit.bulletImage ,i)){
					bulletY = -1 ;
					newEnemy(i);
					score += 100 ;
					destroyed++ ;
					// destroyed counts across stages, so stage k clears at a total of 10*k kills;
					// with 9 kills at stage 1, the next hit makes 10 and stage 2.
					if(destroyed == stage * STAGE_ENEMIES){
						if(stage == 5){
							thread = null ;
						}else{
							stage++ ;
						}
					}
				}else if(hit(playerX ,playerY ,ResInit.playerImage[playerNum] ,i)){
					// The loop still finishes the other enemies for this tick before the while
					// check ends the round.
					thread = null ;
				}else if(enemyY[i] > MainMenu.screenHeight){
					newEnemy(i);
				}
			}
			repaint();
		}
		
		// Stage goes in the tens and the player in the ones, so stage 2 with player 1 stores 21;
		// closeRMS releases the store that setScoreData leaves open.
		RMS.setScoreData(stage*10 + playerNum ,score);
		RMS.closeRMS();
		// -1 in config byte 1 means sound on.
		if(RMS.gConfigData[1] == -1){
			mainMenu.loadSound(true);
		}
		MainMID.display.setCurrent(mainMenu);
	}

}
