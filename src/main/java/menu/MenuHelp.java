/*
 * Pages through three help images over the animated background. A thread steps four background
 * frames every 300 ms until key -7 clears the thread field and the main menu is shown again.
 */
package menu;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import resource.ResInit;

import start.MainMID;

public class MenuHelp extends Canvas implements Runnable{
	
	private MainMenu mainMenu = null ;
	private Thread thread = null ;
	private byte helpNum = 0 ;
	private byte mainFormNum = 0;
	
	public MenuHelp(MainMenu mainMenu){
		this.mainMenu = mainMenu; 
		setFullScreenMode(true);
		thread = new Thread(this);
		thread.start();
	}
	
	protected void paint(Graphics g){
		
		g.drawImage(ResInit.mainFormImage[mainFormNum] ,0 ,0 ,Graphics.TOP | Graphics.LEFT);
		g.drawImage(ResInit.helpImage[helpNum] ,0 ,0 ,
				Graphics.TOP | Graphics.LEFT);
		
	} 
		
  
	protected void keyPressed(int keyCode){
		mainMenu.playSound();
		switch(keyCode){
		// Codes -1 and -3 page back, and -2 and -4 page forward.
		case -1: case -3:
			helpNum -- ;
			break;
		case -2: case -4:
			helpNum ++ ;
			break;
		case -7:
			helpNum = 0 ;
			thread = null;
			MainMID.display.setCurrent(mainMenu);
			mainMenu = null ;
			break;
		}
		// Wraps three pages: -1 becomes 2 and 3 becomes 0.
		if(helpNum < 0){
			helpNum += 3 ;
		}else{
			helpNum = (byte)(helpNum % 3);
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
			mainFormNum ++ ;
			mainFormNum = (byte)(mainFormNum % 4);
			repaint();
		}
		
	}

}
