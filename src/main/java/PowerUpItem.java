/*
 * Keeps one collectible power-up whose positions and velocities are 8.8 fixed point. create places
 * a new item at pixel coordinates and loads its sprite, while spawn launches an item from a
 * fixed-point point with a random throw. Each update applies gravity and drag, lets
 * TileMap.resolveCollision push the item out of walls, bounces it and counts down its lifetime.
 * Once hitWall is set, update calls map.collect when the target is near. render draws the sprite
 * relative to the map's background position.
 */
import javax.microedition.lcdui.Graphics;

public class PowerUpItem {

	/**
	 * 8.8 fixed point, 256 = 1.0: contact drag 0.875, air resistance about 0.97, bounce damping
	 * 0.8125.
	 */
	public static final int contactDrag = 224;
	public static final int airResistance = 248;
	public static final int bounceDamping = 208;
	/**
	 * Doubles as gravity: one pixel per update added to the vertical speed each falling update.
	 */
	public static final int fixedOne = 256;

	/**
	 * Indexes spriteNames, whose order matches the kind constants.
	 */
	public int typeIndex;
	
	public int level;
	
	/**
	 * One of the state constants; only stateFalling moves the item, and stateInactive stops both
	 * update and render.
	 */
	public int state;
	/**
	 * Anchor point of the item, the bottom centre of the sprite given spriteOffset.
	 */
	public int[] pos = new int[2];
	/**
	 * Copy of pos taken before collision resolution; a difference afterwards shows which axis the
	 * map pushed back.
	 */
	public int[] movedPos = new int[2];
	public int[] prevPos = new int[2];
	public int[] velocity = new int[2];
	public int[] screenPos = new int[2];
	
	public SpriteImage sprite = null;
	public int[] spriteOffset = new int[2];
	
	/**
	 * Collection is only checked once this is set, so a thrown item cannot be picked up before its
	 * first vertical contact.
	 */
	public boolean hitWall;
	/**
	 * Falling updates left before the item goes inactive.
	 */
	public int lifetime;
	
	/**
	 * animFrame is shifted right by this, so with 1 each sprite frame lasts two renders.
	 */
	public int animShift = 1;
	public int animFrame;	
	
	public void reset(){
		clearSprite();
	}	
	
	public void setPosition(int x, int y){
		// Pixels to 8.8, e.g. x = 3 gives 768.
		pos[0] = x << 8;
		pos[1] = y << 8;
	}
	
	public void setVelocity(int x, int y){
		velocity[0] = x;
		velocity[1] = y;
	}
			
	
	public void initSprite(){
		// An out-of-range typeIndex leaves sprite as it was, and a null sprite leaves the offsets
		// unchanged.
		if(typeIndex < spriteNames.length)
			sprite = SpriteLoader.loadSprite(spriteNames[typeIndex]);
		if(sprite != null){
			// Half the width and the full height put the anchor at the bottom centre.
			spriteOffset[0] = sprite.width >> 1;
			spriteOffset[1] = sprite.height;
		}
		
		animFrame = 0;
	}

	public void clearSprite(){
		sprite = null;
	}

	public static final int stateInactive = 0;
	public static final int stateSpawned = 1;
	public static final int stateCollecting = 2;
	public static final int stateFalling = 3;
	
	
	public static final int kindBlackDiamond = 0;
	public static final int kindBoots = 1;
	public static final int kindClock = 2;
	public static final int kindCoinGold = 3;
	public static final int kindCoinSilver = 4;
	public static final int kindDiamond = 5;
	public static final int kindLife = 6;
	public static final int kindMoneyBag = 7;
	public static final int kindPotion = 8;
	public static final int kindWhip = 9;

	public static final String[] spriteNames = {
		"PowerUpBlackDiamond.kspr", 
		"PowerUpBoots.kspr", 	
		"PowerUpClock.kspr", 
		"PowerUpCoinGold.kspr",
		"PowerUpCoinSilver.kspr",
		"PowerUpDiamond.kspr",
		"PowerUpLife.kspr", 		
		"PowerUpMoneyBag.kspr", 
		"PowerUpPotion.kspr",	
		"PowerUpWhip.kspr"
	};
		
	
	/**
	 * spawnPos must already be 8.8 fixed point, unlike setPosition.
	 */
	public void spawn(int[] spawnPos){
		pos[0] = spawnPos[0];
		pos[1] = spawnPos[1];

		// random sideways push and upward throw
		velocity[0] = (HugoBDF.random.nextInt() & 0x7FF) - 1024;
		velocity[1] = -((HugoBDF.random.nextInt() & 0x3FF) + 1536);
		state = stateFalling;
		// The decrement below runs before the check, so the item lasts 257 falling updates.
		lifetime = 256;		
		hitWall = false;
	}

