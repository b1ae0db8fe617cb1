import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads .kspr sprites: one byte with the frame count, then for each frame a two-byte length and
 * that many bytes of PNG.
 */
public class SpriteLoader {

	/**
	 * Null when the file is missing or unreadable.
	 */
	public static SpriteImage loadSprite(String name){
		try{
			DataInputStream stream = new DataInputStream(SpriteLoader.class.getResourceAsStream("/res/" + name));
			SpriteImage sprite = new SpriteImage();
			sprite.frameCount = stream.readUnsignedByte();
			sprite.frames = new Image[sprite.frameCount];
			for(int index = 0; index < sprite.frameCount; ++index){
				byte[] data = new byte[stream.readUnsignedShort()];
				stream.readFully(data);
				sprite.frames[index] = Image.createImage(data, 0, data.length);
			}
			stream.close();
			sprite.width = sprite.frames[0].getWidth();
			sprite.height = sprite.frames[0].getHeight();
			return sprite;
		}catch(Exception e){
			return null;
		}
	}
}
