package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia sound API, which no registry serves: it sounds nothing, but keeps a
 * sound's data, format, gain and state (0 playing, 1 stopped) and prints what would sound.
 */
public class Sound {

	private byte[] data;
	private int format;
	private int gain;
	private int state = 1;

	public Sound(byte[] data, int format){
		init(data, format);
	}

	public void init(byte[] data, int format){
		this.data = data;
		this.format = format;
	}

	public int getState(){
		return state;
	}

	public int getGain(){
		return gain;
	}

	public void setGain(int gain){
		this.gain = gain;
	}

	public void play(int loops){
		state = 0;
		System.out.println("sound: format " + format + ", " + data.length + " bytes, gain " + gain);
	}

	public void stop(){
		state = 1;
	}

	public void release(){
		stop();
		data = null;
	}
}
