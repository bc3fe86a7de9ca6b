/*
 * Loads a numbered stage's tile map from a "<stage>.MAP" resource and builds a TileMap with a
 * collision flag for each tile. It also spawns map objects from a per-stage coordinate table and
 * tracks scroll counters used to draw a wrapping background and animated decorations. loadLevel
 * must run first because it creates tileMap, which scrolling, offsets, collision, object loading
 * and drawing all use. scrollBy moves the tile map and shifts every counter by the same delta, and
 * the two draw methods read those counters each frame. GameCanvas.stageNumber picks the
 * stage-specific branch in every method.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelMap {
    /**
     * Null until loadLevel runs, so every other method needs loadLevel to have succeeded first.
     */
    public TileMap tileMap;
    public Image mapImage;
    public Image bgImage;
    /**
     * Background for stage 1 only; stages 2 and 3 draw bgImage instead.
     */
    public Image bgImage0;
    public Image stage4Image;
    public Image stage4BgImage;
    private Image cao1Image;
    private Image cao2Image;
    private Image huo1Image;
    private Image huo2Image;
    private Image doorImage;
    private Image dirImage;
    private Image zhu1Image;
    private Image zhu2Image;
    private Image huaImage;

    /**
     * Row-major tile ids: index i is column i % mapWidth, row i / mapWidth. Bytes are signed, so
     * any id above 127 would read as negative and fall into flag 0.
     */
    public byte[] tileData;
    /**
     * Read as one unsigned byte each, so a map is at most 255 tiles wide and 255 tiles high.
     */
    public int mapWidth;
    public int mapHeight;
    public int pixelWidth;
    public int pixelHeight;
    /**
     * Starts at -216 on stages 1 to 3 and accumulates every dx passed to scrollBy.
     */
    public int scrollTotal;

    /**
     * Vertical reference for decorations: 140 on stage 1, 0 on stages 2 and 3, then shifted by
     * each dy.
     */
    public int yOffset;
    /**
     * Wrapped by scrollBy into a 176-pixel band, while farScrollX and nearScrollX grow without
     * bound. loadLevel resets only some of these per stage.
     */
    public int bgScrollX;
    public int farScrollX;
    public int nearScrollX;
    public InputStream mapStream = null;

    /**
     * MapObject list, cleared and refilled by loadObjects.
     */
    public Vector mapObjects = new Vector();

     /**
      * One row per stage, indexed by stageNumber - 1; each triple is x, y measured from the map's
      * top, and type. A stage number above 4 indexes past the table, and the catch in loadLevel
      * swallows that error.
      */
     public int levelObjectData[][] = {
            {352,350,3,352,400,5,480,310,5,672,224,6,768,304,2,1152,336,5,1088,240,0,1376,288,5,1408,240,3,1248,128,6,1648,304,5,1568,384,3,2016,400,5,2320,288,6,2512,288,5,2688,128,5,1952,224,5,1728,160,0,960,144,1,976,144,6,3008,128,3,736,368,3,2320,288,1,2848,368,3}, // level1
            {1920, 208, 0, 1440, 64, 1, 450, 160, 3, 1872, 208, 3, 1991, 176, 3, 208, 192, 5, 576, 96, 5, 1088, 112, 5, 1968, 96, 5, 2256, 128, 5, 2880, 144, 5, 1120, 224, 4, 873, 144, 4, 2304, 144, 4, 2900, 112, 4, 464, 208, 6, 864, 208, 6, 1232, 176, 6, 1584, 160, 6, 2000, 224, 6, 2768, 192, 6}, // level2
            {624, 240, 2, 1520, 96, 2, 1760, 112, 2, 2480, 240, 1, 240, 208, 4, 912, 224, 4, 1664, 192, 4, 2176, 192, 4, 384, 144, 4, 752, 112, 5, 1200, 176, 5, 1728, 112, 5, 2208, 224, 5, 640, 144, 6, 688, 256, 6, 1088, 256, 6, 1520, 144, 6, 1936, 176, 6, 2640, 256, 7}, // level3
            {}, // level4: no objects
    };

    public void loadLevel() {

        try {
            // If the resource is absent, getResourceAsStream returns null, so the first read
            // throws a NullPointerException that the catch below prints.
            mapStream = getClass().getResourceAsStream("/" + GameCanvas.stageNumber + ".MAP"); 
            
            // Loads the tile sheet, background and decoration frames that drawBackground and
            // drawForeground use for this stage.
            if (GameCanvas.stageNumber == 1) {
                mapImage = RandomUtil.loadImage("/map1.png"); 
                bgImage0 = RandomUtil.loadImage("/bg0.png");
                cao1Image = RandomUtil.loadImage("/cao1.png");
                cao2Image = RandomUtil.loadImage("/cao2.png");
                huo1Image = RandomUtil.loadImage("/huo1.png");
                huo2Image = RandomUtil.loadImage("/huo2.png");
                doorImage = RandomUtil.loadImage("/door.png");
                dirImage = RandomUtil.loadImage("/dir1.png");
            } else if (GameCanvas.stageNumber == 2) {
                mapImage = RandomUtil.loadImage("/map2.png");
                bgImage = RandomUtil.loadImage("/bg1.png");
                zhu1Image = RandomUtil.loadImage("/zhu1.png");
                zhu2Image = RandomUtil.loadImage("/zhu2.png");
                huaImage = RandomUtil.loadImage("/hua.png");
            } else if (GameCanvas.stageNumber == 3) {
                mapImage = RandomUtil.loadImage("/map3.png");
                bgImage = RandomUtil.loadImage("/bg2.png");
            } else if (GameCanvas.stageNumber == 4) {
                // Stage 4 loads no images, so mapImage keeps whatever value it already held.
                stage4Image = null;
                stage4BgImage = null;
            }

            // File layout: one width byte, one height byte, then width*height tile bytes.
            mapWidth = mapStream.read(); 
            mapHeight = mapStream.read();
            tileData = new byte[mapWidth * mapHeight]; 
            // readFully throws EOFException if the file holds fewer tile bytes than the header
            // promises.
            new DataInputStream(mapStream).readFully(tileData); 
            tileMap = new TileMap(mapWidth, mapHeight, mapImage, 16, 16); 
            // Aligns the map's bottom with the screen's bottom; with a 208-pixel screen and 15
            // rows, Y = 208 - 240 = -32.
            tileMap.setPosition(0, GameCanvas.screenHeight - (16 * mapHeight)); // set offset Y

            if (GameCanvas.stageNumber == 1) { // adjust numbers for level1
            	scrollTotal = -216;
                bgScrollX = 0; 
            	farScrollX = 0;
                nearScrollX = 0; 
                yOffset = 140;
            	
                // Worked index: with mapWidth 200, i = 405 sets column 5, row 2.
                for (int i = 0; i < tileData.length; i++) {
                    tileMap.setTile(i % mapWidth, i / mapWidth, tileData[i]); 
                    // Listed ids get flag 1, id 45 gets flag 3 and every other id gets 0;
                    // checkCollision later tests these flags.
                    if (tileData[i] == 1 || tileData[i] == 2 || tileData[i] == 3 
                    	|| tileData[i] == 4 || tileData[i] == 5 || tileData[i] == 36 
                    	|| tileData[i] == 54 || tileData[i] == 39 || tileData[i] == 53 
                    	|| tileData[i] == 42 || tileData[i] == 44 || tileData[i] == 18 || tileData[i] == 61 || tileData[i] == 17) { // objects with collision
                    	tileMap.setFlag(i % mapWidth, i / mapWidth, 1);
                    } else if (tileData[i] == 45) {
                    	tileMap.setFlag(i % mapWidth, i / mapWidth, 3);
                    } else {
                    	tileMap.setFlag(i % mapWidth, i / mapWidth, 0); // no collision
                    }
                }

            } else if (GameCanvas.stageNumber == 2) { // adjust numbers for level2
                scrollTotal = -216;
                farScrollX = 0;
                yOffset = 0;

                for (int i = 0; i < tileData.length; i++) {
                    tileMap.setTile(i % mapWidth, i / mapWidth, tileData[i]); 
                    // Stage 2 uses its own set of solid ids, and no tile gets flag 3.
                    if (tileData[i] == 10 || tileData[i] == 11 || tileData[i] == 12 
                    	|| tileData[i] == 13 || tileData[i] == 30 || tileData[i] == 31 
                    	|| tileData[i] == 18 || tileData[i] == 16  || tileData[i] == 17) { // objects with collision
                    	tileMap.setFlag(i % mapWidth, i / mapWidth, 1);
                    } else {
                         tileMap.setFlag(i % mapWidth, i / mapWidth, 0); // no collision
                    }
                }

            } else if (GameCanvas.stageNumber == 3) { // adjust numbers for level3
            	scrollTotal = -216;
                yOffset = 0;
                
            	for (int i = 0; i < tileData.length; i++) {
                	tileMap.setTile(i % mapWidth, i / mapWidth, tileData[i]); 
                	// Stage 3 solid ids; stage 4 has no tile loop at all.
                	if (tileData[i] == 31 || tileData[i] == 32 || tileData[i] == 33 
                		|| tileData[i] == 34 || tileData[i] == 58 || tileData[i] == 59 
                		|| tileData[i] == 35 || tileData[i] == 36 || tileData[i] == 37) { // objects with collision
                		tileMap.setFlag(i % mapWidth, i / mapWidth, 1); 
                    } else {
                         tileMap.setFlag(i % mapWidth, i / mapWidth, 0); // no collision
                    }	
            	}
            }
            
            // This must run after setPosition, because object y values are shifted by the map's Y
            // offset.
            loadObjects(levelObjectData[GameCanvas.stageNumber - 1], mapObjects);
            
            pixelWidth = tileMap.getWidth();
            pixelHeight = tileMap.getHeight();

        } catch (Exception e) {
            // Failures are only printed, so any fields set before the error keep their new values.
            System.out.println("map dat " + e);
        } finally {
            try {
                // Also runs when mapStream is null; the NullPointerException from close is
                // swallowed.
                mapStream.close();
            } catch (Exception ex) {
            }
        }
        
    }

    // Each object takes three entries: x, y (relative to the map offset) and type
    public void loadObjects(int[] objectData, Vector objects) {
        // Drops the previous level's objects so a reload never duplicates them; System.gc is only
        // a hint to the VM.
        objects.removeAllElements();
        System.gc(); 
        
		for (int i = 0; i < objectData.length; i++) {
			// Only indexes 0, 3, 6 and so on start a triple, so objectData's length must be a
			// multiple of 3 or reading i + 2 goes out of bounds.
			if (i % 3 == 0) {
				// Example: map Y -32 and triple 352,350,3 give a MapObject at (352, 318) of type
				// 3.
				objects.addElement(new MapObject(objectData[i], objectData[i + 1] + tileMap.getY(), objectData[i + 2]));
			}
		}
    }

    /**
     * Every counter moves by the same dx, so decorations drawn from farScrollX or nearScrollX stay
     * locked to the tiles.
     */
    public void scrollBy(int dx, int dy) {
        tileMap.move(dx, dy);
        scrollTotal += dx;
        yOffset += dy;
        
        bgScrollX += dx;
        farScrollX += dx; 
        nearScrollX += dx;
        
    	if (GameCanvas.stageNumber == 1) {
	        // Keeps bgScrollX between screenWidth - 351 and screenWidth - 176. For a 176-pixel
	        // screen it stays in -175..-1: from -1, dx -176 gives -177, and 177 + 177 >= 352 adds
	        // 176, giving -1.
	        if (GameCanvas.screenWidth + 1 - bgScrollX >= 352) {
	            bgScrollX += 176; 
	        }
	
	        // The upper bound: for a 176-pixel screen, a value of 0 or more drops by 176, so the
	        // copy drawn at bgScrollX + 176 still reaches the left edge.
	        if (GameCanvas.screenWidth - 176 <= bgScrollX) {
	            bgScrollX -= 176; 
	        }
	        
        } else if (GameCanvas.stageNumber == 2) {
        	// Same wrap as stage 1; stage 4 gets no wrap.
        	if (GameCanvas.screenWidth + 1 - bgScrollX >= 352) {  
	            bgScrollX += 176; 
	        }
	
	        if (GameCanvas.screenWidth - 176 <= bgScrollX) {  
	            bgScrollX -= 176; 
	        }
        } else if (GameCanvas.stageNumber == 3) {
        	if (GameCanvas.screenWidth + 1 - bgScrollX >= 352) {  
	            bgScrollX += 176; 
	        }
	
	        if (GameCanvas.screenWidth - 176 <= bgScrollX) {  
	            bgScrollX -= 176; 
	        }
        }
    }

    public int getXOffset() {
        // Current pixel position of the tile map, which scrollBy moves.
        return tileMap.getX();
    }

    public int getYOffset() {
        return tileMap.getY();
    }

    public boolean checkCollision(Entity e, int flag, int dx, int dy, int width, int height) {
        // Delegates to TileMap.collides; the flags it can meet are the 0, 1 and 3 set in
        // loadLevel.
        return tileMap.collides(e, flag, dx, dy, width, height);
    }

    public void drawBackground(Graphics g) {
    	// Two copies 176 pixels apart span 352 pixels, which covers the screen for any wrapped
    	// bgScrollX. Anchor 20 is Graphics.TOP | LEFT.
    	if (GameCanvas.stageNumber == 1) {
            // Skips drawing when the image failed to load.
            if (bgImage0 != null) {
                g.drawImage(bgImage0, bgScrollX, 0, 20);
                g.drawImage(bgImage0, bgScrollX + 176, 0, 20);
            }
        } else if (GameCanvas.stageNumber == 2) {
        	if (bgImage != null) {
                g.drawImage(bgImage, bgScrollX, 0, 20);
                g.drawImage(bgImage, bgScrollX + 176, 0, 20);
            }
        } else if (GameCanvas.stageNumber == 3) {
        	if (bgImage != null) {
                g.drawImage(bgImage, bgScrollX, 0, 20);
                g.drawImage(bgImage, bgScrollX + 176, 0, 20);
            }
        }
    }

    public void drawForeground(Graphics g) {
        // Tiles are drawn first so the decorations below appear on top of them.
        tileMap.draw(g);
        
        if (GameCanvas.stageNumber == 1) {
	        // Positions are stage pixel coordinates plus the scroll counter, so they move with the
	        // map.
	        g.drawImage(dirImage, 2800 + farScrollX, yOffset + 16, 20);
	
	        g.drawImage(doorImage, 448 + farScrollX, yOffset + 32, 20);
	        g.drawImage(doorImage, 560 + farScrollX, yOffset + 32, 20);
	        
	        // Alternates frames every two ticks: ticks 0 and 1 draw cao1, ticks 2 and 3 draw cao2.
	        if (GameCanvas.tick % 4 < 2) {
	        	// These two tufts use a fixed y of 160, so they do not follow vertical scrolling
	        	// the way the yOffset-based ones do.
	        	g.drawImage(cao1Image, 144 + farScrollX, 160, 20);
		        g.drawImage(cao1Image, 32 + farScrollX, 160, 20);
		        g.drawImage(cao1Image, 780 + farScrollX, yOffset - 78, 20);
		        g.drawImage(cao1Image, 1046 + farScrollX, yOffset - 140, 20);
		        g.drawImage(cao1Image, 1392 + farScrollX, yOffset - 92, 20);
		        g.drawImage(cao1Image, 1408 + farScrollX, yOffset - 92, 20);
		        g.drawImage(cao1Image, 2176 + farScrollX, yOffset - 92, 20);
		        g.drawImage(cao1Image, 2224 + farScrollX, yOffset - 92, 20);
	        } else {
	        	g.drawImage(cao2Image, 144 + farScrollX, 160, 20);
		        g.drawImage(cao2Image, 32 + farScrollX, 160, 20);
		        g.drawImage(cao2Image, 780 + farScrollX, yOffset - 78, 20);
		        g.drawImage(cao2Image, 1046 + farScrollX, yOffset - 140, 20);
		        g.drawImage(cao2Image, 1392 + farScrollX, yOffset - 92, 20);
		        g.drawImage(cao2Image, 1408 + farScrollX, yOffset - 92, 20);
		        g.drawImage(cao2Image, 2176 + farScrollX, yOffset - 92, 20);
		        g.drawImage(cao2Image, 2224 + farScrollX, yOffset - 92, 20);
	        }
	        
	        
	
	        // Fire frames use the same two-tick cycle, positioned with nearScrollX.
	        if (GameCanvas.tick % 4 < 2) {
		        g.drawImage(huo1Image, 80 + nearScrollX, yOffset - 5, 20);
		        g.drawImage(huo1Image, 336 + nearScrollX, yOffset - 5, 20);
		        g.drawImage(huo1Image, 432 + nearScrollX, yOffset - 44, 20);
		        g.drawImage(huo1Image, 944 + nearScrollX, yOffset - 252, 20);
		        g.drawImage(huo1Image, 1136 + nearScrollX, yOffset - 60, 20);
		        g.drawImage(huo1Image, 1232 + nearScrollX, yOffset - 116, 20);
		        g.drawImage(huo1Image, 1472 + nearScrollX, yOffset + 17, 20);
		        g.drawImage(huo1Image, 1664 + nearScrollX, yOffset + 17, 20);
		        g.drawImage(huo1Image, 2000 + nearScrollX, yOffset - 5, 20);
		        g.drawImage(huo1Image, 2160 + nearScrollX, yOffset - 108, 20);
		        g.drawImage(huo1Image, 2864 + nearScrollX, yOffset - 236, 20);
		        g.drawImage(huo1Image, 2752 + nearScrollX, yOffset + 6, 20);
	        } else {
	        	g.drawImage(huo2Image, 80 + nearScrollX, yOffset - 5, 20);
		        g.drawImage(huo2Image, 336 + nearScrollX, yOffset - 5, 20);
		        g.drawImage(huo2Image, 432 + nearScrollX, yOffset - 44, 20);
		        g.drawImage(huo2Image, 944 + nearScrollX, yOffset - 252, 20);
		        g.drawImage(huo2Image, 1136 + nearScrollX, yOffset - 60, 20);
		        g.drawImage(huo2Image, 1232 + nearScrollX, yOffset - 116, 20);
		        g.drawImage(huo2Image, 1472 + nearScrollX, yOffset + 17, 20);
		        g.drawImage(huo2Image, 1664 + nearScrollX, yOffset + 17, 20);
		        g.drawImage(huo2Image, 2000 + nearScrollX, yOffset - 5, 20);
		        g.drawImage(huo2Image, 2160 + nearScrollX, yOffset - 108, 20);
		        g.drawImage(huo2Image, 2864 + nearScrollX, yOffset - 236, 20);
		        g.drawImage(huo2Image, 2752 + nearScrollX, yOffset + 6, 20);
	        }
	        
	        
        } 
        
        if (GameCanvas.stageNumber == 2) {
        	
        	// Flowers have a single frame; only the zhu images below animate.
        	g.drawImage(huaImage, 106 + farScrollX, yOffset + 128, 20);
        	g.drawImage(huaImage, 800 + farScrollX, yOffset + 96, 20);
        	g.drawImage(huaImage, 1536 + farScrollX, yOffset + 48, 20);
        	
        	// Same two-tick cycle as stage 1, using farScrollX; stages 3 and 4 draw no decorations
        	// here.
        	if (GameCanvas.tick % 4 < 2) {
	        	g.drawImage(zhu1Image, 1056 + farScrollX, yOffset + 64, 20);
	        	g.drawImage(zhu1Image, 1296 + farScrollX, yOffset + 64, 20);
	        	g.drawImage(zhu1Image, 1424 + farScrollX, yOffset - 32, 20);
	        	g.drawImage(zhu1Image, 1664 + farScrollX, yOffset - 16, 20);
	        } else {
	        	g.drawImage(zhu2Image, 1056 + farScrollX, yOffset + 64, 20);
	        	g.drawImage(zhu2Image, 1296 + farScrollX, yOffset + 64, 20);
	        	g.drawImage(zhu2Image, 1424 + farScrollX, yOffset - 32, 20);
	        	g.drawImage(zhu2Image, 1664 + farScrollX, yOffset - 16, 20);
	        }
	        
	        
	        
        } 
    }
}
