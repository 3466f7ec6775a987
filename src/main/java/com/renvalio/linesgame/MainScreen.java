/*
 * Builds the menu screen on a fixed 480x800 stage: a background, a logo, and a button group
 * holding play, leaderboard and rate buttons. Taps and the hardware back key go to the game's
 * action resolver, or switch to the game screen for play. Every resolver call is skipped when no
 * resolver is set. show must run before input reaches the stage, and dispose releases the stage.
 */
package com.renvalio.linesgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class MainScreen implements Screen
{
	private Stage stage;
	private Viewport viewport;
	private Camera camera;
	private LinesGame game;
	
	public MainScreen(final LinesGame game)
	{
		camera = new MyCamera(480, 800);
		// Stretch scaling maps the 480x800 world onto any screen size and ignores aspect ratio, so
		// all positions below are in world units.
		viewport = new ScalingViewport(Scaling.stretch, 480, 800, camera);
		stage = new Stage(viewport);
		this.game = game;
		
		stage.addListener(new InputListener()
		{
			@Override
			public boolean keyDown(InputEvent event, int keycode)
			{
				boolean result = false;
				
				// Back is consumed even without a resolver, so it never falls through to the
				// stage's default handling.
				if (keycode == Keys.BACK)
				{
					if (game.actionResolver != null)
						game.actionResolver.promptExit();
					result = true;
				}
				else
					result = super.keyDown(event, keycode);
				
				return result;
			}
			
			
		});

		Image imageBackground = new Image(Assets.getBackground());
		stage.addActor(imageBackground);
		
		Image imageLogo = new Image(Assets.getLogo());
		imageLogo.setPosition(240-imageLogo.getWidth()/2, 550);
		stage.addActor(imageLogo);
		
		Group groupButton = new Group();
		final ImageButton btLeaderboard = new ImageButton(Assets.skin,"leaderboard_button");
		btLeaderboard.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (game.actionResolver != null)
				{
					// A player who is not signed in gets a login prompt instead of the
					// leaderboard.
					if (game.actionResolver.getSignedInGPGS())
						game.actionResolver.getLeaderboardGPGS();
					else
						game.actionResolver.loginGPGS();
				}
			}
		});
		ImageButton btRate = new ImageButton(Assets.skin,"rate_button");
		btRate.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (game.actionResolver != null)
					game.actionResolver.rateApp();
			}
		});
		
		btLeaderboard.setPosition(0, 0);
		// Places rate to the right of leaderboard with a 20-unit gap, the same gap used in the
		// group width below.
		btRate.setPosition(btLeaderboard.getX()+btLeaderboard.getWidth()+20, 0);
		
		ImageButton btPlay = new ImageButton(Assets.skin,"play_button");
		btPlay.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				game.changeScreen(LinesGame.ScreenGame.GameScreen);
			}
		});
		
		groupButton.setWidth(btRate.getWidth() + btLeaderboard.getWidth() + 20);
		groupButton.setHeight(btRate.getHeight());
		// Centres the group horizontally on x=240, and its y is 200 units below centring at 400; a
		// row 80 high gives y = 400-40-200 = 160.
		groupButton.setPosition(240-groupButton.getWidth()/2, 400-groupButton.getHeight()/2-200);
		groupButton.addActor(btRate);
		groupButton.addActor(btLeaderboard);
		stage.addActor(groupButton);
		
		// Play sits 50 units above the leaderboard row, outside the group's set height, and is
		// centred on the group's width.
		btPlay.setPosition(groupButton.getWidth()/2-btPlay.getWidth()/2,
				btLeaderboard.getHeight()+50);
		groupButton.addActor(btPlay);

		if (game.actionResolver != null)
			game.actionResolver.showAds();
	}
	
	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
        stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height)
	{
		// Keeps the stage's world-to-screen mapping in step with the new window size.
		viewport.update(width, height);
	}

	@Override
	public void show()
	{
		Gdx.input.setInputProcessor(stage);
		// Catching the back key lets BACK reach the stage's keyDown listener.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose()
	{
		// The stage owns the actors added in the constructor and is released here.
		stage.dispose();
		stage = null;
	}

}
