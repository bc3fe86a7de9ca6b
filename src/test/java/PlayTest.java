/*
 * Plays stage 1 with sound on and checks movement, combat, items, enemies, death, stage ends,
 * pause and music through the canvas's fields. setUp starts a fresh stage before each test and
 * reads that stage's hero and levelMap; stagePhase 10 is the phase in which play runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class PlayTest extends MidletHarness {

	Player2 hero;
	LevelMap map;

	@Before
	public void setUp() throws Exception {
		canvas.soundEnabled = true;
		startGame(1);
		hero = hero();
		map = (LevelMap) get(canvas, "levelMap");
	}

	@Test
	public void theHeroLandsWalksScrollsTheMapAndJumps() throws Exception {
		assertEquals(10, stagePhase());
		frames(3);
		int floorY = hero.getY();
		frames(5);
		assertEquals(floorY, hero.getY());
		int floorTop = GameCanvas.screenHeight - 16;
		// The hero frame is 53 px high and the floor's top lies 16 px above the screen's bottom,
		// so the feet must rest within 16 px above that top.
		assertTrue(floorY + 53 <= floorTop && floorY + 53 > floorTop - 16);

		hold(RIGHT, 11);
		assertEquals(44, hero.getX());
		assertEquals(0, map.getXOffset());
		// Past x 44 the hero stays put and the map scrolls 4 px a frame instead: five frames give
		// -20, and two frames left give back 8.
		hold(RIGHT, 5);
		assertEquals(44, hero.getX());
		assertEquals(-20, map.getXOffset());
		hold(LEFT, 2);
		assertEquals(-12, map.getXOffset());

		tap(UP);
		assertTrue(hero.getY() < floorY);
		frames(20);
		assertEquals(floorY, hero.getY());
		assertFalse(hero.jumping);

		// KEY_3 jumps forward, scrolling the map 8 in two frames, and KEY_1 jumps back by the same
		// 8; the 20 frames between let the hero land.
		hold(KEY_3, 2);
		assertTrue(hero.getY() < floorY);
		assertEquals(-20, map.getXOffset());
		frames(20);
		hold(KEY_1, 2);
		assertTrue(hero.getY() < floorY);
		assertEquals(-12, map.getXOffset());
	}

	@Test
	public void theSwordSwingsInThreeStepsAndHitsOnTheMiddleOne() throws Exception {
		Pickup enemy = only("/e12.png", 3, 2, 40, 120, 12);
		frames(8);
		assertTrue(enemy.visible);
		// Kind 12 starts at value 60; it loses 10 in the frame after swingTimer reads 2, the swing
		// ends the frame after that, and no later frame hits again.
		tap(KEY_5);
		frames(1);
		assertEquals(2, hero.swingTimer);
		assertEquals(60, enemy.value);
		frames(1);
		assertEquals(50, enemy.value);
		frames(1);
		assertFalse(hero.swinging);
		frames(3);
		assertEquals(50, enemy.value);
	}

	@Test
	public void aDartFliesAloneAndIsGoneOnAHitOrOffTheScreen() throws Exception {
		frames(3);
		Projectile dart = (Projectile) get(canvas, "heroShot");
		// Holding KEY_0 for four frames fires one dart only (30 to 29); the dart changes frame
		// every update and goes idle once off the screen.
		canvas.keyPressed(KEY_0);
		frames(4);
		canvas.keyReleased(KEY_0);
		assertFalse(dart.idle);
		assertEquals(29, hero.darts);
		int frame = getInt(dart, "frame");
		frames(1);
		assertTrue(frame != getInt(dart, "frame"));
		frames(20);
		assertTrue(dart.idle);

		// Kind 11 has value 20, so one dart hit leaves 10 and idles the dart at once.
		Pickup enemy = only("/e11.png", 3, 1, 120, 150, 11);
		frames(1);
		tap(KEY_0);
		for (int i = 0; i < 10 && !dart.idle; i++) {
			frames(1);
		}
		assertTrue(dart.idle);
		assertEquals(10, enemy.value);
	}

	@Test
	public void theSpecialMoveNeedsAFullGaugeAndEachProjectileCosts40() throws Exception {
		set(canvas, "enemies", new Pickup[0]);
		// After setUp's 20 frames and these 190, # still does nothing; 10 more frames bring the
		// gauge to 200.
		frames(190);
		tap(KEY_POUND);
		assertFalse(hero.usingSpecial);
		frames(10);
		assertEquals(200, hero.specialGauge);

		Pickup enemy = only("/e12.png", 3, 2, 60, 120, 12);
		enemy.value = 1000;
		// The special spends the gauge and launches 40 projectiles, each hit taking 40 from the
		// enemy; value 1000 keeps it alive throughout.
		tap(KEY_POUND);
		assertTrue(hero.usingSpecial);
		assertTrue(hero.specialGauge < 10);
		Projectile[] bullets = (Projectile[]) get(canvas, "bullets");
		int flying = 0;
		for (int i = 0; i < bullets.length; i++) {
			flying += bullets[i].idle ? 0 : 1;
		}
		assertEquals(40, flying);
		frames(6);
		assertFalse(hero.usingSpecial);
		frames(10);
		assertTrue(enemy.value < 1000);
		assertEquals(0, (1000 - enemy.value) % 40);
	}

	@Test
	public void aBrokenBoxDropsItsItemWhichIsTakenOnceItsCountRunsOut() throws Exception {
		// The sword breaks a kind 0 box within two frames and shows food item type 0, which adds
		// 20 darts when taken ten frames later.
		Pickup box = only("/box.png", 3, 1, 30, 150, 0);
		frames(5);
		tap(KEY_5);
		frames(2);
		assertTrue(box.dropping);
		assertFalse(box.visible);
		Effect item = (Effect) get(canvas, "foodItem");
		assertFalse(item.hidden);
		assertEquals(0, item.type);
		hero.darts = 5;
		frames(8);
		assertEquals(5, hero.darts);
		frames(2);
		assertEquals(25, hero.darts);
		assertTrue(item.hidden);

		item.play(hero.getX() + 20, hero.getY() + 20, 1);
		hero.health = 15;
		frames(11);
		assertEquals(20, hero.health);

		// Type 2 reads 18 after one frame, costs 5 health on the 11th frame and is hidden 8 frames
		// after that.
		item.play(hero.getX() + 20, hero.getY() + 20, 2);
		frames(1);
		assertEquals(18, item.countdown);
		frames(9);
		assertEquals(20, hero.health);
		frames(1);
		assertEquals(15, hero.health);
		frames(8);
		assertTrue(item.hidden);
	}

	@Test
	public void enemiesLandComeCloseHurtTheHeroAndVanish() throws Exception {
		frames(3);
		Pickup enemy = only("/e14.png", 2, 2, 150, 40, 14);
		// A kind 14 enemy dropped at y 40 falls to within 8 px above the floor's top, reaches the
		// hero and costs 2 health.
		for (int i = 0; i < 200 && hero.health == 20; i++) {
			frames(1);
		}
		assertEquals(18, hero.health);
		int floorTop = GameCanvas.screenHeight - 16;
		assertTrue(enemy.getY() + enemy.getHeight() <= floorTop && enemy.getY() + enemy.getHeight() > floorTop - 8);
		assertTrue(hero.hurt);
		Projectile shot = ((Projectile[]) get(canvas, "fireballs"))[0];
		// While hurt is set the hero takes no damage: a fireball aimed at him changes nothing for
		// 6 frames, and hurt clears 2 frames later.
		shot.fire(hero.getX() + 30, hero.getY() + 10, 0, 0, 2);
		frames(6);
		assertEquals(18, hero.health);
		assertTrue(hero.hurt);
		frames(2);
		assertFalse(hero.hurt);

		Pickup walker = only("/e11.png", 3, 1, 60, hero.getY() + 10, 11);
		for (int i = 0; i < 10 && hero.health == 18; i++) {
			frames(1);
		}
		assertEquals(17, hero.health);
		assertTrue(walker.getX() < 60);

		frames(8);
		Pickup victim = only("/e11.png", 3, 1, 50, hero.getY() + 10, 11);
		victim.value = 10;
		// A sword hit of 10 empties value 10, so the enemy drops; its vanishTimer then counts 7
		// down to 0 in 7 frames.
		tap(KEY_5);
		frames(2);
		assertTrue(victim.dropping);
		assertFalse(victim.visible);
		assertEquals(7, victim.vanishTimer);
		frames(7);
		assertEquals(0, victim.vanishTimer);
	}

	@Test
	public void aDeathStopsTheMusicAndWithNoLifeLeftEndsAtTheMainMenu() throws Exception {
		set(canvas, "enemies", new Pickup[0]);
		frames(3);
		hero.setPosition(hero.getX(), GameCanvas.screenHeight);
		frames(1);
		assertEquals(1, hero.dead);

		startGame(1);
		// With no health the hero dies and the music is closed; 78 frames later the state is 5,
		// and the next frame goes to the main menu with lives at -1.
		hero.health = 0;
		frames(2);
		assertEquals(1, hero.dead);
		assertNull(get(canvas, "player"));
		frames(78);
		assertEquals(5, state());
		frames(1);
		assertEquals(1, state());
		assertEquals(-1, hero.lives);
	}

	@Test
	public void stagesEndAtTheRightEdgeAndTheBossEndsTheLast() throws Exception {
		for (int stage = 1; stage <= 2; stage++) {
			// Puts the map's right edge near the screen and walks right until the phase leaves 10;
			// a clear gives phase 20 with the music stopped, the next stage number 80 frames
			// later, and play again after 20 more.
			canvas.scrollWorld(-map.pixelWidth + 184, 0);
			for (int i = 0; i < 20 && stagePhase() == 10; i++) {
				hold(RIGHT, 1);
			}
			assertEquals(20, stagePhase());
			assertNull(get(canvas, "player"));
			frames(80);
			assertEquals(stage + 1, GameCanvas.stageNumber);
			frames(20);
			assertEquals(10, stagePhase());
		}

		Pickup[] enemies = (Pickup[]) get(canvas, "enemies");
		Pickup boss = enemies[enemies.length - 1];
		assertEquals(16, boss.kind);
		boss.setPosition(100, 100);
		Projectile bossShot = (Projectile) get(canvas, "bossShot");
		for (int i = 0; i < 70 && boss.getX() > 0; i++) {
			frames(1);
		}
		frames(7);
		assertTrue(boss.visible);
		assertEquals(1, getInt(bossShot, "frame"));
		boss.value = 0;
		// Killing the boss keeps phase 10 for 7 frames, gives 20 on the 8th, 30 after 80 more, and
		// the main menu after 200.
		boss.drop();
		frames(7);
		assertEquals(10, stagePhase());
		frames(1);
		assertEquals(20, stagePhase());
		frames(80);
		assertEquals(30, stagePhase());
		frames(200);
		assertEquals(1, state());
	}

	@Test
	public void thePauseMenuChoosesAndComesBack() throws Exception {
		tap(SOFT_LEFT);
		assertEquals(2, state());
		assertEquals(0, getInt(canvas, "selectedItem"));
		tap(UP);
		assertEquals(3, getInt(canvas, "selectedItem"));
		tap(DOWN);
		tap(SELECT);
		assertEquals(5, state());

		tap(SOFT_LEFT);
		tap(DOWN);
		tap(DOWN);
		tap(SELECT);
		assertEquals(4, state());
		tap(SOFT_RIGHT);
		assertEquals(2, state());
		// Coming back from help keeps item 2 chosen, so DOWN picks item 3, which leaves for the
		// main menu.
		tap(DOWN);
		tap(KEY_5);
		assertEquals(1, state());
	}

	@Test
	public void musicLoopsInPlayAndIsReleasedOnPause() throws Exception {
		Player player = (Player) get(canvas, "player");
		assertNotNull(player);
		assertEquals(Player.STARTED, player.getState());
		// iLoopCount is read by reflection from the emulator's Player; -1 means the music loops
		// without end.
		assertEquals(-1, getInt(player, "iLoopCount"));
		tap(SOFT_LEFT);
		assertNull(get(canvas, "player"));
		assertEquals(Player.CLOSED, player.getState());

		canvas.soundEnabled = false;
		startGame(1);
		assertNull(get(canvas, "player"));
	}

	@Test
	public void aHiddenCanvasStopsTheLoopAndPausesTheGame() throws Exception {
		// hideNotify stops the loop, pauses the game and drops the music, so a held key changes
		// nothing until showNotify restarts the loop; hiding again before the release leaves the
		// loop off for later tests.
		canvas.showNotify();
		canvas.hideNotify();
		assertEquals(2, state());
		assertNull(get(canvas, "player"));
		canvas.keyPressed(DOWN);
		Thread.sleep(200);
		assertEquals(0, getInt(canvas, "selectedItem"));
		canvas.showNotify();
		for (int i = 0; i < 40 && getInt(canvas, "selectedItem") == 0; i++) {
			Thread.sleep(25);
		}
		canvas.hideNotify();
		canvas.keyReleased(DOWN);
		assertEquals(1, getInt(canvas, "selectedItem"));
	}
}
