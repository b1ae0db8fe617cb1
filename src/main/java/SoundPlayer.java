/*
 * Holds preloaded Sound objects: tone sequences built from the embedded byte rows and wave sounds
 * read from resources. load must succeed before any play method is useful. Only one sound is
 * tracked at a time in currentSound. Each play method stops it if its state is 0, sets a gain,
 * plays once and records the new sound. When Settings.soundEnabled is false the play methods do
 * nothing and still return true. destroy releases every sound and nulls the arrays.
 */
import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Plays tones and wave sounds through the Nokia sound API.
 */
public class SoundPlayer{

	/**
	 * Only EVENT_START has an effect, in handleEvent.
	 */
	public static final int EVENT_START = 0;
	public static final int EVENT_PAUSE = 1;
	public static final int EVENT_RESUME = 2;
	public static final int EVENT_STOP = 3;

	public static final int TONE_0 = 0;
	public static final int TONE_1 = 1;
	public static final int TONE_2 = 2;
	public static final int TONE_3 = 3;
	public static final int TONE_4 = 4;
	public static final int TONE_5 = 5;
	public static final int TONE_6 = 6;
	public static final int TONE_7 = 7;
	public static final int TONE_8 = 8;
	public static final int TONE_9 = 9;
	public static final int TONE_10 = 10;

	public static final int WAVE_BANK = 0;

	/**
	 * Last sound started; play methods stop it first so sounds do not overlap.
	 */
	public Sound currentSound = null;
	public Sound[] tones = new Sound[TONE_DATA.length];
	public Sound[] waves = new Sound[WAVE_FILES.length];

	/**
	 * Parallel to TONE_DATA: entry i is the gain used by playTone for tone i.
	 */
	public static final int[] TONE_GAINS = {160, 100, 100, 100, 100, 100, 100, 100, 100, 100, 140};
	public static final int[] WAVE_GAINS = {160};
	public static final String[] WAVE_FILES = {"bank.wav"};
	/**
	 * Exact byte count read for the matching entry of WAVE_FILES.
	 */
	public static final int[] WAVE_SIZES = {1286};
	/**
	 * Each row is one tone sequence given to Sound as format 1, and its row position is its TONE
	 * index.
	 */
	public static final byte[][] TONE_DATA = {{2, 74, 58, 64, 4, 0, 51, 34, -126, -12, 73, 122, 20, -95, 26, 32, -43, 18, 82,
			-124, 104, -125, 84, 47, 68, -111, -94, 13, 80, -67, 10, 80, -43, 11, -48, -91, 8, -48, 0},
			{2, 74, 58, 64, 4, 0, 13, 34, 98, 8, 49, 68, -104, -96, 0},
			{2, 74, 58, 64, 4, 0, 19, 34, -126, -44, 55, 68, -106, -94, -115, -48, -75, 0, 0},
			{2, 74, 58, 64, 4, 0, 25, 34, 98, -120, 49, 67, -108, 73, 58, 24, -95, -54, 40, -99, 12, 80, 0},
			{2, 74, 58, 64, 4, 0, 17, 34, 90, -120, 45, 68, -106, -94, -117, 80, 0},
			{2, 74, 58, 64, 4, 0, 21, 34, 98, 8, 49, 69, 19, -94, 76, 81, 70, 40, 0},
			{2, 74, 58, 64, 4, 0, 29, 34, 98, -118, 35, 68, -104, -95, 26, 27, -95, -118, 32, -35, 18, 98, -123, 104, 0},
			{2, 74, 58, 64, 4, 0, 29, 34, 94, -120, 55, 68, -110, -95, 90, 24, -95, -70, 40, -107, 10, -48, -59, 13,
			-48, 0}, {2, 74, 58, 64, 4, 0, 23, 34, -126, 52, 73, 22, 21, -127, -120, 28, -95, -54, 40, -116, 64, 0},
			{2, 74, 58, 64, 4, 0, 17, 34, -126, 52, 73, 22, 20, -126, 11, -80, 0},
			{2, 74, 58, 64, 4, 0, -111, 36, -109, 12, 32, -59, 17, 65, 6, 19, 97, 86, 16, 97, 114, 24, 97, 6, 21, 65, 6,
			17, 98, 76, 48, -125, 11, -112, -61, 8, 48, -54, 8, 48, -37, 20, 69, -124, 24, 76, -123, 88, 65, -119, 48,
			2, 8, 48, -62, 12, 81, 20, 16, 97, 54, 21, 97, 6, 23, 33, -122, 16, 97, -106, 16, 97, -122, 22, 97, 70, 16,
			97, 50, 17, 97, 6, 24, 66, 76, 64, -124, 12, 64, -124, 12, 48, -125, 20, 89, -123, 24, 77, -124, 24, -109,
			12, 32, -59, 17, 32, 0}};

	public boolean load(){
		// Short-circuits, so waves are not loaded when a tone fails.
		if(loadTones() && loadWaves() && isSupported())
			return true;
		return false;
	}

	public boolean isSupported(){
		return true;
	}

	public void reset(){}

