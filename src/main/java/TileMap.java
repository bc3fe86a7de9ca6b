import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap extends Entity {

    private int rows, cols ; // number of rows and cols in the tile map
    private int cellWidth, cellHeight ; // width and height of cells
    private int[][] tiles ; // tile indices
    private int[][] flags ; // collision flags
    private Image tileset ; //the image for the tiles
    private int  tilesPerRow ; // tiles per row in the image
    private SafeList animations ; // stores animated tile indices

    public TileMap(int cols, int rows, Image tileset, int tileWidth, int tileHeight) {
        this.cols = cols ;
        this.rows = rows ;
        // Both grids are indexed [column][row], so every access passes the x index first.
        tiles = new int[cols][rows] ;
        flags = new int[cols][rows] ;
        this.tileset = tileset ; // sets image for tile map
        // Tiles run left to right in the image, for example a 64-pixel-wide tileset with 16-pixel
        // tiles gives 4 per row.
        tilesPerRow = tileset.getWidth() / tileWidth ; // number of tiles in one row of the image
        fillTiles(0, 0, cols, rows, 0) ;
        cellWidth = tileWidth ;
        cellHeight = tileHeight ;
        body.width = cols * tileWidth ;
        body.height = rows * tileHeight ;
        animations = new SafeList() ;
    }

    // method to fill in an area of tiles with one tile index
    public void fillTiles(int tileX, int tileY, int width, int height, int index) {
        // Covers columns tileX to tileX+width-1 and the matching rows. A zero or negative size
        // fills nothing, and cells past the map throw ArrayIndexOutOfBoundsException.
        for (int c=tileX+width-1; c>=tileX; c--) {
            for (int r=tileY+height-1; r>=tileY; r--) {
                tiles[c][r] = index ;
            }
        }
    }

    // method for setting a tile index
    public void setTile(int c, int r, int tileIndex) {
        tiles[c][r] = tileIndex ;
    }

    // method for setting a tile to a mask
    public void setFlag(int c, int r, int mask) {
        flags[c][r] = mask ;
    }
    
    // method that gets and tile from the animated tile table
    public int getAnimatedTile(int index) {
        // Negative tile values name animation slots: -1 reads slot 0, -2 reads slot 1.
        return ((Integer) animations.get(-index - 1)).intValue() ;
    }

    // method that checks collision with the tile map
    public boolean collides(Entity entity, int collisionMask, int deltaX, int deltaY, int width, int height) {

        // define collision area in the tile map
    	int firstCol = Math.max(0, (entity.body.x + deltaX - super.body.x) / cellWidth) ;
    	// Positions are relative to the map's own origin, and cells before it clamp to column or
    	// row 0.
    	int firstRow = Math.max(0, (entity.body.y + deltaY - super.body.y) / cellHeight) ;
    	// One extra cell is scanned to catch partial overlaps. With 16-pixel cells, a
    	// 20-pixel-wide area checks 3 columns, clamped to the map edge.
    	int lastCol = Math.min(firstCol + width / cellWidth + 1, cols - 1) ; 
    	int lastRow = Math.min(firstRow + height / cellHeight + 1, rows - 1) ;

        // check collision area
        int startX = super.body.x + firstCol * cellWidth ;
        for (int c=firstCol; c<=lastCol; c++) {
            // startY restarts at the first row for every column.
            int startY = super.body.y + firstRow * cellHeight ;
            for (int r=firstRow; r<=lastRow; r++) {
                // A cell counts only when its flags equal the mask exactly, not when they merely
                // share bits.
                if ((flags[c][r] == collisionMask) && entity.body.overlapsMoved(deltaX, deltaY, width, height, startX, startY, cellWidth, cellHeight)) {
                    return true ;
                } 
                startY += cellHeight ;
            }
            startX += cellWidth ;
        }
        return false ;
    }
    
    // method that draws all the tiles that are in the current view
    public void draw(Graphics g) {

        // The caller's clip is saved because each drawn tile narrows it.
        int clipX = g.getClipX() ;
        int clipY = g.getClipY() ;
        int clipWidth = g.getClipWidth() ;
        int clipHeight = g.getClipHeight() ;

        // verif si on est ou a l'interieur de la map
        if (!super.body.overlapsRect(clipX, clipY, clipWidth, clipHeight)){
            return ;
        }
        
        // calculate the area of the map we can see
        int firstCol = Math.max(0, (clipX - super.body.x) / cellWidth);
        int firstRow = Math.max(0, (clipY - super.body.y) / cellHeight);
        // Same range rule as in collides: one extra cell, clamped to the last column and row.
        int lastCol = Math.min(firstCol + clipWidth / cellWidth + 1, cols - 1);
        int lastRow = Math.min(firstRow + clipHeight / cellHeight + 1, rows - 1);

        for (int c=firstCol; c<=lastCol; c++) {
            for (int r=firstRow; r<=lastRow; r++) {
                int tile = tiles[c][r];
                // Tile 0 is empty and is never drawn.
                if (tile != 0) {
                    if (tile < 0) {
                        // Animated tiles become a real index before the 1-based adjustment below.
                        tile = getAnimatedTile(tile) ;
                    }
                    // sets the clip to only allow you to see the tile
                    g.setClip(super.body.x + c * cellWidth, super.body.y + r * cellHeight, cellWidth, cellHeight);
                    // Indices are 1-based. With 4 tiles per row, tile 1 is the top-left cell and
                    // tile 6 is at column 1, row 1.
                    tile--;
                    int tileX = (tile % tilesPerRow) * cellWidth ;
                    int tileY = (tile / tilesPerRow) * cellHeight ;
                    // The whole tileset is drawn shifted so that the wanted tile lands in the
                    // clipped cell.
                    g.drawImage(tileset, (super.body.x + c * cellWidth) - tileX, (super.body.y + r * cellHeight) - tileY, Graphics.LEFT | Graphics.TOP);
                    
                }
            }
        }
        // Restores the caller's clip, which each drawn tile replaced.
        g.setClip(clipX, clipY, clipWidth, clipHeight) ;
    }
}
