/*
 * On the first startApp it keeps the Display in a static field for the screens and builds the main
 * menu; later resumes do nothing, and exit() ends the MIDlet.
 */
package start;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import menu.MainMenu;

public class MainMID extends MIDlet{
	
	public static Display display = null;
	private MainMenu mainMenu = null;
	
	protected void startApp(){
		if(mainMenu == null){
			display = Display.getDisplay(this);
			mainMenu = new MainMenu(this);
		}
	}
	protected void pauseApp(){
	}
	protected void destroyApp(boolean unconditional){
	}
	public void exit(){
		destroyApp(true);
		notifyDestroyed();
	}
}