	public void update(TileMap map, Target target){
		if(state == stateInactive)
			return;
			
		if(state == stateFalling){
			velocity[1] += fixedOne;

			// Scaling by 248/256 after gravity, e.g. 1000 becomes 968; the shift rounds negative
			// values toward minus infinity.
			velocity[0] = (airResistance * velocity[0]) >> 8;
			velocity[1] = (airResistance * velocity[1]) >> 8;
					
			prevPos[0] = pos[0];
			prevPos[1] = pos[1];
								
			pos[0] += velocity[0];
			pos[1] += velocity[1];
			
			movedPos[0] = pos[0];
			movedPos[1] = pos[1];
					
			// sprite must be loaded here, since its size sets the collision box.
			map.resolveCollision(pos, prevPos, sprite.height, sprite.width);

			// A push on either axis slows both components by 224/256 before the bounce.
			if((movedPos[0] != pos[0]) || (movedPos[1] != pos[1])){
				velocity[0] = (velocity[0] * contactDrag) >> 8;
				velocity[1] = (velocity[1] * contactDrag) >> 8;
			}

			if(movedPos[0] != pos[0]){
				// Reverses and damps the pushed axis, e.g. 896 becomes -728.
				velocity[0] = -((velocity[0] * bounceDamping) >> 8);
			}

			if(movedPos[1] != pos[1]){
				hitWall = true;
				velocity[1] = -((velocity[1] * bounceDamping) >> 8);
				// Vertical speeds under two pixels are dropped to stop endless small bounces.
				if(Math.abs(velocity[1]) < 2 * fixedOne)
					velocity[1] = 0;
					
			}
			
			lifetime--;
			if(lifetime < 0)
				state = stateInactive;
				
		}


		// Runs in every active state: speeds under 96 (3/8 pixel) snap to zero so the item stops
		// sliding.
		if(Math.abs(velocity[0]) < fixedOne * 3 / 8)
			velocity[0] = 0;
		
		if(target != null && sprite != null){
			if(hitWall){
				int[] targetPos = target.getPosition();
				int deltaX = Math.abs((targetPos[0] >> 8) - (pos[0] >> 8));
				int deltaY = Math.abs((targetPos[1] >> 8) - (pos[1] >> 8));
				
				// Whole-pixel distances against half the sprite size, e.g. a 16 by 16 sprite needs
				// both under 8.
				if(deltaX < (sprite.width >> 1) && deltaY < (sprite.height >> 1)){
					map.collect(this);
				}
			}
		}
			
		

	}

	public void render(Graphics g, TileMap map){
		if(sprite == null || state == stateInactive)
			return;

		// blink shortly before disappearing
		if(state == stateFalling && lifetime < 32 && (lifetime & 4) == 4)
			return;
			
		screenPos[0] = (pos[0] >> 8) - map.backgroundPosition[0];
		screenPos[1] = (pos[1] >> 8) - map.backgroundPosition[1];
		
		int frameNumber = 0;		//not animated unless collecting or falling
		if(state == stateCollecting || state == stateFalling)
			frameNumber = (animFrame++  >> animShift) % sprite.getFrameCount();
			
		sprite.setFrame(frameNumber);
		sprite.drawAt(g, screenPos, spriteOffset, false);
	}
	
	/**
	 * x and y are pixels.
	 */
	public static PowerUpItem create(int type, int state, int level, int x, int y){
		PowerUpItem powerUp = new PowerUpItem();
		if(powerUp != null){
			powerUp.typeIndex = type;

		
			powerUp.level = level;
			powerUp.state = state;
			// Items made here skip the throw and can be collected at once.
			powerUp.hitWall = true;		
			
			powerUp.setPosition(x, y);						

			powerUp.initSprite();
		}
		
		return powerUp;
	}

				
}
