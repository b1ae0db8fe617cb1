/*
 * Checks single pixels to pin down where and whether SpriteImage draws, plain, anchored, mirrored
 * and turned. It also checks how copies share, tile and release frames.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class SpriteImageTest {

	static final int RED = 0xFF0000, BLUE = 0x0000FF, WHITE = 0xFFFFFF;

	SpriteImage sprite;
	Image screen;

	/**
	 * A 4 x 2 frame, red on the left half and blue on the right, and a white 20 x 20 screen.
	 */
	@Before
	public void setUp() throws Exception {
		Emulator.start();
		Image frame = Image.createImage(4, 2);
		Graphics g = frame.getGraphics();
		g.setColor(RED);
		g.fillRect(0, 0, 2, 2);
		g.setColor(BLUE);
		g.fillRect(2, 0, 2, 2);
		sprite = new SpriteImage();
		sprite.frames = new Image[]{frame};
		sprite.frameCount = 1;
		sprite.width = 4;
		sprite.height = 2;
		screen = Image.createImage(20, 20);
		SpriteImage.screenWidth = 20;
		SpriteImage.screenHeight = 20;
	}

	static int pixel(Image image, int x, int y){
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void drawsOnlyWhenVisibleAndOnScreen(){
		// At 5, 6 the frame covers x 5 to 8 and y 6 to 7, so x 9 is just past its right edge.
		sprite.setPosition(5, 6);
		sprite.draw(screen.getGraphics());
		assertEquals(RED, pixel(screen, 5, 6));
		assertEquals(BLUE, pixel(screen, 8, 7));
		assertEquals(WHITE, pixel(screen, 9, 6));

		sprite.setPosition(10, 10);
		sprite.setVisible(false);
		sprite.draw(screen.getGraphics());
		assertFalse(sprite.drawIfVisible(screen.getGraphics()));
		sprite.setVisible(true);
		// -4 puts the whole frame left of the screen, and y 20 is just below it; neither counts as
		// drawn.
		sprite.setPosition(-4, 0);
		assertFalse(sprite.drawIfVisible(screen.getGraphics()));
		sprite.setPosition(0, 20);
		assertFalse(sprite.drawIfVisible(screen.getGraphics()));
		assertEquals(WHITE, pixel(screen, 10, 10));
		sprite.setPosition(10, 10);
		assertTrue(sprite.drawIfVisible(screen.getGraphics()));
		assertEquals(RED, pixel(screen, 10, 10));
	}

	@Test
	public void drawAtAnchorsByTheOffsetPlainAndMirrored(){
		// The top left is the position minus the offset: 6 - 1, 6 - 2 gives 5, 4.
		assertTrue(sprite.drawAt(screen.getGraphics(), new int[]{6, 6}, new int[]{1, 2}, false));
		assertEquals(RED, pixel(screen, 5, 4));
		assertEquals(BLUE, pixel(screen, 8, 5));

		// mirrored, the offset is measured from the right edge
		assertTrue(sprite.drawAt(screen.getGraphics(), new int[]{6, 16}, new int[]{1, 2}, true));
		assertEquals(3, sprite.getX());
		assertEquals(BLUE, pixel(screen, 3, 14));
		assertEquals(RED, pixel(screen, 6, 15));

		assertFalse(sprite.drawAt(screen.getGraphics(), new int[]{30, 6}, new int[]{1, 2}, false));
	}

	@Test
	public void drawRotatedTurnsByQuarterTurnsCounterClockwise(){
		// One counter-clockwise turn makes the frame 2 wide and 4 tall with the blue half on top.
		// Two turns put blue on the left, and three put red on top.
		Image[] turned = new Image[4];
		for(int turns = 0; turns < 4; ++turns){
			turned[turns] = Image.createImage(4, 4);
			sprite.drawRotated(turned[turns].getGraphics(), turns);
		}
		assertEquals(RED, pixel(turned[0], 0, 0));
		assertEquals(BLUE, pixel(turned[1], 0, 0));
		assertEquals(RED, pixel(turned[1], 1, 3));
		assertEquals(BLUE, pixel(turned[2], 0, 0));
		assertEquals(RED, pixel(turned[2], 3, 1));
		assertEquals(RED, pixel(turned[3], 0, 0));
		assertEquals(BLUE, pixel(turned[3], 1, 3));
	}

	@Test
	public void copiesTilesAndReleases(){
		SpriteImage copy = sprite.copy();
		assertSame(sprite.frames, copy.frames);
		assertEquals(4, copy.width);

		// Three copies side by side make 12 pixels. Bit 2 of x picks the half, so x 0 and 1 are
		// red and x 2 and 3 are blue.
		SpriteImage tiled = sprite.copyTiled(3);
		assertEquals(12, tiled.width);
		for(int x = 0; x < 12; ++x)
			assertEquals((x & 2) == 0 ? RED : BLUE, pixel(tiled.frames[0], x, 1));

		// With two frames, tiling gives null.
		sprite.frameCount = 2;
		assertNull(sprite.copyTiled(3));

		// release nulls frames and also empties the array it shares with the copy.
		sprite.release();
		assertNull(sprite.frames);
		assertNull(copy.frames[0]);

		// a transparent pixel stays transparent in the tiled copy
		sprite.frames = new Image[]{Image.createRGBImage(new int[]{0xFF0000FF, 0}, 2, 1, true)};
		sprite.frameCount = 1;
		sprite.width = 2;
		sprite.height = 1;
		Graphics g = screen.getGraphics();
		g.setColor(RED);
		g.fillRect(0, 0, 20, 20);
		g.drawImage(sprite.copyTiled(2).frames[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		assertEquals(BLUE, pixel(screen, 2, 0));
		assertEquals(RED, pixel(screen, 3, 0));
	}
}
