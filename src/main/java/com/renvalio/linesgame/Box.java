/*
 * Actor for one board cell. Its static getPosX and getPosY convert grid coordinates to stage
 * pixels and are also used by Ball to place balls. The board is 9×9 cells of 53.33 px, about 480
 * px square, stacked above the bottom panel.
 */
package com.renvalio.linesgame;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Box extends Actor {
	
	public static final float WIDTH = 53.33f;
	public static final float HEIGHT = 53.33f;
	/**
	 * About 480 px.
	 */
	public static final float BOX_PANEL_HEIGHT = HEIGHT * 9;
	public static final int TOTAL_ROW = 9;

	private final TextureRegion texture;
	private float xDraw;
	private float yDraw;
	public int x;
	public int y;
	
	public Box(int x, int y) {
		super();
		texture = Assets.getBox();
		this.x = x;
		this.y = y;
		xDraw = getPosX(x);
		yDraw = getPosY(y);
		setPosition(xDraw, yDraw);
		// setBounds gives the actor a hit area that covers the whole cell.
		setBounds(xDraw, yDraw, WIDTH, HEIGHT);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(texture, xDraw, yDraw, WIDTH, HEIGHT);
	}
	
	public static float getPosX(int x) {
		// Column 8 gives 8 × 53.33 = 426.64.
		return x * WIDTH;
	}
	
	// row 0 is at the top; the board sits above the bottom panel
	public static float getPosY(int y) {
		// Row 0 gives 8 × 53.33 + 110 ≈ 536.6.
		return (TOTAL_ROW - y - 1) * HEIGHT + BottomPanel.HEIGHT;
	}
	
	public boolean equals(Object obj) {
		Box temp = (Box) obj;
		return (temp.x == x && this.y == temp.y);
	}

	@Override
	public int hashCode() {
		// Gives a distinct value from 0 to 80 for each in-range cell, and it agrees with equals,
		// which also compares only x and y.
		return y * TOTAL_ROW + x;
	}
}
