/*
 * Runs the MIDlet lifecycle. The first startApp creates the shared SoundPlayer and shows a new
 * GameScreen; pause, resume and destroy then send events to that player, and destroyApp also ends
 * the screen's loop.
 */
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: loads the sounds and shows the game screen.
 */
public class HugoBDF extends MIDlet {

	public static Random random = new Random();
	public static SoundPlayer soundPlayer;

	public GameScreen screen;

	protected void startApp(){
		// screen is null only on the first start; every later call resumes the sound instead.
		if(screen == null){
			soundPlayer = new SoundPlayer();
			System.out.println("sounds loaded: " + soundPlayer.load());
			screen = new GameScreen(this);
			Display.getDisplay(this).setCurrent(screen);
			soundPlayer.handleEvent(true, SoundPlayer.EVENT_START);
		}else
			soundPlayer.handleEvent(true, SoundPlayer.EVENT_RESUME);
	}

	protected void pauseApp(){
		soundPlayer.handleEvent(false, SoundPlayer.EVENT_PAUSE);
	}

	protected void destroyApp(boolean unconditional){
		screen.running = false;
		soundPlayer.handleEvent(false, SoundPlayer.EVENT_STOP);
		soundPlayer.destroy();
	}
}
