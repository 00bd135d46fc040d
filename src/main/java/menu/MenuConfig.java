/*
 * Edits three settings on a working copy of RMS.gConfigData and writes them back only on confirm:
 * two toggles and a volume. Its thread flips showFlag and steps the background every 300 ms, so
 * the highlight on the focused row blinks. The focus index runs 0..3, and index 3 only moves the
 * cursor image. Confirm stores the copy, loads or unloads the menu sound through MainMenu and sets
 * its volume. Both confirm and cancel stop the thread and go back to the menu.
 */
package menu;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import resource.RMS;
import resource.ResInit;

import start.MainMID;

public class MenuConfig extends Canvas implements Runnable{
	private MainMenu mainMenu = null ;
	private Thread thread = null ;
	private byte configNum = 0 ;
	private byte mainFormNum = 0;
	/**
	 * Slots 0 and 1 are toggles that flip sign, and slot 2 is a volume that keys keep within
	 * 1..10.
	 */
	private byte[] configTempValue = new byte[3] ;
	private boolean showFlag = true ;
	
	public MenuConfig(MainMenu mainMenu){
		this.mainMenu = mainMenu ;
		configTempValue[0] = RMS.gConfigData[0];
		configTempValue[1] = RMS.gConfigData[1];
		configTempValue[2] = RMS.gConfigData[2];
		
		setFullScreenMode(true);
		thread = new Thread(this);
		thread.start();
	}
	
	protected void paint(Graphics g){
		
		g.drawImage(ResInit.mainFormImage[mainFormNum] ,0 ,0 
				,Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(ResInit.configImage[0] ,(MainMenu.screenWidth - 240)/2 ,(MainMenu.screenHeight - 180) / 2
				,Graphics.TOP | Graphics.LEFT);
		
		if(configNum < 3){
			// Rows are 29 px apart, so on a 320 px screen row 2 sits at 160 - 47 + 58 = 171.
			g.drawImage(ResInit.configNumImage[configNum] ,34 , (MainMenu.screenHeight / 2) - 47 + 29*configNum
					,Graphics.TOP | Graphics.LEFT);
		}else{
			g.drawImage(ResInit.configNumImage[3] ,96 , (MainMenu.screenHeight -180)/2 + 130
					,Graphics.TOP | Graphics.LEFT);
		}
		
		// A value of -1 puts the marker at x 125, and any other value puts it at x 167.
		if(configTempValue[0] == -1){
			g.drawImage(ResInit.configImage[1] ,125 ,(MainMenu.screenHeight - 180)/2 + 46
					,Graphics.TOP | Graphics.LEFT);
		}else{
			g.drawImage(ResInit.configImage[1] ,167 ,(MainMenu.screenHeight - 180)/2 + 46
					,Graphics.TOP | Graphics.LEFT);
		}
		if(configTempValue[1] == -1){
			g.drawImage(ResInit.configImage[1] ,125 ,(MainMenu.screenHeight - 180)/2 + 76
					,Graphics.TOP | Graphics.LEFT);
		}else{
			g.drawImage(ResInit.configImage[1] ,167 ,(MainMenu.screenHeight - 180)/2 + 76
					,Graphics.TOP | Graphics.LEFT);
		}
		
		// The bar is 7 px per step, capped at 68 px: 9 gives 63 and 10 gives 70, trimmed to 68.
		int volumeWidth = 7*configTempValue[2] ;
		if(volumeWidth > 68){
			volumeWidth = 68 ;
		}
			  // 由lcdui 库方法拷贝出一个矩形区域到目标图形 
		g.drawRegion(ResInit.configImage[2] ,0 ,0 ,volumeWidth ,8 
			  ,Sprite.TRANS_NONE ,130 ,MainMenu.screenHeight/2 + 19
			  ,Graphics.TOP | Graphics.LEFT);
		
		
		// While showFlag is off, the focused row gets its highlight, and the volume row gets a
		// full 68 px bar, which makes it blink.
		if(!showFlag){
			if(configNum == 0){
				if(configTempValue[0] == -1){
					g.drawImage(ResInit.configImage[3] ,125 ,(MainMenu.screenHeight - 180)/2 + 46
							,Graphics.TOP | Graphics.LEFT);
				}else{
					g.drawImage(ResInit.configImage[3] ,167 ,(MainMenu.screenHeight - 180)/2 + 46
							,Graphics.TOP | Graphics.LEFT);
				}
			}else if(configNum == 1){
				if(configTempValue[1] == -1){
					g.drawImage(ResInit.configImage[3] ,125 ,(MainMenu.screenHeight - 180)/2 + 76
							,Graphics.TOP | Graphics.LEFT);
				}else{
					g.drawImage(ResInit.configImage[3] ,167 ,(MainMenu.screenHeight - 180)/2 + 76
							,Graphics.TOP | Graphics.LEFT);
				}
			}else if(configNum == 2){
			
				g.drawRegion(ResInit.configImage[2] ,0 ,0 ,68 ,8 
						  ,Sprite.TRANS_NONE ,130 ,MainMenu.screenHeight/2 + 19
						  ,Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	protected void keyPressed(int keyCode){
		
		mainMenu.playSound();
		switch(keyCode){
		// On the volume row this lowers the value; on the other rows it falls through to -4, so
		// both keys flip the toggle.
		case -3:
			if(configNum == 2){
				if(configTempValue[2] > 1){
					configTempValue[2]-- ;
				}
				break ;
			}
		case -4:
			if(configNum < 2){
				// Negating swaps -1 and 1.
				configTempValue[configNum] = (byte)-configTempValue[configNum] ;
			}else if(configNum == 2){
				if(configTempValue[2] < 10){
					configTempValue[2]++ ;
				}
			}
			break;
		case -2:
			configNum++ ;
			break;
		case -1:
			configNum-- ;
			break;
		case -7:
			configNum = 0 ;
			thread = null ;
			MainMID.display.setCurrent(mainMenu);
			// The screen is left for good and is built again the next time it is opened.
			mainMenu = null ;
			break ;
		case -5:
		//	store configTempValue & RMS process
			RMS.setConfigData(configTempValue);
			RMS.closeRMS();
			// Loads only if sound is now on and not loaded, and unloads only if it is off and
			// loaded, so a repeat confirm changes nothing.
			if(configTempValue[1] == -1 && mainMenu.menuSound == null){
				mainMenu.loadSound(true);
			}else if(configTempValue[1] == 1 && mainMenu.menuSound != null){
				mainMenu.loadSound(false);
			}
			if(configTempValue[1] == -1){
				// Volume is pushed only while sound is on; for example 4 gives a level of 40.
				mainMenu.setVolume(configTempValue[2]*10);
			}
			configNum = 0 ;
			thread = null ;
			MainMID.display.setCurrent(mainMenu);
			mainMenu = null ;
			
		}
		// Four focus positions: -1 becomes 3 and 4 becomes 0.
		if(configNum < 0){
			configNum += 4 ;
		}else{
			configNum = (byte)(configNum % 4) ;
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
			showFlag = !showFlag ;
			mainFormNum ++ ;
			mainFormNum = (byte)(mainFormNum % 4);
			
			repaint();
		}
		
	}

}
