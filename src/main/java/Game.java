/*
 * Sets itself as the static instance and makes a new GameCanvas the current screen when
 * constructed; the lifecycle callbacks do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet {

	public Display display;
	public GameCanvas gameScreen;
	public static Game instance = null;
	
	public Game () {
		instance = this;
		display = Display.getDisplay(this);
		gameScreen = new GameCanvas();
		display.setCurrent(gameScreen);
	}

	public void startApp () {
	}
	public void pauseApp () {
	}
	public void destroyApp (boolean unconditional) {
	}
}
