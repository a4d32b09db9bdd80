/*
 * Draws one of six effects, chosen by type and alternate, and advances each on the GameUtil.time
 * clock. The constructor sizes the hit box in bounds. Each render call then draws the current
 * state and steps the animation through isIntervalElapsed. The first call also adds an Effect2 and
 * runs setup for its variant. Every timer shares the single lastTick, so each interval counts from
 * whichever check last succeeded. Variants may shake the level screen, vibrate the device, follow
 * the hero and publish progress in status.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A timed screen effect selected by type (0 to 2) and alternate. It is driven entirely by
 * render(), which does first-frame setup and removes the effect from the level screen's
 * projectiles when done.
 */
public final class Effect {
	/**
	 * x and y of the effect; some variants overwrite these every frame from the hero.
	 */
	private int[] position = new int[2];

	public int type;

	public int status = 0;

	public boolean alternate;

	/**
	 * Milliseconds between animation steps for the beam, pulse and orbit variants.
	 */
	private int frameDelay = 20;

	private long lastTick;

	// each entry: x, y, width, height, unused
	private int[][] bounds;

	/**
	 * Hit-box sizes: entry 0 is the full-width, 20-pixel-tall beam of type 0, and entry 1 is the
	 * 60 by 100 box of type 2.
	 */
	private int[][] sizes = { { BaseScreen.screenWidth, 20 }, {
			60, 100 } };

	private boolean firstFrame = true;

	/**
	 * Frame sequence for the type 0 beam; at one step per 20 ms its 11 entries last about 220 ms
	 * before removal.
	 */
	private int[] frames = { 6, 3, 4, 4, 5, 5, 4, 3, 2, 1, 0 };

	private int frameIndex = 0;

	/**
	 * Static, so it is shared by every Effect: set while a type 1 non-alternate effect renders and
	 * cleared when its duration ends.
	 */
	public static boolean running = false;

	private int counter;

	private int repeatCount;

	private int[] pulseFrames = { 0, 0, 1, 1, 1, 2, 2, 2 };

	private int pulseIndex;

	/**
	 * Lifetime in milliseconds of the type 1 pulse, measured from startTime.
	 */
	private int duration = 12000;

	private long startTime;

	private int driftSpeed = 20;

	private int offsetLarge = 40;

	private int offsetSmall = 20;

	/**
	 * Five points of the type 2 volley: four are set back from position by offsetLarge or
	 * offsetSmall, and the last sits on position itself.
	 */
	private int[][] orbitPoints = new int[5][2];

	/**
	 * Per-layer horizontal speed of the three particle layers, in pixels per render call rather
	 * than per millisecond.
	 */
	private int[] driftX = new int[3];

	private int[][][] particles = new int[3][15][2];

	/**
	 * Milliseconds for the streaming phase of the type 0 alternate effect and for its shake phase.
	 */
	private int[] timings = { 2000, 2000 };

	/**
	 * Phase of the type 0 alternate effect: 0 while particles stream, 1 while the screen shakes.
	 */
	private int subState;

	private boolean firstWave = true;

	private int waveInterval = 20;

	private int stepSize;

	/**
	 * Frame for each age of a wave; its length of 15 also sets a wave's lifetime in ticks and is
	 * used to derive stepSize.
	 */
	private int[] waveFrames = { 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2 ,
			2, 2 };

	/**
	 * 20 wave slots, each holding {age, or -1 when free; x; y}.
	 */
	private int[][] waves = new int[20][3];

	private int waveCount;

	/**
	 * Total number of spawns at which the wave effect removes itself.
	 */
	private int maxWaves = 80;

	private int hitInterval = 20;

	private int stepX;

