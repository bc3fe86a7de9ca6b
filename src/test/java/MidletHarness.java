/*
 * Gives the game tests one running MIDlet and the means to steer it. Only the first start launches
 * the game; later calls just reseed RandomUtil. get and set reach private fields by reflection.
 * The canvas and screen are static, so game state carries over from test to test, and each test
 * sets what it needs.
 */
import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once for the test JVM in MicroEmulator's headless launcher, stops the canvas's
 * own loop through hideNotify, and lets a test drive it frame by frame.
 */
public abstract class MidletHarness {

	/**
	 * Negative codes are those the canvas takes for the navigation and soft keys; the number keys
	 * and # use their character codes, as MIDP's KEY_NUM constants do.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	static final int KEY_0 = '0', KEY_1 = '1', KEY_3 = '3', KEY_5 = '5', KEY_POUND = '#';

	static GameCanvas canvas;
	static Image screen;

	@Before
	public void startMidlet() throws Exception {
		start();
	}

	static synchronized void start() throws Exception {
		if (canvas == null) {
			// The system class loader makes the Game class the MIDlet runs the same one this code
			// reads, so Game.instance is visible here.
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Game"});
			canvas = Game.instance.gameScreen;
			// Waits up to 100 × 50 ms, five seconds, for the canvas to be shown.
			for (int i = 0; i < 100 && !canvas.isShown(); i++) {
				Thread.sleep(50);
			}
			canvas.hideNotify();
			// Gives the loop thread time to stop before the test thread drives frames.
			Thread.sleep(100);
			screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
		// Reseeded on every call so that random choices repeat the same way in each test.
		RandomUtil.random = new Random(5);
	}

	static Object get(Object owner, String name) throws Exception {
		return field(owner, name).get(owner);
	}

	static int getInt(Object owner, String name) throws Exception {
		// Field.get boxes an int field into an Integer; a field of any other type fails the cast.
		return ((Integer) get(owner, name)).intValue();
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner, value);
	}

	private static Field field(Object owner, String name) throws Exception {
		// A field may be declared in a superclass, so the search goes from the runtime class
		// upward and the first match wins.
		for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	static int state() throws Exception {
		return getInt(canvas, "state");
	}

	static int stagePhase() throws Exception {
		return getInt(canvas, "stagePhase");
	}

	static Player2 hero() throws Exception {
		return (Player2) get(canvas, "hero");
	}

	/** Runs n frames as the canvas's loop does: an update, then a paint. */
	static void frames(int n) {
		Graphics g = screen.getGraphics();
		for (int i = 0; i < n; i++) {
			canvas.updateState();
			canvas.paint(g);
		}
	}

	/** A key held for n frames, then released. */
	static void hold(int keyCode, int n) {
		canvas.keyPressed(keyCode);
		frames(n);
		canvas.keyReleased(keyCode);
	}

	static void tap(int keyCode) {
		hold(keyCode, 1);
	}

	/** Opens item 0 (Start) to 3 (Exit) of the main menu with the select key. */
	static void chooseOnMainMenu(int item) throws Exception {
		set(canvas, "state", new Integer(1));
		set(canvas, "selectedItem", new Integer(item));
		tap(SELECT);
	}

	/** Picks Start on the main menu; the stage number is set before the stage loads. */
	static void startGame(int stage) throws Exception {
		chooseOnMainMenu(0);
		GameCanvas.stageNumber = stage;
		frames(20);
	}

	/** Leaves a single box or enemy on the stage, made as loadEnemies makes them. */
	static Pickup only(String image, int columns, int rows, int x, int y, int kind) throws Exception {
		Image img = Image.createImage(image);
		// Each frame is the sheet's size divided by the column and row counts; the new array drops
		// every other enemy.
		Pickup pickup = new Pickup(img, img.getWidth() / columns, img.getHeight() / rows, x, y, kind);
		set(canvas, "enemies", new Pickup[] {pickup});
		return pickup;
	}
}
