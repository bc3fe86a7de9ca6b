/**
 * Holds an entity's position and size in one Rect that subclasses read directly; move shifts it by
 * an offset, while setPosition overwrites x and y.
 */
public abstract class Entity {

	protected Rect body = new Rect();

	public int getX() {
		return body.x;
	}
	public int getCenterX() {
		return body.getCenterX();
	}	
	public int getY() {
		return body.y;
	}
	public int getWidth() {
		return body.width;
	}
	public int getHeight() {
		return body.height;
	}
	public void move(int relativeX, int relativeY) {
		body.x += relativeX;
		body.y += relativeY;
	}
	public void setPosition(int x, int y) {
		body.x = x;
		body.y = y;
	}	
}