	/**
	 * Frame for each age of a bolt: 17 ages, and age 10 is when the next bolt starts.
	 */
	private int[] boltFrames = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			1, 1, 1, 1, 1, 2, 2 };

	/**
	 * Age of each of the five bolts as an index into boltFrames, or -1 when inactive.
	 */
	private int[] boltStates = new int[5];

	/**
	 * A value is picked at random from here and passed as the last drawFrame argument for each
	 * bolt half.
	 */
	private int[] boltFrameOrder = { 2, 1, 0, 3 };

	/**
	 * Stores type, alternate and the start point, then sizes bounds; nothing is drawn until
	 * render.
	 */
	public Effect(int type, boolean alternate, int x, int y) {
		this.type = type;
		this.alternate = alternate;

		this.position[0] = x;
		this.position[1] = y;

		initBounds();
	}

	/**
	 * Every listed type gets a single five-int entry. Only the non-alternate forms of types 0 and
	 * 2 fill in width and height, so the others keep an all-zero box. Any other type leaves bounds
	 * null.
	 */
	private void initBounds() {
		switch (this.type) {

			case 0:
				if (this.alternate) {
					this.bounds = new int[1][5];
				} else {
					this.bounds = new int[1][5];

					for (int i = 0; i < this.bounds.length; i = i + 1) {
						this.bounds[i][2] = sizes[0][0];
						this.bounds[i][3] = sizes[0][1];
					}
				}
				break;

			case 1:
				if (this.alternate) {
					this.bounds = new int[1][5];
				} else {
					this.bounds = new int[1][5];
				}
				break;

			case 2:
				if (this.alternate) {
					this.bounds = new int[1][5];
				} else {
					this.bounds = new int[1][5];

					for (int i = 0; i < this.bounds.length; i = i + 1) {
						this.bounds[i][2] = sizes[1][0];
						this.bounds[i][3] = sizes[1][1];
					}
				}
				break;

			default: break;
		}
	}

	/**
	 * The first call is marked by firstFrame and does setup for the chosen variant. firstFrame is
	 * cleared only at the very end, so every branch sees the same value. Removing the effect from
	 * projectiles does not stop the current call from finishing its drawing.
	 */
	public void render(Graphics graphics) {
		int img = 0;

		boolean update = false;
		boolean cleared = true;

		// Every variant starts by adding an Effect2 built with 2 at its starting point.
		if (this.firstFrame) {
			BF_MIDlet.instance.levelScreen.effects.addElement(
					new Effect2(2,
							this.position[0], this.position[1])
			);
		}

		switch (this.type) {
			case 0:
				if (this.alternate) {
					if (this.firstFrame) {
						for (int i = 0; i < this.particles.length; i = i + 1) {
							for (int j = 0; j < this.particles[i].length; j = j + 1) {
								// Particles start at negative x, so they enter from the left edge.
								this.particles[i][j][0] = 0 - GameUtil.randomInt(BaseScreen.screenWidth);
								this.particles[i][j][1] = GameUtil.randomInt(BaseScreen.screenHeight);
							}

							// On a 240-pixel-wide screen, for example, the three layers move 12,
							// 14 and 16 pixels per call.
							this.driftX[i] = BaseScreen.screenWidth / 20 + (i << 1);
						}

						// Called with 0 only to stamp lastTick with the current time, so the 2000
						// ms phase counts from the first frame.
						this.isIntervalElapsed(0);
					}

					// status mirrors the phase as it stood before any transition in this call.
					this.status = this.subState;

					switch (this.subState) {
						case 0:
							for (int i = 0; i < this.particles.length; i = i + 1) {
								for (int j = 0; j < this.particles[i].length; j = j + 1) {
									this.particles[i][j][0] = this.particles[i][j][0] + this.driftX[i];

									DrawHelper.drawFrame(graphics, Images.images[169],
												 this.particles[i][j][0],
												 this.particles[i][j][1], i,
												 3, 3);

									// A particle past the right edge is respawned left of the
									// screen at a new random height.
									if (this.particles[i][j][0] >= BaseScreen.screenWidth) {
										// The first time a layer-2 particle wraps, all layers slow
										// to screenWidth / 100 + k, e.g. 2, 3 and 4 pixels on a
										// 240-pixel screen.
										if (i == 2 && this.firstWave) {
											this.firstWave = false;

											for (int k = 0; k < this.driftX.length; k = k + 1) {
												this.driftX[k] = BaseScreen.screenWidth / 100 + k;
											}
										}

										this.particles[i][j][0] = 0 - GameUtil.randomInt(BaseScreen.screenWidth);
										this.particles[i][j][1] = GameUtil.randomInt(BaseScreen.screenHeight);
									}
								}
							}

							// After 2000 ms the effect enters phase 1 and starts a 2000 ms shake
							// and vibration. This successful check resets lastTick, so phase 1 is
							// timed from here.
							if (this.isIntervalElapsed(this.timings[0])) {
								this.subState = this.subState + 1;
								BF_MIDlet.instance.levelScreen.shake(this.timings[1]);
								Display.getDisplay(BF_MIDlet.instance).vibrate(this.timings[1]);
							}
							break;

						case 1:
							// When randomInt(3) returns 0, four Effect2 bursts appear at random
							// screen positions.
							if (GameUtil.randomInt(3) == 0) {
								for (int i = 0; i < 4; i = i + 1) {
									BF_MIDlet.instance.levelScreen.effects.addElement(
											new Effect2(0,
													GameUtil.randomInt(BaseScreen.screenWidth), GameUtil.randomInt(BaseScreen.screenHeight))
									);
								}
							}

							if (this.isIntervalElapsed(this.timings[1])) {
								BF_MIDlet.instance.levelScreen.projectiles.removeElement(this);
							}
							break;

						default: break;
					}
				} else {
					this.position[0] = BF_MIDlet.instance.levelScreen.hero.getMuzzlePos()[0];
					this.position[1] = BF_MIDlet.instance.levelScreen.hero.getMuzzlePos()[1];

					if (this.firstFrame) {
						this.isIntervalElapsed(0);
						// Enough side-by-side copies to span the screen, e.g. 240 / 32 + 1 = 8
						// copies for a 32-pixel-wide image.
						this.repeatCount = BaseScreen.screenWidth / Images.images[164].getWidth() + 1;
					}

					// Frame 0 draws a single copy at the muzzle; later frames draw the full row.
					if (this.frameIndex != 0) {
						for (int i = 0; i < this.repeatCount; i = i + 1) {
							DrawHelper.drawFrame(graphics, Images.images[164],
									 this.position[0] + i * Images.images[164].getWidth() + 8,
									 this.position[1] + 7,
									 this.frames[this.frameIndex], 7, 6);
						}
					} else {
						DrawHelper.drawFrame(graphics, Images.images[164],
								 this.position[0] + 8,
								 this.position[1] + 7,
								 this.frames[this.frameIndex], 7, 6);
					}

					// The hit box starts at the muzzle x and is centred on the muzzle y: with a
					// height of 20, its top lies 10 pixels above.
					this.bounds[0][0] = this.position[0];
					this.bounds[0][1] =
							this.position[1] - this.bounds[0][3] / 2;

					// Switches between two flash images on even and odd frame indexes.
					img = this.frameIndex % 2 == 0 ? 161 : 163;

					// Draws the top three fifths of the flash with its bottom edge on the muzzle.
					// The next call draws the same region flipped vertically with its top edge
					// there, forming a mirrored pair.
					graphics.drawRegion(Images.images[img], 0, 0,
							 Images.images[img].getWidth(), Images.images[img].getHeight() * 3 / 5,
							 Sprite.TRANS_NONE, this.position[0], this.position[1],
							 Graphics.BOTTOM | Graphics.HCENTER);

					graphics.drawRegion(Images.images[img], 0, 0,
							 Images.images[img].getWidth(), Images.images[img].getHeight() * 3 / 5,
							 Sprite.TRANS_MIRROR_ROT180, this.position[0], this.position[1],
							 Graphics.TOP | Graphics.HCENTER);

					// After the 11th step, frameIndex passes the end of frames and the effect is
					// removed.
					if (this.isIntervalElapsed(this.frameDelay)) {
						this.frameIndex = this.frameIndex + 1;

						if (this.frameIndex >= this.frames.length) {
							BF_MIDlet.instance.levelScreen.projectiles.removeElement(this);
						}
					}
				}

				break;

			case 1:
				if (this.alternate) {
					if (this.firstFrame) {
						this.waveCount = 0;

						// Per-tick step along both axes: the longer screen side divided by the 15
						// wave ages, e.g. 320 / 15 = 21 pixels.
						this.stepSize = BaseScreen.screenWidth > BaseScreen.screenHeight ?
								BaseScreen.screenWidth / this.waveFrames.length :
								BaseScreen.screenHeight / this.waveFrames.length;

						for (int i = 0; i < this.waves.length; i = i + 1) {
							this.waves[i][0] = -1;
						}
					}

					for (int i = 0; i < this.waves.length; i = i + 1) {
						if (this.waves[i][0] != -1) {
							DrawHelper.drawFrame(graphics, Images.images[170],
									 this.waves[i][1], this.waves[i][2],
									 this.waveFrames[this.waves[i][0]],
									 3, 3);
						}
					}

					// Each 20 ms tick ages and moves active waves and tries to spawn into free
					// slots.
					if (this.isIntervalElapsed(this.waveInterval)) {
						for (int i = 0; i < this.waves.length; i = i + 1) {
							if (this.waves[i][0] != -1) {
								// Waves travel diagonally down and to the right by stepSize per
								// tick.
								this.waves[i][0] = this.waves[i][0] + 1;
								this.waves[i][1] = this.waves[i][1] + this.stepSize;
								this.waves[i][2] = this.waves[i][2] + this.stepSize;

								// After 15 ticks a wave frees its slot, and status becomes 1 and
								// stays there.
								if (this.waves[i][0] >= this.waveFrames.length) {
									this.waves[i][0] = -1;
									this.status = 1;
								}
							} else {
								// A free slot is filled when randomInt(3) returns 0. The wave
								// starts on the top edge or the left edge, at a random offset of
								// up to two thirds of that side.
								if (GameUtil.randomInt(3) == 0) {
									this.waves[i][0] = 0;

									if (GameUtil.randomInt(2) == 0) {
										this.waves[i][1] = GameUtil.randomInt((BaseScreen.screenWidth << 1) / 3);
										this.waves[i][2] = 0;
									} else {
										this.waves[i][1] = 0;
										this.waves[i][2] = GameUtil.randomInt((BaseScreen.screenHeight << 1) / 3);
									}

									// Counts spawns, not live waves, so it only grows.
									this.waveCount = this.waveCount + 1;
								}
							}
						}

						// Checked every tick, so the 300 ms (20 * 15) shake and vibration repeat
						// on each tick while the spawn total is a multiple of five, 0 included.
						if (this.waveCount % 5 == 0) {
							Display.getDisplay(BF_MIDlet.instance).vibrate(this.waveInterval * this.waveFrames.length);
							BF_MIDlet.instance.levelScreen.shake(this.waveInterval * this.waveFrames.length);
						}
					}

					// The effect ends once 80 waves have been spawned in total.
					if (this.waveCount >= this.maxWaves) {
						BF_MIDlet.instance.levelScreen.projectiles.removeElement(this);
					}
				} else {
					// The field is static, so this sets the flag for all effects.
					this.running = true;

					this.position[0] = BF_MIDlet.instance.levelScreen.hero.getPos()[0];
					this.position[1] = BF_MIDlet.instance.levelScreen.hero.getPos()[1];

					if (this.firstFrame) {
						// The lifetime is timed from startTime, separately from lastTick.
						this.startTime = GameUtil.time;
					}

					if (this.pulseFrames[this.pulseIndex] != -1) {
						DrawHelper.drawFrame(graphics, Images.images[165],
								 this.position[0] + 12, this.position[1] - 12,
								 this.pulseFrames[this.pulseIndex],
								 3, 3);

						// A second copy is drawn one third of the image height lower, with an
						// extra argument of 1.
						DrawHelper.drawFrame(graphics, Images.images[165],
								 this.position[0] + 12,
								 this.position[1] - 12 + Images.images[165].getHeight() / 3,
								 this.pulseFrames[this.pulseIndex],
								 3, 3, 1);
					}

					// Every 20 ms the pulse steps, and it wraps back to index 0 after 8 steps.
					if (this.isIntervalElapsed(this.frameDelay)) {
						this.pulseIndex = this.pulseIndex + 1;

						if (this.pulseIndex >= this.pulseFrames.length) {
							this.pulseIndex = 0;
						}
					}

					if (GameUtil.time - this.startTime >= this.duration) {
						this.running = false;
						BF_MIDlet.instance.levelScreen.projectiles.removeElement(this);
					}
				}
				break;

			case 2:
				if (this.alternate) {
					if (this.firstFrame) {
						// Five bolts are spaced across the screen at x = 0, w/4, w/2, 3w/4 and w;
						// on a 240-pixel screen the spacing is 60.
						this.stepX = BaseScreen.screenWidth / (this.boltStates.length - 1);

						// A single 20 * 17 * 5 = 1700 ms shake and vibration covers the whole
						// volley.
						Display.getDisplay(BF_MIDlet.instance).vibrate(this.hitInterval * this.boltFrames.length * 5);
						BF_MIDlet.instance.levelScreen.shake(this.hitInterval * this.boltFrames.length * 5);

						for (int i = 0; i < this.boltStates.length; i = i + 1) {
							if (i == 0) {
								this.boltStates[i] = 0;
							} else {
								this.boltStates[i] = -1;
							}
						}
					}

					for (int i = 0; i < this.boltStates.length; i = i + 1) {
						if (this.boltStates[i] != -1) {
							// status becomes 1 once the fourth bolt is active.
							if (i == 3) {
								this.status = 1;
							}

							// Each bolt is drawn as two halves meeting at mid-screen: the upper
							// half is anchored by its bottom and the lower half by its top.
							DrawHelper.drawFrame(graphics, Images.images[171],
									 i * this.stepX, BaseScreen.screenHeight / 2,
									 this.boltFrames[this.boltStates[i]], 3,
									 Graphics.BOTTOM | Graphics.HCENTER,
									 this.boltFrameOrder[GameUtil.randomInt(this.boltFrameOrder.length)]);

							DrawHelper.drawFrame(graphics, Images.images[171],
									 i * this.stepX, BaseScreen.screenHeight / 2,
									 this.boltFrames[this.boltStates[i]], 3,
									 Graphics.TOP | Graphics.HCENTER,
									 this.boltFrameOrder[GameUtil.randomInt(this.boltFrameOrder.length)]);
						}
					}

					if (this.isIntervalElapsed(this.hitInterval)) {
						for (int i = 0; i < this.boltStates.length; i = i + 1) {
							if (this.boltStates[i] != -1) {
								// Any bolt found active on this tick keeps the effect alive.
								cleared = false;

								this.boltStates[i] = this.boltStates[i] + 1;

								// A bolt finishes after 17 ticks.
								if (this.boltStates[i] >= this.boltFrames.length) {
									this.boltStates[i] = -1;
								}
							} else {
								// start the next bolt once the previous one reaches frame 10
								if (i > 0 && this.boltStates[i] == -1) {
									// Bolts are processed in index order, so bolt i - 1 has
									// already advanced this tick. Bolt i therefore starts at age 0
									// on the same tick, 200 ms behind its predecessor.
									if (this.boltStates[i - 1] == 10) {
										this.boltStates[i] = this.boltStates[i] + 1;
									}
								}
							}
						}

						// The effect is removed on the first tick where no bolt was active.
						if (cleared) {
							BF_MIDlet.instance.levelScreen.projectiles.removeElement(this);
						}
					}
				} else {
					if (this.firstFrame) {
						// The points form a chevron pointing right: (-40,-40), (-40,+40),
						// (-20,-20) and (-20,+20) from position, with point 4 at the tip on
						// position.
						for (int i = 0; i < this.orbitPoints.length; i = i + 1) {
							this.orbitPoints[i][0] = this.position[0];
							this.orbitPoints[i][1] = this.position[1];

							if (i == 0) {
								this.orbitPoints[i][0] =
										this.orbitPoints[i][0] - this.offsetLarge;
								this.orbitPoints[i][1] =
										this.orbitPoints[i][1] - this.offsetLarge;
							}

							if (i == 1) {
								this.orbitPoints[i][0] =
										this.orbitPoints[i][0] - this.offsetLarge;
								this.orbitPoints[i][1] =
										this.orbitPoints[i][1] + this.offsetLarge;
							}

							if (i == 2) {
								this.orbitPoints[i][0] =
										this.orbitPoints[i][0] - this.offsetSmall;
								this.orbitPoints[i][1] =
										this.orbitPoints[i][1] - this.offsetSmall;
							}

							if (i == 3) {
								this.orbitPoints[i][0] =
										this.orbitPoints[i][0] - this.offsetSmall;
								this.orbitPoints[i][1] =
										this.orbitPoints[i][1] + this.offsetSmall;
							}
						}
					}

					// update marks a 20 ms step; points move only on those frames.
					if (this.isIntervalElapsed(this.frameDelay)) {
						update = true;
					}

					// The 60 by 100 hit box ends at the tip's x and is centred vertically on it.
					this.bounds[0][0] =
							this.orbitPoints[4][0] - this.bounds[0][2];
					this.bounds[0][1] =
							this.orbitPoints[4][1] - this.bounds[0][3] / 2;

					for (int i = 0; i < this.orbitPoints.length; i = i + 1) {
						DrawHelper.drawImage(graphics, Images.images[160],
						     this.orbitPoints[i][0], this.orbitPoints[i][1],
						     Graphics.HCENTER | Graphics.VCENTER);

						if (update) {
							this.orbitPoints[i][0] =
									this.orbitPoints[i][0] + this.driftSpeed;

							// A point that, after moving, is outside on neither axis keeps the
							// effect alive.
							if (!UiRenderer.instance.isOutsideX(this.orbitPoints[i][0]) &&
									!UiRenderer.instance.isOutsideY(this.orbitPoints[i][1])) {
								cleared = false;
							}
						}
					}

					// Removed on a step where every point lies outside the screen on x or on y.
					if (update && cleared) {
						BF_MIDlet.instance.levelScreen.projectiles.removeElement(this);
					}

					// Image 163 is drawn at the launch point on the first frame only.
					if (this.firstFrame) {
						DrawHelper.drawImage(graphics, Images.images[163],
								 this.position[0], this.position[1],
								 Graphics.HCENTER | Graphics.VCENTER);
					}
				}break;

			default: break;
		}

		if (this.firstFrame) {
			this.firstFrame = false;
		}
	}

	/**
	 * Returns the bounds array itself, so callers see its live x, y, width and height each frame.
	 */
	public int[][] getBounds() {
		return this.bounds;
	}

	// returns true and restarts the timer once the given number of milliseconds has passed
	private boolean isIntervalElapsed(int interval) {
		// This one clock serves every timer in render: a true result moves lastTick to now, so the
		// next check, whatever its interval, measures from this point.
		if (GameUtil.time - this.lastTick >= interval) {
			this.lastTick = GameUtil.time;
			return true;
		} else {
			return false;
		}
	}
}
