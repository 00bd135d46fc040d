/*
 * Shows the five-entry title menu and owns the menu sound players that the other menu screens
 * share. init stores the screen size in static fields and loads images and config. It may start
 * the music, shows this canvas and starts a thread. The thread loads the menu images, sets
 * isPicLoaded and then steps four background frames every 300 ms. Until that flag is set, paint
 * shows a loading image and keys are ignored. Picking an entry builds a new screen that gets this
 * menu, which it uses for playSound, loadSound and setVolume and to come back to.
 */
package menu;

import game.SelectPlayer;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import resource.RMS;
import resource.ResInit;

import start.MainMID;

public class MainMenu extends Canvas implements Runnable{
	
	/**
	 * Static so the other screens can use the same layout size.
	 */
	public static short screenWidth ,screenHeight , screenX =  0 , screenY =  0 ;
	public static MainMID midlet;
	private Thread thread = null;
	private MenuConfig menuConfig = null ;
	private MenuRanking menuRanking = null;
	private MenuHelp menuHelp = null;
	private SelectPlayer selectPlayer = null ;
	public Player[] menuSound = null; 
	private VolumeControl vc = null ;
	private InputStream is = null ;
	private byte menuNum = 0 ;
	private byte mainFormNum = 0;
	private boolean isPicLoaded = false ;
	
	public MainMenu(MainMID midlet){
		
		init(midlet);
	}
	public MainMenu(MainMID midlet , Display display){
		
		init(midlet);
	}
	