	public boolean handleEvent(boolean isPlaying, int event){
		// isPlaying is ignored, and the result is true for every event.
		if(event == EVENT_START)
			playTone(TONE_10);
		return true;
	}

	public boolean stopAll(){
		stopCurrent();
		return true;
	}

	public boolean isMuted(){
		return false;
	}

	public boolean loadTones(){
		for(int index = 0; index < TONE_DATA.length; ++index){
			// format 1: tone sequence
			tones[index] = new Sound(TONE_DATA[index], 1);
			if(tones[index] == null)
				return false;
			tones[index].init(TONE_DATA[index], 1);
		}
		return true;
	}

	public boolean loadWaves(){
		for(int index = 0; index < WAVE_FILES.length; ++index){
			// Absolute resource path, so lookup does not depend on the class used.
			waves[index] = loadWave("/res/" + WAVE_FILES[index], WAVE_SIZES[index]);
			if(waves[index] == null)
				return false;
		}
		return true;
	}

	private static Sound loadWave(String path, int size){
		System.out.println("trying to load: " + path + " size: " + size);
		InputStream resourceAsStream = null;
		try{
			// A missing resource leaves the stream null; the first read then throws, and the catch
			// returns null.
			resourceAsStream = "".getClass().getResourceAsStream(path);
			DataInputStream stream = new DataInputStream(resourceAsStream);
			int offset = 0;
			byte[] data = new byte[size];
			int read;
			// read may return fewer bytes than asked for, so it loops until the buffer is full or
			// the stream ends; bytes past size are never read.
			do{
				System.out.println("loading");
				read = stream.read(data, offset, data.length - offset);
				offset += read;
			}while(read != -1 && offset < data.length);
			System.out.println("bytes: " + read + " offset: " + offset);
			// A stream that ends early leaves read at -1, so the wave is rejected.
			if(read == -1)
				return null;
			if(offset != data.length)
				return null;
			// format 5: wave data
			Sound sound = new Sound(data, 5);
			sound.init(data, 5);
			return sound;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}finally{
			// closed on every return, short or failed reads included
			try{
				if(resourceAsStream != null)
					resourceAsStream.close();
			}catch(Exception e){}
		}
	}

	public boolean playTone(int toneIndex){
		System.out.println("play SFX");
		if(!Settings.soundEnabled){
			System.out.println("but sound is diabled!");
			return true;
		}
		// An index at or past the end returns false; a negative one throws inside the try and is
		// swallowed, giving true.
		if(toneIndex < tones.length){
			try{
				// state 0: playing
				if(currentSound != null && currentSound.getState() == 0)
					currentSound.stop();
				// Stops this tone too, so replaying the same tone restarts it.
				tones[toneIndex].stop();
				tones[toneIndex].setGain(TONE_GAINS[toneIndex]);
				tones[toneIndex].play(1);
				currentSound = tones[toneIndex];
			}catch(Exception e){}
			return true;
		}
		return false;
	}

	public boolean playWave(int waveIndex){
		if(!Settings.soundEnabled)
			return true;
		if(waveIndex < waves.length){
			try{
				if(currentSound != null && currentSound.getState() == 0)
					currentSound.stop();
				// Unlike playTone, the wave itself is not stopped before playing.
				waves[waveIndex].setGain(WAVE_GAINS[waveIndex]);
				waves[waveIndex].play(1);
				currentSound = waves[waveIndex];
			}catch(Exception e){}
			return true;
		}
		return false;
	}

	public boolean playToneWithGain(int toneIndex, int gain){
		if(!Settings.soundEnabled)
			return true;
		if(toneIndex < tones.length){
			try{
				if(currentSound != null && currentSound.getState() == 0)
					currentSound.stop();
				// Caller-chosen gain in place of TONE_GAINS.
				tones[toneIndex].setGain(gain);
				tones[toneIndex].play(1);
				currentSound = tones[toneIndex];
			}catch(Exception e){}
			return true;
		}
		return false;
	}

	public boolean stopCurrent(){
		// True only when a playing sound was stopped; the reference is kept.
		if(currentSound != null){
			try{
				if(currentSound.getState() == 0){
					currentSound.stop();
					return true;
				}
			}catch(Exception e){}
		}
		return false;
	}

	public void clearCurrent(){
		// A sound still playing (state 0) is kept as current; only a finished one is stopped and
		// dropped.
		if(currentSound != null && currentSound.getState() != 0){
			currentSound.stop();
			currentSound = null;
		}
	}

	public int getToneCount(){
		if(tones != null)
			return tones.length;
		return 0;
	}

	/**
	 * After this, getToneCount reports 0, and the arrays are gone.
	 */
	public void destroy(){
		stopAll();
		stopCurrent();
		System.out.println("destroy tones");
		for(int index = 0; index < tones.length; ++index){
			tones[index].release();
			System.out.println("destroy : i" + index);
			tones[index] = null;
		}
		System.out.println("destroy waves");
		for(int index = 0; index < waves.length; ++index){
			waves[index].release();
			waves[index] = null;
		}
		currentSound = null;
		tones = null;
		waves = null;
		reset();
		System.gc();
	}
}
