import java.io.File;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts HugoBDF once, the way the emulator starts it; that also sets up the emulator's device.
 */
public class Emulator {

	public static MIDlet midlet;

	public static synchronized MIDlet start() throws InterruptedException {
		if(midlet == null){
			Headless.main(new String[]{"--appclasspath", "target/classes" + File.pathSeparator + "target/test-classes", "HugoBDF"});
			midlet = MIDletBridge.getCurrentMIDlet();
			// the emulator shows the screen that startApp sets a moment later
			for(int wait = 0; wait < 100 && Display.getDisplay(midlet).getCurrent() == null; ++wait)
				Thread.sleep(50);
		}
		return midlet;
	}

	/**
	 * Runs a test's job, made with the running MIDlet, with the game's classes as the emulator's
	 * MIDlet class loader gives them.
	 */
	public static void run(Class job) throws Exception {
		Class loaded = start().getClass().getClassLoader().loadClass(job.getName());
		((Runnable)loaded.getConstructor(new Class[]{MIDlet.class}).newInstance(new Object[]{midlet})).run();
	}
}