	public void init(MainMID midlet)
	{		
		this.midlet = midlet;
		
		// Narrow screens keep their real size, and anything 240 wide or more is laid out as
		// 240x320: 176x208 stays as is, 360x640 becomes 240x320.
		if(this.getWidth() < 240){
			screenWidth = (short) this.getWidth() ;
			screenHeight = (short) this.getHeight() ;
		}else{
			screenWidth = 240 ;
			screenHeight = 320 ;
		}

		ResInit.loadPicInit();
		RMS.readConfigData();
		
		// The RMS store is closed straight after each read or write.
		RMS.closeRMS();

		// A value of -1 in slot 1 turns sound on, matching how MenuConfig loads and unloads it.
		if(RMS.gConfigData[1] == -1){
			loadSound(true);
		}
		
		setFullScreenMode(true);
		
		MainMID.display.setCurrent(this);
		thread = new Thread(this);
		thread.start();
	}	
	/**
	 * With false, stops any started player, frees and closes both, and sets the array to null.
	 * With true, returns if players already exist. Otherwise it loads the select effect into slot
	 * 1 and the music into slot 0, then sets the volume and loops the music.
	 */
	public void loadSound(boolean isLoad){
		if(!isLoad){
			if(menuSound != null){
				for(int i = 0 ;i < 2 ;i ++ ){
					if(menuSound[i].getState() == Player.STARTED){
						try
						{
							menuSound[i].stop();
						}
						catch (MediaException e)
						{
							e.printStackTrace();
						}
					}
					
					menuSound[i].deallocate();
					menuSound[i].close();
					menuSound[i] = null ;
				}
				menuSound = null ;
				System.gc();
			}
			return ;
		}
		if(menuSound != null){
			return ;
		}
		// On any load error the array goes back to null, so playSound and setVolume skip it.
		menuSound = new Player[2];
		
		try
		{
			is = this.getClass().getResourceAsStream("/sound/0MenuSelect.wav");
			menuSound[1] = Manager.createPlayer(is, "audio/x-wav");
			menuSound[1].realize();
			is = this.getClass().getResourceAsStream("/sound/13MenuMusic.wav");
			menuSound[0] = Manager.createPlayer(is, "audio/x-wav");
			menuSound[0].realize();
			is = null ;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			menuSound = null ;
			return ;
		}
		catch (MediaException e)
		{
			e.printStackTrace();
			menuSound = null ;
			return ;
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			menuSound = null ;
			return ;
		}

		// Config volume 1..10 maps onto the 0..100 VolumeControl level, so 7 gives 70.
		setVolume(RMS.gConfigData[2]*10);
		try
		{
			// A loop count of -1 repeats the music until it is stopped.
			menuSound[0].setLoopCount(-1);
			menuSound[0].start();
		}
		catch (MediaException e)
		{
			e.printStackTrace();
		}
		
	}
	public void playSound(){
		// Starts the effect only when it is not already playing, so quick key presses do not
		// restart it.
		if(null != menuSound && menuSound[1].getState()!= Player.STARTED)
		{
			try
			{
				menuSound[1].start();
			}
			catch (MediaException e)
			{
				e.printStackTrace();
			}
		}
		return ;
	}
	public void setVolume(int volume)
	{
		vc = null;
		// The null test is inside the loop condition, so nothing is set while sound is unloaded.
		for(int i = 0 ;null != menuSound && i < 2 ;i ++ ){
			vc = (VolumeControl)menuSound[i].getControl("VolumeControl");
			vc.setLevel(volume);
		}
		vc = null;
	}
	protected void paint(Graphics g){
		
		if(!isPicLoaded ){
			g.drawImage(ResInit.otherImage[1] , 0 ,0 ,Graphics.TOP | Graphics.LEFT);
			
			g.drawImage(ResInit.otherImage[2] , (MainMenu.screenWidth - 
					ResInit.otherImage[2].getWidth()), (MainMenu.screenHeight -
							ResInit.otherImage[2].getHeight()),Graphics.TOP |Graphics.LEFT);
			return ;
		}
		
		g.drawImage(ResInit.mainFormImage[mainFormNum] ,0 ,0
		,Graphics.TOP | Graphics.LEFT);
		
		g.drawImage(ResInit.titleImage ,(screenWidth - 190)/2 ,25 
				,Graphics.TOP | Graphics.LEFT);
		// For a 320 px height the menu image top is (320 + 82 - 150) / 2 = 126.
		g.drawImage(ResInit.menuImage[menuNum] ,(screenWidth - 100)/2 ,(screenHeight +82 - 150)/2
				,Graphics.TOP | Graphics.LEFT);
	}
	protected void keyPressed(int keyCode){
		// Ignores keys until run has loaded the menu images.
		if(!isPicLoaded){
			return ;
		}
		playSound();
		switch(keyCode){
		case -1: case -3:
			menuNum -- ;
			break;
		case -2: case -4:
			menuNum ++ ;
			break;
		case -5:
			// menuNum is always already 0..4 here, because it is wrapped after every press.
			dealSelection(menuNum);
			break ;
		case -7:
			midlet.exit();
			break;
		}
		
		// Wraps five entries: -1 becomes 4 and 5 becomes 0.
		if(menuNum < 0){
			menuNum += 5 ;
		}else{
			menuNum = (byte)(menuNum % 5) ;
		}
		
		repaint();
		
	}
	/**
	 * Each entry replaces the old screen with a new one, whose constructor starts its own
	 * animation thread.
	 */
	private void dealSelection(int i){
		switch(i){
		case 0:
			this.selectPlayer = null ;
			selectPlayer = new SelectPlayer(this);
			MainMID.display.setCurrent(selectPlayer);
			break;
		case 1:
			this.menuConfig = null ;
			this.menuConfig = new MenuConfig(this);
			MainMID.display.setCurrent(menuConfig);
			
			break;
		case 2:
			this.menuRanking = null ;
			menuRanking = new MenuRanking(this);
			MainMID.display.setCurrent(menuRanking);
			break;
		case 3:
			this.menuHelp = null ;
			menuHelp = new MenuHelp(this);
			MainMID.display.setCurrent(menuHelp);
			break;
		case 4:
			midlet.exit();
			break ;
		}
	}

	public void run() {
		
		// Loading runs on this thread so init can return and the loading image can show.
		ResInit.loadMenuPic(false);
		
		isPicLoaded = true ;
		
		// Nothing in this class clears isPicLoaded, so frames keep cycling for the life of the
		// object.
		while(isPicLoaded){
			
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
}
