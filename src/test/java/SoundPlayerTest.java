/*
 * Checks each Sound's state and gain. Playing a sound stops the one before and makes the new one
 * current, and gains come from the tables unless passed in. stopCurrent and clearCurrent act only
 * in the right state, START leaves TONE_10 current, and destroy releases everything. It also
 * checks that out-of-range indices fail, and that with sound off the calls succeed but nothing
 * plays.
 */
import static org.junit.Assert.*;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import com.nokia.mid.sound.Sound;

/**
 * The jobs run with the classes as the emulator loads them: only then does the wave load.
 */
public class SoundPlayerTest {

	/**
	 * This is the state Sound reports while playing; any other value means stopped.
	 */
	static final int PLAYING = 0;

	@Test
	public void loadsPlaysStopsAndReleasesSounds() throws Exception {
		Emulator.run(Sounds.class);
	}

	@Test
	public void soundOffPlaysNothingAndPastTheEndFails() throws Exception {
		Emulator.run(Refusals.class);
	}

	public static class Sounds implements Runnable {
		public Sounds(MIDlet midlet){}

		public void run(){
			SoundPlayer player = new SoundPlayer();
			assertTrue(player.load());

			assertTrue(player.playTone(SoundPlayer.TONE_1));
			Sound tone = player.currentSound;
			assertSame(player.tones[SoundPlayer.TONE_1], tone);
			assertEquals(PLAYING, tone.getState());
			assertEquals(SoundPlayer.TONE_GAINS[SoundPlayer.TONE_1], tone.getGain());

			assertTrue(player.playWave(SoundPlayer.WAVE_BANK));
			assertFalse(PLAYING == tone.getState());
			assertSame(player.waves[SoundPlayer.WAVE_BANK], player.currentSound);
			assertEquals(PLAYING, player.currentSound.getState());
			assertEquals(SoundPlayer.WAVE_GAINS[SoundPlayer.WAVE_BANK], player.currentSound.getGain());

			assertTrue(player.playToneWithGain(SoundPlayer.TONE_2, 42));
			assertFalse(PLAYING == player.waves[SoundPlayer.WAVE_BANK].getState());
			assertSame(player.tones[SoundPlayer.TONE_2], player.currentSound);
			assertEquals(42, player.currentSound.getGain());

			// clearCurrent keeps a playing sound; once stopped it drops it
			player.clearCurrent();
			assertSame(player.tones[SoundPlayer.TONE_2], player.currentSound);
			// stopCurrent returns true only while something is playing, so the second call finds
			// nothing to stop.
			assertTrue(player.stopCurrent());
			assertFalse(player.stopCurrent());
			player.clearCurrent();
			assertNull(player.currentSound);

			assertTrue(player.handleEvent(true, SoundPlayer.EVENT_START));
			assertSame(player.tones[SoundPlayer.TONE_10], player.currentSound);
			assertTrue(player.stopAll());
			assertFalse(PLAYING == player.currentSound.getState());

			Sound[] tones = player.tones;
			player.destroy();
			// destroy clears the tones array in place, as the reference kept before the call
			// shows.
			assertNull(tones[SoundPlayer.TONE_0]);
			assertNull(player.currentSound);
			assertEquals(0, player.getToneCount());
		}
	}

	public static class Refusals implements Runnable {
		public Refusals(MIDlet midlet){}

		public void run(){
			SoundPlayer player = new SoundPlayer();
			assertTrue(player.load());
			// An index equal to the array length is refused before anything becomes current.
			assertFalse(player.playTone(player.tones.length));
			assertFalse(player.playWave(player.waves.length));
			assertFalse(player.playToneWithGain(player.tones.length, 100));
			assertNull(player.currentSound);

			// The flag is static and shared with the rest of the run, so finally restores it.
			Settings.soundEnabled = false;
			try{
				assertTrue(player.playTone(SoundPlayer.TONE_0));
				assertTrue(player.playWave(SoundPlayer.WAVE_BANK));
				assertTrue(player.playToneWithGain(SoundPlayer.TONE_0, 100));
				assertTrue(player.handleEvent(true, SoundPlayer.EVENT_START));
			}finally{
				Settings.soundEnabled = true;
			}
			assertNull(player.currentSound);
			assertFalse(PLAYING == player.tones[SoundPlayer.TONE_0].getState());
		}
	}
}
