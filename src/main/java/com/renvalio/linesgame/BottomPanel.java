/*
 * Bottom strip group, 110 px high, with a pause button and an undo button that call into
 * GameScreen, plus a centred time panel whose label shows elapsed time. Layout assumes a
 * 480-px-wide stage. getTimeString turns a count of seconds into HH:MM:SS text for the label.
 */
package com.renvalio.linesgame;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BottomPanel extends Group {

	public static final String TIMES_STYLE  = "score";
	public static final int HEIGHT = 110;
	
	private Image imageTimePanel;
	private Label labelTime;
	
	public BottomPanel(final GameScreen game) {
		imageTimePanel = new Image(Assets.getTimePanel());
		labelTime = new Label("00:00:00", Assets.skin, TIMES_STYLE);
		
		setPosition(0 , 0);
		
		ImageButton btUndo = new ImageButton(Assets.skin, "undo_button");
		// Placed 30 px in from the right edge of the 480-px width and centred vertically within
		// HEIGHT.
		btUndo.setPosition(480 - btUndo.getWidth() - 30, HEIGHT / 2 - btUndo.getHeight() / 2);
		btUndo.addListener(new ClickListener() {
			
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.undoGame();
            }
        });
        addActor(btUndo);
		
		ImageButton btPause = new ImageButton(Assets.skin, "pause_button");
        btPause.setPosition(30, HEIGHT / 2 - btPause.getHeight() / 2);
        btPause.addListener(new ClickListener() {
			
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.pauseGame();
            }
        });
        addActor(btPause);

		imageTimePanel.setPosition(480 / 2 - imageTimePanel.getWidth() / 2, HEIGHT / 2 - imageTimePanel.getHeight() / 2);
		addActor(imageTimePanel);
		
		// The 82 and 15 px offsets place the text over the time panel image.
		labelTime.setPosition(imageTimePanel.getX() + 82, imageTimePanel.getY() + 15);
		addActor(labelTime);
	}
	
	public void setTime(int timer) {
		labelTime.setText(getTimeString(timer));
	}

	/**
	 * 3725 gives 1 hour, remainder 125, then 2 minutes and 5 seconds, so "01:02:05". Hours are not
	 * capped, and %02d is only a minimum width, so 360000 gives "100:00:00".
	 */
	public static String getTimeString(int timer) {
		int hours = timer / 3600;
		timer %= 3600;
		int minutes = timer / 60;
		timer %= 60;
		int seconds = timer;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
}
