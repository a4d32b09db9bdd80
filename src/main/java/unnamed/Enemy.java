/*
 * Drives a boss enemy. update moves it along a looping route of waypoints and marks it active once
 * its hit box reaches the screen. While active, it launches the timed attacks for its phase, each
 * on a new thread that gets this enemy, and it also spawns traps at the right edge. render draws
 * the sprite, a warning and a health bar, and it runs the death sequence that setHealth starts
 * when health first reaches 0. All timing compares GameUtil.time against stored start times.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Graphics;

public final class Enemy {

	/**
	 * Index into paths that picks which waypoint set this enemy follows; the constructor fills
	 * only slots 0 to 3.
	 */
	private int stage;

	/**
	 * Shared by all instances. Each row holds target x, target y, the stride through the line
	 * points, and an extra pause before the segment's second step.
	 */
	private static int[][][] paths = new int[27][][];

	private static boolean pathsBuilt = false;

	// 0到达，1路段，2当前点序号，3步长
	private int[] pathState = new int[4];
	/**
	 * Points from the enemy's position at segment start to that segment's waypoint, rebuilt each
	 * time pathState[2] returns to 0.
	 */
	private int[][] pathPoints;
	// 移动间隔
	private long lastMoveTime;
	private int moveInterval = 20;
	/**
	 * Extra milliseconds added to moveInterval for the next step only; it is cleared as soon as
	 * that step runs.
	 */
	private int moveDelay = 0;

	// 阶段0攻击间隔
	private int[] attackIntervals = { 8000, 10000, 12000, 15000 };
	/**
	 * One start time per attack, where 0 means not started. update seeds it on the first active
	 * frame, so the first attack comes a full interval later.
	 */
	private long[] attackTimers = new long[attackIntervals.length];
	// 阶段1攻击间隔
	private int[] burstIntervals = { -3000 + 8000 + 8000, -3000 + 8000 + 5000, -3000 + 8000 + 3000, -3000 + 8000 + 7000,
			-3000 + 8000 + 11000 };
	/**
	 * These work out to 13000, 10000, 8000, 12000 and 16000 ms. Entries 0 and 1 launch the same
	 * attack, so that attack runs on two separate clocks.
	 */
	private long[] burstTimers = new long[burstIntervals.length];
	// 阶段2攻击间隔
	private int[] volleyIntervals = { 2000 + 8000, 8000, 4000 + 8000, 6000 + 8000, 8000 + 8000 };
	private long[] volleyTimers = new long[volleyIntervals.length];
	// 阶段3攻击间隔
	private int[] rushIntervals = { 2000 + 8000, 8000, 4000 + 8000, 6000 + 8000, 8000 + 8000 };
	private long[] rushTimers = new long[rushIntervals.length];
	// 定时生成陷阱
	private long lastTrapTime;
	private int trapInterval = 8000;
	/**
	 * Random extra wait redrawn after each trap, so the gaps change from trap to trap around the
	 * 8000 ms base.
	 */
	private int trapOffset;

	// 提示
	private boolean warningShown = false;
	/**
	 * True while the flashing warning text is drawn; warningShown keeps the warning from starting
	 * a second time.
	 */
	private boolean warningActive = false;
	private int warningDuration = 5000;
	private long warningStart;
	private int[] warningFrames = { 0, 1 };
	private int warningFrame;

	private int phase;
	private int[] position = new int[2];
	private int halfWidth = 80;
	private int halfHeight = 60;
	/**
	 * One box of width halfWidth and height halfHeight; getHitBox rewrites its top-left corner on
	 * every call.
	 */
	private int[][] hitBox = new int[][] { { 0, 0, halfWidth, halfHeight } };
	private int health = 0;

	// 动画
	private long lastFrameTime;
	private int frameDuration = 50;
	private int frameIndex;
	private int[] frames = new int[4];
	// 标志
	private boolean active = false;
	private boolean dead = false;
	private boolean exploding = false;
	private int[] explosionDelays = { 5000, 3000 };
	private long[] explosionTimes = new long[explosionDelays.length];
	/**
	 * Starts true, is set again on death and is cleared 3000 ms later. While true it keeps the
	 * sprite drawn and the kill-all burst running after health is 0.
	 */
	private boolean explosionPending = true;

	/**
	 * Called each frame and does nothing once health is 0. It runs activation, path movement,
	 * phase attacks and timed traps, in that order.
	 */
	public final void update() {
		if (isAlive())// 只有存活后才动
		{
			// 屏幕内
			if (this.active == false
					&& Collision.overlaps(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight, this.getHitBox()[0][0],
							this.hitBox[0][1], this.hitBox[0][2], this.hitBox[0][3])) {
				// getHitBox() is called first in the condition, so the corner read back from
				// hitBox is refreshed before the overlap test. Nothing in update clears active
				// again.
				this.active = true;
			}
			// 移动
			if (GameUtil.time - this.lastMoveTime >= this.moveInterval + this.moveDelay) {
				// The extra pause covers one step only; a new pause may be set just below if this
				// step starts a segment.
				this.moveDelay = 0;
				this.lastMoveTime = GameUtil.time;
				// Index 0 means a new segment, and its line is built from where the enemy is now.
				// A position set through moveTo therefore shifts the start of the next segment.
				if (this.pathState[2] == 0) {
					int destX = Enemy.paths[this.stage][this.pathState[1]][0];
					int destY = Enemy.paths[this.stage][this.pathState[1]][1];

					short[][] points = Collision.linePoints(this.position[0], this.position[1], destX, destY);
					this.pathPoints = new int[points.length][];
					for (int i = 0; i < this.pathPoints.length; i++) {
						this.pathPoints[i] = new int[] { points[i][0], points[i][1] };
					}
					// With stride 7 on a 100-point line, steps land on points 0, 7, ..., 98, so
					// the leg takes 15 steps, about 300 ms at the 20 ms interval.
					this.pathState[3] = Enemy.paths[this.stage][this.pathState[1]][2];
					this.moveDelay = Enemy.paths[this.stage][this.pathState[1]][3];
				}
				// Position is overwritten from the stored line, so a moveTo made mid-segment lasts
				// only until the next step.
				this.position[0] = this.pathPoints[this.pathState[2]][0];
				this.position[1] = this.pathPoints[this.pathState[2]][1];
				// 按步长前进
				this.pathState[2] += this.pathState[3];
				// 判断状态
				if (this.pathState[0] == 0
						&& Collision.isInside(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight, this.position[0], this.position[1], 1, 1)) {
					this.pathState[0] = 1;// 首次到达
				}
				// The stride can jump past the final index, so the waypoint itself may never be
				// visited; the next segment then starts from the last point that was reached.
				if (this.pathState[2] >= this.pathPoints.length) {
					// 切换路段
					if (Enemy.paths[this.stage].length > this.pathState[1] + 1) { // 未到达终点，下一段
						this.pathState[2] = 0;
						this.pathState[1] += 1;
					} else { // 到达终点，回到第一段
						this.pathState[2] = 0;
						// Wrapping resumes at segment 1, so segment 0, the leg from the spawn
						// point, is followed only once.
						this.pathState[1] = 1;
					}
				}
			}
			// 攻击
			if (this.active) {
				// Each phase has its own clock table. A clock that expires restarts at the current
				// time and starts its attack on a new thread, so several attacks can overlap.
				if (this.phase == 0) {
					for (int i = 0; i < this.attackTimers.length; i++) {
						if (this.attackTimers[i] == 0) {
							this.attackTimers[i] = GameUtil.time;
						}
						// Phase 0 example: clock 1, seeded at time 2000, fires at 12000 and again
						// at 22000.
						if (GameUtil.time - this.attackTimers[i] >= this.attackIntervals[i]) {
							this.attackTimers[i] = GameUtil.time;
							switch (i) {
							case 0:
								Thread thread = new Thread(new EffectSpawner(this));
								thread.start();
								break;
							case 1:
								Thread tailAttackThread = new Thread(new TailAttack(this));
								tailAttackThread.start();
								break;
							case 2:
								Thread monsterAttackThread = new Thread(new MonsterAttack(this));
								monsterAttackThread.start();
								break;
							case 3:
								Thread bombThread = new Thread(new BombAttack(this));
								bombThread.start();
								break;
							}
						}
					}
				}
				else if (this.phase == 1) {
					for (int i = 0; i < this.burstTimers.length; i++) {
						if (this.burstTimers[i] == 0) {
							this.burstTimers[i] = GameUtil.time;
						}
						if (GameUtil.time - this.burstTimers[i] >= this.burstIntervals[i]) {
							this.burstTimers[i] = GameUtil.time;
							switch (i) {
							case 0:
							case 1:
								Thread hammerThread = new Thread(new HammerAttack(this));
								hammerThread.start();
								break;
							case 2:
								Thread monsterWaveThread = new Thread(new MonsterWaveAttack(this));
								monsterWaveThread.start();
								break;
							case 3:
								Thread staffSwingThread = new Thread(new StaffSwingAttack(this));
								staffSwingThread.start();
								break;
							case 4:
								Thread ambushThread = new Thread(new AmbushAttack(this));
								ambushThread.start();
								break;
							}
						}
					}
				}
				else if (this.phase == 2) {
					for (int i = 0; i < this.volleyTimers.length; i++) {
						if (this.volleyTimers[i] == 0) {
							this.volleyTimers[i] = GameUtil.time;
						}
						if (GameUtil.time - this.volleyTimers[i] >= this.volleyIntervals[i]) {
							this.volleyTimers[i] = GameUtil.time;
							switch (i) {
							case 0:
								Thread specialMonsterWaveThread = new Thread(new SpecialMonsterWaveAttack(this));
								specialMonsterWaveThread.start();
								break;
							case 1:
								Thread sweepThread = new Thread(new SweepAttack(this));
								sweepThread.start();
								break;
							case 2:
								Thread fanAttackThread = new Thread(new FanAttack(this));
								fanAttackThread.start();
								break;
							case 3:
								Thread meteorStrikeThread = new Thread(new MeteorStrikeAttack(this));
								meteorStrikeThread.start();
								break;
							case 4:
								Thread blizzardAttackThread = new Thread(new BlizzardAttack(this));
								blizzardAttackThread.start();
								break;
							}
						}
					}
				}
				else if (this.phase == 3) {
					for (int i = 0; i < this.rushTimers.length; i++) {
						if (this.rushTimers[i] == 0) {
							this.rushTimers[i] = GameUtil.time;
						}
						if (GameUtil.time - this.rushTimers[i] >= this.rushIntervals[i]) {
							this.rushTimers[i] = GameUtil.time;
							switch (i) {
							case 0:
								Thread flameAttackThread = new Thread(new FlameAttack(this));
								flameAttackThread.start();
								break;
							case 1:
								Thread iceRainThread = new Thread(new IceRainAttack(this));
								iceRainThread.start();
								break;
							case 2:
								Thread rushThread = new Thread(new RushAttack(this));
								rushThread.start();
								break;
							case 3:
								Thread rainThread = new Thread(new RainAttack(this));
								rainThread.start();
								break;
							}
						}
					}
				}
			}
			// 定时生成陷阱
			if (this.lastTrapTime == 0) {
				// Trap timing starts on the first live frame, even before the enemy becomes
				// active.
				this.lastTrapTime = GameUtil.time;
			}
			if (GameUtil.time - this.lastTrapTime >= this.trapInterval + this.trapOffset) {
				this.lastTrapTime = GameUtil.time;
				// The next wait is trapInterval plus this fresh offset, for example 8000 + 2500 =
				// 10500 ms when randomInt returns 2500.
				this.trapOffset = GameUtil.randomInt(this.trapInterval);
				// Spawns at x = screenWidth. With a 320-high screen, y is 80 plus randomInt(160),
				// for example 80 + 30 = 110.
				BF_MIDlet.instance.levelScreen.traps
						.addElement(new Trap(3, 0, BaseScreen.screenWidth,
								GameUtil.randomInt(BaseScreen.screenHeight / 2) + (BaseScreen.screenHeight / 4)));
			}
		}
	}

	/**
	 * Draws while the enemy is alive or during the first 3000 ms of its explosion. Frame
	 * animation, the warning timer and the death timers all advance here rather than in update.
	 */
	public final void render(Graphics g) {
		if (isAlive() || this.explosionPending) {
			DrawHelper.drawFrame(g, Images.images[Images.bossImages[this.phase]], this.position[0], this.position[1],
					this.frames[this.frameIndex], 1, Graphics.HCENTER | Graphics.VCENTER, 2);
			// Advances at most once per 50 ms and wraps after four frames.
			if (GameUtil.time - this.lastFrameTime >= this.frameDuration) {
				this.lastFrameTime = GameUtil.time;
				this.frameIndex++;
				if (this.frameIndex >= this.frames.length) {
					this.frameIndex = 0;
				}
			}
			// 警告
			if (this.warningShown == false) {
				// Starts on the first render while the enemy is not yet active, and shakes the
				// screen for warningDuration (5000 ms).
				if (this.active == false) {
					this.warningShown = true;
					this.warningActive = true;
					this.warningStart = GameUtil.time;
					BF_MIDlet.instance.levelScreen.shake(this.warningDuration);
				}
			}
			if (this.warningActive) {
				// Alternates between the two color pairs on each render call, not on a timer.
				if (this.warningFrames[this.warningFrame] == 0) {
					GameUtil.font.drawText(g, "[ 警告 ]", BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER, GameConfig.creamColor, GameConfig.darkBrownColor);
				} else {
					GameUtil.font.drawText(g, "[ 警告 ]", BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER, GameConfig.lightGreenColor, GameConfig.tanColor);
				}
				this.warningFrame++;
				if (this.warningFrame >= this.warningFrames.length) {
					this.warningFrame = 0;
				}
				if (GameUtil.time - this.warningStart >= this.warningDuration) {
					this.warningActive = false;
				}
			}
			// 血
			int barWidth = BaseScreen.screenWidth - 40 * 2;
			g.setColor(255, 0, 0);
			// bossHealth[phase] is the starting health, so the bar scales from full. With
			// screenWidth 240, barWidth is 160 and half health draws 80 px.
			g.fillRect(40, BaseScreen.screenHeight - 40, barWidth * this.health / GameConfig.bossHealth[this.phase], 12);
			g.setColor(255, 255, 255);
			g.drawRect(40, BaseScreen.screenHeight - 40, barWidth, 12);
		}
		// 爆炸
		if (this.exploding) {
			// While pending, every render zeroes all monsters' health and adds one Effect2 at a
			// random spot in the box around the enemy.
			if (this.explosionPending) {
				for (int i = 0; i < BF_MIDlet.instance.levelScreen.monsters.size(); i++) {
					((Monster) BF_MIDlet.instance.levelScreen.monsters.elementAt(i)).setHealth(0);
				}
				BF_MIDlet.instance.levelScreen.effects.addElement(
						new Effect2(0, this.position[0] - this.halfWidth + GameUtil.randomInt(this.halfWidth * 2),
								this.position[1] - this.halfHeight / 2 + GameUtil.randomInt(this.halfHeight)));
				// setHealth set both explosion times to the moment of death, so pending ends 3000
				// ms after death.
				if (GameUtil.time
						- this.explosionTimes[1] >= this.explosionDelays[1]) {
					this.explosionPending = false;
				}
			}
			// At 5000 ms the enemy is marked dead, and isInPlay then returns false.
			if (GameUtil.time
					- this.explosionTimes[0] >= this.explosionDelays[0]) {
				this.exploding = false;
				this.dead = true;
			}
		}
	}

	public final boolean isActive() {
		return active;
	}

	/**
	 * x and y are the spawn point; the first segment runs from there to paths[stage][0].
	 */
	public Enemy(int phase, int x, int y, int stage) {
		this.phase = phase;
		this.position[0] = x;
		this.position[1] = y;
		this.stage = stage;

		// Static guard: the tables use the screen size seen at the first construction, and every
		// later enemy reuses them.
		if (Enemy.pathsBuilt == false) {
			Enemy.pathsBuilt = true;

			// 逐段
			Enemy.paths[0] = new int[][] {
					// 直线
					{ BaseScreen.screenWidth - 30, BaseScreen.screenHeight / 2, 7, 0 }, { BaseScreen.screenWidth - 30, BaseScreen.screenHeight / 2 - 90, 4, 0 },
					{ BaseScreen.screenWidth - 30 - 50, BaseScreen.screenHeight / 2 - 90, 4, 0 }, { BaseScreen.screenWidth - 30 - 50, BaseScreen.screenHeight / 2 + 90, 6, 0 },
					{ BaseScreen.screenWidth - 30, BaseScreen.screenHeight / 2 + 90, 4, 0 },
					{ BaseScreen.screenWidth - 30, BaseScreen.screenHeight / 2 - 90, 5, 0 },
					{ BaseScreen.screenWidth - 30, BaseScreen.screenHeight / 2, 5, 0 },
					{ BaseScreen.screenWidth - 200, BaseScreen.screenHeight / 2, 9, 0 },
					{ BaseScreen.screenWidth - 30, BaseScreen.screenHeight / 2, 9, 0 },
					{ BaseScreen.screenWidth - 30, BaseScreen.screenHeight / 2 + 90, 5, 0 },
					{ BaseScreen.screenWidth - 30, BaseScreen.screenHeight / 2 - 90, 4, 0 },
					{ BaseScreen.screenWidth - 30 - 75, BaseScreen.screenHeight / 2 - 90, 4, 0 },
					{ BaseScreen.screenWidth - 30 - 75, BaseScreen.screenHeight / 2 + 90, 6, 0 },
					{ BaseScreen.screenWidth - 30, BaseScreen.screenHeight / 2 + 90, 4, 0 },
					{ BaseScreen.screenWidth - 30, 20, 5, 0 }, { BaseScreen.screenWidth - 30, BaseScreen.screenHeight - 20, 5, 0 } };
			// Stages 0 to 3 share one route shape, kept 30, 20, 10 and 0 px from the right edge;
			// only the leg to screenWidth - 200 is the same for all of them.
			Enemy.paths[1] = new int[][] {
					// 直线
					{ BaseScreen.screenWidth - 20, BaseScreen.screenHeight / 2, 7, 0 }, { BaseScreen.screenWidth - 20, BaseScreen.screenHeight / 2 - 90, 4, 0 },
					{ BaseScreen.screenWidth - 20 - 50, BaseScreen.screenHeight / 2 - 90, 4, 0 }, { BaseScreen.screenWidth - 20 - 50, BaseScreen.screenHeight / 2 + 90, 6, 0 },
					{ BaseScreen.screenWidth - 20, BaseScreen.screenHeight / 2 + 90, 4, 0 },
					{ BaseScreen.screenWidth - 20, BaseScreen.screenHeight / 2 - 90, 5, 0 },
					{ BaseScreen.screenWidth - 20, BaseScreen.screenHeight / 2, 5, 0 },
					{ BaseScreen.screenWidth - 200, BaseScreen.screenHeight / 2, 9, 0 },
					{ BaseScreen.screenWidth - 20, BaseScreen.screenHeight / 2, 9, 0 },
					{ BaseScreen.screenWidth - 20, BaseScreen.screenHeight / 2 + 90, 5, 0 },
					{ BaseScreen.screenWidth - 20, BaseScreen.screenHeight / 2 - 90, 4, 0 },
					{ BaseScreen.screenWidth - 20 - 75, BaseScreen.screenHeight / 2 - 90, 4, 0 },
					{ BaseScreen.screenWidth - 20 - 75, BaseScreen.screenHeight / 2 + 90, 6, 0 },
					{ BaseScreen.screenWidth - 20, BaseScreen.screenHeight / 2 + 90, 4, 0 },
					{ BaseScreen.screenWidth - 20, 20, 5, 0 }, { BaseScreen.screenWidth - 20, BaseScreen.screenHeight - 20, 5, 0 } };

			// Example on a 240 by 320 screen: row 1 here targets (230, 70) with stride 4 and no
			// pause.
			Enemy.paths[2] = new int[][] {
					// 直线
					{ BaseScreen.screenWidth - 10, BaseScreen.screenHeight / 2, 7, 0 }, { BaseScreen.screenWidth - 10, BaseScreen.screenHeight / 2 - 90, 4, 0 },
					{ BaseScreen.screenWidth - 10 - 50, BaseScreen.screenHeight / 2 - 90, 4, 0 }, { BaseScreen.screenWidth - 10 - 50, BaseScreen.screenHeight / 2 + 90, 6, 0 },
					{ BaseScreen.screenWidth - 10, BaseScreen.screenHeight / 2 + 90, 4, 0 },
					{ BaseScreen.screenWidth - 10, BaseScreen.screenHeight / 2 - 90, 5, 0 },
					{ BaseScreen.screenWidth - 10, BaseScreen.screenHeight / 2, 5, 0 },
					{ BaseScreen.screenWidth - 200, BaseScreen.screenHeight / 2, 9, 0 },
					{ BaseScreen.screenWidth - 10, BaseScreen.screenHeight / 2, 9, 0 },
					{ BaseScreen.screenWidth - 10, BaseScreen.screenHeight / 2 + 90, 5, 0 },
					{ BaseScreen.screenWidth - 10, BaseScreen.screenHeight / 2 - 90, 4, 0 },
					{ BaseScreen.screenWidth - 10 - 75, BaseScreen.screenHeight / 2 - 90, 4, 0 },
					{ BaseScreen.screenWidth - 10 - 75, BaseScreen.screenHeight / 2 + 90, 6, 0 },
					{ BaseScreen.screenWidth - 10, BaseScreen.screenHeight / 2 + 90, 4, 0 },
					{ BaseScreen.screenWidth - 10, 20, 5, 0 }, { BaseScreen.screenWidth - 10, BaseScreen.screenHeight - 20, 5, 0 } };

			Enemy.paths[3] = new int[][] {
					// 直线
					{ BaseScreen.screenWidth, BaseScreen.screenHeight / 2, 7, 0 }, { BaseScreen.screenWidth, BaseScreen.screenHeight / 2 - 90, 4, 0 },
					{ BaseScreen.screenWidth - 50, BaseScreen.screenHeight / 2 - 90, 4, 0 }, { BaseScreen.screenWidth - 50, BaseScreen.screenHeight / 2 + 90, 6, 0 },
					{ BaseScreen.screenWidth, BaseScreen.screenHeight / 2 + 90, 4, 0 },
					{ BaseScreen.screenWidth, BaseScreen.screenHeight / 2 - 90, 5, 0 },
					{ BaseScreen.screenWidth, BaseScreen.screenHeight / 2, 5, 0 },
					{ BaseScreen.screenWidth - 200, BaseScreen.screenHeight / 2, 9, 0 },
					{ BaseScreen.screenWidth, BaseScreen.screenHeight / 2, 9, 0 },
					{ BaseScreen.screenWidth, BaseScreen.screenHeight / 2 + 90, 5, 0 },
					{ BaseScreen.screenWidth, BaseScreen.screenHeight / 2 - 90, 4, 0 },
					{ BaseScreen.screenWidth - 75, BaseScreen.screenHeight / 2 - 90, 4, 0 },
					{ BaseScreen.screenWidth - 75, BaseScreen.screenHeight / 2 + 90, 6, 0 },
					{ BaseScreen.screenWidth, BaseScreen.screenHeight / 2 + 90, 4, 0 },
					{ BaseScreen.screenWidth, 20, 5, 0 }, { BaseScreen.screenWidth, BaseScreen.screenHeight - 20, 5, 0 } };
		}

		// Starting health equals bossHealth[phase]. The health bar depends on this.
		this.health = GameConfig.bossHealth[this.phase];
		this.dead = false;
	}

	public final int[] getPosition() {
		return this.position;
	}

	/**
	 * Sets the position directly and leaves pathState alone. When randomInt(5) returns 0, it also
	 * adds an Effect2 at a random spot in the box around the enemy.
	 */
	public final void moveTo(int x, int y) {
		this.position[0] = x;
		this.position[1] = y;

		if (GameUtil.randomInt(5) == 0) {
			BF_MIDlet.instance.levelScreen.effects.addElement(
					new Effect2(0, this.position[0] - this.halfWidth + GameUtil.randomInt(this.halfWidth * 2),
							this.position[1] - this.halfHeight / 2 + GameUtil.randomInt(this.halfHeight)));
		}
	}

	/**
	 * Unlike setHealth(0), this skips the explosion, bonus and shake. With dead set and health at
	 * 0, isInPlay turns false at once.
	 */
	public final void kill() {
		this.dead = true;
		this.health = 0;
	}

	public final int getHealth() {
		return this.health;
	}

	/**
	 * isAlive is checked before health is stored, so only the first drop to 0 or below starts the
	 * explosion, shake (5000 ms), flash (3000 ms) and boss bonus. Later zero hits only keep health
	 * at 0, and negative values are clamped to 0.
	 */
	public final void setHealth(int health) {
		if (health <= 0) {
			health = 0;
			if (isAlive()) {
				this.exploding = true;
				this.explosionPending = true;
				for (int i = 0; i < this.explosionTimes.length; i++) {
					this.explosionTimes[i] = GameUtil.time;
				}

				BF_MIDlet.instance.levelScreen.shake(this.explosionDelays[0]);
				BF_MIDlet.instance.levelScreen.flash(this.explosionDelays[1]);
				BF_MIDlet.instance.levelScreen.bonus += GameConfig.bossBonus[this.phase];
			}
		}
		this.health = health;
	}

	/**
	 * True while the enemy is alive or its explosion is still running; false once dead is set and
	 * health is 0.
	 */
	public final boolean isInPlay() {
		return !(!isAlive() && this.dead);
	}

	private boolean isAlive() {
		return this.health > 0;
	}

	/**
	 * Returns the hitBox field itself, updated in place. When health is 0, the top-left corner is
	 * put at the screen's bottom-right corner.
	 */
	public final int[][] getHitBox() {
		if (!isAlive()) {
			this.hitBox[0][0] = BaseScreen.screenWidth;
			this.hitBox[0][1] = BaseScreen.screenHeight;
		} else {
			// Example: position (200, 160) with the 80 by 60 box gives a top-left corner of (160,
			// 130).
			this.hitBox[0][0] = this.position[0] - this.hitBox[0][2] / 2;// 以位置为中心
			this.hitBox[0][1] = this.position[1] - this.hitBox[0][3] / 2;
		}
		return this.hitBox;
	}

	/**
	 * Pauses the next path step for 1500 ms on top of moveInterval; the pause clears once that
	 * step runs.
	 */
	static void setMoveDelay(Enemy enemy, int delay) {
		enemy.moveDelay = 1500;
	}
}
