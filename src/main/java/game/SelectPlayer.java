/*
 * Shows a three-way selection over an animated background and then starts the game canvas with the
 * chosen index. The constructor starts a thread that, every 300 ms, swaps the selector frame
 * between images 3 and 4 and steps the background through four frames. That thread stops once the
 * thread field is cleared. Key presses move the choice with wraparound or return to the main menu.
 * They can also paint a loading screen, build a GameCanvas with the choice, release the menu sound
 * and show the new canvas.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import menu.MainMenu;

import resource.ResInit;

import start.MainMID;

public class SelectPlayer extends Canvas implements Runnable{
	
	private Thread thread = null;
	private MainMenu mainMenu = null;
	private GameCanvas firstStage ;
	private int playerNum = 0 ;
	private int mainFormNum = 0;
	private int selectFrameNum = 3;
	private boolean isLoadGame = false;
	
	public SelectPlayer(MainMenu mainMenu){
		this.mainMenu = mainMenu ;
		setFullScreenMode(true);
		thread = new Thread(this);
		thread.start();
	}
	protected void paint(Graphics g){
		
		// Set just before the game canvas is built, so the loading image and its corner image
		// replace the selection screen.
		if(isLoadGame){
			g.drawImage(ResInit.otherImage[1] , 0, 0 , Graphics.TOP |Graphics.LEFT);
			g.drawImage(ResInit.otherImage[2] ,
					(MainMenu.screenWidth - ResInit.otherImage[2].getWidth()) ,
					(MainMenu.screenHeight - ResInit.otherImage[2].getHeight()) , Graphics.TOP |Graphics.LEFT);
			return ;
		}
		
		g.drawImage(ResInit.mainFormImage[mainFormNum] ,0 ,0 ,Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(ResInit.playerSelectImage[playerNum] ,(getWidth() - 224)/2 , (getHeight() - 154)/2 ,Graphics.TOP | Graphics.LEFT);
		// The frame moves 42 px right per choice, so choice 2 sits at width/2 - 20 + 84.
		g.drawImage(ResInit.playerSelectImage[selectFrameNum] ,(getWidth() / 2 ) - 20 + 42*playerNum , getHeight() / 2 + 42 ,Graphics.TOP | Graphics.LEFT);
		
	}
	protected void keyPressed(int keyCode){
		
		mainMenu.playSound();
		switch(keyCode){
		// Codes -1 and -3 step back, and -2 and -4 step forward; the index is wrapped after the
		// switch.
		case -1: case -3:
			playerNum-- ;
			break;
		case -2: case -4:
			playerNum++ ;
			break;
		case -7:
			// Clearing the field ends the run loop after its current sleep.
			thread = null ;
			MainMID.display.setCurrent(mainMenu);
			break ;
		case -5:
			isLoadGame = true ;
			repaint();
			// serviceRepaints waits for the pending repaint, so the loading screen is on display
			// before the GameCanvas constructor runs on this thread.
			serviceRepaints();
			if(firstStage != null){
				firstStage = null ;
			}
		
			firstStage = new GameCanvas(
					mainMenu,
					this,
					(byte)playerNum);
			
			// Stops and releases both menu players before the game starts.
			mainMenu.loadSound(false);
		
			MainMID.display.setCurrent(firstStage);
			thread = null ;
		}
		
		// Keeps the index in 0..2: -1 becomes 2 and 3 becomes 0.
		if(playerNum < 0){
			playerNum += 3 ;
		}else{
			playerNum = playerNum % 3 ;
		}
		
		repaint();
	}
	public void run() {
		
		while(thread != null){
			
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(selectFrameNum == 3){
				selectFrameNum = 4 ;
			}else{
				selectFrameNum = 3 ;
			}
			mainFormNum++ ;
			mainFormNum = mainFormNum % 4 ;
			repaint();
		}
		
	}

}
