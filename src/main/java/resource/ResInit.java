/*
 * Loads PNG images from /pic/ on the class path into public static fields, grouped by when they
 * are needed: at start, for the menu screens, or for a round. A group with a count gets suffixes
 * 0..count-1, so "player" with 3 reads player0.png to player2.png. An image that fails to load is
 * printed and left null, so the failure only shows where it is drawn.
 */
package resource;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ResInit {
	
	public static Image[] mainFormImage = null;
	public static Image titleImage = null;
	public static Image[] menuImage = null;
	public static Image[] playerSelectImage = null;
	public static Image[] configImage = null;
	public static Image[] configNumImage = null;
	public static Image[] helpImage = null;
	public static Image rankingImage = null;
	public static Image[] levelImage = null;
	public static Image[] characterImage = null;
	/**
	 * Only indices 1 and 2 of numberImage, and 1, 2, 7 and 8 of otherImage, are loaded here; the
	 * other slots stay null.
	 */
	public static Image[] numberImage = new Image[3];
	public static Image[] otherImage = new Image[9];
	public static Image[] playerImage = null;
	public static Image enemyImage = null;
	public static Image bulletImage = null;
	
	public static void loadPicInit(){
		otherImage[1] = createImage("other1");
		otherImage[2] = createImage("other2");
	}
	public static void loadMenuPic(boolean flag){
		mainFormImage = createImages("mainForm", 4);
		titleImage = createImage("title");
		menuImage = createImages("menu", 5);
		playerSelectImage = createImages("playerSelect", 5);
		configImage = createImages("config", 4);
		configNumImage = createImages("configNum", 4);
		helpImage = createImages("help", 3);
		rankingImage = createImage("ranking");
		levelImage = createImages("level", 5);
		characterImage = createImages("character", 3);
		numberImage[1] = createImage("number1");
		numberImage[2] = createImage("number2");
		otherImage[7] = createImage("other7");
		otherImage[8] = createImage("other8");
	}
	public static void loadGamePic(){
		playerImage = createImages("player", 3);
		enemyImage = createImage("enemy");
		bulletImage = createImage("bullet");
	}
	private static Image[] createImages(String name, int count){
		Image[] images = new Image[count];
		for(int i = 0 ; i < count ; i++){
			images[i] = createImage(name + i);
		}
		return images;
	}
	private static Image createImage(String name){
		try{
			// The leading slash resolves the name from the root of the class path, not from this
			// package.
			return Image.createImage("/pic/" + name + ".png");
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}
	}
}
