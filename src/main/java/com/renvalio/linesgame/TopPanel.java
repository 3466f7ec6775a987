/*
 * Draws a 480-wide, 100-high bar with a score label on the right and three preview slots for the
 * next balls on the left. The constructor places the fixed images, then fills the slots with a
 * placeholder ball and starts the score at zero. Callers update it through setNextBalls and
 * setScore.
 */
package com.renvalio.linesgame;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class TopPanel extends Group
{
	private static final int HEIGHT = 100;
	private static final int SIZE_NEXT_BALL = 40;
	
	private TextureRegion textureTopPanel = Assets.getTopPanel();
	/**
	 * Keeps 8-pixel borders unscaled while the centre stretches to 480x100.
	 */
	private NinePatch ninePatch = new NinePatch(textureTopPanel, 8,8,8,8);
	private Image imageTopPanel = new Image(ninePatch);
	private Image imageScorePanel = new Image(Assets.getScorePanel());
	private Image imageNextBallPanel = new Image(Assets.getNextBallPanel());
	private Label labelMyScore = new Label("0", Assets.skin, "score");
	
	private Image[] nextBalls = new Image[3];
	
	private float posScoreX;
	private float posScoreY;
	private float posNextBallX;
	private float posNextBallY;
	
	private Group groupNextBalls;
	
	public TopPanel(float top)
	{
		setPosition(0,top);
		imageTopPanel.setWidth(480);
		imageTopPanel.setHeight(HEIGHT);
		
		imageScorePanel.setPosition(480-imageScorePanel.getWidth()-10, 25);
		// The label sits 105 units right of the score panel's left edge.
		posScoreX = imageScorePanel.getX() + 120 - 15;
		posScoreY = imageScorePanel.getY() + 12;
		
		labelMyScore.setPosition(posScoreX,posScoreY);
		
		imageNextBallPanel.setPosition(10, 25);
		
		// The preview group starts 85 units right of the panel's left edge, so it is not hidden
		// behind the panel's label area.
		posNextBallX = imageNextBallPanel.getX()+85;
		posNextBallY = imageNextBallPanel.getY()+5;
		
		addActor(imageTopPanel);
		addActor(imageScorePanel);
		addActor(labelMyScore);
		addActor(imageNextBallPanel);
		
		groupNextBalls = new Group();
		
		// Ball region 0 is only a placeholder until setNextBalls replaces it.
		TextureRegion texture = Assets.getBallRegion(0);
		for (int i = 0; i < nextBalls.length; i++)
		{
			nextBalls[i] = new Image(texture);
			groupNextBalls.addActor(nextBalls[i]);
			// Slots sit side by side at x = 0, 40 and 80 and are scaled to 40x40.
			nextBalls[i].setPosition(i*SIZE_NEXT_BALL, 0);
			nextBalls[i].setSize(SIZE_NEXT_BALL, SIZE_NEXT_BALL);
		}
		
		groupNextBalls.setSize(SIZE_NEXT_BALL*3,SIZE_NEXT_BALL);
		groupNextBalls.setPosition(posNextBallX,posNextBallY);
		
		addActor(groupNextBalls);
		
		setScore(0);
	}
	
	public void setNextBalls(Ball[] balls)
	{
		// balls must hold no more than three entries, since each index is a preview slot.
		for (int i = 0; i < balls.length; i++)
		{
			if (balls[i] != null)
			{
				// Alpha is restored because an earlier null entry may have hidden this slot.
				nextBalls[i].getColor().a = 1f;
				TextureRegion texture = Assets.getBallRegion(balls[i].ballId);
				nextBalls[i].setDrawable(new SpriteDrawable(new Sprite(texture)));
			}	
			else
				nextBalls[i].getColor().a = 0;
		}
	}
	
	public void setScore(int score)
	{
		// Shows only the last six digits, so 1234567 is displayed as 234567.
		String strScore = String.valueOf(score%1000000);
		labelMyScore.setText(strScore);
	}
}
