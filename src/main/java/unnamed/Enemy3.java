/*
 * Player-controlled ship. handleInput turns held keys into four direction flags and uses item
 * slots. update moves the ship inside the screen margins, samples short position histories and
 * spawns traps. draw renders afterimages, engine layers, the body and option sprites. Call order
 * matters: update clears the flag that setPosition sets, and draw fills lastTrailPoint, which
 * update needs before any spread attack can fire. Stats come from loadStats, and getPosition,
 * getHitPoint and getBounds return shared arrays that later calls overwrite.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Enemy3
{
	/**
	 * Rebuilt by handleInput each call and read by update, draw and isMoving; opposite keys such
	 * as up and down can both be true at once.
	 */
	private boolean upPressed = false, downPressed = false, leftPressed = false, rightPressed = false; //控制状態 
	public int kind = 0, branchCount = 0, tier = 0, variant = 0; //種類
	private int spreadType = 3; //特殊攻撃の罠の種類
	/**
	 * Centre of the ship; getPosition hands out this array itself, so callers see every later
	 * move.
	 */
	private int[] position = new int[2]; //位置 (x, y)
	/**
	 * Reused by getHitPoint on every call, so a caller that keeps the values must copy them before
	 * the next call.
	 */
	private int[] offsetBuffer = new int[2]; //取得するヒットポイントのバッファ
	/**
	 * Indexed by kind, so kind must stay between 0 and 4.
	 */
	private int[][] offsetTable = { { 24, -6 }, { 25, -10 }, { 25, -10 }, { 30, -6 }, { 30, -8 } }; //ヒットポイントのオフセットテーブル (kindでアクセス)

	//特殊攻撃のオフセットテーブル
	private int[][] spreadOffsets = { { 10, -50 }, { 10, 50 }, { -30, -35 }, { -30, 35 } };
	/**
	 * Used both by clampPosition and as the width and height of the collision box in spriteBounds.
	 */
	private int marginX = 20, marginY = 30; //画面からの余白 (x, y)

	/**
	 * getBounds rewrites only x and y; width and height keep the margin values.
	 */
	private int[][] spriteBounds = { { 0, 0, marginX, marginY } }; //当たり判定データ {{x, y, 横, 縦},.., {x, y, 横, 縦}}
	private int health = 0; //体力
	/**
	 * moveStep is recomputed on every update as shieldCount plus rangeBase.
	 */
	private int moveStep, rangeBase = 0; //移動パラメータ用
	/**
	 * Compared directly against Clock.now, so movement stays blocked until the clock reaches this
	 * value.
	 */
	private int cooldownBase; //クールダウンの基準値
	/**
	 * Alias of position, so writes through it move the ship.
	 */
	private int[] positionRef;

	private int baseValue, animInterval = 20; //ステータスに応じた値, アニメーション間隔
	private long lastAnimTime; //最後に処理した時間
	private int[] animOffsets = { 0, 0, 1, 1, 0, 0, -1, -1 }; //アニメーションオフセット
	private int animFrame; //アニメーションフレーム
	private long lastFrameTime; //最後に処理した時間
	private int frameInterval = 20; //フレーム変更の間隔
	/**
	 * Every row of these three tables has four entries, so spriteIndex stays valid when draw
	 * switches tables mid-cycle.
	 */
	private int[][] shadowFrames = { { 2, 2, 3, 3 }, { 2, 2, 3, 3 }, { 2, 2, 3, 3 } }; //左向き
	private int[][] idleFrames = { { 1, 1, 2, 2 }, { 1, 1, 2, 2 }, { 1, 1, 2, 2 } }; //正面向き
	private int[][] attackFrames = { { 0, 0, 1, 1 }, { 0, 0, 1, 1 }, { 0, 0, 1, 1 } }; //右・上・下へ移動中
	private int[][] spriteOffsets = { { -10, -15 }, { -5, -10 }, { -10, -5 } }; //オフセット
	private int spriteIndex; //アニメーションインデックス
	private int[] frameSequence = { 0, 1 }; //フレームシーケンス
	private int sequenceIndex; //フレームシーケンスのインデックス
	private long lastTrailTime; //最後に処理した時間
	private int trailInterval = 100; //フレームシーケンスの更新間隔
	private Vector trail = new Vector(); //位置履歴
	/**
	 * Stays null until draw first renders the options, and update fires no spread attack before
	 * then.
	 */
	private int[] lastTrailPoint = null; //最後の軌跡のポイント
	private long lastSpawnTime; //最後に処理した時間
	private int spawnInterval = 10; //位置履歴の記録間隔

	private long lastFireTime; //最後に処理した時間
	private int fireInterval = 150; //連射速度
	private long lastShotTime; //最後に処理した時間
	private int shotInterval = 500; //射撃間隔
	private int[] moveFlags = new int[4]; //移動フラグ
	/**
	 * Step sizes of the glide after keys are released: ten steps totalling 21 pixels in one
	 * direction.
	 */
	private int[] pathSteps = { 3, 3, 3, 3, 2, 2, 2, 1, 1, 1 }; //移動経路
	private int pathIndex; //現在のステップ
	private long lastPathTime; //最後に処理した時間
	private int pathInterval = 20; //移動間隔
	/**
	 * Filled only for kind 4; draw needs three entries before it shows afterimages.
	 */
	private Vector history = new Vector(); //履歴
	private int[] historyPoint; //最後に記録された履歴のポイント
	private long lastHistoryTime; //最後に処理した時間
	private int historyInterval = 50; //履歴の記録間隔
	private int previousHealth; //前回の体力
	/**
	 * Set by setPosition and cleared at the start of update; while it is set, draw skips
	 * afterimages and options.
	 */
	private boolean repositioned = false; //リポジションフラグ



	/**
	 * Each direction flag is true when either of its two key codes is held. At most one item slot
	 * is used per call, and the first pressed code in slot order 0 to 4 wins.
	 */
	public final void handleInput()
	{
		upPressed = false;
		downPressed = false;
		leftPressed = false;
		rightPressed = false;

		if (Sound.input.isHeld(4) || Sound.input.isHeld(1024))
		{
			upPressed = true;
		}

		if (Sound.input.isHeld(256) || Sound.input.isHeld(2048))
		{
			downPressed = true;
		}

		if (Sound.input.isHeld(16) || Sound.input.isHeld(4096))
		{
			leftPressed = true;
		}

		if (Sound.input.isHeld(64) || Sound.input.isHeld(8192))
		{
			rightPressed = true;
		}

		// アイテムの使用
		if (Sound.input.isPressed(2))
		{
			BF_MIDlet.instance.game.useItem(0);
		}
		else if (Sound.input.isPressed(8))
		{
			BF_MIDlet.instance.game.useItem(1);
		}
		else if (Sound.input.isPressed(128))
		{
			BF_MIDlet.instance.game.useItem(2);
		}
		else if (Sound.input.isPressed(512))
		{
			BF_MIDlet.instance.game.useItem(3);
		}
		else if (Sound.input.isPressed(262144))
		{
			BF_MIDlet.instance.game.useItem(4);
		}
	}



	/**
	 * Does nothing while health is zero. Otherwise it moves or glides the ship, samples the trail
	 * and history, then fires traps and the spread attack if the enemy check below lets it.
	 */
	public final void update()
	{
		repositioned = false; //リポジションフラグ

		if (isAlive())
		{
			// 状態の更新
			if (Clock.now >= cooldownBase)
			{
				positionRef = position;
				// For example, shieldCount 1 and rangeBase 3 give a straight step of 4 pixels.
				moveStep = BF_MIDlet.instance.game.shieldCount + rangeBase;

				// Diagonals move moveStep - 1 on each axis, so a step of 4 becomes 3 and 3.
				if (upPressed && leftPressed)
				{
					positionRef[0] -= moveStep - 1;
					positionRef[1] -= moveStep - 1;
				}
				else if (upPressed && rightPressed)
				{
					positionRef[0] += moveStep - 1;
					positionRef[1] -= moveStep - 1;
				}
				else if (downPressed && leftPressed)
				{
					positionRef[0] -= moveStep - 1;
					positionRef[1] += moveStep - 1;
				}
				else if (downPressed && rightPressed)
				{
					positionRef[0] += moveStep - 1;
					positionRef[1] += moveStep - 1;
				}
				else
				{
					// Handles single keys and opposite pairs; up with down, for example, cancel
					// out.
					if (upPressed)
					{
						positionRef[1] -= moveStep;
					}

					if (downPressed)
					{
						positionRef[1] += moveStep;
					}

					if (leftPressed)
					{
						positionRef[0] -= moveStep;
					}

					if (rightPressed)
					{
						positionRef[0] += moveStep;
					}
				}

				if (isMoving())
				{
					clampPosition(positionRef[0], positionRef[1]);
				}
			}

			// 状態をパスに変換
			if (isMoving())
			{
				// While keys are held, the glide restarts at its first step and remembers every
				// held direction.
				pathIndex = 0;

				// クリア
				for (int idx = 0; idx < moveFlags.length; idx++)
				{
					moveFlags[idx] = 0;
				}

				if (upPressed)
				{
					moveFlags[0] = 1;
				}

				if (downPressed)
				{
					moveFlags[1] = 1;
				}

				if (leftPressed)
				{
					moveFlags[2] = 1;
				}

				if (rightPressed)
				{
					moveFlags[3] = 1;
				}
			}
			else
			{
				// パスに従って移動
				int moved = 0;

				// After release only the first flagged direction moves this frame, by
				// pathSteps[pathIndex]. The step advances once per pathInterval ms; after the
				// tenth step that flag clears and the next flagged direction starts again from
				// step 0.
				for (int dir = 0; dir < moveFlags.length; dir++)
				{
					if (moveFlags[dir] == 1)
					{
						positionRef = position;

						switch (dir)
						{
							case 0: // 上
								positionRef[1] -= pathSteps[pathIndex];

								break;

							case 1: // 下
								positionRef[1] += pathSteps[pathIndex];

								break;

							case 2: // 左
								positionRef[0] -= pathSteps[pathIndex];

								break;

							case 3: // 右
								positionRef[0]+= pathSteps[pathIndex];

								break;
							default:
								break;
						}

						// 画面内に制限
						clampPosition(positionRef[0], positionRef[1]);

						if (Clock.now - lastPathTime >= pathInterval)
						{
							lastPathTime = Clock.now;
							pathIndex++;

							if (pathIndex >= pathSteps.length)
							{
								pathIndex = 0;
								moveFlags[dir] = 0;
							}
						}

						break; // 1つの方向だけ処理
					}
				}
			}

			// 軌跡の更新
			if (Clock.now - lastSpawnTime >= spawnInterval)
			{
				// Keeps the two newest samples; draw uses element 0, the older one, as the anchor
				// for the options.
				lastSpawnTime = Clock.now;
				trail.addElement(new Point(position[0], position[1]));

				if (trail.size() > 2)
				{
					trail.removeElementAt(0); // 最古の要素を削除
				}
			}

			// Only kind 4 samples here, keeping three points spaced historyInterval ms apart for
			// the afterimages.
			if (kind == 4 && Clock.now - lastHistoryTime >= historyInterval)
			{
				lastHistoryTime = Clock.now;
				history.addElement(new Point(position[0], position[1]));

				if (history.size() > 3)
				{
					history.removeElementAt(0); // 最古の要素を削除
				}
			}

			// 罠の発射処理
			if (BF_MIDlet.instance.game.monsters.size() == 0 && (BF_MIDlet.instance.game.boss == null || ! BF_MIDlet.instance.game.boss.update()))
			{
				// Firing stops when no monsters remain and there is either no boss or its update
				// call returns false; boss.update runs only when the monster list is empty.
				return;
			}

			if (Clock.now - lastFireTime >= fireInterval)
			{
				lastFireTime = Clock.now;
				// Both getHitPoint calls return the same buffer, filled with the same values.
				BF_MIDlet.instance.game.traps.addElement(new Trap(tier, variant, getHitPoint()[0], getHitPoint()[1]));
			}

			// 特殊攻撃
			if (Clock.now - lastShotTime >= shotInterval && lastTrailPoint != null)
			{
				lastShotTime = Clock.now;
				// Tiers 0, 1 and 2 pick spread types 3, 4 and 5; any other tier keeps 3.
				spreadType = 3;

				switch (tier)
				{
					case 0:
						spreadType = 3;

						break;

					case 1:
						spreadType = 4;

						break;

					case 2:
						spreadType = 5;

						break;
					default:
						break;
				}

				// Places one trap per option, using the same offsets and screen clamp as draw so
				// traps land where options are shown; branchCount must not exceed the four rows of
				// spreadOffsets.
				for (int idx = 0; idx < branchCount; idx++)
				{
					int nx = lastTrailPoint[0] + spreadOffsets[idx][0]; //x座標の計算
					int ny = lastTrailPoint[1] + spreadOffsets[idx][1]; //y座標の計算

					if (nx < 0)
					{
						nx = 0;
					}

					if (nx > BaseScreen.width)
					{
						nx = BaseScreen.width;
					}

					if (ny < 0)
					{
						ny = 0;
					}

					if (ny > BaseScreen.height)
					{
						ny = BaseScreen.height;
					}

					BF_MIDlet.instance.game.traps.addElement(new Trap(spreadType, 0, nx, ny));
				}
			}
		}
	}



	public final void draw(Graphics graphics)
	{
		if (isAlive())
		{
			// 影を描画
			if (! repositioned && history.size() >= 3)
			{
				// The oldest sample, element 0, gets frame 2 and the newest gets frame 0.
				for (int idx = 2; idx >= 0; idx--)
				{
					historyPoint = ((Point)history.elementAt(2 - idx)).getCoords();
					Clock.sprites.drawFrame(graphics, Images.list[183], historyPoint[0], historyPoint[1], idx, 3, 3);
				}
			}

			// プレイヤー描画
			int[][] frames = idleFrames;

			// Left uses shadowFrames, any other held direction uses attackFrames, and no keys
			// keeps idleFrames.
			if (leftPressed)
			{
				frames = shadowFrames;
			}
			else if (rightPressed || upPressed || downPressed)
			{
				frames = attackFrames;
			}

			// Each layer is shifted 25 pixels left and 9 down from its spriteOffsets entry, so the
			// first sits at x - 35, y - 6.
			Clock.sprites.drawFrame(graphics, Images.list[181], position[0] + spriteOffsets[0][0] - 25, position[1] + spriteOffsets[0][1] + 9, frames[0][spriteIndex], 4, 10);
			Clock.sprites.drawFrame(graphics, Images.list[181], position[0] + spriteOffsets[1][0] -25, position[1] + spriteOffsets[1][1] + 9, frames[1][spriteIndex], 4, 10);
			Clock.sprites.drawFrame(graphics, Images.list[181], position[0] + spriteOffsets[2][0] -25, position[1] + spriteOffsets[2][1] + 9, frames[2][spriteIndex], 4, 10);

			// Once per frameInterval this emits one particle with random jitter behind the ship
			// and advances the shared layer frame.
			if (Clock.now - lastFrameTime >= frameInterval)
			{
				BF_MIDlet.instance.game.particles.addElement(new Bullet(3, position[0] - 35 + Clock.random(5), position[1] - Clock.random(20)));
				lastFrameTime = Clock.now;
				spriteIndex++;

				if (spriteIndex >= frames[0].length)
				{
					spriteIndex = 0;
				}
			}

			// フレームを描画
			Draw.drawImage(graphics, Images.list[Images.bodyIndex[kind]], position[0], position[1] + animOffsets[animFrame], 3);

			// The flash overlay shows on the single draw after any health change, gain or loss,
			// because previousHealth then catches up.
			if (previousHealth != health)
			{
				previousHealth = health;
				Draw.drawImage(graphics, Images.list[Images.flashIndex[kind]], position[0], position[1] + animOffsets[animFrame], 3);
			}

			// The bob resets to its first step while moving and advances once per animInterval ms
			// while idle.
			if (isMoving() && animFrame != 0)
			{
				animFrame = 0;
			}
			else if (! isMoving() && Clock.now - lastAnimTime >= animInterval)
			{
				lastAnimTime = Clock.now;
				animFrame++;

				if (animFrame >= animOffsets.length)
				{
					animFrame = 0;
				}
			}

			// 軌跡を描画
			if (! repositioned && branchCount > 0 && trail.size() > 0)
			{
				// Refreshes lastTrailPoint from the older trail sample; update later uses it for
				// spread traps.
				lastTrailPoint = ((Point)trail.elementAt(0)).getCoords();

				for (int idx = 0; idx < branchCount; idx++)
				{
					int nx = lastTrailPoint[0] + spreadOffsets[idx][0]; //x座標を計算
					int ny = lastTrailPoint[1] + spreadOffsets[idx][1]; //y座標を計算

					if (nx < 0)
					{
						nx = 0;
					}

					if (nx > BaseScreen.width)
					{
						nx = BaseScreen.width;
					}

					if (ny < 0)
					{
						ny = 0;
					}

					if (ny > BaseScreen.height)
					{
						ny = BaseScreen.height;
					}

					Clock.sprites.drawFrame(graphics, Images.list[Images.optionIndex[tier]], nx, ny, frameSequence[sequenceIndex], 2, 3);
				}

				// Option frames alternate between 0 and 1 once per trailInterval ms.
				if (Clock.now - lastTrailTime >= trailInterval)
				{
					lastTrailTime = Clock.now;
					sequenceIndex++;

					if (sequenceIndex >= frameSequence.length)
					{
						sequenceIndex = 0;
					}
				}
			}
		}
	}



	public final int[] getPosition()
	{
		return position;
	}



	/**
	 * Example: kind 0 at (100, 200) gives (124, 194).
	 */
	public final int[] getHitPoint()
	{
		offsetBuffer[0] = position[0] + offsetTable[kind][0];
		offsetBuffer[1] = position[1] + offsetTable[kind][1];

		return offsetBuffer;
	}



	/**
	 * Stores the given point clamped to marginX..width - marginX and marginY..height - marginY;
	 * with width 240, x stays between 20 and 220.
	 */
	private void clampPosition(int x, int y)
	{
		if (x < marginX)
		{
			x = marginX;
		}

		if (y < marginY)
		{
			y = marginY;
		}

		if (x > BaseScreen.width - marginX)
		{
			x = BaseScreen.width - marginX;
		}

		if (y > BaseScreen.height - marginY)
		{
			y = BaseScreen.height - marginY;
		}

		position[0] = x;
		position[1] = y;
	}



	/**
	 * Skips clamping; the flag hides afterimages and options until the next update clears it.
	 */
	public final void setPosition(int x, int y)
	{
		repositioned = true; //リポジションを有効化
		position[0] = x;
		position[1] = y;
	}



	public final int getHealth()
	{
		return health;
	}



	/**
	 * Values at or below zero are stored as 0. The cursorY increment and destruction particles
	 * happen only when the old health was positive, so repeated lethal calls trigger them once.
	 */
	public final void setHealth(int health)
	{
		if (health <= 0)
		{
			health = 0;

			if (isAlive())
			{
				BF_MIDlet.instance.game.cursorY++;
				// 破壊エフェクトを作成
				BF_MIDlet.instance.game.particles.addElement(new Bullet(6, position[0], position[1]));
				BF_MIDlet.instance.game.particles.addElement(new Bullet(6, position[0], position[1]));
				BF_MIDlet.instance.game.particles.addElement(new Bullet(6, position[0], position[1]));
				BF_MIDlet.instance.game.particles.addElement(new Bullet(7, position[0], position[1]));
				BF_MIDlet.instance.game.particles.addElement(new Bullet(7, position[0], position[1]));
				BF_MIDlet.instance.game.particles.addElement(new Bullet(8, position[0], position[1]));
				BF_MIDlet.instance.game.particles.addElement(new Bullet(9, position[0], position[1]));
				BF_MIDlet.instance.game.particles.addElement(new Bullet(0, position[0], position[1]));
			}
		}

		this.health = health;
	}



	public final boolean isAlive()
	{
		if (health > 0)
		{
			return true;
		}

		return false;
	}



	/**
	 * Centres the shared box on position; at (100, 200) it becomes {90, 185, 20, 30}.
	 */
	public final int[][] getBounds()
	{
		spriteBounds[0][0] = position[0] - spriteBounds[0][2] / 2;
		spriteBounds[0][1] = position[1] - spriteBounds[0][3] / 2;

		return spriteBounds;
	}



	/**
	 * True when any of the four direction flags is set.
	 */
	private boolean isMoving()
	{
		if (! upPressed && ! downPressed && ! leftPressed && ! rightPressed)
		{
			return false;
		}

		return true;
	}



	public final void loadStats()
	{
		kind = GameConfig.getInstance().getShipType(); //種類を設定
		// update overwrites spreadType before each spread attack, so this value is not used for
		// the spread traps.
		spreadType = BF_MIDlet.instance.game.world / 3; //罠の種類をワールドに応じて設定
		branchCount = GameConfig.getInstance().getItemCounts()[0]; //特殊攻撃の数を設定
		tier = GameConfig.getInstance().getBulletTotal(); //ランクを設定
		variant = GameConfig.getInstance().getBulletLeft(); //色違いを設定
		int[] gridRow = GameConfig.getInstance().getGridRow(kind); //ステータスデータを読み込み

		// Example: configured health 100 with gridRow[1] = 2 and gridRow[2] = 3 gives 125;
		// setHealth stores a non-positive result as 0.
		setHealth(GameConfig.getInstance().getHealth() + ((gridRow[1] + gridRow[2]) * 5)); //体力算出
		// Integer division, so a gridRow[3] of 7 adds 2.
		rangeBase = Balance.moveStats[kind][0] + gridRow[3] / 3; //移動量算出
		cooldownBase = Balance.moveStats[kind][1]; //移動クールダウン算出
		baseValue = gridRow[0]; //基準値
	}



	/**
	 * Table value for tier and variant plus half of baseValue, with the half rounded down for
	 * positive values.
	 */
	public final int getBaseY()
	{
		int baseY;
		return baseY = Balance.baseValues[tier][variant] + baseValue / 2; //BaseYを取得
	}
}
