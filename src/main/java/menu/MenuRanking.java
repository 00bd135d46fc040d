/*
 * Shows the score table from RMS over the animated background. Each paint reloads the score data
 * and draws 11 entries, with the first as a top entry and the rest as rows. Digits come from a
 * sprite strip. Only key -7 does anything: it stops the thread and goes back to the menu.
 */
package menu;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import resource.RMS;
import resource.ResInit;

import start.MainMID;

public class MenuRanking extends Canvas implements Runnable{
	
	private Thread thread = null;
	private MainMenu mainMenu = null;
	private byte mainFormNum = 0;
	
	public MenuRanking(MainMenu mainMenu){
		this.mainMenu = mainMenu;
		setFullScreenMode(true);
		thread = new Thread(this);
		thread.start();
	}
	protected void paint(Graphics g){
		
		g.drawImage(ResInit.mainFormImage[mainFormNum] ,0 , 0 ,Graphics.TOP | Graphics.LEFT);
		showRanking(g);
		
	}
	protected void keyPressed(int keyCode){
		mainMenu.playSound();
		switch(keyCode){
	case -7:
			thread = null;
			MainMID.display.setCurrent(mainMenu);
			mainMenu = null ;
		}
		
	}
	public void run() {
		while(thread != null){
			
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mainFormNum++ ;
			mainFormNum = (byte)(mainFormNum % 4);
			repaint();
		}
		
	}
	private void showRanking(Graphics g)
	{
		byte character = 0;
		byte level = 0 ;
		int loadScore = 0 ;
		String str ;
		short y = 89 ;
		// Runs on every paint, which is at least once per 300 ms tick.
		RMS.readScoreData();
		RMS.closeRMS();
		g.drawImage(ResInit.rankingImage ,0 ,0 ,Graphics.TOP | Graphics.LEFT);
		for(byte j = 0 ; j < 11 ;j ++ ){
			// The first value packs level in the tens and character in the units: 23 gives level 2
			// and character 3.
			level = (byte) (RMS.gSaveData[j][0]/10);
			character = (byte) (RMS.gSaveData[j][0] - level*10);
			loadScore = RMS.gSaveData[j][1] ;
			str = int2string(loadScore);
			
			// A level of 0 marks an empty entry, which gets placeholder images instead.
			if(j == 0 && level > 0){
				g.drawImage(ResInit.levelImage[level - 1] ,148 ,56 ,Graphics.TOP | Graphics.LEFT);
				drawString((short)130 ,(short)81 ,str , 2,g);
				g.drawImage(ResInit.characterImage[character] ,180 ,56 ,Graphics.TOP | Graphics.LEFT);
			}else if(j == 0){
				g.drawImage(ResInit.otherImage[8] ,154 ,60 ,Graphics.TOP |Graphics.LEFT);
				g.drawImage(ResInit.otherImage[8] ,154 ,81 ,Graphics.TOP |Graphics.LEFT);
			}
			if(level > 0 && j > 0){
				g.drawImage(ResInit.levelImage[level - 1] ,56 ,y + 1 ,Graphics.TOP | Graphics.LEFT);
				g.drawImage(ResInit.characterImage[character] ,88 ,y + 1  ,Graphics.TOP | Graphics.LEFT);
				
				// Row lastScoreIndex - 1 is drawn with digit strip 2, and all other rows use strip
				// 1.
				if(j == RMS.lastScoreIndex - 1){
					drawString((short)140 ,(short)(y + 5) ,str , 2, g);
				}else{
					drawString((short)140 ,(short)(y + 5) ,str , 1, g);
				}
			}else if(j > 0){
				// Placeholders land at 95 + 18j, which is y + 6 for that row.
				g.drawImage(ResInit.otherImage[7] ,60 ,95 + j*18 ,Graphics.TOP | Graphics.LEFT);
				g.drawImage(ResInit.otherImage[7] ,92 ,95 + j*18 ,Graphics.TOP | Graphics.LEFT);
				g.drawImage(ResInit.otherImage[7] ,160 ,95 + j*18 ,Graphics.TOP | Graphics.LEFT);
			}
			y += 18;
		}
	}
	/**
	 * Left-pads with zeros to seven characters: 345 becomes "0000345". Strings of seven or more
	 * characters are returned as they are.
	 */
	String int2string(int num){
		String str = String.valueOf(num);
		int len= str.length();
		if(len < 7){
			for (int i = 0 ;i < 7 - len ;i++ ){
				str = new StringBuffer("0").append(str).toString();
			}
			return str ;
		}
		return str ;
	}

	/**
	 * Each digit's strip offset is 8 * (char - '0'), so '7' reads from x 56. Glyphs are 8x7 and
	 * advance 10 px. Type 1 uses numberImage[1], and any other type uses numberImage[2].
	 */
	void drawString(short x1 ,short y1 ,String s ,int type,Graphics g)
	{
	  int lx = x1;
	  int ly = y1;
	  int x = 0;
	  int y = 0;

	  int w = 8;
	  int h = 7;
	  for(int j =0; j < s.length(); j++)
	  {
	   x = w*(s.charAt(j) -48);
	   if(1 == type)
	   {
		   g.drawRegion(ResInit.numberImage[1] ,x ,y ,w ,h ,Sprite.TRANS_NONE ,lx ,ly 
				   ,Graphics.TOP | Graphics.LEFT);
	   }
	   else
	   {
		   g.drawRegion(ResInit.numberImage[2] ,x ,y ,w ,h ,Sprite.TRANS_NONE ,lx ,ly
				   ,Graphics.TOP |Graphics.LEFT);
	   }
	   lx += w +2;
	  }
	}
}
