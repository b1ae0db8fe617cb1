/*
 * Tests how a placed power-up is drawn relative to the view, and how a thrown one moves, rests,
 * blinks and expires. It also tests when an item is collected, TileMap collision, and loading a
 * missing sprite file.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class PowerUpItemTest {

	static final int GOLD = 0xFFD700;

	/**
	 * 160 x 128 pixels: walls left and right, the floor's top at y = 112.
	 */
	TileMap map = new TileMap(new String[]{
		"#........#",
		"#........#",
		"#........#",
		"#........#",
		"#........#",
		"#........#",
		"#........#",
		"##########"});
	Player player = new Player();

	@Before
	public void setUp() throws Exception {
		Emulator.start();
		// collect plays a wave through HugoBDF.soundPlayer, so that field must hold a player.
		HugoBDF.soundPlayer = new SoundPlayer();
		SpriteImage.screenWidth = 160;
		SpriteImage.screenHeight = 128;
	}

	/**
	 * A new mutable image starts all white, so any other pixel means the item drew something.
	 */
	static boolean drawn(PowerUpItem item, TileMap map){
		Image screen = Image.createImage(160, 128);
		item.render(screen.getGraphics(), map);
		int[] rgb = new int[160 * 128];
		screen.getRGB(rgb, 0, 160, 0, 0, 160, 128);
		for(int index = 0; index < rgb.length; ++index)
			if((rgb[index] & 0xFFFFFF) != 0xFFFFFF)
				return true;
		return false;
	}

	@Test
	public void placedPowerUpDrawsAtItsBottomCentreShiftedByTheView(){
		PowerUpItem coin = PowerUpItem.create(PowerUpItem.kindCoinGold, PowerUpItem.stateSpawned, 0, 40, 112);
		map.backgroundPosition[0] = 8;
		map.backgroundPosition[1] = 4;
		Image screen = Image.createImage(160, 128);
		coin.render(screen.getGraphics(), map);
		int[] rgb = new int[18 * 14];
		// An item at 40, 112 with the view at 8, 4 should have its bottom centre at 32, 108. That
		// makes a 16 x 12 gold box over x 24 to 39 and y 96 to 107, read here with a one-pixel
		// white border.
		screen.getRGB(rgb, 0, 18, 23, 95, 18, 14);
		for(int y = 0; y < 14; ++y)
			for(int x = 0; x < 18; ++x){
				boolean inside = x >= 1 && x <= 16 && y >= 1 && y <= 12;
				assertEquals(inside ? GOLD : 0xFFFFFF, rgb[y * 18 + x] & 0xFFFFFF);
			}
	}

	@Test
	public void thrownPowerUpBouncesRestsBlinksAndExpires(){
		PowerUpItem item = PowerUpItem.create(PowerUpItem.kindDiamond, PowerUpItem.stateFalling, 0, 0, 0);
		item.spawn(new int[]{80 << 8, 112 << 8});
		// Velocities are 8.8 per update: 4 pixels right and 8 up.
		item.setVelocity(1024, -2048);
		int top = 112, floorBounces = 0, wallBounces = 0;
		for(int update = 1; update <= 257; ++update){
			int vx = item.velocity[0], vy = item.velocity[1];
			item.update(map, null);
			top = Math.min(top, item.pos[1] >> 8);
			if(vy > 0 && item.velocity[1] < 0){
				floorBounces++;
				assertTrue(-item.velocity[1] < vy + 256);
			}
			if(vx > 0 && item.velocity[0] < 0){
				wallBounces++;
				assertTrue(-item.velocity[0] < vx);
				// The right wall's column starts at x 144, and the item reaches 8 pixels right of
				// its centre.
				assertTrue((item.pos[0] >> 8) + 8 <= 144);
			}
			if(update == 200){
				assertEquals(112, item.pos[1] >> 8);
				assertEquals(0, item.velocity[0]);
				assertEquals(0, item.velocity[1]);
			}
			if(update < 257)
				assertEquals(PowerUpItem.stateFalling, item.state);
			// From update 225 the item hides in blocks of four. It is hidden for 225 to 228 and
			// shown for 229 to 232, since 256 - 228 = 28 has bit 4 set and 256 - 229 = 27 does
			// not.
			boolean blinkedOut = update > 224 && ((256 - update) & 4) == 4;
			assertEquals(!blinkedOut && update < 257, drawn(item, map));
		}
		assertTrue(top < 100);
		assertTrue(floorBounces > 0);
		assertTrue(wallBounces > 0);
		assertEquals(PowerUpItem.stateInactive, item.state);
	}

	@Test
	public void touchedPowerUpIsCollectedAThrownOneOnlyAfterLanding(){
		player.pos[0] = 40 << 8;
		player.pos[1] = 112 << 8;
		PowerUpItem placed = PowerUpItem.create(PowerUpItem.kindLife, PowerUpItem.stateSpawned, 0, 40, 112);
		placed.update(map, player);
		assertEquals(PowerUpItem.stateInactive, placed.state);
		assertFalse(drawn(placed, map));

		PowerUpItem thrown = PowerUpItem.create(PowerUpItem.kindWhip, PowerUpItem.stateFalling, 0, 0, 0);
		// A thrown item starts inside the player yet is not collected on its first update. It
		// rises and is collected when it comes back down, with its lifetime still above 200.
		thrown.spawn(player.pos);
		thrown.setVelocity(0, -1536);
		thrown.update(map, player);
		assertEquals(PowerUpItem.stateFalling, thrown.state);
		while(thrown.state == PowerUpItem.stateFalling && !thrown.hitWall)
			thrown.update(map, player);
		assertEquals(PowerUpItem.stateInactive, thrown.state);
		assertTrue(thrown.lifetime > 200);
	}

	@Test
	public void resolveCollisionUndoesEachBlockedAxisAndKeepsInsideTheMap(){
		TileMap small = new TileMap(new String[]{"....", "....", "..#.", "####"});
		// The map is 64 x 64, with the floor at y 48 and a block over x 32 to 47, y 32 to 47. In
		// the first case, the x move is tried at the old y 44; it puts the box over x 20 to 35 and
		// hits the block, so x returns to 20, and the y move to 46 is then clear. In the third
		// case, x 6 puts the left edge at -2, outside the map, which counts as solid.
		int[][] cases = {
			// prev x, y, moved x, y, resolved x, y (pixels, box 16 x 12)
			{20, 44, 28, 46, 20, 46},
			{20, 44, 22, 50, 22, 44},
			{8, 44, 6, 44, 8, 44},
			{8, 12, 10, 10, 10, 12}};
		for(int[] c : cases){
			int[] pos = {c[2] << 8, c[3] << 8};
			small.resolveCollision(pos, new int[]{c[0] << 8, c[1] << 8}, 12, 16);
			assertArrayEquals(new int[]{c[4] << 8, c[5] << 8}, pos);
		}
	}

	@Test
	public void loadSpriteOfAMissingFileGivesNull(){
		assertNull(SpriteLoader.loadSprite("Missing.kspr"));
	}
}
