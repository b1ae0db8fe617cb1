package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: draws an image
 * mirrored or turned counter-clockwise through MIDP 2.0's Graphics.drawRegion.
 */
public class DirectGraphics {

	public static final int FLIP_HORIZONTAL = 0x2000;
	public static final int ROTATE_90 = 90;

	private Graphics graphics;

	public DirectGraphics(Graphics graphics){
		this.graphics = graphics;
	}

	public void drawImage(Image image, int x, int y, int anchor, int manipulation){
		// Sprite's quarter turns are clockwise, so a counter-clockwise 90 is its 270.
		int transform = Sprite.TRANS_NONE;
		if(manipulation == FLIP_HORIZONTAL)
			transform = Sprite.TRANS_MIRROR;
		else if(manipulation == ROTATE_90)
			transform = Sprite.TRANS_ROT270;
		else if(manipulation == ROTATE_90 * 2)
			transform = Sprite.TRANS_ROT180;
		else if(manipulation == ROTATE_90 * 3)
			transform = Sprite.TRANS_ROT90;
		graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
	}
}
