/*
 * Runs a side-scrolling action game on a full-screen canvas. A background thread calls updateState
 * and then repaint about every 45 ms, and paint draws whatever that update left behind. The int
 * state selects title, main menu, pause menu, settings, help or play. During play, stagePhase
 * steps through stage intro, action, stage clear and ending. Key events only set flags in
 * keyStates, which the update step reads and clears. updateState, paint and hideNotify are
 * synchronized on the canvas, so drawing and pausing never interleave with a half-done update, and
 * scrollWorld shifts the map and every world object by one shared delta.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// 游戏画布类。
public class GameCanvas extends FullCanvas implements Runnable
{
	// 控制游戏线程的暂停标识
	private volatile boolean paused;

	// 游戏画面帧周期的逻辑控制
    private long frameStartTime, frameEndTime;
	// 帧周期（ms）
	private int frameDelay;

	// 游戏状态、设置与帮助画面的返回状态
	private int state, returnState;
	
   	// 游戏阶段：（0）关卡显示 （10）游戏中 （20）过关 （30）全部过关
   	private int stagePhase;

   	// 全局、游戏状态计数器
   	public static int tick;

   	// 按键状态：0任意键 1上 2下 3左 4右 5确认 6左软键 7右软键 8飞镖（0键） 9绝招（#键）
   	private boolean[] keyStates;
   	// 当前选中的菜单项
   	private int selectedItem;
   	// 暂停菜单项、主菜单项
	private String[] pauseMenuItems;
	/**
	 * Only the length of this array is used, to wrap the main-menu selection. drawMainMenu shows
	 * the selected entry as a 13-pixel row of menuImage, so these strings are never drawn.
	 */
	private String[] mainMenuItems;
	
	// 帮助内容
	private String[] helpTexts;
	/**
	 * Zero-based page of helpTexts. updateState wraps it within helpTexts.length /
	 * helpLinesPerPage pages, and drawHelp shows helpLinesPerPage lines starting at helpPage *
	 * helpLinesPerPage.
	 */
	private int helpPage;
	// 帮助中每页的文本行数
	private int helpLinesPerPage;

	// 是否有声效（默认有）
	public boolean soundEnabled;

	// 屏幕宽高
	public static int screenWidth;
	/**
	 * Both sizes are static and are assigned in this class only by the constructor, from getWidth
	 * and getHeight. Every layout, clip reset and off-screen test below reads them.
	 */
	public static int screenHeight;
	// 字体对象
   	private Font font;

   	// MIDI音乐数据、播放器数据
   	private InputStream is;
   	/**
   	 * The player and its input stream are opened together by playMusic and released together by
   	 * stopMusic, which nulls both.
   	 */
   	private Player player;

   	// 游戏所需的图像资源变量
	private Image logoImage;
	/**
	 * Both title logos are set to null when the title ends, so drawTitle checks each for null
	 * before drawing.
	 */
	private Image logoImage2;
	private Image gameLogoImage;// 游戏标题
	private Image heroImage;// 主角
	private Image shotImage;// 飞镖
	private Image weaponImage;// 装备
	/**
	 * A horizontal strip of equal-width digit cells. drawNumber picks a digit by shifting the
	 * strip left by digit times cell width, and every call here uses width 3.
	 */
	private Image digitsImage;// 数字
	private Image foodImage;// 道具
	private Image boxImage;// 箱子
	/**
	 * A strip of 23-pixel cells for the vanish animation. It is shared by the main-menu hero,
	 * killed enemies and the type 2 item.
	 */
	private Image dieImage;// 消失动画
	private Image enemyImage1;
	private Image enemyImage2;
	private Image enemyImage3;
	private Image headImage;// 头像
	private Image bloodImage;// 体力条
	private Image bloodFillImage;// 绝招槽
	private Image menuImage;// 菜单
	/**
	 * Only its two 8 by 13 halves are used; the constructor cuts them into leftArrowImage and
	 * rightArrowImage.
	 */
	private Image upArrowImage;

	// 当前关卡
	public static int stageNumber;
	private int killCount;
	// 游戏精灵（主角、地图、投掷物、道具、敌人、敌人投掷物等）
   	private Player2 hero;
   	/**
   	 * Holds the scroll offsets, the collision probes and the mapObjects list that loadEnemies
   	 * turns into sprites. loadLevel is called on the first frame of every stage intro.
   	 */
   	private LevelMap levelMap;
	/**
	 * Recycled on every stage intro, so a dart in flight does not carry over into a new map or a
	 * restart after death.
	 */
	private Projectile heroShot;
	/**
	 * Forty reusable projectiles for the special move. updateHero launches every idle one on each
	 * frame of the move, then moves, collides and recycles all active ones.
	 */
	private Projectile[] bullets;
	/**
	 * Index 0 is fired by enemy kind 14 and index 1 by kind 15. Each costs the hero 2 health in
	 * updateFireballs.
	 */
	private Projectile[] fireballs;
	/**
	 * Moved, collided, drawn and shifted with the world only while stageNumber is 3.
	 */
	private Projectile bossShot;
	/**
	 * Scratch reference to the map object being converted in loadEnemies. It is reassigned for
	 * each index and is not read anywhere else.
	 */
	private MapObject currentSpawn;
	/**
	 * One sprite per map object, in map order. It holds the boxes (kinds 0 to 2), the enemies and
	 * the stage 3 boss (kind 16), and loadEnemies rebuilds it on every stage intro.
	 */
	private Pickup[] enemies;
	/**
	 * Four enemy sheets, loaded per stage in a different order each time, so the same index means
	 * a different picture on each stage.
	 */
	private Image[] enemyImages;
	private Image leftArrowImage;
	private Image rightArrowImage;
	/**
	 * Three overlays loaded from /0.png to /2.png and drawn around the hero while the special
	 * runs.
	 */
	private Image[] specialEffectImages;
	/**
	 * A single shared item sprite. dropItem places it at a broken box and updateFood handles
	 * touching it, so only one item can be on screen at a time.
	 */
	private Effect foodItem;
	// 方向提示箭头闪烁状态
	private boolean arrowBlink;

	// 绝招投掷物的飞行方向表（x、y分量）
	public static final int[] cosTable = {10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2};
	/**
	 * With cosTable, gives directions of length about 10, turning counter-clockwise on screen.
	 * Index 0 is (10, 0), index 8 is (0, -10) straight up, index 16 is (-10, 0) and index 24 is
	 * (0, 10). Entries 32 to 39 repeat entries 0 to 7.
	 */
	public static final int[] sinTable = {0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10};
	
	// 暂停菜单半透明背景的像素数组
	public int[] pixelBuffer;
	
	// 主游戏画布类的构造函数
	public GameCanvas()
	{		
		// Builds menus, resources, sprites and the map before the game thread starts. frameDelay
		// 45 caps the loop at about 22 frames per second.
		paused = false;
		frameDelay = 45;
		keyStates = new boolean[10];
		selectedItem = 0;
		pauseMenuItems = new String[]{ "继续游戏", "游戏设置", "游戏帮助", "回主菜单" };
		mainMenuItems = new String[]{ "Start", "Option", "Helo", "Exit" };
		// Thirty-three lines at six per page give 33 / 6 = 5 pages by integer division, covering
		// indexes 0 to 29. The last three entries are empty and fall past page 4.
		helpTexts = new String[]{  
				"[游戏简介]",  
				"《圣剑俘娇娃》",  
				"这是一款动作冒险的",  
				"过关游戏。",  
				"[操作说明]",  
				"左右方向键控制左右",  
				"移动，上键跳跃，",  
				"1键左斜跳，",  
				"3键右斜跳，",  
				"斜跳键按下时间越长",  
				"跳得越远，",  
				"5键挥刀",  
				"0键投掷飞镖",  
				"#键释放绝招，条件是",  
				"蓝色续力值已满。",  
				"[关于]",  
				"发行: ",  
				"示例游戏",  
				"发行工作室",  
				"",  
				"客服电话：",  
				"000-00000000",  
				"00000000000",  
				"客服E-mail:",  
				"support@publisher.example",  
				"",  
				"",  
				"",  
				"",  
				"",  
				"",  
				"",  
				"", 
		}; 
		helpPage = 0;
		helpLinesPerPage = 6;
		soundEnabled = true;
		specialEffectImages = new Image[3];
		// With 40 entries, the special reads table indexes 0 to 19 for the first half and 15 to 34
		// for the second, all inside the 40-entry tables.
		bullets = new Projectile[40];
		fireballs = new Projectile[2];
		// 10000 pixels make exactly the 100 by 100 square that drawPauseMenu draws with a scan
		// length of 100.
		pixelBuffer = new int[10000];
		
		// 先显示游戏片头
		state = 0;
		
	    // 获取画布尺寸
		screenWidth = getWidth();
		screenHeight = getHeight();
		// 设置字体
	    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	    	    
	    // 装载图片资源
		try
		{
			// All loads share one try block. The first resource that fails leaves that image and
			// every image after it null, and the error is only printed.
			logoImage = Image.createImage("/logo1.png");
			logoImage2 = Image.createImage("/logo2.png");
			gameLogoImage = Image.createImage("/gameLogo.png");
			heroImage = Image.createImage("/p.png");
			shotImage = Image.createImage("/biao2.png");
			weaponImage = Image.createImage("/weapon.png");
			digitsImage = Image.createImage("/numbers.png");
			foodImage = Image.createImage("/food.png");
			boxImage = Image.createImage("/box.png");
			dieImage = Image.createImage("/die.png");
			enemyImage1 = Image.createImage("/ebiao1.png");
			enemyImage2 = Image.createImage("/ebiao2.png");
			enemyImage3 = Image.createImage("/ebiao3.png");
			headImage = Image.createImage("/head1.png");
			bloodImage = Image.createImage("/blood.png");
			bloodFillImage = Image.createImage("/blood1.png");
			menuImage = Image.createImage("/menu.png");
			upArrowImage = Image.createImage("/up.png");
			// 绝招特效图片
			for (int i = 0; i < specialEffectImages.length; i ++)
			{
			    specialEffectImages[i] = Image.createImage("/" + i + ".png");
			}
		}
		catch(Exception e)
		{
			System.out.println("create Logo" + e);
		}
    	
		// 创建了主角
    	hero = new Player2(heroImage, 76, 53);
    	// 创建了飞镖
    	heroShot = new Projectile(shotImage, 13, 12);
    	// 创建了道具
    	foodItem = new Effect(foodImage, 17, 15);
    	// 创建了绝招投掷物
		for (int i = 0; i < bullets.length; i ++)
		{
			bullets[i] = new Projectile(shotImage, 15, 12);
		}
		
	    // Cuts columns 0 to 7 and 8 to 15 of the arrow image into separate left and right images.
	    // This runs outside the try block, after upArrowImage has been loaded.
	    leftArrowImage = Image.createImage(upArrowImage, 0, 0, 8, 13, Sprite.TRANS_NONE);
	    rightArrowImage = Image.createImage(upArrowImage, 8, 0, 8, 13, Sprite.TRANS_NONE);
		
		// 创建了敌人投掷物
	    fireballs[0] = new Projectile(enemyImage1, 10, 19);
	    fireballs[1] = new Projectile(enemyImage2, 8, 6);
	    // 创建了boss投掷物
	    bossShot = new Projectile(enemyImage3, 15, 15);
	    // 填充暂停菜单背景像素
		for (int i = 0; i < pixelBuffer.length; i ++)
		{
		    // Every pixel gets the same ARGB value. drawPauseMenu calls drawRGB with processAlpha
		    // true, so the top byte sets how much of the game scene shows through.
		    pixelBuffer[i] = 0x66006666;
		}
		
		// 创建了关卡地图
		levelMap = new LevelMap();
		
		// Started last, after every field the loop reads has been set.
		// 启动游戏线程
    	new Thread(this).start();
	}

	// 游戏线程的执行方法
	public void run()
	{
		// 游戏线程的主循环
	    while(true)
     	{
	    	// 检查暂停标识
			if(!paused)
			{
            	// While paused is true the loop skips the whole frame, so neither update nor
            	// repaint happens until showNotify clears the flag.
            	frameStartTime = System.currentTimeMillis();
            	
            	// 修正游戏状态
            	// hideNotify may have paused the game while this thread waited for the lock.
            	synchronized(this)
            	{
            		if(!paused)
            		{
            			updateState();
            		}
            	}
				// 通知系统绘制画面
				repaint();
				
	            // The sleep fills the rest of the 45 ms budget. If the update took 12 ms the
	            // thread sleeps 33 ms, and a frame that already took 45 ms or more is followed at
	            // once by the next. repaint only queues a paint, so drawing time is not measured
	            // here.
	            frameEndTime = System.currentTimeMillis();
	            if(frameEndTime - frameStartTime < frameDelay)
	            {
	        		// 设置线程休眠
	            	try
	            	{
	            		Thread.sleep(frameDelay - (frameEndTime - frameStartTime));//时间差
	            	}
	            	catch(Exception e){}
	            }
			}
        }
    }

	// 调整游戏当前状态和数值
	public synchronized void updateState()
	{
		// 分状态进行处理
		switch(state)
		{
			// 显示片头画面
			case 0:
			{
				// tick counts title frames: 0 to 49 show the first logo and 50 on show the second.
				// Reaching 100 goes to the main menu even with no key pressed. A key before 50
				// jumps to the second logo; a key after it jumps straight to 100.
				tick ++;
				if(tick < 50)
				{
					if(keyStates[0])// 按键跳到第二张片头
					{
						tick = 50;
						clearKeys();
					}
				}
				else
				{
					// 按任意键进入主菜单
					if(keyStates[0])
					{
						tick = 100;
						clearKeys();
					}
				}
				
				// 片头结束，进入游戏主菜单
				if(tick == 100)
				{
					// Entering the menu restarts tick, which drawMainMenu uses for its hero
					// animation. The logos are dropped because state 0 is not entered again.
					tick = 0;
					state = 1;
					logoImage = null;
					logoImage2 = null;
					System.gc();
				}
			}
			break;
			
			// 主菜单
			case 1:
			{
				// Left and right keys (slots 3 and 4) move through the four entries with
				// wrap-around, and the select key or the left soft key confirms. clearKeys runs on
				// every menu frame, so each key press moves the selection once.
				tick ++;
				
				if(keyStates[3])
				{
					// 选择上一选项
					selectedItem --;
					if(selectedItem < 0)
						selectedItem = mainMenuItems.length - 1;
				}
				else if(keyStates[4])
				{
					// 选择下一选项
					selectedItem ++;
					if(selectedItem >= mainMenuItems.length)
						selectedItem = 0;
				}
				else if(keyStates[5] || keyStates[6])
				{
					if(selectedItem == 0)// 开始新游戏
					{
						// Starting a game resets tick and stagePhase to 0. The next frame in state
						// 5 therefore runs the intro setup in updateStage, which loads the map and
						// enemies for stage 1.
						tick = 0;
						state = 5;
						stagePhase = 0;
						// 重置主角状态信息
						hero.reset(0);
						stageNumber = 1;
						killCount = 0;
					}
					else if(selectedItem == 1)// 进入设置
					{
						state = 3;
						// returnState records which menu opened settings or help. The value 1
						// sends the back key to the main menu; any other value returns to the
						// pause menu.
						returnState = 1;
					}
					else if(selectedItem == 2)// 进入帮助
					{
						state = 4;
						returnState = 1;
					}
					else if(selectedItem == 3)// 退出游戏
					{
						Game.instance.notifyDestroyed();				
					}
				}
				
				clearKeys();
			}
			break;
			
			// 游戏中的暂停菜单
			case 2:				
				// The pause menu uses up and down, not left and right, and shares selectedItem
				// with the main menu. Choosing its last entry sets selectedItem to 0 for the main
				// menu.
				if(keyStates[1])// 选择上一选项
				{
					selectedItem --;
					if(selectedItem < 0)
						selectedItem = pauseMenuItems.length - 1;
				}
				else if(keyStates[2])// 选择下一选项
				{
					selectedItem ++;
					if(selectedItem >= pauseMenuItems.length)
						selectedItem = 0;
				}
				else if(keyStates[5] || keyStates[6])// 选择确定
				{
					if(selectedItem == 0)// 继续游戏
					{
						state = 5;
						// Music restarts only if play was under way. If the stage intro was still
						// running, updateStage starts the music itself when the intro's tick
						// reaches 20.
						if (stagePhase == 10)
						{
							playMusic(0);
						}
					}
					else if(selectedItem == 1)// 进入设置
					{
						state = 3;
						returnState = 2;
					}
					else if(selectedItem == 2)// 进入帮助
					{
						state = 4;
						returnState = 2;
					}
					else if(selectedItem == 3)// 返回主菜单
					{
						state = 1;				
						selectedItem = 0;
					}
				}
				
				clearKeys();
			break;
			
			// 设置画面
			case 3:
				// Only the two soft keys act here. Toggling soundEnabled leaves music that is
				// already playing alone; it takes effect at the next playMusic call.
				if(keyStates[7])// 右软键“返回”，退出设置画面
				{
					if(returnState == 1)
					{
						state = 1;
					}
					else
					{
						state = 2;// 回到暂停菜单页面
					}
				}
				else if(keyStates[6])// 左软键“确定”，切换声效
				{
					soundEnabled = !soundEnabled;
				}
				
				clearKeys();
			break;
			
			// 帮助画面
			case 4:
				if(keyStates[7])// 右软键“返回”
				{
					if(returnState == 1)
					{
						state = 1;
					}
					else
					{
						state = 2;// 回到暂停菜单页面
					}
					helpPage = 0;
				}
				if(keyStates[1])// 上一页
				{
					helpPage --;
					if(helpPage < 0)
					{
						// The page count is helpTexts.length / helpLinesPerPage by integer
						// division, 33 / 6 = 5, so the page wraps between 0 and 4 in both
						// directions.
						helpPage = helpTexts.length / helpLinesPerPage - 1;
					}
				}
				else if(keyStates[2])// 下一页
				{
					helpPage ++;
					if(helpPage >= helpTexts.length / helpLinesPerPage)
					{
						helpPage = 0;
					}
				}
				
				clearKeys();
			break;
			
			// 游戏中
			case 5:
				// Only the left soft key is cleared here. The movement, swing and throw keys stay
				// set while held, which is how walking continues from frame to frame.
				if(keyStates[6])
				{
					// 进入游戏暂停菜单
					stopMusic();
					state = 2;
					keyStates[6] = false;
					tick = 0;
				}

				updateStage();
			break;
			
			default:
			break;
		}
	}
	
	// 游戏各阶段的相应动作更新
	public void updateStage()
	{
		if(stagePhase == 0)// 显示关卡
		{
			// All per-stage setup happens on the first intro frame: hero position, idle
			// projectiles, item timer, then the map and its enemies. The order matters because
			// loadEnemies sizes its array from the map that loadLevel has just loaded.
			if(tick == 0)
			{
			    // The start height is screenHeight minus 101 (53 + 16 + 32), or minus 139 on stage
			    // 2. On a 208-pixel screen that gives y 107 or 69.
			    hero.setPosition(0, screenHeight - 53 - 16 - 32);
				if (stageNumber == 2)
				{
					hero.setPosition(0, screenHeight - 49 - 90);
				}
				
				heroShot.recycle();
				fireballs[0].recycle();
				fireballs[1].recycle();
				foodItem.countdown = 0;
				levelMap.loadLevel();
				loadEnemies();
			}
			
			tick ++;
			// The intro lasts 20 frames, about 0.9 s at 45 ms, before the music starts and phase
			// 10 begins.
			if(tick == 20)
			{
				playMusic(0);
				stagePhase = 10;
				tick = 0;
			}
		}
		else if(stagePhase == 10)// 游戏中
		{
			tick ++;
			// tick wraps at 1000, a multiple of 2, 4 and 50. The every-other-frame enemy steps,
			// the 4-frame blinks and the boss's 50-frame attack rhythm keep their spacing across
			// the wrap.
			if(tick == 1000)
			{
				tick = 0;
			}
			
			// 若主角未死亡，才进行游戏各项逻辑操作
			if(hero.dead != 1)
			{
				// 调整主角位置、状态
				updateHero();
				
				// 更新道具信息
				updateFood();
				
				// 激活敌人，更新所有敌人状态
				activateEnemies();
				// Enemies are woken or hidden by screen position first and then act, so
				// updateEnemies handles only those that activateEnemies left visible.
				updateEnemies();
				// 更新所有敌人投掷物状态
				updateFireballs();
				
				// 检查当前关卡是否结束
				checkStageClear();
			}
			else 
			{
			    // deathTimer is only read in this class. At 1 the music stops; at 80 the hero is
			    // reset with reset(1) and the stage restarts from its intro, which reloads the map
			    // and the enemies.
			    if (hero.deathTimer == 1)
			    {
			        stopMusic();
			    }
				else if (hero.deathTimer == 80)
				{
					// 重置主角状态信息
					hero.reset(1);
					hero.deathTimer = 0;
					stagePhase = 0;
					tick = 0;
				}
			}
			
			// hero.update runs in both the living and the dead branch. Lives below 0 send play
			// back to the main menu.
			hero.update();
			if(hero.lives < 0)
			{
				state = 1;
			}
		}
		else if(stagePhase == 20)// 过关
		{
			tick ++;
			// The clear banner shows for 80 frames, then stageNumber advances. Reaching 4 means
			// stages 1 to 3 are done and the ending shows; otherwise the next stage's intro runs
			// after reset(2).
			if(tick == 80)
			{
				stageNumber ++;
			    if (stageNumber == 4)
			    {
			        tick = 0;
			        stagePhase = 30;
			    }
			    else
			    {
					tick = 0;
			        stagePhase = 0;
					// 重置主角状态信息
					hero.reset(2);
			    }
			}
		}
		else if (stagePhase == 30)// 全部过关
		{
			tick ++;
			// The ending text stays for 200 frames, about 9 s at 45 ms, then play returns to the
			// main menu.
			if(tick == 200)
			{
				state = 1;
				tick = 0;
			}
		}
	}
	
	// 更新主角精灵位置
	public void updateHero()
	{
		// 非爬坡、跳跃、受阻状态时，处理下落与落地
		if (hero.onSlope == false && hero.jumping == false && hero.hit == false)
		{
			// updateHero runs gravity, walking, the sword swing, jumping, the dart and the
			// special, in that order. Gravity works one of two ways. While the map's y offset is
			// still above screenHeight - pixelHeight, the whole world scrolls up by fallSpeed and
			// the hero stays put on screen. Once the map is at that limit, the hero sprite itself
			// falls.
			if(levelMap.getYOffset() > screenHeight - levelMap.pixelHeight)
			{
				// 地图向上卷动
				scrollWorld(0, - hero.fallSpeed);
				hero.standing = false;
				// 落地后将地图卷回地面之上
				if(hero.facingLeft == false)
				{
					// Step back out of the ground 2 pixels at a time until the probe is clear.
					// Only when this loop runs is standing set.
					while(levelMap.checkCollision(hero, 1, 28, 53, 20, 1))
					{
						// The ground probe's x offset is 28 facing right and 35 facing left in
						// this scrolling branch, but 23 and 30 in the hero-moving branch below.
						// Changing one pair does not change the other.
						scrollWorld(0, 2);
						hero.standing = true;
					}
				}
				else
				{
					while(levelMap.checkCollision(hero, 1, 35, 53, 20, 1))
					{
						scrollWorld(0, 2);
						hero.standing = true;
					}
				}
				// 防止卷屏过度
				if(levelMap.getYOffset() < screenHeight - levelMap.pixelHeight)
				{
					// The clamp scrolls by the limit minus the offset. With screenHeight 208 and
					// pixelHeight 400 the limit is -192, so an offset of -200 gets scrollWorld(0,
					// 8).
					scrollWorld(0, screenHeight - levelMap.pixelHeight - levelMap.getYOffset());
				}
			}
			else
			{	
				// 主角下落一定像素
				hero.move(0, hero.fallSpeed);
				hero.standing = false;
				
				// 主角落出屏幕底部，死亡
				if(hero.getY() > screenHeight)
				{
					// Falling below the screen bottom kills the hero at once. Health 0 and dead 1
					// stop the game logic in updateStage from the next frame.
					hero.health = 0;
					hero.dead = 1;
				}
				
				// 落地后将主角移回地面之上
				if(hero.facingLeft == true)
				{
					while(levelMap.checkCollision(hero, 1, 30, 53, 20, 1))
					{
						hero.move(0, -2);
						hero.standing = true;
					}
				}
				else
				{
					while(levelMap.checkCollision(hero, 1, 23, 53, 20, 1))
					{
						hero.move(0, -2);
						hero.standing = true;
					}
				}
			}
		}

		// 向左移动，受击或施放绝招时不能移动
		if(keyStates[3] && hero.hurt == false && hero.usingSpecial == false)
		{
		    // facingLeft is set when moving left and cleared when moving right. Every frame,
		    // probe offset and throw direction below branches on it, so it picks the left- or
		    // right-facing variant.
		    hero.facingLeft = true;
			
		    // The left walk cycles frames 30 to 35. Any frame outside 30 to 34 restarts the cycle
		    // at 30, so the first step from standing frame 24 shows frame 30.
		    if (hero.getFrame() >= 35 || hero.getFrame() < 30)
		    {
		        hero.setFrame(30);
		    }
		    else
		    {
		        hero.nextFrame();
		    }
		    
			// A jump in progress replaces the walk frame with left jump frame 18, but the sideways
			// move below still runs. Together with keys 1 and 3 setting both slots, this gives the
			// diagonal jumps their sideways travel.
			if(hero.jumping)
			{
			    hero.setFrame(18);
			}
			
			// 地图未到左边缘时卷动地图，否则移动主角
			if(levelMap.getXOffset() < 0)
			{
				// Walking left scrolls the map right while its x offset is below 0. The 4-pixel
				// scroll is undone if the stage's obstacle probe then hits; the probe sizes differ
				// between stages 1 and 2, and stage 3 has no obstacle test here.
				scrollWorld(4, 0);
				
				// 碰到障碍时卷回
				if(stageNumber == 1 && levelMap.checkCollision(hero, 1, 40, 1, 2, 46))
				{
					scrollWorld(-4, 0);
				}
				if(stageNumber == 2 && levelMap.checkCollision(hero, 1, 40, 20, 2, 26))
				{
					scrollWorld(-4, 0);
				}
				// 左侧有坡时向上移动
				if(levelMap.checkCollision(hero, 2, 23, 1, 30, 46))
				{
					// A left slope lifts the hero 4 pixels per step and sets onSlope, which keeps
					// gravity off on the slope.
					hero.move(0, -4);
					hero.onSlope = true;
					hero.standing = true;
				}
				else
				{
					hero.onSlope = false;
				}
			}
			else
			{
				// At the map's left edge the hero sprite moves instead. It stops once x is below
				// -4, so the last step can take it to -8.
				if(hero.getX() >= -4)
				{
					hero.move(-4, 0);
				}
			}
		}
		// 向右移动，受击或施放绝招时不能移动
		else if(keyStates[4] && hero.hurt == false && hero.usingSpecial == false)
		{
		    hero.facingLeft = false;
		    // The right walk cycles frames 0 to 5 the same way, restarting at 0, with jump frame
		    // 12 replacing it while airborne.
		    if (hero.getFrame() >= 5 || hero.getFrame() < 0)
		    {
		        hero.setFrame(0);
		    }
		    else
		    {
		        hero.nextFrame();
		    }
		    
			if(hero.jumping)
			{
			    hero.setFrame(12);
			}
			
			// 主角未到屏幕中部时移动主角，否则卷动地图
			if(hero.getX() < screenWidth / 2 - 45)
			{
				hero.move(4, 0);
			}
			else if(levelMap.getXOffset() > -levelMap.pixelWidth + 180)
			{
				// Scrolling stops when getXOffset() reaches -pixelWidth + 180. For a 1000-pixel
				// map that is -820.
				scrollWorld(-4, 0);
				
				// 碰到障碍时卷回
				if(stageNumber == 1 && levelMap.checkCollision(hero, 1, 30, 1, 11, 46))
				{
					scrollWorld(4, 0);
				}
				if(stageNumber == 2 && levelMap.checkCollision(hero, 1, 30, 20, 11, 26))
				{
					scrollWorld(4, 0);
				}
				
				// 右侧有坡时向上移动
				if(levelMap.checkCollision(hero, 3, 23, 1, 30, 46))
				{
					// 主角高于屏幕上限时改为卷动地图
					if(hero.getY() > 50)
					{
						// Only while the hero is below y 50 does the slope lift the hero. At or
						// above that line the world scrolls down 4 instead, matching how the
						// rising jump treats the same line.
						hero.move(0, -4);
					}
					else
					{
						scrollWorld(0, 4);
					}
					hero.onSlope = true;
					hero.standing = true;
				}
				else
				{
					hero.onSlope = false;
				}
			}
			// 到达右侧终点，过关
			else
			{
			    // Reaching the right end clears stages 1 and 2 only. On stage 3 nothing happens
			    // here, and the stage ends when the boss's vanish timer runs out in
			    // checkStageClear.
			    if (stageNumber < 3)
			    {
					stopMusic();
			        stagePhase = 20;
					tick = 0;
			    }
			}
		}
		// 挥刀
		else if(keyStates[5] && hero.hurt == false && hero.jumping == false && hero.swinging == false)
		{
			// swingTimer restarts the three-step swing. swinging blocks a new swing until it ends.
			hero.swingTimer = 0;
			hero.swinging = true;
			// Clearing slot 5 means a held 5 key starts one swing, not a new swing each time the
			// last one ends.
			keyStates[5] = false;
		}
		
		// 挥刀动作
		if(hero.swinging == true)
		{
			// swingTimer is read here but not advanced in this class. While it is below 3, the
			// swing frames play (27 to 29 facing left, 9 to 11 facing right); at 3 or more the
			// swing ends.
			if(hero.swingTimer < 3)
			{
				if(hero.facingLeft)
				{
					if (hero.getFrame() >= 29 || hero.getFrame() < 27)
					{
						hero.setFrame(27);
					}
					else
					{
						hero.nextFrame();
					}   
				}
				if(hero.facingLeft == false)
				{
					if (hero.getFrame() >= 11 || hero.getFrame() < 9)
					{
						hero.setFrame(9);
					}
					else
					{
						hero.nextFrame();
					}   
				}
			}
			else
			{
				hero.swinging = false;
			}
		}
		
		// 跳跃
		if(keyStates[1] && hero.hurt == false)
		{
			// The jump flag is consumed at once, so holding the key gives one jump. The jump pose
			// is set even when the hero is not standing and no jump starts.
			keyStates[1] = false;
			
			if(hero.facingLeft)
			{
				hero.setFrame(18);
			}
			else
			{
				hero.setFrame(12);
			}

			// standing is cleared on every gravity step and set only when a ground push-out loop
			// ran, so a jump can start only while standing on something.
			if(hero.standing && hero.jumping == false)
			{
				hero.rising = true;
				hero.jumping = true;
				hero.standing = false;
				// jumpSpeed shrinks by 2 each rising frame. With fallSpeed 16 the hero rises 16 +
				// 14 + … + 2 = 72 pixels over 8 frames.
				hero.jumpSpeed = hero.fallSpeed;
			}
		}
		
		// 跳跃过程
		if(hero.jumping)
		{
			// Rising moves the hero up by jumpSpeed. Once the hero is at y 50 or above, the world
			// scrolls down by the same amount instead, so the hero goes no higher on screen.
			if(hero.rising && hero.jumpSpeed > 0)// 上升
			{
				// 主角高于屏幕上限时改为卷动地图
				if(hero.getY() > 50)
				{
					hero.move(0, -hero.jumpSpeed);
					hero.jumpSpeed -= 2;
				}
				else
				{
					scrollWorld(0, hero.jumpSpeed);
					hero.jumpSpeed -= 2;
				}
			}
			else// 下降
			{
				// Descent starts from the jumpSpeed left over from rising, which is 0 after a full
				// rise. It then grows by 2 each frame, so with fallSpeed 16 the drops go 0, 2, 4
				// and so on up to 16.
				hero.rising = false;

				// Like gravity, the fall scrolls the world while the map can still move up and
				// moves the hero once it cannot. In both branches, a hit on the landing probe
				// undoes this frame's step and ends the jump.
				if(levelMap.getYOffset() > screenHeight - levelMap.pixelHeight)
				{
					scrollWorld(0, -hero.jumpSpeed);
					if(hero.facingLeft)
					{
						hero.setFrame(19);
					}
					else
					{
						hero.setFrame(13);
					}
					// 落地判断
					if(levelMap.checkCollision(hero, 1, 18, 50, 18, 1))// 中下位置
					{
						scrollWorld(0, hero.jumpSpeed);
						hero.jumping = false;
					}
					
					// 防止卷屏过度
					if(levelMap.getYOffset() < screenHeight - levelMap.pixelHeight)
					{
						scrollWorld(0, screenHeight - levelMap.pixelHeight - levelMap.getYOffset());
						hero.jumping = false;
					}
				}
				else
				{	
					hero.move(0, hero.jumpSpeed);
					if(hero.facingLeft)
					{
						hero.setFrame(19);
					}
					else
					{
						hero.setFrame(13);
					}
					
					// 落地判断
					if(levelMap.checkCollision(hero, 1, 18, 50, 18, 1))// 中下位置
					{
						hero.move(0, -hero.jumpSpeed);
						hero.jumping = false;
					}
				}

				// The fall speeds up by 2 per frame until it reaches fallSpeed.
				if(hero.jumpSpeed < hero.fallSpeed)
				{
					hero.jumpSpeed += 2;
				}
				
				// 主角落出屏幕底部，死亡
				if(hero.getY() > screenHeight)
				{
					hero.health = 0;
					hero.dead = 1;
				}
			}
		}
		
		// 投掷飞镖
		if (keyStates[8] && hero.hurt == false)
		{    
		    // Pickups cap the dart count shown in the HUD at 30.
		    if (hero.darts > 0)
			{
				// A throw needs darts above 0 and no special in progress. Slot 8 is not cleared,
				// so holding 0 fires again as soon as the previous dart becomes idle.
				if(hero.usingSpecial == false)
				{
					hero.throwing = true;
					hero.throwTimer = 0;
					if(hero.throwing == true)
					{
						if(hero.throwTimer < 2)// 发射时有左、右两种不同方向和对应动作
						{
						    if (hero.facingLeft)
						    {
						        if (hero.jumping)
						        {
						            hero.setFrame(26);
						        }
						        else
						        {
						            hero.setFrame(26);
						        }
						    }
						    else
						    {
						        if (hero.jumping)
						        {
						            hero.setFrame(8);
						        }
						        else
						        {
						            hero.setFrame(8);
						        }
						    }
							// An idle projectile is ready to fire; one in flight is moved, collided
							// and drawn until recycle() makes it idle again. Checking the flag here
							// keeps at most one dart in flight.
							if(heroShot.idle)
							{
							    hero.darts -= 1;
							    if (hero.facingLeft)
							    {
							        // The dart starts 28 pixels left of the hero's center when
							        // facing left, or 15 right of it when facing right. It starts
							        // 25 pixels below the hero's top and moves 10 pixels per
							        // frame.
							        heroShot.fire(hero.getCenterX() - 28, hero.getY() + 25, - 10, 0, 2);
							    }
							    else
							    {
							        heroShot.fire(hero.getCenterX() + 15, hero.getY() + 25, 10, 0, 2);
							    }
							}
						}
						else
						{
							hero.throwing = false;
						}
					}
				}
			}
		}
		
		// 飞镖飞行（同时只能有一个飞镖）
		if(heroShot.idle != true)
		{
		    // The dart moves by its own speed each frame and is recycled once its x leaves the
		    // range 0 to screenWidth.
		    heroShot.move(heroShot.speedX, heroShot.speedY);
			heroShot.nextFrame();
			
			// 飞出屏幕时回收
			if(heroShot.getX() < 0 || heroShot.getX() > screenWidth)
			{
				heroShot.recycle();
			}
			
			// 遍历所有敌人，检测飞镖与敌人碰撞关系
			for(int i = 0; i < enemies.length; i ++)
			{
				if(enemies[i].visible)
				{
					// Kinds 12 and 16 are tested against a sub-area of their frame rather than the
					// whole sprite. Every other visible enemy uses a plain sprite collision. Each
					// dart hit costs 10 of the enemy's value.
					if(enemies[i].kind == 12 || enemies[i].kind == 16)
					{
						if(heroShot.collidesWithArea(enemies[i], 20, 10, 0, 32))
						{
							// 飞镖消失
							heroShot.recycle();
							// hit marks the enemy for this frame. Destroyed boxes (kinds 0 to 2)
							// also drop their item.
							enemies[i].value -= 10;// 10为攻击伤害数值
							enemies[i].hit = true;
							
							if(enemies[i].value <= 0)
							{
								enemies[i].drop();
								if(enemies[i].kind < 3)
								{
									dropItem(enemies[i]);
								}
							}
						}
					}
					else if(heroShot.collidesWith(enemies[i]))
					{
						// 飞镖消失
						heroShot.recycle();
						enemies[i].value -= 10;// 10为攻击伤害数值
						enemies[i].hit = true;
						
						if(enemies[i].value <= 0)
						{
							enemies[i].drop();
							if(enemies[i].kind < 3)
							{
								dropItem(enemies[i]);
							}
						}
					}
				}
			}
		}
		
		// 绝招，条件是：蓝色续力值已满
		if(keyStates[9] && hero.hurt == false && hero.jumping == false && hero.specialGauge == 200)
		{
			// The special needs specialGauge exactly 200, a full bar of 20 cells.
			hero.usingSpecial = true;
			hero.specialTimer = 0;
			hero.specialGauge = 0;
			keyStates[9] = false;
		}
		
		if(hero.usingSpecial)
		{
			// specialTimer is read here but not advanced in this class. While it is below 6, the
			// special pose loops (20 to 23 facing left, 14 to 17 right) and every idle projectile
			// in the pool is launched again.
			if(hero.specialTimer < 6)
			{
				if(hero.facingLeft)
				{
					if (hero.getFrame() >= 23 || hero.getFrame() < 20)
					{
						hero.setFrame(20);
					}
					else
					{
						hero.nextFrame();
					}
				}
				if(hero.facingLeft == false)
				{
					if (hero.getFrame() >= 17 || hero.getFrame() < 14)
					{
						hero.setFrame(14);
					}
					else
					{
						hero.nextFrame();
					}
				}
				// The first half of the pool uses table directions 0 to 19, and the second half
				// uses i + 15 - 20, directions 15 to 34. All start from the same point, 10 pixels
				// left of the hero's center at the hero's top.
				for(int i = 0; i < bullets.length / 2; i ++)
				{
					if(bullets[i].idle)
					{
						// 所有投掷物向四周发射出去
						bullets[i].fire(hero.getCenterX() - 10, hero.getY(), cosTable[i], sinTable[i], 20);
					}
				}
				for(int i = bullets.length / 2; i < bullets.length; i ++)
				{
					if(bullets[i].idle)
					{
						// 所有投掷物向四周发射出去
						bullets[i].fire(hero.getCenterX() - 10, hero.getY(), cosTable[i + 15 - bullets.length / 2], sinTable[i + 15 - bullets.length / 2], 20);
					}
				}
			}
			else
			{
				hero.usingSpecial = false;
			}
		}
				
		// 绝招投掷物飞行
		for(int i = 0; i < bullets.length; i ++)
		{
		    // A projectile that leaves the screen on any side is recycled. One that overlaps an
		    // enemy not already dropping costs it 40 value, four times a dart or sword hit.
		    if(bullets[i].idle != true)
			{
                bullets[i].nextFrame();
                bullets[i].move(bullets[i].speedX, bullets[i].speedY);
				
				// 飞出屏幕时回收
				if(bullets[i].getY() > screenHeight || bullets[i].getY() < 0 || bullets[i].getX() > screenWidth || bullets[i].getX() < 0)
				{
					bullets[i].recycle();
				}
				
				// 遍历所有敌人，检测投掷物与敌人碰撞关系
				for(int j = 0; j < enemies.length; j ++)
				{
					if(bullets[i].collidesWithArea(enemies[j], 0, 0, 46, 46) && enemies[j].dropping == false)
					{
						// 投掷物消失
						bullets[i].recycle();
						enemies[j].value -= 40;// 40为攻击伤害数值
						enemies[j].hit = true;
						
						if(enemies[j].value <= 0)
						{
							enemies[j].drop();
							if(enemies[j].kind < 3)
							{
								dropItem(enemies[j]);
							}
						}
					}
				}
			}
		}
		 
		// 无任何动作时，主角站立
		if(hero.jumping == false && hero.swinging == false && hero.usingSpecial == false && hero.hurt == false && keyStates[3] == false && keyStates[4] == false && keyStates[8] == false)
		{
		    // The standing frame is forced only when no action flag and no move or throw key is
		    // set. Running last lets it override the walk frames only on frames with nothing else
		    // to do.
		    if(hero.facingLeft)
			{
				hero.setFrame(24);
			}
			else
			{
				hero.setFrame(6);
			}
		}
	}

	public void scrollWorld(int dx, int dy)
	{
		// Shifts the map and every world-fixed object by the same delta, so they keep their places
		// relative to the map. That covers every enemy, the item if shown, active enemy shots and,
		// on stage 3 only, an active boss shot.
		levelMap.scrollBy(dx, dy);
		for(int i = 0; i < enemies.length; i ++)
		{
			enemies[i].move(dx, dy);
		}
		if(foodItem.hidden != true)
		{
			foodItem.move(dx, dy);
		}
		
		if(fireballs[0].idle != true)
		{
			fireballs[0].move(dx, dy);
		}
		if(fireballs[1].idle != true)
		{
			fireballs[1].move(dx, dy);
		}
		if(stageNumber == 3 && bossShot.idle != true)
		{
			bossShot.move(dx, dy);
		}
	}
	
	private void dropItem(Pickup enemy)
	{
	    // Every caller passes a box (kind 0 to 2) whose value has fallen to 0 or below. The box's
	    // position and kind go to play() on the single shared item.
	    foodItem.play(enemy.getX(), enemy.getY(), enemy.kind);
	}
	
	// 更新道具状态
	private void updateFood()
	{
		// The countdown runs only while the item is shown. Types 0 and 1 can be collected only
		// after it reaches 0.
		if(foodItem.hidden != true)
		{
			if(foodItem.countdown > 0)
			{
				foodItem.countdown --;
			}
			
			// Pickups of type 0 and 1 are collected only after countdown has counted down to 0.
			if(foodItem.collidesWith(hero, 18, 1, 20, 53))
			{
			    if(foodItem.type == 0 && foodItem.countdown == 0)
				{		
					// For example, 15 darts plus 20 gives 35, which is capped to 30.
					hero.darts += 20;
					if(hero.darts > 30)
					{
						hero.darts = 30;
					}
					foodItem.hide();
				}
				else if (foodItem.type == 1 && foodItem.countdown == 0)
				{
					// For example, 15 health plus 10 gives 25, which is capped to 20, the full 20
					// cells of the health bar.
					hero.health += 10;// 10为体力回复数值
					if(hero.health > 20)
					{
						hero.health = 20;
					}
					foodItem.hide();
				}
				else if(foodItem.type == 2 && foodItem.countdown >= 18)
				{
					// The countdown has already dropped this frame. Touching a type 2 item while
					// the count is still 18 or more cuts it straight to 18, starting its last 18
					// frames. A touch at exactly 8 costs 5 health, once, and the item hides at 0
					// whether touched or not.
					foodItem.countdown = 18;
				}
				else if(foodItem.type == 2 && foodItem.countdown == 8)
				{
					hero.health -= 5;// 5为扣血数值
				}
			}
			
			if(foodItem.type == 2 && foodItem.countdown == 0)
			{
				foodItem.hide();
			}
		}
	}
	
    /**
     * A sword hit counts only if the enemy overlaps the hero area (0, 0, 30, 46) when facing left
     * or (25, 0, 40, 46) when facing right, and only on swingTimer 2. A value at 0 or below starts
     * the enemy's drop; spawning an item is left to the caller.
     */
    private void attackEnemyNear(Pickup enemy)
	{
		if(hero.facingLeft)
		{
			// Damage lands only on swingTimer 2, the middle of the three-step swing.
			if(enemy.collidesWith(hero, 0, 0, 30, 46) && hero.swingTimer == 2)
			{
				enemy.value -= 10;// 10为攻击伤害数值
				enemy.hit = true;
				
				if(enemy.value <= 0)
				{
					enemy.drop();
				}
			}
		}
		else
		{
			if(enemy.collidesWith(hero, 25, 0, 40, 46) && hero.swingTimer == 2)
			{
				enemy.value -= 10;// 10为攻击伤害数值
				enemy.hit = true;
				
				if(enemy.value <= 0)
				{
					enemy.drop();
				}
			}
		}
	}
	
	/**
	 * Follows the same rules as attackEnemyNear, but tests a hero sub-area, (10, 0, 30, 46) facing
	 * left or (40, 0, 30, 46) facing right, against an enemy sub-area given by the caller. Kind 12
	 * passes 12, 0, 60, 40 and the boss passes 12, 0, 30, 40.
	 */
	private void attackEnemyInRect(Pickup enemy, int dx, int dy, int dw, int dh)
	{
		if(hero.facingLeft)
		{
			if(hero.collidesWithArea(10, 0, 30, 46, enemy, dx, dy, dw, dh) && hero.swingTimer == 2)
			{
				enemy.value -= 10;// 10为攻击伤害数值
				enemy.hit = true;
				
				if(enemy.value <= 0)
				{
					enemy.drop();
				}
			}
		}
		else
		{
			if(hero.collidesWithArea(40, 0, 30, 46, enemy, dx, dy, dw, dh) && hero.swingTimer == 2)
			{
				enemy.value -= 10;// 10为攻击伤害数值
				enemy.hit = true;
				
				if(enemy.value <= 0)
				{
					enemy.drop();
				}
			}
		}
    }
	
	/**
	 * Builds one sprite per map object in list order. Each stage maps map types to its own kinds
	 * and sheets: type 3, for example, is kind 10 on stage 1 but kind 11 on stage 2. A type with
	 * no branch for the stage leaves its slot null, and the loops over enemies read every slot, so
	 * level data must use only the listed types.
	 */
	private void loadEnemies()
	{
		// 按地图对象数量创建敌人精灵数组
		enemies = new Pickup[levelMap.mapObjects.size()];
		
		if(stageNumber == 1)
		{
			// 关卡一中的敌人图片数组
			enemyImages = new Image[4];
			// The sheets are loaded afresh on every call, including each restart after a death.
			enemyImages[0] = RandomUtil.loadImage("/e10.png");
			enemyImages[1] = RandomUtil.loadImage("/e11.png");
			enemyImages[2] = RandomUtil.loadImage("/e12.png");
			enemyImages[3] = RandomUtil.loadImage("/e14.png");
			
			for(int i = 0; i < enemies.length; i ++)
			{
				currentSpawn = (MapObject) levelMap.mapObjects.elementAt(i);
				if(currentSpawn.type == 0)
				{
					// Sizes passed are a third of the sheet width for boxes and kinds 10, 11 and
					// 12, and half for kinds 14 and 16. Kinds 12, 14 and 16 also pass half the
					// sheet height.
					enemies[i] = new Pickup(boxImage, boxImage.getWidth()/3, boxImage.getHeight(), currentSpawn.x, currentSpawn.y, 0);
				}
				else if(currentSpawn.type == 1)
				{
					enemies[i] = new Pickup(boxImage, boxImage.getWidth()/3, boxImage.getHeight(), currentSpawn.x, currentSpawn.y, 1);
				}
				else if(currentSpawn.type == 2)
				{
					enemies[i] = new Pickup(boxImage, boxImage.getWidth()/3, boxImage.getHeight(), currentSpawn.x, currentSpawn.y, 2);
				}
				else if(currentSpawn.type == 3)
				{
					enemies[i] = new Pickup(enemyImages[0], enemyImages[0].getWidth()/3, enemyImages[0].getHeight(), currentSpawn.x, currentSpawn.y, 10);
				}
				else if(currentSpawn.type == 4)
				{
					enemies[i] = new Pickup(enemyImages[1], enemyImages[1].getWidth()/3, enemyImages[1].getHeight(), currentSpawn.x, currentSpawn.y, 11);
				}
				else if(currentSpawn.type == 5)
				{
					enemies[i] = new Pickup(enemyImages[2], enemyImages[2].getWidth()/3, enemyImages[2].getHeight()/2, currentSpawn.x, currentSpawn.y, 12);
				}
				else if(currentSpawn.type == 6)
				{
					enemies[i] = new Pickup(enemyImages[3], enemyImages[3].getWidth()/2, enemyImages[3].getHeight()/2, currentSpawn.x, currentSpawn.y, 14);
				}
			}
		}
		else if(stageNumber == 2)
		{
			// 关卡二中的敌人图像数组
			enemyImages = new Image[4];
			enemyImages[0] = RandomUtil.loadImage("/e10.png");
			enemyImages[1] = RandomUtil.loadImage("/e11.png");
			enemyImages[2] = RandomUtil.loadImage("/e14.png");
			enemyImages[3] = RandomUtil.loadImage("/e12.png");
			
			for(int i = 0; i < enemies.length; i ++)
			{
				currentSpawn = (MapObject) levelMap.mapObjects.elementAt(i);
				if(currentSpawn.type == 0)
				{
					enemies[i] = new Pickup(boxImage, boxImage.getWidth()/3, boxImage.getHeight(), currentSpawn.x, currentSpawn.y, 0);
				}
				else if(currentSpawn.type == 1)
				{
					enemies[i] = new Pickup(boxImage, boxImage.getWidth()/3, boxImage.getHeight(), currentSpawn.x, currentSpawn.y, 1);
				}
				else if(currentSpawn.type == 2)
				{
					enemies[i] = new Pickup(boxImage, boxImage.getWidth()/3, boxImage.getHeight(), currentSpawn.x, currentSpawn.y, 2);
				}
				else if(currentSpawn.type == 3)
				{
					enemies[i] = new Pickup(enemyImages[1], enemyImages[1].getWidth()/3, enemyImages[1].getHeight(), currentSpawn.x, currentSpawn.y, 11);
				}
				else if(currentSpawn.type == 4)
				{
					enemies[i] = new Pickup(enemyImages[2], enemyImages[2].getWidth()/2, enemyImages[2].getHeight()/2, currentSpawn.x, currentSpawn.y, 14);
				}
				else if(currentSpawn.type == 5)
				{
					enemies[i] = new Pickup(enemyImages[0], enemyImages[0].getWidth()/3, enemyImages[0].getHeight(), currentSpawn.x, currentSpawn.y, 10);
				}
				else if(currentSpawn.type == 6)
				{
					enemies[i] = new Pickup(enemyImages[3], enemyImages[3].getWidth()/3, enemyImages[3].getHeight()/2, currentSpawn.x, currentSpawn.y, 12);
				}
			}
		}
		else if(stageNumber == 3)
		{
			// 关卡三中的敌人图像数组
			enemyImages = new Image[4];
			enemyImages[0] = RandomUtil.loadImage("/e14.png");
			enemyImages[1] = RandomUtil.loadImage("/e10.png");
			enemyImages[2] = RandomUtil.loadImage("/e12.png");
			enemyImages[3] = RandomUtil.loadImage("/e16.png");
			
			for(int i = 0; i < enemies.length; i ++)
			{
				currentSpawn = (MapObject) levelMap.mapObjects.elementAt(i);
				if(currentSpawn.type == 0)
				{
					enemies[i] = new Pickup(boxImage, boxImage.getWidth()/3, boxImage.getHeight(), currentSpawn.x, currentSpawn.y, 0);
				}
				else if(currentSpawn.type == 1)
				{
					enemies[i] = new Pickup(boxImage, boxImage.getWidth()/3, boxImage.getHeight(), currentSpawn.x, currentSpawn.y, 1);
				}
				else if(currentSpawn.type == 2)
				{
					enemies[i] = new Pickup(boxImage, boxImage.getWidth()/3, boxImage.getHeight(), currentSpawn.x, currentSpawn.y, 2);
				}
				else if(currentSpawn.type == 4)
				{
					enemies[i] = new Pickup(enemyImages[1], enemyImages[1].getWidth()/3, enemyImages[1].getHeight(), currentSpawn.x, currentSpawn.y, 10);
				}
				else if(currentSpawn.type == 5)
				{
					enemies[i] = new Pickup(enemyImages[0], enemyImages[0].getWidth()/2, enemyImages[0].getHeight()/2, currentSpawn.x, currentSpawn.y, 14);
				}
				else if(currentSpawn.type == 6)
				{
					enemies[i] = new Pickup(enemyImages[2], enemyImages[2].getWidth()/3, enemyImages[2].getHeight()/2, currentSpawn.x, currentSpawn.y, 12);
				}
				else if(currentSpawn.type == 7)// boss
				{
					enemies[i] = new Pickup(enemyImages[3], enemyImages[3].getWidth()/2, enemyImages[3].getHeight()/2, currentSpawn.x, currentSpawn.y, 16);
				}
			}
		}
	}
	
    /**
     * An enemy counts as on screen while its right edge is past x 0 and its left edge is less than
     * 32 pixels beyond the right side. There tick() is called on it, except kind 13, which ticks
     * only at exactly screenWidth / 2 + 16. Off screen, every kind but the boss is marked
     * invisible, so its normal update and drawing are skipped; the boss keeps acting wherever it
     * is.
     */
    private void activateEnemies()
	{
		for(int i = 0; i < enemies.length; i ++)
		{
			// 在屏幕范围内的敌人才进行动画更新
			if(enemies[i].getX() + enemies[i].frameWidth > 0 && enemies[i].getX() < screenWidth + 32)
			{
			    if(enemies[i].kind == 13)
				{
				    if(enemies[i].getX() == screenWidth / 2 + 16)
					{
				        enemies[i].tick();
					}
				}
			    else
				{
				    enemies[i].tick();
				}
			}
			else
			{
				// 离开屏幕的敌人（boss除外）不再显示
	            if(enemies[i].kind != 16)
				{
					enemies[i].visible = false;
				}
			}
		}
	}
	
	/**
	 * For each visible enemy this applies gravity unless it is airborne, then either one lost
	 * frame after a hit or the behavior of its kind. multiplier 1 means facing and moving left and
	 * -1 right, since every move uses -multiplier times the speed.
	 */
	private void updateEnemies()
	{
		// 遍历所有敌人
		for(int i = 0; i < enemies.length; i ++)
		{
			if(enemies[i].visible)
			{
				// 下落并落到地面上
				if(enemies[i].airborne != true)
				{
					enemies[i].move(0, 8);
					// Enemies fall 8 pixels, then rise 4 at a time until the probe is clear.
					// airborne suspends this. Kinds 10 and 11 set it on their first active frame;
					// kind 15 sets it only during its jump.
					while(levelMap.checkCollision(enemies[i], 1, 8, 1, enemies[i].getWidth() - 16, enemies[i].getHeight() - 2))
					{
						enemies[i].move(0, -4);
					}
				}

				// 被击中的敌人本帧不行动
				if(enemies[i].hit)
				{
					// An enemy hit this frame skips its action and has hit cleared, so each
					// hit costs it one frame.
					enemies[i].counter ++;
					if(enemies[i].kind != 16)
					{
						enemies[i].counter = 0;
						enemies[i].hit = false;
					}
					else if(enemies[i].kind == 16)
					{
						enemies[i].counter = 0;
						enemies[i].hit = false;
					}
				}
				else
				{	
					// 根据不同的类型进行动作及碰撞判断
					switch(enemies[i].kind)
					{
						// 箱子
						case 0:
						case 1:
						case 2:
							// 挥刀击打
							if(hero.swinging)
							{
								attackEnemyNear(enemies[i]);
								if(enemies[i].value <= 0)
								{
									dropItem(enemies[i]);
								}
							}
						break;
						
						// Kind 10 turns left when more than 50 pixels right of the hero and right
						// when more than 30 pixels left of it, keeping its direction in between.
						// Its hop moves it 6 pixels sideways on every other frame.
						case 10:
							// 跟随主角
							enemies[i].airborne = true;
							if(enemies[i].getX() > hero.getX() + 50)
							{
								enemies[i].multiplier = 1;// 向左移动
							}
							else if(enemies[i].getX() + 30 < hero.getX())
							{
								enemies[i].multiplier = -1;// 向右移动
							}
							
							// 跳跃前进的动画效果
							if(tick % 2 == 0)
							{
								// hopStep steps 7, 6, 5, 4, 3, 2, 1, then back to 8 on every
								// other frame. The values 8 to 5 move down 4 and 4 to 1 move up 4,
								// so each hop nets 0 vertically and 48 pixels sideways.
								enemies[i].hopStep --;
								if(enemies[i].hopStep == 0)
								{
									enemies[i].hopStep = 8;
								}
								
								// 前4次下落、后4次上升
								if(enemies[i].hopStep > 4)
								{
									enemies[i].move(-enemies[i].multiplier * 6, 4);
									// Left-facing frames cycle 0, 1, 2 and right-facing frames
									// cycle 3, 4, 5. Any other frame restarts the cycle.
									if(enemies[i].multiplier == 1)
									{
										if(enemies[i].getFrame() == 0)
                                        {
											enemies[i].setFrame(1);
										}
										else if(enemies[i].getFrame() == 1)
                                        {
											enemies[i].setFrame(2);
                                        }
										else
                                        {
											enemies[i].setFrame(0);
                                        }
									}
									else
                                    {
										if(enemies[i].getFrame() == 3)
                                        {
											enemies[i].setFrame(4);
                                        }
										else if(enemies[i].getFrame() == 4)
                                        {
											enemies[i].setFrame(5);
                                        }
										else
                                        {
											enemies[i].setFrame(3);
                                        }
                                    }
								}
								else
								{
									enemies[i].move(-enemies[i].multiplier * 6, -4);
									
									if(enemies[i].multiplier == 1)
									{
										if(enemies[i].getFrame() == 0)
                                        {
											enemies[i].setFrame(1);
                                        }
										else if(enemies[i].getFrame() == 1)
                                        {
											enemies[i].setFrame(2);
                                        }
										else
                                        {
											enemies[i].setFrame(0);
                                        }
									}
									else
                                    {
										if(enemies[i].getFrame() == 3)
                                        {
											enemies[i].setFrame(4);
                                        }
										else if(enemies[i].getFrame() == 4)
                                        {
											enemies[i].setFrame(5);
                                        }
										else
                                        {
											enemies[i].setFrame(3);
                                        }
                                    }
								}
							}
							
							// 挥刀击打敌人
							if(hero.swinging)
							{
								attackEnemyNear(enemies[i]);
							}
							else if(hero.hurt == false && hero.usingSpecial == false && enemies[i].collidesWith(hero, 35, 10, 5, 32))
							{
								// 主角的体力扣减
								hero.health -= enemies[i].damage;
								// Contact damage applies only while hero.hurt is false, and
								// then sets it, so later hits are ignored until it is cleared
								// again; drawGame blinks the hero meanwhile. hero.usingSpecial, the
								// special move, also blocks contact damage.
								hero.hurt = true;
								if(hero.facingLeft)
								{
									hero.setFrame(25);
								}
								else
								{
									hero.setFrame(7);
								}
							}
						break;
						
						// Kind 11 walks 4 pixels every frame with a 32-pixel dead zone on each
						// side and no hopping. Its contact damage works the same way as kind 10's.
						case 11:
							// 跟随主角
							enemies[i].airborne = true;
							if(enemies[i].getX() > hero.getX() + 32)
							{
								enemies[i].multiplier = 1;// 向左移动
							}
							else if(enemies[i].getX() + 32 < hero.getX())
							{
								enemies[i].multiplier = -1;// 向右移动
							}
							
							// 动画效果
							if(enemies[i].multiplier == 1)
							{
								if(enemies[i].getFrame() == 0)
                                {
									enemies[i].setFrame(1);
                                }
								else if(enemies[i].getFrame() == 1)
                                {
									enemies[i].setFrame(2);
                                }
								else
                                {
									enemies[i].setFrame(0);
                                }
							}
							else
                            {
								if(enemies[i].getFrame() == 3)
                                {
									enemies[i].setFrame(4);
                                }
								else if(enemies[i].getFrame() == 4)
                                {
									enemies[i].setFrame(5);
                                }
								else
                                {
									enemies[i].setFrame(3);
                                }
                            }
							enemies[i].move(-enemies[i].multiplier * 4, 0);
							
							// 挥刀击打敌人
							if(hero.swinging)
							{
								attackEnemyNear(enemies[i]);
							}
							else if(hero.hurt == false && hero.usingSpecial == false && enemies[i].collidesWith(hero, 35, 10, 5, 32))
							{
								// 主角的体力扣减
								hero.health -= enemies[i].damage;
								hero.hurt = true;
								if(hero.facingLeft)
								{
									hero.setFrame(25);
								}
								else
								{
									hero.setFrame(7);
								}
							}
						break;
						
						// Kind 12 acts on even ticks. It walks 2 pixels (frames 0 to 2 facing
						// left, 9 to 11 facing right), and a nextRandom(100) result below 10
						// starts an attack. Stage 1 shows frame 4 or 7 and becomes stage 2 in the
						// same step; the next even tick shows frame 5 or 8 and drops to 0. Contact
						// therefore hurts only on the two frames from the roll to that next even
						// tick.
						case 12:
							if(tick % 2 == 0)
							{
								// 跟随主角
								if(enemies[i].getX() > hero.getX() + 32)
								{
									enemies[i].multiplier = 1;// 向左移动
								}
								else if(enemies[i].getX() + 32 < hero.getX())
								{
									enemies[i].multiplier = -1;// 向右移动
								}
								if(enemies[i].multiplier == 1)
								{
									if(enemies[i].getFrame() >= 2 || enemies[i].getFrame() < 0)
									{
										enemies[i].setFrame(0);
									}
									else
									{
										enemies[i].nextFrame();
									}   
									enemies[i].move(-enemies[i].multiplier * 2, 0);
								}
								else
								{
									if(enemies[i].getFrame() >= 11 || enemies[i].getFrame() < 9)
									{
										enemies[i].setFrame(9);
									}
									else
									{
										enemies[i].nextFrame();
									}   
									enemies[i].move(-enemies[i].multiplier * 2, 0);
								}
								
								// 随机进入攻击动作
								if(RandomUtil.nextRandom(100) < 10)
								{
									enemies[i].stage = 1;
								}
								if(enemies[i].stage == 1)
								{
									if(enemies[i].multiplier == 1)
									{
										enemies[i].setFrame(4);
									}
									else
									{
										enemies[i].setFrame(7);
									}
									enemies[i].stage = 2;
								}
								else if(enemies[i].stage == 2)
								{
									if(enemies[i].multiplier == 1)
									{
										enemies[i].setFrame(5);
									}
									else
									{
										enemies[i].setFrame(8);
									}
									enemies[i].stage = 0;
								}
							}
							
							// 挥刀击打敌人
							if(hero.swinging)
							{
								// A sword hit on kind 12 uses its sub-area and shows hurt frame 3
								// facing left or 6 facing right.
								attackEnemyInRect(enemies[i], 12, 0, 60, 40);
								if(enemies[i].hit)
								{
									if(enemies[i].multiplier == 1)
									{
										enemies[i].setFrame(3);
									}
									else
									{
										enemies[i].setFrame(6);
									}
								}
							}
							else if(hero.hurt == false && hero.usingSpecial == false && enemies[i].collidesWith(hero, 35, 10, 5, 32))// 只有在攻击动作时才伤害主角
							{
								if(enemies[i].stage > 0)
								{
									// 主角的体力扣减
									hero.health -= enemies[i].damage;
									hero.hurt = true;
									if(hero.facingLeft)
									{
										hero.setFrame(25);
									}
									else
									{
										hero.setFrame(7);
									}
								}
							}
						break;
						
						// Kind 14 may start a shot on any frame, when nextRandom(100) returns
						// below 5. Stage 1 then freezes it for 4 frames while timer counts to 4,
						// even if fireballs[0] was busy and nothing was fired. Otherwise, on even
						// ticks it only turns (frames 0 and 1 left, 6 and 7 right) and never
						// changes position. It has no contact damage and hurts the hero only
						// through its shot.
						case 14:
							// 随机发射投掷物
							if(RandomUtil.nextRandom(100) < 5)
							{
								enemies[i].stage = 1;
								if(fireballs[0].idle)
								{
									if(enemies[i].multiplier == 1)
									{
										if(enemies[i].getFrame() == 2)
										{
											enemies[i].setFrame(3);
										}
										else
										{
											enemies[i].setFrame(2);
										}
										fireballs[0].fire(enemies[i].getX() + 8, enemies[i].getY() + 10, - 5, 0, 2);
									}
									else
									{
										enemies[i].setFrame(4);
										fireballs[0].fire(enemies[i].getX() + 28, enemies[i].getY() + 10, 5, 0, 2);
									}
								}
							}
							
							if(enemies[i].stage == 1)
							{
								enemies[i].timer ++;
								if(enemies[i].timer == 4)
								{
									enemies[i].timer = 0;
									enemies[i].stage = 0;
								}
							}
							else
							{
								if(tick % 2 == 0)
								{
									// 跟随主角
									if(enemies[i].getX() > hero.getX() + 32)
									{
										enemies[i].multiplier = 1;// 向左移动
									}
									else if(enemies[i].getX() + 32 < hero.getX())
									{
										enemies[i].multiplier = -1;// 向右移动
									}
									
									// 动画效果
									if(enemies[i].multiplier == 1)
									{
										if(enemies[i].getFrame() == 0)
                                        {
											enemies[i].setFrame(1);
                                        }
										else
                                        {
											enemies[i].setFrame(0);
                                        }
									}
									else
                                    {
										if(enemies[i].getFrame() == 6)
                                        {
											enemies[i].setFrame(7);
                                        }
										else
                                        {
											enemies[i].setFrame(6);
                                        }
                                    }
								}
							}
							
							// 挥刀击打敌人
							if(hero.swinging)
							{
								attackEnemyNear(enemies[i]);
								
								if(enemies[i].hit)
								{
									if(enemies[i].multiplier == 1)
									{
										enemies[i].setFrame(3);
									}
									else
									{
										enemies[i].setFrame(5);
									}
								}
							}
						break;
						
						// A kind 15 jump runs 17 frames on timer. Frames 1 to 8 rise 8 pixels each
						// and frames 9 to 16 fall 8 each, 64 up and 64 down, with 3 pixels
						// sideways per frame, 48 in all; frame 17 lands and resets timer. Shots
						// start only when not airborne and jumps only outside the shot pause, so
						// the two never share timer at once.
						case 15:
							// 随机发射投掷物
							if(RandomUtil.nextRandom(100) < 3 && enemies[i].airborne == false)
							{
								enemies[i].stage = 1;
								if(fireballs[0].idle)
								{
									if(enemies[i].multiplier == 1)
									{
										enemies[i].setFrame(1);
										fireballs[1].fire(enemies[i].getX() + 8, enemies[i].getY() + 10, - 5, 0, 2);
									}
									else
									{
										enemies[i].setFrame(7);
										fireballs[1].fire(enemies[i].getX() + 28, enemies[i].getY() + 10, 5, 0, 2);
									}
								}
							}
							
							if(enemies[i].stage == 1)
							{
								enemies[i].timer ++;
								if(enemies[i].timer == 4)
								{
									enemies[i].timer = 0;
									enemies[i].stage = 0;
								}
							}
							else
							{
								// 随机开始跳跃
								if(RandomUtil.nextRandom(100) < 4 && enemies[i].airborne == false)
								{
									enemies[i].airborne = true;
								}
								if(enemies[i].airborne)
								{
									enemies[i].timer ++;
									if(enemies[i].multiplier == 1)
									{
										if(enemies[i].getFrame() == 2)
										{
											enemies[i].setFrame(3);
										}
										else if(enemies[i].getFrame() == 3)
										{
											enemies[i].setFrame(4);
										}
										else if(enemies[i].getFrame() == 4)
										{
											enemies[i].setFrame(5);
										}
										else
										{
											enemies[i].setFrame(2);
										}
										// 前8次上升、后8次下降
										if(enemies[i].timer <= 8)
										{
											enemies[i].move(-3, -8);
										}
										else if(enemies[i].timer <= 16)
										{
											enemies[i].move(-3, 8);
										}
										else if(enemies[i].timer == 17)
										{
											enemies[i].airborne = false;
											enemies[i].timer = 0;
											enemies[i].setFrame(0);
										}
									}
									else
									{
										if(enemies[i].getFrame() == 8)
										{
											enemies[i].setFrame(9);
										}
										else if(enemies[i].getFrame() == 9)
										{
											enemies[i].setFrame(10);
										}
										else if(enemies[i].getFrame() == 10)
										{
											enemies[i].setFrame(11);
										}
										else
										{
											enemies[i].setFrame(8);
										}
										// 前8次上升、后8次下降
										if(enemies[i].timer <= 8)
										{
											enemies[i].move(3, -8);
										}
										else if(enemies[i].timer <= 16)
										{
											enemies[i].move(3, 8);
										}
										else if(enemies[i].timer == 17)
										{
											enemies[i].airborne = false;
											enemies[i].timer = 0;
											enemies[i].setFrame(6);
										}
									}
								}
								else if(enemies[i].getX() > hero.getX() + 32)
								{
									enemies[i].multiplier = 1;// 向左移动
									enemies[i].setFrame(0);
								}
								else if(enemies[i].getX() + 32 < hero.getX())
								{
									enemies[i].multiplier = -1;// 向右移动
									enemies[i].setFrame(6);
								}
							}
							
							// 挥刀击打敌人
							if(hero.swinging)
							{
								attackEnemyNear(enemies[i]);
							}
						break;
						
						// boss
						case 16:
							// The boss faces left whenever it is right of the hero, and faces
							// right only when more than 32 pixels left of it. Each stage 1 attack
							// runs on timer from 0: the boss is not drawn for timer 0 to 5, and at
							// 6 it moves to 80 pixels left of the hero when facing left, or 60
							// right of it otherwise. At 9 it can hurt on contact, and at 13 it
							// fires bossShot at 5 pixels per frame and returns to stage 0.
							if(enemies[i].getX() > hero.getX())
							{
								enemies[i].multiplier = 1;// 向左移动
							}
							else if(enemies[i].getX() + 32 < hero.getX())
							{
								enemies[i].multiplier = -1;// 向右移动
							}

							if(enemies[i].stage == 1)
							{
								if(enemies[i].multiplier == 1)
								{
									if(enemies[i].timer == 6)
									{
										// 出现在主角左侧
										enemies[i].setPosition(hero.getX() - 80, enemies[i].getY());
										enemies[i].setFrame(0);
									}
									else if(enemies[i].timer == 9)
									{
										enemies[i].setFrame(1);
										
										if(hero.hurt == false && hero.usingSpecial == false && enemies[i].collidesWith(hero, 35, 10, 5, 32))
										{
											// 主角的体力扣减
											hero.health -= enemies[i].damage;
											hero.hurt = true;
											if(hero.facingLeft)
											{
												hero.setFrame(25);
											}
											else
											{
												hero.setFrame(7);
											}
										}
									}
									else if(enemies[i].timer == 13)
									{
										enemies[i].setFrame(2);
										// 回到初始状态，并发射投掷物
										enemies[i].stage = 0;
										bossShot.fire(enemies[i].getCenterX(), enemies[i].getY() + 30, - 5, 0, 2);
										bossShot.setFrame(0);
									}
								}
								else
								{
									if(enemies[i].timer == 6)
									{
										// 出现在主角右侧
										enemies[i].setPosition(hero.getX() + 60, enemies[i].getY());
										enemies[i].setFrame(6);
									}
									else if(enemies[i].timer == 9)
									{
										enemies[i].setFrame(7);
										
										if(hero.hurt == false && hero.usingSpecial == false && enemies[i].collidesWith(hero, 35, 10, 5, 32))
										{
											// 主角的体力扣减
											hero.health -= enemies[i].damage;
											hero.hurt = true;
											if(hero.facingLeft)
											{
												hero.setFrame(25);
											}
											else
											{
												hero.setFrame(7);
											}
										}
									}
									else if(enemies[i].timer == 13)
									{
										enemies[i].setFrame(4);
										// 回到初始状态，并发射投掷物
										enemies[i].stage = 0;
										bossShot.fire(enemies[i].getCenterX() + 10, enemies[i].getY() + 30, 5, 0, 2);
										bossShot.setFrame(1);
									}
								}
								
								enemies[i].timer ++;
							}
							else
                            {
								// 重置攻击计数器
								enemies[i].timer = 0;
								// 每隔一段时间进入攻击状态
								if(tick % 50 == 0)
                                {
									enemies[i].stage = 1;
                                }
								
								if(enemies[i].multiplier == 1)
								{
									enemies[i].setFrame(0);
								}
								else
                                {
									enemies[i].setFrame(6);
                                }
								
								// 挥刀击打敌人
								if(hero.swinging)
								{
									// The sword reaches the boss only in stage 0, through this
									// sub-area test. Darts and special projectiles can hit it in
									// either stage.
									attackEnemyInRect(enemies[i], 12, 0, 30, 40);
									
									if(enemies[i].hit)
									{
										if(enemies[i].multiplier == 1)
										{
											enemies[i].setFrame(3);
										}
										else
										{
											enemies[i].setFrame(5);
										}
									}
								}
							}
						break;
						
						default:
						break;
					}
				}
			}
		}
	}
	
	// 调整敌人投掷物状态
	private void updateFireballs()
	{
		// Both enemy shots and the stage 3 boss shot move by their own speed and are recycled when
		// x leaves 0 to screenWidth. On reaching the hero's body area a shot is recycled even if
		// the hero is immune; only a hero that is neither hurt nor using the special loses 2
		// health.
		if(fireballs[0].idle != true)
		{
            fireballs[0].move(fireballs[0].speedX, fireballs[0].speedY);
			fireballs[0].nextFrame();
			
			// 飞出屏幕时回收
			if(fireballs[0].getX() < 0 || fireballs[0].getX() > screenWidth)
			{
				fireballs[0].recycle();
			}
			
			// 查看是否击中主角
			if(fireballs[0].collidesWithArea(hero, 35, 10, 5, 32))
			{
				fireballs[0].recycle();
				
				if(hero.hurt == false && hero.usingSpecial != true)
				{
					// 主角的体力扣减
					hero.health -= 2;
					hero.hurt = true;
					if(hero.facingLeft)
					{
						hero.setFrame(25);
					}
					else
					{
						hero.setFrame(7);
					}
				}
			}
		}
		
		if(fireballs[1].idle != true)
		{
			fireballs[1].move(fireballs[1].speedX, fireballs[1].speedY);
			fireballs[1].nextFrame();
			
			// 飞出屏幕时回收
			if(fireballs[1].getX() < 0 || fireballs[1].getX() > screenWidth)
			{
				fireballs[1].recycle();
			}
			
			// 查看是否击中主角
			if(fireballs[1].collidesWithArea(hero, 35, 10, 5, 32))
			{
				fireballs[1].recycle();
				
				if(hero.hurt == false && hero.usingSpecial != true)
				{
					// 主角的体力扣减
					hero.health -= 2;
					hero.hurt = true;
					if(hero.facingLeft)
					{
						hero.setFrame(25);
					}
					else
					{
						hero.setFrame(7);
					}
				}
			}
		}
		
		// boss投掷物
		if(stageNumber == 3 && bossShot.idle != true)
		{
            // The boss shot keeps the frame chosen when it was fired; unlike the other two shots
            // it is not animated here.
            bossShot.move(bossShot.speedX, bossShot.speedY);
			
			// 飞出屏幕时回收
			if(bossShot.getX() < 0 || bossShot.getX() > screenWidth)
			{
				bossShot.recycle();
			}
			
			// 查看是否击中主角
			if(bossShot.collidesWithArea(hero, 35, 10, 5, 32))
			{
				bossShot.recycle();
				
				if(hero.hurt == false && hero.usingSpecial != true)
				{
					// 主角的体力扣减
					hero.health -= 2;
					hero.hurt = true;
					if(hero.facingLeft)
					{
						hero.setFrame(25);
					}
					else
					{
						hero.setFrame(7);
					}
				}
			}
		}
	}
	
	/**
	 * This runs only on frames where the hero is alive, and it is the only place in this class
	 * that counts vanishTimer down. The box and enemy vanish animations in drawGame therefore
	 * advance only while the hero lives. The early return after the boss finishes also skips the
	 * countdown for the remaining enemies that frame.
	 */
	private void checkStageClear()
	{
		for(int i = 0; i < enemies.length; i ++)
		{
		    // vanishTimer of a dropping enemy counts down once per frame and drives its vanish
		    // animation. The boss reaching 0 ends stage 3.
		    if(enemies[i].dropping && enemies[i].vanishTimer > 0)
			{
			    enemies[i].vanishTimer --;
			    // boss消失动画结束即过关
			    if(enemies[i].kind == 16 && enemies[i].vanishTimer == 0)
				{
			    	tick = 0;
				    stagePhase = 20;
				    stopMusic();
				    
				    return;
			    }
			}
		}
	}
	
    // 游戏的绘图处理方法，完全由状态标识控制
	// 双缓冲由系统完成
	public synchronized void paint(Graphics g)
	{
		// 设置绘图字体
		g.setFont(font);
		
		// 绘制游戏画面
		switch(state)
        {
        	// 显示片头
			case 0:
				// paint draws only from state. The pause menu (state 2) draws the frozen game
				// scene first and the menu over it. Being synchronized with updateState, a paint
				// sees a frame either before or after an update, never a partial one.
				drawTitle(g);
        	break;
        	// 主菜单画面
			case 1:
				drawMainMenu(g);
        	break;
        	// 在游戏中显示暂停画面
			case 2:
				// 显示游戏画面
				drawGame(g);
				// 显示暂停菜单
				drawPauseMenu(g);
        	break;
        	// 设置画面
			case 3:
				drawSettings(g);
        	break;
        	// 帮助画面
			case 4:
				drawHelp(g);
        	break;
        	// 游戏画面
			case 5:
				drawGame(g);
        	break;
        	default:
        	break;
		}
	}
	
	// 绘制图片中指定区域的部分
	private void drawClippedImage(int x, int y, int regionX, int regionY, int regionWidth, int regionHeight, Image img, Graphics g)
	{
		// Clips to the destination rectangle and draws the whole image shifted by the region's
		// origin, so only that region shows. For region (0, 26) placed at (x, y), the image is
		// drawn at (x, y - 26). The full-screen clip is restored afterward so later drawing is not
		// cut off.
		g.setClip(x, y, regionWidth, regionHeight);
		g.drawImage(img, x - regionX, y - regionY, Graphics.LEFT | Graphics.TOP);
		// 恢复原始绘制区域
		g.setClip(0, 0, screenWidth, screenHeight);
	}
	
	// 绘制白字黑边的菜单文字
	private void drawWhiteText(String str, int x, int y, int anchor, Graphics g)
	{
		// 黑色描边
		g.setColor(0x000000);
		// Drawing the string in black at the four one-pixel neighbors before the white copy gives
		// an outline that reads on any background.
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		// 白色前景字
		g.setColor(0xFFFFFF);
		g.drawString(str, x, y, anchor);
	}
	
	// 绘制带描边的高亮菜单文字
	private void drawShadowText(String str, int x, int y, int anchor, Graphics g)
	{
		// 描边
		g.setColor(0x0FE1E9);
		// Uses the same four-offset outline as drawWhiteText in other colors. It is used for the
		// selected pause entry and the fail and clear messages.
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		// 前景字
		g.setColor(0xE70D69);
		g.drawString(str, x, y, anchor);
	}
	
	// 绘制装饰方框
	private void drawDecorativeBox(int x, int y, int width, int height, Graphics g)
	{
		// Fills black, then draws the outer border, a second border inset 4 pixels, and a 10 by 10
		// square at each corner. drawRect with width w covers w + 1 pixels, hence the sizes -1, -9
		// and 9.
		g.setColor(0);
		g.fillRect(x, y, width, height);
		g.setColor(0xFFFFFF);
		g.drawRect(x, y, width - 1, height - 1);
		g.drawRect(x + 4, y + 4, width - 9, height - 9);
		g.drawRect(x, y, 9, 9);
		g.drawRect(x, y + height - 10, 9, 9);
		g.drawRect(x + width - 10, y, 9, 9);
		g.drawRect(x + width - 10, y + height - 10, 9, 9);
	}
	
	// 用数字图片绘制一位或两位数
	private void drawNumber(int x, int y, int width, int height, int number, Image numberImage, Graphics g)
	{
		// Digit d shows by clipping to one cell and shifting the strip left by d * width.
		// Two-digit numbers draw tens then ones, one pixel apart. For 27 at width 3, the tens cell
		// draws the strip from x - 6 and the ones cell from x + 4 - 21. Only 0 to 99 fit, and
		// pickups cap darts at 30.
		if(number < 10)
		{
			g.setClip(x, y, width, height);
			g.drawImage(numberImage, x - number * width, y, Graphics.LEFT | Graphics.TOP);
			// 恢复原始绘制区域
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		else
		{
			g.setClip(x, y, width, height);
			g.drawImage(numberImage, x - number / 10 * width, y, Graphics.LEFT | Graphics.TOP);
			g.setClip(x + width + 1, y, width, height);
			g.drawImage(numberImage, x + width + 1 - number % 10 * width, y, Graphics.LEFT | Graphics.TOP);
			// 恢复原始绘制区域
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}
	
	/**
	 * The first logo shows while tick is 50 or less. The null checks cover paints that run after
	 * the logos are freed. The prompt blinks two frames on and two frames off.
	 */
	private void drawTitle(Graphics g)
	{
		// 白色背景
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// logo图片
		if(tick <= 50)
		{
			if(logoImage != null)
			{
				g.drawImage(logoImage, screenWidth / 2, (screenHeight - logoImage.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
			}
		}
		else
		{
			if(logoImage2 != null)
			{
				g.drawImage(logoImage2, screenWidth / 2, (screenHeight - logoImage2.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
			}
		}
		g.setColor(0xFF0000);
		if(tick % 4 < 2)
		{
			g.drawString("按任意键进入", screenWidth / 2, screenHeight - 24, Graphics.HCENTER | Graphics.TOP);
		}
	}
	
	/**
	 * Only the selected entry is drawn, as row selectedItem * 13 of menuImage. This paint method
	 * also changes state: it flips arrowBlink on every paint and sets tick back to 0 after 26, so
	 * the menu animation depends on paint calls as well as on updates.
	 */
	private void drawMainMenu(Graphics g)
	{
		// 黑色背景
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// 游戏标题图片
		g.drawImage(gameLogoImage, screenWidth / 2, (screenHeight-gameLogoImage.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
		// 当前选中的菜单项
		drawClippedImage(screenWidth / 2 - menuImage.getWidth() / 2, screenHeight - 20, 0, selectedItem * 13, menuImage.getWidth(), 13, menuImage, g);
		
		// 左右方向提示箭头（闪烁）
		arrowBlink = !arrowBlink;
		if(arrowBlink)
		{
			g.drawImage(leftArrowImage, 50, 189, 0);
			g.drawImage(rightArrowImage, 118, 189, 0);
		}
		
		// 主角在随机位置出现，随后播放消失动画
		if(tick < 20)
		{
			// At tick 1 the hero is placed at x nextRandom(screenWidth - 40) and y nextRandom(80)
			// + 60, and it animates through tick 19. Ticks 20 to 26 play the vanish strip: (tick -
			// 20) / 3 * 23 gives cell offset 0 for ticks 20 to 22, 23 for 23 to 25 and 46 for 26.
			if(tick == 1)
			{
				hero.setPosition(RandomUtil.nextRandom(screenWidth - 40), RandomUtil.nextRandom(80) + 60);
			}
			hero.nextFrame();
			hero.draw(g);
		}
		else if(tick <= 26)
		{
			drawClippedImage(hero.getX()+30, hero.getY(), (tick - 20) / 3 * 23, 0, 24, 23, dieImage, g);
		}
		else
		{
			tick = 0;
		}
	}
	
	/**
	 * drawRGB takes the buffer with offset 0 and scan length 100 and paints a 100 by 100 block
	 * centered on screen, which the four lines then outline. Entries are 22 pixels apart, starting
	 * at (screenHeight - 88 + 5) / 2. On a 208-pixel screen that is 62, so the rows fall at 62,
	 * 84, 106 and 128.
	 */
	private void drawPauseMenu(Graphics g)
	{
		// 绘制半透明背景
		g.drawRGB(pixelBuffer, 0, 100, screenWidth / 2 - 50, screenHeight / 2 - 50, 100, 100, true);
		// 绘制菜单边框
		g.setColor(0);
		g.drawLine(screenWidth / 2 - 50, screenHeight / 2 - 50, screenWidth / 2 - 50 + 100, screenHeight / 2 - 50);
		g.drawLine(screenWidth / 2 - 50, screenHeight / 2 - 50 + 100, screenWidth / 2 - 50 + 100, screenHeight / 2 - 50 + 100);
		g.drawLine(screenWidth / 2 - 50, screenHeight / 2 - 50, screenWidth / 2 - 50, screenHeight / 2 - 50 + 100);
		g.drawLine(screenWidth / 2 - 50 + 100, screenHeight / 2 - 50, screenWidth / 2 - 50 + 100, screenHeight / 2 - 50 + 100);
		// 绘制菜单选项
		for(int i = 0; i < pauseMenuItems.length; i ++)
		{
			if(i == selectedItem)
			{
				drawShadowText(pauseMenuItems[i], screenWidth / 2, (screenHeight - pauseMenuItems.length * 22 + 5) / 2 + i * 22, Graphics.HCENTER | Graphics.TOP, g);
			}
			else
			{
				drawWhiteText(pauseMenuItems[i], screenWidth / 2, (screenHeight - pauseMenuItems.length * 22 + 5) / 2 + i * 22, Graphics.HCENTER | Graphics.TOP, g);
			}
		}
	}
	
	/**
	 * The sound box is a 12 by 12 black square, an 11 by 11 white one over it, and a 9 by 9 red
	 * fill inset one pixel when soundEnabled is true.
	 */
	private void drawSettings(Graphics g)
	{
		drawDecorativeBox(0, 0, screenWidth, screenHeight, g);
		// 文字“游戏设置”
		drawWhiteText("游戏设置", screenWidth / 2, 10, Graphics.HCENTER | Graphics.TOP, g);
		// 是否声效
		drawWhiteText("声效", screenWidth / 2 + 20, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.TOP, g);
		// 左右菜单文字
		drawWhiteText("确定", 10, screenHeight - 30, Graphics.LEFT | Graphics.TOP, g);
		drawWhiteText("返回", screenWidth - 10, screenHeight - 30, Graphics.RIGHT | Graphics.TOP, g);
		// 画黑色的框框
		g.setColor(0);
		g.fillRect(screenWidth / 2 - 30, screenHeight / 2 - 10, 12, 12);
		// 重画白色框中框
		g.setColor(0xFFFFFF);
		g.fillRect(screenWidth / 2 - 30, screenHeight / 2 - 10, 11, 11);
		if(soundEnabled)
		{
			// 红色填充表示开启
			g.setColor(0xFF0000);
			g.fillRect(screenWidth / 2 - 30 + 1, screenHeight / 2 - 10 + 1, 9, 9);
		}
	}
	
	/**
	 * Draws lines helpPage * 6 through helpPage * 6 + 5. These indexes exist only for pages 0 to
	 * 4, which the wrap in updateState keeps.
	 */
	private void drawHelp(Graphics g)
	{
		drawDecorativeBox(0, 0, screenWidth, screenHeight, g);
		// 文字“游戏帮助”
		drawWhiteText("游戏帮助", screenWidth / 2, 10, Graphics.HCENTER | Graphics.TOP, g);
		// 右菜单文字
		drawWhiteText("返回", screenWidth - 10, screenHeight - 30, Graphics.RIGHT | Graphics.TOP, g);
		// 当前页的帮助文字
		for(int i = 0; i < helpLinesPerPage; i ++)
		{
			drawWhiteText(helpTexts[i + helpPage * helpLinesPerPage], 20, 40 + i * 22, Graphics.LEFT | Graphics.TOP, g);
		}
	}
	
	/**
	 * Phase 0 is a black screen with the stage number, phases 10 and 20 draw the full scene, and
	 * phase 30 shows the ending text. The scene's layers go back to front: map, item, boxes,
	 * enemies, special projectiles and effects, hero, darts and enemy shots, then the status bar
	 * on top.
	 */
	private void drawGame(Graphics g)
	{
		if(stagePhase == 0)// 显示关卡
		{
			// 黑色背景
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// 若不是第四关，则显示文字
			g.setColor(0xFFFFFF);
			if(stageNumber < 4)
			{
				g.drawString("第 " + stageNumber + " 关", screenWidth / 2, screenHeight / 2 - 20, Graphics.HCENTER | Graphics.TOP);
			}
		}
		else if(stagePhase == 10 || stagePhase == 20)
		{	
			// 黑色背景
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			
			// 各关背景图片绘制
			levelMap.drawBackground(g);
			
			// 各关前景图片绘制
			if(stageNumber != 3)
			{
				levelMap.drawForeground(g);
			}
			
			if(stageNumber == 3)
			{
				levelMap.drawForeground(g);
			}
			
			// 绘制道具
			if(foodItem.hidden != true)
			{
				if(foodItem.type == 2)
				{
					if(foodItem.countdown <= 8)
					{
						// Cells of 23 pixels: countdown 8 and 7 show cell 0, then one cell per
						// two frames, up to cell 4 at 0.
						drawClippedImage(foodItem.getX() - 2, foodItem.getY() - 10, (8 - foodItem.countdown) / 2 * 23, 0, 24, 23, dieImage, g);
					}
					else
					{
						foodItem.draw(g);
						// (countdown - 8) / 10: 18 shows 1, 17 down to 9 show 0.
						drawNumber(foodItem.getX() + 7, foodItem.getY() + 5, 3, 5, (foodItem.countdown - 8) / 10, digitsImage, g);
					}
				}
				else
				{
					foodItem.draw(g);
				}
			}

			// 先绘制箱子
			for(int i = 0; i < enemies.length; i ++)
			{
				if(enemies[i].visible != true)
				{
					// 被打开的箱子的动画
					if(enemies[i].kind <= 2 && enemies[i].vanishTimer > 0 && enemies[i].dropping)
					{
						// (6 - vanishTimer) / 3 + 1: 6 to 4 shows frame 1, 3 to 1 shows frame 2.
						enemies[i].setFrame((6 - enemies[i].vanishTimer) / 3 + 1);
						enemies[i].draw(g);
					}
				}
				else
				{
					if(enemies[i].kind <= 2)
					{
						enemies[i].draw(g);
					}
				}
			}
			// 再绘制敌人
			for(int i = 0; i < enemies.length; i ++)
			{
				if(enemies[i].visible != true)
				{
					// 敌人死亡后的消失动画
					if(enemies[i].kind > 2 && enemies[i].vanishTimer > 0 && enemies[i].dropping)
					{
						if(enemies[i].kind == 13)
						{
							enemies[i].setFrame((8 - enemies[i].vanishTimer) / 3 + 1);
							enemies[i].draw(g);
						}
						else
						{
							// (8 - vanishTimer) / 2 picks 23-pixel cells: 8 and 7 give cell 0, 2
							// and 1 give cell 3.
							drawClippedImage(enemies[i].getX() + 20, enemies[i].getY(), (8 - enemies[i].vanishTimer) / 2 * 23, 0, 24, 23, dieImage, g);
						}
					}
				}
				else
				{	
					if(enemies[i].kind > 2)
					{
						if(enemies[i].hit)
						{
							enemies[i].draw(g);
						}
						else
						{
							// boss攻击前短暂隐身
							if(enemies[i].kind != 16)
							{
								enemies[i].draw(g);
							}
							else
							{
								if(!(enemies[i].stage == 1 && enemies[i].timer < 6))
								{
									enemies[i].draw(g);
								}
							}
						}
					}
				}
			}

			// 绘制绝招投掷物
			for(int i = 0; i < bullets.length; i ++)
			{
				if(bullets[i].idle != true)
				{	
					bullets[i].draw(g);
				}
			}
			
			// 绝招特效
			if(hero.usingSpecial)
			{
				// The checks add up. At specialTimer 0 all six overlays are drawn, and each later
				// value drops the earliest; at 5 only the last image 0 remains.
				if(hero.specialTimer < 1)
				{
					g.drawImage(specialEffectImages[0], hero.getX() - 15, hero.getY() - 30, Graphics.TOP | Graphics.LEFT);
				}
				if(hero.specialTimer < 2)
				{
					g.drawImage(specialEffectImages[1], hero.getX(), hero.getY() - 20, Graphics.TOP | Graphics.LEFT);
				}
				if(hero.specialTimer < 3)
				{
					g.drawImage(specialEffectImages[2], hero.getX(), hero.getY() - 20, Graphics.TOP | Graphics.LEFT);
				}
				if(hero.specialTimer < 4)
				{
					g.drawImage(specialEffectImages[0], hero.getX() - 15, hero.getY() - 30, Graphics.TOP | Graphics.LEFT);
				}
				if(hero.specialTimer < 5)
				{
					g.drawImage(specialEffectImages[2], hero.getX(), hero.getY() - 20, Graphics.TOP | Graphics.LEFT);
				}
				if(hero.specialTimer < 6)
				{
					g.drawImage(specialEffectImages[0], hero.getX() - 15, hero.getY() - 30, Graphics.TOP | Graphics.LEFT);
				}
			}
			
			// 绘出主角（受击时闪烁）
			if(hero.hurt)
			{
				// Two frames drawn, two skipped while the hurt flag is set.
				if(tick % 4 < 2)
				{
					hero.draw(g);
				}
			}
			else
			{
				hero.draw(g);
			}
			
			// 绘出飞镖
			if(heroShot.idle != true)
			{	
				heroShot.draw(g);
			}
			// 绘出敌人投掷物
			if(fireballs[0].idle != true)
			{
				fireballs[0].draw(g);
			}
			if(fireballs[1].idle != true)
			{
				fireballs[1].draw(g);
			}
			if(stageNumber == 3 && bossShot.idle != true)
			{
				bossShot.draw(g);
			}
			
			// 头像与装备图标
			g.drawImage(headImage, 1, 1, Graphics.LEFT | Graphics.TOP);
			g.drawImage(weaponImage, screenWidth - 40, 1, Graphics.LEFT | Graphics.TOP);
			
			// 飞镖数量
			drawNumber(screenWidth - 20, 4, 3, 5, hero.darts, digitsImage, g);
			
			// 体力条与绝招槽边框
			g.setColor(200, 200, 200);
			for(int i = 0; i < 20; i ++)
			{
				g.drawRect(25, 3, 94, 5);
				g.drawRect(25, 13, 94, 5);
			}
			
			// 体力条
			g.setColor(230, 30, 80);
			// One 5-pixel cell for each point of health. Pickups cap it at 20, filling 100
			// pixels from x = 19.
			for(int i = 0; i < hero.health; i ++)
			{
				g.fillRect(19 + i * 5, 4, 5, 4);
			}
			
			// 绝招槽（满时闪烁）
			g.setColor(30, 148, 255);
			// specialGauge / 10 cells, so 200 fills 20. The full bar blinks two frames on, two off.
			if(hero.specialGauge == 200)
			{
				if(tick % 4 < 2)
				{
					for(int i = 0; i < hero.specialGauge / 10; i ++)
					{
						g.fillRect(19 + i * 5, 14, 5, 4);
					}
				}
			}
			else
			{
				for(int i = 0; i < hero.specialGauge / 10; i ++)
				{
					g.fillRect(19 + i * 5, 14, 5, 4);
				}
			}

			// The bar frame images are drawn after the cells so they overlay the filled cells.
			g.drawImage(bloodImage, 19, 1, Graphics.LEFT | Graphics.TOP);
			g.drawImage(bloodFillImage, 19, 11, Graphics.LEFT | Graphics.TOP);
			
			// 游戏失败
		    if(hero.dead == 1)
			{
			    drawShadowText("游戏失败", screenWidth / 2, screenHeight / 2 - 20, Graphics.HCENTER | Graphics.TOP, g);
			}
			// 恭喜过关
			if(stagePhase == 20 && stageNumber < 4)
			{
			    drawShadowText("恭喜过关", screenWidth / 2, screenHeight / 2 - 20, Graphics.HCENTER | Graphics.TOP, g);
			}
		}
		else if(stagePhase == 30)
		{
			// 黑色背景
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// 全部通关
			g.setColor(0xFFFFFF);
			g.drawString("复苏的恶魔终于", screenWidth / 2, screenHeight / 2 - 60, Graphics.HCENTER | Graphics.TOP);
			g.drawString("被消灭了，然而", screenWidth / 2, screenHeight / 2 - 30, Graphics.HCENTER | Graphics.TOP);
			g.drawString("苏玛的冒险之路", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
			g.drawString("还将继续......", screenWidth / 2, screenHeight / 2 + 30, Graphics.HCENTER | Graphics.TOP);
			g.drawString("恭喜通关", screenWidth / 2, screenHeight / 2 + 60, Graphics.HCENTER | Graphics.TOP);
		}
	}
	
	// 键盘事件处理
	public void keyPressed(int keyCode)
	{
		// Key events only set flags; updateState reads them on the game thread. Several codes map
		// to the same slot. Keys 1 and 3 set a direction and the jump flag together, and because
		// updateHero handles walking and jumping in the same frame, this produces the diagonal
		// jumps.
		keyStates[0] = true;// 任意键
        switch(keyCode)
		{
	        // 2键、上方向键
	        case Canvas.KEY_NUM2:
	        case -1:
	        	keyStates[1] = true;
	        break;
	        
	        // 8键、下方向键
	        case Canvas.KEY_NUM8:
	        case -2:
	        	keyStates[2] = true;
	        break;
	        
	        // 4键、左方向键
	        case Canvas.KEY_NUM4:
	        case -3:
	        	keyStates[3] = true;
	        break;
	        
	        // 6键、右方向键
	        case Canvas.KEY_NUM6:
	        case -4:
	        	keyStates[4] = true;
	        break;
	
	        // 5键、确认键
	        case Canvas.KEY_NUM5:
	        case -5:
	        case 20:
	        	keyStates[5] = true;
	        break;
	        
	        // 左软键
	        case -6:
	        case 21:
	        case -21:
	        	keyStates[6] = true;
	        break;
	        
	        // 右软键
	        case -7:
	        case 22:
	        case -22:
	        	keyStates[7] = true;
	        break;
	        
	        // 0键投掷飞镖
	        case Canvas.KEY_NUM0:
	        	keyStates[8] = true;
	        break;
	        
	        // 1键左斜跳
	        case Canvas.KEY_NUM1:
	        	keyStates[3] = true;
	        	keyStates[1] = true;
	        break;
	        
	        // 3键右斜跳
	        case Canvas.KEY_NUM3:
	        	keyStates[4] = true;
	        	keyStates[1] = true;
	        break;

	        // #键释放绝招
	        case Canvas.KEY_POUND:
	        	keyStates[9] = true;
	        break;
		}
	}
	
	/**
	 * Mirrors keyPressed slot for slot. Releasing 1 or 3 clears both its direction slot and the
	 * jump slot, which also stops a walk held on 4 or 6.
	 */
	public void keyReleased(int keyCode)
	{
		// Slot 0 is cleared by every release, so releasing one key clears it even while another is
		// held.
		keyStates[0] = false;// 任意键
        switch(keyCode)
		{
	        // 2键、上方向键
	        case Canvas.KEY_NUM2:
	        case -1:
	        	keyStates[1] = false;
	        break;
	        
	        // 8键、下方向键
	        case Canvas.KEY_NUM8:
	        case -2:
	        	keyStates[2] = false;
	        break;
	        
	        // 4键、左方向键
	        case Canvas.KEY_NUM4:
	        case -3:
	        	keyStates[3] = false;
	        break;
	        
	        // 6键、右方向键
	        case Canvas.KEY_NUM6:
	        case -4:
	        	keyStates[4] = false;
	        break;
	
	        // 5键、确认键
	        case Canvas.KEY_NUM5:
	        case -5:
	        case 20:
	        	keyStates[5] = false;
	        break;
	        
	        // 左软键
	        case -6:
	        case 21:
	        case -21:
	        	keyStates[6] = false;
	        break;
	        
	        // 右软键
	        case -7:
	        case 22:
	        case -22:
	        	keyStates[7] = false;
	        break;
	        
	        // 0键投掷飞镖
			case Canvas.KEY_NUM0:
				keyStates[8] = false;
			break;
			
	        // 1键左斜跳
	        case Canvas.KEY_NUM1:
	        	keyStates[3] = false;
	        	keyStates[1] = false;
	        break;
	        
	        // 3键右斜跳
	        case Canvas.KEY_NUM3:
	        	keyStates[4] = false;
	        	keyStates[1] = false;
	        break;
	        
	        // #键释放绝招
	        case Canvas.KEY_POUND:
	        	keyStates[9] = false;
	        break;
		}
	}
	
	// 清除按键状态
	public void clearKeys()
	{
		// Called after each menu frame so a press acts only once there. In play, the code clears
		// only the slots it consumes.
		for(int i = 0; i < keyStates.length; i ++)
		{
			keyStates[i] = false;
		}
	}
	
	// 播放背景音乐
	public void playMusic(int musicId)
	{
		// With sound off nothing is created. Otherwise the resource /musicId.mid is opened as a
		// MIDI player, realized, set to loop without end (loop count -1) and started. Any failure
		// is printed, and play goes on silently. Every call in this class asks for id 0.
		if(soundEnabled == false)
		{
			return;
		}
			
	    try
	    {
	    	// 创建了媒体播放器对象
	        is = this.getClass().getResourceAsStream("/" + musicId + ".mid");
	        player = Manager.createPlayer(is, "audio/midi");
	    	// 首先调用realize()方法，初始化播放所需的资源
	        player.realize();
	        
	        // 循环播放
	        player.setLoopCount( -1);
	        player.start();
	    }
	    catch(Exception e)// IOException、MediaException
	    {
	    	System.out.println("playMusic " + e);
	    }
	}
	
	/**
	 * Closes the player and its stream and nulls both. Calling it with nothing playing, as the
	 * pause, death, stage clear and hideNotify paths can, then does nothing.
	 */
	public void stopMusic()
	{
		try
		{
			if(player != null)
			{
				player.stop();
				player.close();
				player = null;
			}
			// The stream goes with the player that reads it, or is left by a playMusic that failed.
			if(is != null)
			{
				is.close();
				is = null;
			}
		}
    	catch(Exception e)
    	{
    		System.out.println("stopMusic " + e);
    	}
	}

	// 游戏画面显示，恢复游戏线程
	public void showNotify()
	{
        // Only clears paused. Play resumes in the pause menu that hideNotify switched to, so the
        // player chooses when to continue.
        paused = false;
	}
		
	// 游戏画面隐藏，暂停游戏线程
	public synchronized void hideNotify()
	{
        // Being synchronized, this waits for a running updateState to finish. It then sets paused,
        // drops held keys so nothing stays pressed on return, moves active play to the pause menu
        // and stops the music.
        paused = true;
        clearKeys();
        // 游戏中则进入暂停菜单
        if(state == 5)
        {
        	state = 2;
        }
		// 停止背景音乐
        stopMusic();
	}
}
