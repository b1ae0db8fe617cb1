/**
 * The level: a grid of 16-pixel tiles, one string a row, '#' solid and anything else empty.
 */
public class TileMap {

	public static final int tileSize = 16;

	public String[] rows;
	/**
	 * The view's top-left corner in pixels.
	 */
	public int[] backgroundPosition = new int[2];

	public TileMap(String[] rows){
		this.rows = rows;
	}

	/**
	 * Outside the map counts as solid.
	 */
	public boolean isSolid(int column, int row){
		if(row < 0 || row >= rows.length || column < 0 || column >= rows[row].length())
			return true;
		return rows[row].charAt(column) == '#';
	}

	/**
	 * pos and prevPos are 8.8 positions of a box anchored at its bottom centre. The move along x
	 * is tried alone and undone where the box overlaps a solid tile, then the move along y.
	 */
	public void resolveCollision(int[] pos, int[] prevPos, int height, int width){
		int y = pos[1];
		pos[1] = prevPos[1];
		if(overlaps(pos, height, width))
			pos[0] = prevPos[0];
		pos[1] = y;
		if(overlaps(pos, height, width))
			pos[1] = prevPos[1];
	}

	private boolean overlaps(int[] pos, int height, int width){
		int left = (pos[0] >> 8) - (width >> 1);
		int bottom = (pos[1] >> 8) - 1;
		for(int row = (bottom - height + 1) >> 4; row <= bottom >> 4; ++row)
			for(int column = left >> 4; column <= (left + width - 1) >> 4; ++column)
				if(isSolid(column, row))
					return true;
		return false;
	}

	/**
	 * Takes the item out of play and plays the bank sound.
	 */
	public void collect(PowerUpItem item){
		item.state = PowerUpItem.stateInactive;
		item.reset();
		HugoBDF.soundPlayer.playWave(SoundPlayer.WAVE_BANK);
	}
}
