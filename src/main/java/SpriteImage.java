/*
 * Holds the frames of an animated sprite with its current frame, size, screen position and
 * visibility. The draw methods blit the current frame top-left anchored at position. drawIfVisible
 * and drawAt cull against screenWidth and screenHeight, which must be set first. Copies share the
 * frames array, and copyTiled builds a new single-frame image by repeating the frame side by side.
 * drawAt derives position from an anchor point and can mirror horizontally, and drawRotated turns
 * by quarter turns.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Image with x/y position


public class SpriteImage {

	/**
	 * Shared with copies, so release here also empties the copies' frames.
	 */
	public Image[]frames;
	public int frameIndex = 0;
	public int frameCount;
	
	public int width, height;
	public int[] position = new int[2];
	/**
	 * Screen size shared by all sprites for culling; zero culls everything.
	 */
	public static int screenWidth, screenHeight;	
	
	public boolean visible = true;
	
	public void setVisible(boolean visible){this.visible = visible;}
	public boolean isVisible(){return visible;}
	
	public int getX(){return position[0];}
	public int getY(){return position[1];}
	
	public int getFrameCount(){return frameCount;}
	
	public SpriteImage(){}

	/**
	 * Shares frames; position and frameIndex start fresh and visible is true.
	 */
	public SpriteImage(SpriteImage image){
		
		this.frames = image.frames;
		this.frameCount = image.frameCount;
		this.width = image.width;
		this.height = image.height;
	}	

	public void setPosition(int x, int y){
		position[0] = x;
		position[1] = y;
	}
	
	public void setFrame(int index){
		frameIndex = index;
	}
	
	/**
	 * Nulls each slot of the array, which copies see too.
	 */
	public void release(){
		if(frames != null){
			for(int index = 0; index < frames.length; ++index){
				frames[index] = null;
			}
			frames = null;
		}
	}
	
	public SpriteImage copy(){
		SpriteImage image = new SpriteImage();
		image.width = width;
		image.height = height;
		image.frameCount = frameCount;
		image.frames = frames; 	
		
		return image;
	}
	

	public SpriteImage copyTiled(int count){
		System.out.println("getCopyTiledVertically("+count+")");
		// Returns null when count is not positive or there is more than one frame.
		if(count > 0 && frameCount == 1){				//can only duplicate if it is a single frame.
			SpriteImage image = new SpriteImage();				
			image.width = width * count;
			image.height = height;
			image.frameCount = frameCount;		
			image.frames = new Image[1];
			
			// A mutable image is opaque, so the tiles are put together as ARGB data to keep
			// transparent pixels.
			int[] rgb = new int[image.width * image.height];
			
			for(int i=0; i < count; ++i)
				frames[0].getRGB(rgb, i * width, image.width, 0, 0, width, height);
			image.frames[0] = Image.createRGBImage(rgb, image.width, image.height, true);
				
			System.out.println("done!");
				
			return image;
			
		}
		
		return null;
	}	
	

	public void draw(Graphics g){
		if(!visible) 
			return;
			
		g.drawImage(frames[frameIndex], position[0], position[1], Graphics.TOP | Graphics.LEFT);
	}

	public static int absMod(int value, int base){
		// The sign of value is dropped, e.g. absMod(-7, 5) is 2.
		return Math.abs(value % base); 
	}
	
	
	public boolean drawIfVisible(Graphics g){
		if(!visible)
			return false;
		
		// Culls only when fully off-screen, e.g. width 16 at x = -16 is skipped, at x = -15 drawn.
		if(position[0] + width <= 0 || position[0] >= screenWidth) 
			return false;
		if(position[1] + height <= 0 || position[1] >= screenHeight) 
			return false;
		
		g.drawImage(frames[frameIndex], position[0], position[1], Graphics.TOP | Graphics.LEFT);
		
		return true;
	}
	
	public boolean drawAt(Graphics g, int[] pos, int[] offset, boolean mirror){
		
		// Mirroring measures offset from the right edge, e.g. width 20, offset 5 and pos 100 give
		// x = 95 plain or 85 mirrored.
		if(!mirror)
			position[0] = pos[0] - offset[0];
		else
			position[0] = pos[0] - width + offset[0];
		position[1] = pos[1] - offset[1];
		
		// position is updated even for hidden or culled sprites.
		if(!visible)
			return false;
		
		if(position[0] + width <= 0 || position[0] >= screenWidth) 
			return false;
		if(position[1] + height <= 0 || position[1] >= screenHeight) 
			return false;
		
		if(!mirror)
			g.drawImage(frames[frameIndex], position[0], position[1], Graphics.TOP | Graphics.LEFT);
		else{
			DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
			// Without DirectGraphics the mirrored frame is skipped, yet true is returned.
			if(directGraphics != null)
				directGraphics.drawImage(frames[frameIndex], position[0], position[1], Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
		}
		
		return true;
	}	

	public void drawRotated(Graphics g, int transform){
		if(!visible)
			return;

		// The low two bits count quarter turns: 0 draws plainly, and 1 to 3 use ROTATE_90 times
		// that count. There is no culling here.
		if((transform & 0x03) == 0)
			g.drawImage(frames[frameIndex], position[0], position[1], Graphics.TOP | Graphics.LEFT);
		else{
			DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
			if(directGraphics != null)
				directGraphics.drawImage(frames[frameIndex], position[0], position[1], 0, (DirectGraphics.ROTATE_90 * (transform & 0x03)));
		}

	}
	
	
}
