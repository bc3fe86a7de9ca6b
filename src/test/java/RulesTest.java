/*
 * Checks single classes built directly, apart from the running game: tile flags in TileMap, a
 * stage loaded by LevelMap, the frames of AnimatedSprite, the values each Pickup kind gets and
 * what Player2.reset keeps or takes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RulesTest extends MidletHarness {

	@Test
	public void tileCollisionMatchesTheFlagExactlyWhereTheMapLies() throws Exception {
		TileMap tiles = new TileMap(4, 2, Image.createImage(32, 16), 16, 16);
		tiles.setFlag(1, 1, 1);
		tiles.setFlag(3, 1, 3);
		Sprite probe = new Sprite(Image.createImage(16, 16), 16, 16);
		probe.setPosition(16, 0);
		// The 16 px probe at x 16 meets the flag-1 tile only, and at x 48 the flag-3 tile only;
		// moving the map 100 px right takes the tile from under it.
		assertTrue(tiles.collides(probe, 1, 0, 16, 16, 1));
		assertFalse(tiles.collides(probe, 3, 0, 16, 16, 1));
		probe.setPosition(48, 0);
		assertTrue(tiles.collides(probe, 3, 0, 16, 16, 1));
		assertFalse(tiles.collides(probe, 1, 0, 16, 16, 1));
		tiles.setPosition(100, 0);
		assertFalse(tiles.collides(probe, 3, 0, 16, 16, 1));
	}

	@Test
	public void aLoadedStageShiftsItsObjectsByTheMapOffsetAndStandsOnItsFloor() throws Exception {
		GameCanvas.stageNumber = 1;
		LevelMap level = new LevelMap();
		level.loadLevel();
		int offset = GameCanvas.screenHeight - level.pixelHeight;
		assertEquals(offset, level.getYOffset());
		MapObject first = (MapObject) level.mapObjects.elementAt(0);
		assertEquals(352, first.x);
		assertEquals(350 + offset, first.y);
		assertEquals(3, first.type);
		// Each object takes three ints of the stage data, so the count is a third of its length;
		// the first object's y carries the offset.
		assertEquals(level.levelObjectData[0].length / 3, level.mapObjects.size());

		Sprite feet = new Sprite(Image.createImage(20, 1), 20, 1);
		feet.setPosition(0, GameCanvas.screenHeight - 16);
		// A one-row probe 16 px above the bottom lies on the floor, which has flag 1 and not 3; 40
		// px up it meets nothing.
		assertTrue(level.checkCollision(feet, 1, 0, 0, 20, 1));
		assertFalse(level.checkCollision(feet, 3, 0, 0, 20, 1));
		feet.setPosition(0, GameCanvas.screenHeight - 40);
		assertFalse(level.checkCollision(feet, 1, 0, 0, 20, 1));
	}

	@Test
	public void animatedSpritesMirrorTheirSecondHalfInReverseCellOrder() throws Exception {
		Image sheet = Image.createImage(8, 4);
		Graphics g = sheet.getGraphics();
		int[] colours = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00};
		for (int i = 0; i < 4; i++) {
			g.setColor(colours[i]);
			g.fillRect(i * 2, 0, 2, 4);
		}
		// 4 × 4 frames give two cells of the 8 px sheet, and the sprite has four frames: the two
		// cells, then each cell mirrored.
		AnimatedSprite sprite = new AnimatedSprite(sheet, 4, 4);
		// left and right edge of frames 0 to 3: the cells, then the same cells mirrored
		int[][] expected = {{0xFF0000, 0x00FF00}, {0x0000FF, 0xFFFF00}, {0x00FF00, 0xFF0000}, {0xFFFF00, 0x0000FF}};
		for (int frame = 0; frame < 4; frame++) {
			sprite.setFrame(frame);
			assertEquals(expected[frame][0], pixel(sprite, 0));
			assertEquals(expected[frame][1], pixel(sprite, 3));
		}
		// nextFrame from the last frame wraps to 0, and setFrame past the last frame gives 0.
		sprite.nextFrame();
		assertEquals(0, sprite.getFrame());
		sprite.setFrame(4);
		assertEquals(0, sprite.getFrame());
	}

	private static int pixel(AnimatedSprite sprite, int x) {
		Image target = Image.createImage(4, 4);
		sprite.draw(target.getGraphics());
		int[] rgb = new int[1];
		// Draws the sprite at its position onto a fresh 4 × 4 image and reads row 0 at column x,
		// without the alpha byte.
		target.getRGB(rgb, 0, 1, x, 0, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void pickupKindsSetValueDamageAndVanishTimer() throws Exception {
		// Rows are kind, expected value and expected damage; kind 7 gets both 0.
		int[][] kinds = {{0, 1, 0}, {2, 1, 0}, {10, 10, 1}, {11, 20, 1}, {12, 60, 2}, {13, 100, 2}, {14, 20, 1}, {15, 20, 1}, {16, 2000, 2}, {7, 0, 0}};
		Image sheet = Image.createImage(6, 2);
		for (int i = 0; i < kinds.length; i++) {
			Pickup pickup = new Pickup(sheet, 2, 2, 0, 0, kinds[i][0]);
			assertEquals(kinds[i][1], pickup.value);
			assertEquals(kinds[i][2], pickup.damage);
			pickup.tick();
			assertTrue(pickup.visible);
			assertEquals(kinds[i][0] < 3 ? 6 : 8, pickup.vanishTimer);
			pickup.drop();
			pickup.tick();
			assertFalse(pickup.visible);
		}
	}

	@Test
	public void playerResetStagesKeepOrTakeLivesAndGauge() throws Exception {
		Player2 player = new Player2(Image.createImage("/p.png"), 76, 53);
		player.specialGauge = 150;
		player.darts = 3;
		player.health = 4;
		player.swinging = true;
		// reset(2) refills darts to 30 and health to 20 and ends the swing but keeps the gauge;
		// reset(1) takes a life and empties the gauge; reset(0) sets lives back to 0.
		player.reset(2);
		assertEquals(0, player.lives);
		assertEquals(150, player.specialGauge);
		assertEquals(30, player.darts);
		assertEquals(20, player.health);
		assertFalse(player.swinging);
		player.reset(1);
		assertEquals(-1, player.lives);
		assertEquals(0, player.specialGauge);
		player.reset(0);
		assertEquals(0, player.lives);
	}
}
