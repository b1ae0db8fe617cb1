/*
 * Runs the game on a Canvas. The constructor places the player and three power-ups, adds the Sound
 * and Exit commands, and starts a thread. That thread's loop moves the player by moveX and moveY,
 * updates every power-up against the map and the player, and asks for a repaint about every 50 ms.
 * Key events write moveX, moveY and powerUps, which the loop reads, and FIRE appends a thrown
 * power-up. paint draws the solid tiles, the player's box and the power-ups, all shifted by the
 * map's backgroundPosition.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The game screen: a small level with the player and the power-ups, updated about 20 times a
 * second. The arrow keys move the player, FIRE throws a power-up.
 */
public class GameScreen extends Canvas implements Runnable, CommandListener {

	/**
	 * The level is 11 columns by 10 rows of 16-pixel tiles, 176 x 160 pixels; row 5 has a solid
	 * ledge over columns 5 to 8, x 80 to 143, with its top at y 80.
	 */
	public static final String[] level = {
		"###########",
		"#.........#",
		"#.........#",
		"#.........#",
		"#.........#",
		"#....####.#",
		"#.........#",
		"#.........#",
		"#.........#",
		"###########"
	};

	public HugoBDF midlet;
	public TileMap map = new TileMap(level);
	public Player player = new Player();
	public Vector powerUps = new Vector();
	public boolean running = true;
	public int moveX, moveY;

	public Command soundCommand = new Command("Sound", Command.SCREEN, 1);
	public Command exitCommand = new Command("Exit", Command.EXIT, 1);

	public GameScreen(HugoBDF midlet){
		this.midlet = midlet;
		// Positions are 8.8 fixed point at the bottom centre: x 24 is the middle of column 1 and y
		// 144 is the floor's top, so the 16-pixel box fills y 128 to 143.
		player.pos[0] = 24 << 8;
		player.pos[1] = 144 << 8;
		powerUps.addElement(PowerUpItem.create(PowerUpItem.kindCoinGold, PowerUpItem.stateSpawned, 0, 72, 144));
		// Item positions are given in plain pixels: 104, 80 sits on the ledge, and the other two
		// sit on the floor.
		powerUps.addElement(PowerUpItem.create(PowerUpItem.kindDiamond, PowerUpItem.stateCollecting, 0, 104, 80));
		powerUps.addElement(PowerUpItem.create(PowerUpItem.kindLife, PowerUpItem.stateSpawned, 0, 136, 144));
		addCommand(soundCommand);
		addCommand(exitCommand);
		setCommandListener(this);
		new Thread(this).start();
	}

	public void run(){
		while(running){
			player.move(map, moveX, moveY);
			// size is read on each pass, so items that keyPressed appends meanwhile are updated
			// too; nothing here removes an item.
			for(int index = 0; index < powerUps.size(); ++index)
				((PowerUpItem)powerUps.elementAt(index)).update(map, player);
			repaint();
			try{
				Thread.sleep(50);
			}catch(InterruptedException e){}
		}
	}

	protected void paint(Graphics g){
		SpriteImage.screenWidth = getWidth();
		SpriteImage.screenHeight = getHeight();
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x808080);
		for(int row = 0; row < map.rows.length; ++row)
			for(int column = 0; column < map.rows[row].length(); ++column)
				if(map.isSolid(column, row))
					g.fillRect(column * TileMap.tileSize - map.backgroundPosition[0], row * TileMap.tileSize - map.backgroundPosition[1], TileMap.tileSize, TileMap.tileSize);
		g.setColor(0x3060FF);
		// The box's left edge is x minus 6 and its top is y minus 16, which gives 18, 128 at the
		// start.
		g.fillRect((player.pos[0] >> 8) - (Player.width >> 1) - map.backgroundPosition[0], (player.pos[1] >> 8) - Player.height - map.backgroundPosition[1], Player.width, Player.height);
		for(int index = 0; index < powerUps.size(); ++index)
			((PowerUpItem)powerUps.elementAt(index)).render(g, map);
	}

	protected void keyPressed(int keyCode){
		int action = getGameAction(keyCode);
		if(action == FIRE){
			// create loads the sprite, spawn throws it from the player's position
			PowerUpItem powerUp = PowerUpItem.create(HugoBDF.random.nextInt(PowerUpItem.spriteNames.length), PowerUpItem.stateFalling, 0, 0, 0);
			powerUp.spawn(player.pos);
			powerUps.addElement(powerUp);
		}
		// A direction gives 2 or -2 pixels a tick; any other action, FIRE included, sets both to
		// zero, so each press replaces the last direction.
		moveX = (action == RIGHT ? 2 : 0) - (action == LEFT ? 2 : 0);
		moveY = (action == DOWN ? 2 : 0) - (action == UP ? 2 : 0);
	}

	protected void keyReleased(int keyCode){
		moveX = 0;
		moveY = 0;
	}

	public void commandAction(Command command, Displayable displayable){
		if(command == soundCommand)
			Settings.soundEnabled = !Settings.soundEnabled;
		else if(command == exitCommand){
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}
}
