/**
 * Stores an axis-aligned box; each overlap test compares edges inclusively, so boxes that only
 * touch count as overlapping. overlapsMoved tests the box shifted by deltaX and deltaY with the
 * given width and height, e.g. x 10, deltaX 5, width 8 spans 15 to 23.
 */
public class Rect{
	
	public int width = 0, height = 0, x , y;

	public int getCenterX() {
		return x + width / 2;
	}

	public boolean overlaps(Rect r) {
		if(x <= r.x+r.width && x+width >= r.x && y <= r.y+r.height && y+height >= r.y)
			return true;
		return false;
	}
	public boolean overlapsRect(int clipX, int clipY, int clipWidth, int clipHeight) {
		if(x <= clipX+clipWidth && x+width >= clipX && y <= clipY+clipHeight && y+height >= clipY)
			return true;
		return false;
	}
	public boolean overlapsMoved(int deltaX, int deltaY, int width, int height, int areaX, int areaY, int areaWidth, int areaHeight) {
		if(x+deltaX <= areaX+areaWidth && x+deltaX+width >= areaX && y+deltaY <= areaY+areaHeight && y+deltaY+height >= areaY)
			return true;
		return false;
	}
}
