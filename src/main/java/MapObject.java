/**
 * One object of a stage as LevelMap.loadObjects reads it: its position in map pixels and its type.
 */
public class MapObject {

	public int x, y, type;

	public MapObject(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}
}
