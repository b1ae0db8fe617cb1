/**
 * What a power-up can be collected by.
 */
public interface Target {

	/**
	 * 8.8 fixed point, anchored at the bottom centre as an item's position is.
	 */
	public int[] getPosition();
}
