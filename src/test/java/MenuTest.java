/*
 * Drives the title, main menu, settings and help screens by key taps and checks the canvas's state
 * field: 0 title, 1 main menu, 2 pause menu, 3 settings, 4 help, 5 play. The canvas is shared by
 * all tests, so each test sets state and tick itself.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest extends MidletHarness {

	@Test
	public void titleGoesToTheMenuOnKeysOrByItselfAtTick100() throws Exception {
		set(canvas, "state", new Integer(0));
		GameCanvas.tick = 0;
		frames(3);
		// KEY_5 leaves the title up, but tick reads 50 after that frame; only SELECT then opens
		// the menu.
		tap(KEY_5);
		assertEquals(0, state());
		assertEquals(50, GameCanvas.tick);
		tap(SELECT);
		assertEquals(1, state());

		set(canvas, "state", new Integer(0));
		GameCanvas.tick = 0;
		frames(99);
		assertEquals(0, state());
		frames(1);
		assertEquals(1, state());
	}

	@Test
	public void mainMenuWrapsAndOpensTheItemChosen() throws Exception {
		set(canvas, "state", new Integer(1));
		set(canvas, "selectedItem", new Integer(0));
		tap(LEFT);
		assertEquals(3, getInt(canvas, "selectedItem"));
		tap(RIGHT);
		assertEquals(0, getInt(canvas, "selectedItem"));
		tap(RIGHT);
		tap(KEY_5);
		assertEquals(3, state());
		tap(SOFT_RIGHT);
		tap(RIGHT);
		tap(SELECT);
		assertEquals(4, state());
		tap(SOFT_RIGHT);
		tap(RIGHT);
		tap(RIGHT);
		// The left soft key opens the chosen item as SELECT and KEY_5 do; state 5 with stage 1
		// shows Start was opened.
		tap(SOFT_LEFT);
		assertEquals(5, state());
		assertEquals(1, GameCanvas.stageNumber);
	}

	@Test
	public void settingsToggleSoundAndReturnWhereTheyWereOpened() throws Exception {
		chooseOnMainMenu(1);
		boolean sound = canvas.soundEnabled;
		tap(SOFT_LEFT);
		assertEquals(!sound, canvas.soundEnabled);
		tap(SOFT_LEFT);
		assertEquals(sound, canvas.soundEnabled);
		tap(SOFT_RIGHT);
		assertEquals(1, state());

		startGame(1);
		// From the pause menu item 1 opens settings, and the right soft key then returns to pause,
		// not the main menu.
		tap(SOFT_LEFT);
		tap(DOWN);
		tap(SELECT);
		assertEquals(3, state());
		tap(SOFT_RIGHT);
		assertEquals(2, state());
	}

	@Test
	public void helpPagesWrapBothWaysAndTheRightSoftKeyReturns() throws Exception {
		chooseOnMainMenu(2);
		assertEquals(4, state());
		tap(UP);
		assertEquals(4, getInt(canvas, "helpPage"));
		tap(DOWN);
		assertEquals(0, getInt(canvas, "helpPage"));
		tap(DOWN);
		assertEquals(1, getInt(canvas, "helpPage"));
		tap(SOFT_RIGHT);
		assertEquals(1, state());
		assertEquals(0, getInt(canvas, "helpPage"));
	}
}
