/*
 * Runs inside the emulator, with the classes as the MIDlet's class loader gives them. It checks
 * that startApp showed the screen, loaded the bank wave and left the start tone current, and that
 * FIRE appends a falling power-up with a sprite and an upward velocity.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class HugoBDFTest {

	@Test
	public void startShowsTheGameAndFireThrowsAPowerUp() throws Exception {
		Emulator.run(Start.class);
	}

	public static class Start implements Runnable {
		HugoBDF midlet;

		public Start(MIDlet midlet){
			this.midlet = (HugoBDF)midlet;
		}

		public void run(){
			assertSame(midlet.screen, Display.getDisplay(midlet).getCurrent());
			assertNotNull(HugoBDF.soundPlayer.waves[SoundPlayer.WAVE_BANK]);
			assertSame(HugoBDF.soundPlayer.tones[SoundPlayer.TONE_10], HugoBDF.soundPlayer.currentSound);

			int count = midlet.screen.powerUps.size();
			midlet.screen.keyPressed(midlet.screen.getKeyCode(Canvas.FIRE));
			// keyPressed appends, so the new item sits at the old size.
			PowerUpItem thrown = (PowerUpItem)midlet.screen.powerUps.elementAt(count);
			assertEquals(PowerUpItem.stateFalling, thrown.state);
			assertNotNull(thrown.sprite);
			assertTrue(thrown.velocity[1] < 0);
		}
	}
}
