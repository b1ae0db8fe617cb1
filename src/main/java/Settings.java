/**
 * The player's settings.
 */
public class Settings {

	public static boolean soundEnabled = true;
}
