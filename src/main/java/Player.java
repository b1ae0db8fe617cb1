/**
 * The player: a box whose bottom centre is at pos, in 8.8 fixed point.
 */
public class Player implements Target {

	public static final int width = 12;
	public static final int height = 16;

	public int[] pos = new int[2];
	public int[] prevPos = new int[2];

	public int[] getPosition(){
		return pos;
	}

	/**
	 * Moves by dx, dy pixels, kept out of the map's solid tiles.
	 */
	public void move(TileMap map, int dx, int dy){
		prevPos[0] = pos[0];
		prevPos[1] = pos[1];
		pos[0] += dx << 8;
		pos[1] += dy << 8;
		map.resolveCollision(pos, prevPos, height, width);
	}
}
