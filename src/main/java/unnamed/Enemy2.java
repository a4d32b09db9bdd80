/*
 * Runs one boss enemy: it walks a looping waypoint route for its level, fires timed attack threads
 * once its box has touched the screen, and draws its body, entry effect and health bar. update
 * moves it along straight point paths and runs its timers; render draws it and steps its frame and
 * bob animations. When setHealth brings health to zero, render plays a timed explosion and fade,
 * after which isFinished turns false. The waypoint table is static and shared by all instances,
 * and is filled by the first constructor call.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Graphics;

public final class Enemy2
{
	/**
	 * Does nothing once health is zero; each timer below compares Clock.now with its own last-fire
	 * time.
	 */
	public final void update()
	{
		if (isActive())
		{
			if (!hit)
			{
				// Tests the box last written by getBounds, so hit only changes when getBounds is
				// called between updates. Once true it stays true.
				if (Collision.intersects(0, 0, BaseScreen.width, BaseScreen.height, bounds[0][0], bounds[0][1], bounds[0][2], bounds[0][3]))
				{
					hit = true;
				}
			}
			
			// A step is taken every stepInterval ms, plus any stepDelay; the delay then covers
			// only this one wait and is cleared.
			if (Clock.now - lastStepTime >= stepInterval + stepDelay)
			{
				stepDelay = 0;
			
				lastStepTime = Clock.now;
			
				// Path index 0 means a new segment: a point path is built from the current
				// position to waypoint pathState[1].
				if (pathState[2] == 0)
				{
					int x = waypoints[level][pathState[1]][0];
					int y = waypoints[level][pathState[1]][1];
				
					// Build the point path from the current position to the next waypoint
					short[][] line = Collision.linePoints(position[0], position[1], x, y);
					int[][] points = new int[line.length][];
					
					for (int i = 0; i < points.length; i++)
						points[i] = new int[] { line[i][0], line[i][1] };
					
					path = points;
					// Row column 2 is the stride through the path, so a larger value moves the
					// boss faster; column 3 becomes the extra wait after this first step.
					pathState[3] = waypoints[level][pathState[1]][2];
					stepDelay = waypoints[level][pathState[1]][3];
				}
			
				// The position jumps to the current path point before the index advances. With 10
				// points and stride 4 it visits indices 0, 4 and 8, and 12 then ends the segment,
				// so the next path is built from point 8.
				for (int i = 0; i < 2; i++)
					position[i] = path[pathState[2]][i];
			
				pathState[2] += pathState[3];
			
				// Marks that the boss position has been inside the screen at least once.
				if (pathState[0] == 0)
				{
					if (Collision.contains(0, 0, BaseScreen.width, BaseScreen.height, position[0], position[1], 1, 1))
						pathState[0] = 1;
				}
			
				if (pathState[2] >= path.length)
				{
					// Moves on to the next waypoint row and rebuilds the path on the next step.
					if (waypoints[level].length > pathState[1] + 1)
					{
						pathState[2] = 0;
						pathState[1]++;
					}
					else
					{
						pathState[2] = 0;
						// Wraps to row 1, not 0, so row 0 (the entry point) is used only on the
						// first pass.
						pathState[1] = 1;
					}
				}
			}
		
			// Attacks begin only after hit is set. The type picks a set of timers, and each timer
			// starts its own spawn task on a new thread, passing this boss.
			if (hit)
			{
				switch (type)
				{
					case 0:
						for (int i = 0; i < spawnTimes.length; i++)
						{
							// A zero time means the timer has not started, so the first attack
							// comes a full interval after hit, not at once.
							if (spawnTimes[i] == 0)
								spawnTimes[i] = Clock.now;
						
							if (Clock.now - spawnTimes[i] >= spawnIntervals[i])
							{
								spawnTimes[i] = Clock.now;
							
								switch (i)
								{
									case 0:
										(new Thread((Runnable) new SpawnTaskA(this))).start();
										
										break;
										
									case 1:
										(new Thread((Runnable) new SpawnTaskB(this))).start();
										
										break;
										
									case 2:
										(new Thread((Runnable) new SpawnTaskC(this))).start();
										
										break;
										
									case 3:
										(new Thread((Runnable) new SpawnTaskD(this))).start();
									
										break;
								}
							}
						}
						
						break;
						
					case 1:
						// Same pattern with five timers; the tasks started depend only on the type
						// and the timer index.
						for (int i = 0; i < typeTimes.length; i++)
						{
							if (typeTimes[i] == 0)
								typeTimes[i] = Clock.now;
						
							if (Clock.now - typeTimes[i] >= typeIntervals[i])
							{
								typeTimes[i] = Clock.now;
							
								switch (i)
								{
									case 0:
										(new Thread((Runnable) new SpawnTaskE(this))).start();
								
										break;
								
									case 1:
										(new Thread((Runnable) new SpawnTaskF(this))).start();
								
										break;
								
									case 2:
										(new Thread((Runnable) new SpawnTaskG(this))).start();
								
										break;
								
									case 3:
										(new Thread((Runnable) new SpawnTaskH(this))).start();
								
										break;
									
									case 4:
										(new Thread((Runnable) new SpawnTaskI(this))).start();
									
										break;
								}
							}
						}
					
						break;
					
					case 2:
						for (int i = 0; i < groupTimes.length; i++)
						{
							if (groupTimes[i] == 0)
								groupTimes[i] = Clock.now;
						
							if (Clock.now - groupTimes[i] >= groupIntervals[i])
							{
								groupTimes[i] = Clock.now;
							
								switch (i)
								{
									case 0:
										(new Thread((Runnable) new SpawnTaskJ(this))).start();
								
										break;
								
									case 1:
										(new Thread((Runnable) new SpawnTaskK(this))).start();
								
										break;
								
									case 2:
										(new Thread((Runnable) new SpawnTaskL(this))).start();
								
										break;
								
									case 3:
										(new Thread((Runnable) new SpawnTaskM(this))).start();
								
										break;
									
									case 4:
										(new Thread((Runnable) new SpawnTaskN(this))).start();
									
										break;
								}
							}
						}
					
						break;
					
					case 3:
						for (int i = 0; i < waveTimes.length; i++)
						{
							if (waveTimes[i] == 0)
								waveTimes[i] = Clock.now;
						
							if (Clock.now - waveTimes[i] >= waveIntervals[i])
							{
								waveTimes[i] = Clock.now;
							
								switch (i)
								{
									case 0:
										(new Thread((Runnable) new SpawnTaskO(this))).start();
								
										break;
								
									case 1:
										(new Thread((Runnable) new SpawnTaskP(this))).start();
								
										break;
								
									case 2:
										(new Thread((Runnable) new SpawnTaskQ(this))).start();
								
										break;
								
									case 3:
										(new Thread((Runnable) new SpawnTaskR(this))).start();
								
										break;
									
									case 4:
										(new Thread((Runnable) new SpawnTaskS(this))).start();
									
										break;
								}
							}
						}
					
						break;
				}
			}
			
			// Starts the timer on the first active update, even before hit.
			if (lastSoundTime == 0)
				lastSoundTime = Clock.now;
		
			if (Clock.now - lastSoundTime >= soundInterval)
			{
				lastSoundTime = Clock.now;
			
				// Every soundInterval ms, spawns an Enemy with an argument taken from
				// Clock.random(12).
				Enemy.spawn(Clock.random(12));
			}
		
			if (lastPopupTime == 0)
				lastPopupTime = Clock.now;
		
			// The wait is popupInterval plus a jitter that is re-rolled on each firing, so with a
			// jitter of 3000 the next particle comes 11000 ms after this one. The first wait has
			// zero jitter.
			if (Clock.now - lastPopupTime >= popupInterval + popupJitter)
			{
				lastPopupTime = Clock.now;
		
				popupJitter = Clock.random(popupInterval);
			
				// The particle starts at the right edge, at a y between a quarter of the height
				// and that plus Clock.random(height / 2).
				BF_MIDlet.instance.game.particles.addElement(new Particle(3, 0, BaseScreen.width, (BaseScreen.height / 4) + Clock.random(BaseScreen.height / 2)));
			}
		}
	}
	
	public final void render(Graphics g)
	{
		// Also draws while exploding, so the body stays visible during the first part of the death
		// sequence after health hits zero.
		if (isActive() || exploding)
		{
			switch (type)
			{
				case 0:
					Draw.drawFrame(g, Images.images[203], position[0] + 45, position[1] - 5, frames[frameIndex], 2, 6, 2);
					
					break;
					
				case 1:
					Clock.sprites.drawStrip(g, Images.images[203], position[0] - 90, position[1] + (19 - 1), frames[frameIndex], 2, 10);
					Clock.sprites.drawStrip(g, Images.images[203], position[0] - 90, position[1] + (19 + 3), frames[frameIndex], 2, 10);
					
					break;
					
				case 2:
					Draw.drawFrame(g, Images.images[203], position[0] - 23, position[1] + 35, frames[frameIndex], 2, 17, 7);
					Draw.drawFrame(g, Images.images[203], position[0] + 23, position[1] + 35, frames[frameIndex], 2, 17, 7);
					
					break;
			}
		
			// Frame animation is timed and shared by all types' extra parts; it loops back to
			// index 0.
			if (Clock.now - lastFrameTime >= frameInterval)
			{
				lastFrameTime = Clock.now;
			
				frameIndex++;
			
				if (frameIndex >= frames.length)
					frameIndex = 0;
			}
		
			// The body is drawn with a vertical bob from offsets, which steps every offsetInterval
			// ms.
			Draw.drawImage(g, Images.images[Images.bossImages[type]], position[0], position[1] + offsets[offsetIndex], 3, 2);
		
			if (Clock.now - lastOffsetTime >= offsetInterval)
			{
				lastOffsetTime = Clock.now;
			
				offsetIndex++;
			
				if (offsetIndex >= offsets.length)
					offsetIndex = 0;
			}
		
			// On the first render while not yet hit, the warning effect starts once and an alert
			// runs for effectDuration.
			if (!spawned)
			{
				if (!hit)
				{
					spawned = true;
					
					showingEffect = true;
					
					effectStart = Clock.now;
				
					BF_MIDlet.instance.game.startAlert(effectDuration);
				}
			}
		
			if (showingEffect)
			{
				Clock.sprites.drawStrip(g, Images.images[236], BaseScreen.width / 2, BaseScreen.height / 2, effectFrames[effectFrame], 2, 3);
			
				// This effect advances one entry per render call, not by time, so each image frame
				// lasts five calls, since effectFrames repeats each value five times.
				effectFrame++;
			
				if (effectFrame >= effectFrames.length)
					effectFrame = 0;
				
				if (Clock.now - effectStart >= effectDuration)
					showingEffect = false;
			}
		
			int maxWidth = BaseScreen.width - 80;
		
			// Multiplies before dividing so integer division keeps precision: with a screen width
			// of 240, maxWidth is 160, and health 25 of 100 gives 40 px.
			int width = maxWidth * health / Balance.bossHealth[type];
		
			g.setColor(255, 0, 0);
		
			// The red fill sits inside a white outline that always spans the full bar width, 40 px
			// from the bottom.
			g.fillRect(40, BaseScreen.height - 40, width, 12);
		
			g.setColor(255, 255, 255);
		
			g.drawRect(40, BaseScreen.height - 40, maxWidth, 12);
		}
		
		if (fading)
		{
			// Each render while exploding sets every other enemy's health to zero and adds blasts;
			// the random-type blast is added only when Clock.random(3) returns 0.
			if (exploding)
			{
				for (int i = 0; i < BF_MIDlet.instance.game.enemies.size(); i++)
					((Enemy) BF_MIDlet.instance.game.enemies.elementAt(i)).setHealth(0);
			
				if (Clock.random(3) == 0)
					BF_MIDlet.instance.game.bullets.addElement(new Bullet(explosionTypes[Clock.random(explosionTypes.length)], position[0], position[1]));
				
				// A type-0 bullet at a random point in the box spanning position ± halfWidth in x
				// and ± halfHeight / 2 in y.
				BF_MIDlet.instance.game.bullets.addElement(new Bullet(0, (position[0] - halfWidth) + Clock.random(halfWidth * 2), (position[1] - halfHeight / 2) + Clock.random(halfHeight)));
				
				// After fadeIntervals[1] ms the blasts stop and four type-9 bullets are placed
				// left, right, above and below the position.
				if (Clock.now - fadeTimes[1] >= fadeIntervals[1])
				{
					exploding = false;
					
					int size = 9;
					
					BF_MIDlet.instance.game.bullets.addElement(new Bullet(size, position[0] - 20, position[1]));
					BF_MIDlet.instance.game.bullets.addElement(new Bullet(size, position[0], position[1] - (5 + Clock.random(15))));
					BF_MIDlet.instance.game.bullets.addElement(new Bullet(size, position[0], position[1] + (5 + Clock.random(15))));
					BF_MIDlet.instance.game.bullets.addElement(new Bullet(size, position[0] + 20, position[1]));
				}
			}
			
			// After fadeIntervals[0] ms the sequence ends and finished is set, which makes
			// isFinished return false.
			if (Clock.now - fadeTimes[0] >= fadeIntervals[0])
			{
				fading = false;
				
				finished = true;
			}
		}
	}
	
	public final boolean isHit()
	{
		return hit;
	}
	
	/**
	 * Indexes Balance.bossHealth, Balance.bossScore and Images.bossImages and selects the attack
	 * set in update.
	 */
	private int type = 0;
	
	private int[] position = new int[2];
	private int halfWidth = 80;
	private int halfHeight = 60;
	
	/**
	 * The single collision box is 80 by 60; getBounds moves it, and update reads it for the
	 * on-screen test.
	 */
	private int[][] bounds = new int[][] { new int[] { 0, 0, halfWidth, halfHeight } };
	
	private int health = 0;
	
	private long lastFrameTime;
	private int frameInterval = 20;
	private int[] frames = new int[] { 0, 1 };
	private int frameIndex;
	
	private long lastOffsetTime;
	private int offsetInterval = 50;
	private int[] offsets = new int[] {  0,  0,  1,  1,  0,  0, -1, -1 };
	private int offsetIndex;
	
	/**
	 * Indexed by level; rows hold target x, target y, stride and delay. Only levels 0 to 3 are
	 * filled, and their rows differ only in the x margin from the right edge.
	 */
	private static int[][][] waypoints = new int[27][][];
	
	private static boolean tablesReady = false;
	
	/**
	 * Holds the on-screen flag, waypoint row, index into path and stride.
	 */
	private int[] pathState = new int[4];
	private int[][] path;
	
	private long lastStepTime;
	private int stepInterval = 20;
	
	/**
	 * Extra wait added to the next step only; set from a waypoint row or through setStepDelay.
	 */
	private int stepDelay = 0;
	
	/**
	 * Each interval array is paired with a time array of the same length, with zero meaning not
	 * started.
	 */
	private int[] spawnIntervals = new int[] { 8000, 10000, 12000, 15000 };
	private long[] spawnTimes = new long[spawnIntervals.length];
	
	private int[] typeIntervals = new int[] { 13000, 10000, 8000, 12000, 16000 };
	private long[] typeTimes = new long[typeIntervals.length];
	
	private int[] groupIntervals = new int[] { 10000, 8000, 12000, 14000, 16000 };
	private long[] groupTimes = new long[groupIntervals.length];
	
	private int[] waveIntervals = new int[] { 10000, 8000, 12000, 14000, 16000 };
	private long[] waveTimes = new long[waveIntervals.length];
	
	private long lastSoundTime;
	private int soundInterval = 10000;
	
	private long lastPopupTime;
	private int popupInterval = 8000;
	private int popupJitter;
	
	private boolean spawned = false;
	private boolean showingEffect = false;
	private int effectDuration = 5000;
	private long effectStart;
	/**
	 * Five entries per image frame, because this effect is stepped once per render call.
	 */
	private int[] effectFrames = new int[] { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 };
	private int effectFrame;
	
	private int level;
	
	private boolean hit;
	
	private boolean finished = false;
	
	private boolean fading = false;
	/**
	 * Index 0 is the whole fade length and alert time; index 1 is the explosion and shake time, so
	 * explosions stop before the fade ends.
	 */
	private int[] fadeIntervals = new int[] { 5000, 3000 };
	private long[] fadeTimes = new long[fadeIntervals.length];
	/**
	 * Starts true, so render keeps drawing after health reaches zero until the explosion phase
	 * clears it.
	 */
	private boolean exploding = true;
	private int[] explosionTypes = new int[] { 5, 6, 7, 8 };
	
	/**
	 * The level must be one of the filled waypoint rows and the type a valid index into the
	 * Balance and image tables.
	 */
	public Enemy2(int type, int x, int y, int level)
	{
		this.type = type;
		
		position[0] = x;
		position[1] = y;
		
		this.level = level;
		
		// The table is built once from BaseScreen sizes at that time; later screen size changes do
		// not rebuild it.
		if (!tablesReady)
		{
			tablesReady = true;
			
			// Each row: target x, target y, step size, delay before moving on
			waypoints[0] = new int[][]
			{
				new int[] { BaseScreen.width - 30, BaseScreen.height / 2, 7, 0 },
				new int[] { BaseScreen.width - 30, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { (BaseScreen.width - 30) - 50, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { (BaseScreen.width - 30) - 50, BaseScreen.height / 2 + 90, 6, 0 },
				new int[] { BaseScreen.width - 30, BaseScreen.height / 2 + 90, 4, 0 },
				new int[] { BaseScreen.width - 30, BaseScreen.height / 2 - 90, 5, 0 },
				new int[] { BaseScreen.width - 30, BaseScreen.height / 2, 5, 0 },
				new int[] { BaseScreen.width - 200, BaseScreen.height / 2, 9, 0 },
				new int[] { BaseScreen.width - 30, BaseScreen.height / 2, 9, 0 },
				new int[] { BaseScreen.width - 30, BaseScreen.height / 2 + 90, 5, 0 },
				new int[] { BaseScreen.width - 30, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { (BaseScreen.width - 30) - 75, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { (BaseScreen.width - 30) - 75, BaseScreen.height / 2 + 90, 6, 0 },
				new int[] { BaseScreen.width - 30, BaseScreen.height / 2 + 90, 4, 0 },
				new int[] { BaseScreen.width - 30, 20, 5, 0 },
				new int[] { BaseScreen.width - 30, BaseScreen.height - 20, 5, 0 }
			};

			waypoints[1] = new int[][]
			{
				new int[] { BaseScreen.width - 20, BaseScreen.height / 2, 7, 0 },
				new int[] { BaseScreen.width - 20, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { (BaseScreen.width - 20) - 50, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { (BaseScreen.width - 20) - 50, BaseScreen.height / 2 + 90, 6, 0 },
				new int[] { BaseScreen.width - 20, BaseScreen.height / 2 + 90, 4, 0 },
				new int[] { BaseScreen.width - 20, BaseScreen.height / 2 - 90, 5, 0 },
				new int[] { BaseScreen.width - 20, BaseScreen.height / 2, 5, 0 },
				new int[] { BaseScreen.width - 200, BaseScreen.height / 2, 9, 0 },
				new int[] { BaseScreen.width - 20, BaseScreen.height / 2, 9, 0 },
				new int[] { BaseScreen.width - 20, BaseScreen.height / 2 + 90, 5, 0 },
				new int[] { BaseScreen.width - 20, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { (BaseScreen.width - 20) - 75, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { (BaseScreen.width - 20) - 75, BaseScreen.height / 2 + 90, 6, 0 },
				new int[] { BaseScreen.width - 20, BaseScreen.height / 2 + 90, 4, 0 },
				new int[] { BaseScreen.width - 20, 20, 5, 0 },
				new int[] { BaseScreen.width - 20, BaseScreen.height - 20, 5, 0 }
			};

			waypoints[2] = new int[][]
			{
				new int[] { BaseScreen.width - 10, BaseScreen.height / 2, 7, 0 },
				new int[] { BaseScreen.width - 10, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { (BaseScreen.width - 10) - 50, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { (BaseScreen.width - 10) - 50, BaseScreen.height / 2 + 90, 6, 0 },
				new int[] { BaseScreen.width - 10, BaseScreen.height / 2 + 90, 4, 0 },
				new int[] { BaseScreen.width - 10, BaseScreen.height / 2 - 90, 5, 0 },
				new int[] { BaseScreen.width - 10, BaseScreen.height / 2, 5, 0 },
				new int[] { BaseScreen.width - 200, BaseScreen.height / 2, 9, 0 },
				new int[] { BaseScreen.width - 10, BaseScreen.height / 2, 9, 0 },
				new int[] { BaseScreen.width - 10, BaseScreen.height / 2 + 90, 5, 0 },
				new int[] { BaseScreen.width - 10, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { (BaseScreen.width - 10) - 75, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { (BaseScreen.width - 10) - 75, BaseScreen.height / 2 + 90, 6, 0 },
				new int[] { BaseScreen.width - 10, BaseScreen.height / 2 + 90, 4, 0 },
				new int[] { BaseScreen.width - 10, 20, 5, 0 },
				new int[] { BaseScreen.width - 10, BaseScreen.height - 20, 5, 0 }
			};

			waypoints[3] = new int[][]
			{
				new int[] { BaseScreen.width, BaseScreen.height / 2, 7, 0 },
				new int[] { BaseScreen.width, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { BaseScreen.width - 50, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { BaseScreen.width - 50, BaseScreen.height / 2 + 90, 6, 0 },
				new int[] { BaseScreen.width, BaseScreen.height / 2 + 90, 4, 0 },
				new int[] { BaseScreen.width, BaseScreen.height / 2 - 90, 5, 0 },
				new int[] { BaseScreen.width, BaseScreen.height / 2, 5, 0 },
				new int[] { BaseScreen.width - 200, BaseScreen.height / 2, 9, 0 },
				new int[] { BaseScreen.width, BaseScreen.height / 2, 9, 0 },
				new int[] { BaseScreen.width, BaseScreen.height / 2 + 90, 5, 0 },
				new int[] { BaseScreen.width, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { BaseScreen.width - 75, BaseScreen.height / 2 - 90, 4, 0 },
				new int[] { BaseScreen.width - 75, BaseScreen.height / 2 + 90, 6, 0 },
				new int[] { BaseScreen.width, BaseScreen.height / 2 + 90, 4, 0 },
				new int[] { BaseScreen.width, 20, 5, 0 },
				new int[] { BaseScreen.width, BaseScreen.height - 20, 5, 0 }
			};
		}
		
		// Starts at full health for the type, which also sets the 100% point of the health bar.
		health = Balance.bossHealth[type];
		
		finished = false;
	}
	
	public final int[] getPosition()
	{
		return position;
	}
	
	/**
	 * Used to place the boss from outside; when Clock.random(5) returns 0 it also adds a type-0
	 * bullet in the same box as the explosion scatter.
	 */
	public final void setPosition(int x, int y)
	{
		position[0] = x;
		position[1] = y;
		
		if (Clock.random(5) == 0)
			BF_MIDlet.instance.game.bullets.addElement(new Bullet(0, (position[0] - halfWidth) + Clock.random(halfWidth * 2), (position[1] - halfHeight / 2) + Clock.random(halfHeight)));
	}
	
	/**
	 * Ends the boss without the explosion, score or alert that setHealth gives.
	 */
	public final void finish()
	{
		finished = true;
		
		health = 0;
	}
	
	public final int getHealth()
	{
		return health;
	}

	/**
	 * isActive is checked before the field is written, so the death sequence and score run only on
	 * the move from positive health to zero; repeated zero or negative calls add nothing.
	 */
	public final void setHealth(int health)
	{
		if (health <= 0)
		{
			health = 0;

			if (isActive())
			{
				exploding = true;
				
				fading = true;
				
				for (int i = 0; i < fadeTimes.length; i++)
					fadeTimes[i] = Clock.now;

				// Alert and shake run for the fade and explosion lengths, so they end when those
				// phases end.
				BF_MIDlet.instance.game.startAlert(fadeIntervals[0]);
				BF_MIDlet.instance.game.startShake(fadeIntervals[1]);

				BF_MIDlet.instance.game.score += Balance.bossScore[type];
			}
		}
		
		this.health = health;
	}
	
	/**
	 * Returns true while alive or fading, and false only once health is zero and finished is set.
	 */
	public final boolean isFinished()
	{
		if (!isActive() && finished)
			return false;
		else
			return true;
	}
	
	private boolean isActive()
	{
		if (health > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Callers get the internal array itself. A dead boss has its box moved to the bottom-right
	 * corner of the screen; a live one has it centered on its position.
	 */
	public final int[][] getBounds()
	{
		if (!isActive())
		{
			bounds[0][0] = BaseScreen.width;
			bounds[0][1] = BaseScreen.height;
		}
		else
		{
			bounds[0][0] = position[0] - bounds[0][2] / 2;
			bounds[0][1] = position[1] - bounds[0][3] / 2;
		}
		
		return bounds;
	}
	
	/**
	 * Lets package code stall the next movement step of a given boss by the given number of ms.
	 */
	static void setStepDelay(Enemy2 enemy, int stepDelay)
	{
		enemy.stepDelay = stepDelay;
	}
}
