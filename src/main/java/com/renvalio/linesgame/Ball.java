/*
 * Scene2d actor for one ball, either on the 9×9 board or as a small next-ball preview, keeping its
 * grid cell (x, y) and its stage position in step through Box's coordinate helpers. Its images and
 * animation come from Assets, so Assets.setResourses must have run before any Ball is built. It
 * draws a still region with scale and rotation, or the looping animation while playStopAnim has it
 * switched on. setXY remembers the previous cell for restoreXY; toString and parseBall share the
 * "id x y" text used for saving.
 */
package com.renvalio.linesgame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Ball extends Actor {
	
	public static final float WIDTH = 54.0f;
	public static final float HEIGHT = 54.0f;
	/**
	 * These counts size the per-ball arrays built in Assets.
	 */
	public static int TOTAL_BALL = 7;
	public static int TOTAL_FRAME = 8;
	public static int ROTATION_SPEED = 5;
	
	/**
	 * -1 marks that no previous cell is stored; setXY fills these and restoreXY clears them.
	 */
	public int xOld = -1;
	public int yOld = -1;
	
	private TextureRegion texture;
	private Animation<TextureRegion> animation;
	private float elapsedTime = 0; 
	private float xDraw;
	private float yDraw;
	private boolean enableAnim = false;
	
	public int ballId;
	public int x;
	public int y;
	
	public boolean isSmall = false;
	
	public Ball(int ballId, int x, int y, boolean isSmall) {
		this.ballId = ballId;
		this.x = x;
		this.y = y;
		this.isSmall = isSmall;
		if (isSmall) {
			texture = Assets.getSmallBall(ballId);
		} else {
			texture = Assets.getBallRegion(ballId);
		}
		animation = Assets.getBallAnimation(ballId);
		xDraw = Box.getPosX(x);
		yDraw = Box.getPosY(y);
		setPosition(xDraw, yDraw);
		// rotate and scale around the centre of the box cell
		setOrigin(Box.WIDTH / 2, Box.HEIGHT / 2);
	}

	public void changeBall2Big() {
		texture = Assets.getBallRegion(ballId);
		enableAnim = false;
		isSmall = false;
	}
	
	public void changeBall2Small() {
		texture = Assets.getSmallBall(ballId);
		// Scale returns to 1 so a leftover scale effect does not carry over to the small image.
		this.setScale(1.0f);
		enableAnim = false;
		isSmall = true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Time keeps accumulating while the animation is off; playStopAnim resets it on start so
		// playback begins at the first frame.
		elapsedTime += delta;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		// Multiplying by parentAlpha lets fades on the actor and on its parent groups combine.
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		if (enableAnim) {
			// The animated path ignores scale and rotation and always draws at 54×54.
			batch.draw(animation.getKeyFrame(elapsedTime, true), getX(), getY(), WIDTH, HEIGHT);
		} else {
			batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), WIDTH, HEIGHT, getScaleX(), getScaleY(), getRotation());
		}
	}
	
	public void resetAlpha() {
		Color c = getColor();
		c.a = 1;
	}
	
	public void playStopAnim() {
		if (enableAnim) {
			enableAnim = false;
		} else {
			elapsedTime = 0;
			enableAnim = true;
		}
	}
	
	/**
	 * Equality uses only cell and colour, not drawing or animation state.
	 */
	public boolean equals(Object obj) {
		if (obj != null) {
			Ball o = (Ball) obj;
			return (this.x == o.x && this.y == o.y && this.ballId == o.ballId);
		}
		return false;
	}

	public void setXY(int x, int y) {
		xOld = this.x;
		yOld = this.y;
		this.x = x;
		this.y = y;
		
		xDraw = Box.getPosX(x);
		yDraw = Box.getPosY(y);
		setPosition(xDraw, yDraw);
	}
	
	public void restoreXY() {
		setXY(xOld, yOld);
		yOld = -1;
		xOld = -1;
	}
	
	public String toString() {
		return ballId + " " + x + " " + y;
	}
	
	/**
	 * The copy re-reads its images from Assets and starts with animation off and no stored
	 * previous cell.
	 */
	public Ball clone() {
		return new Ball(ballId, x, y, isSmall);
	}
	
	/**
	 * Expects "id x y" separated by single spaces, e.g. "3 4 7" gives ballId 3 at column 4, row 7;
	 * malformed text throws NumberFormatException or ArrayIndexOutOfBoundsException.
	 */
	public static Ball parseBall(String str, boolean isSmall) {
		String[] in = str.split(" ");
		return new Ball(Integer.parseInt(in[0]), Integer.parseInt(in[1]), Integer.parseInt(in[2]), isSmall);
	}
}
