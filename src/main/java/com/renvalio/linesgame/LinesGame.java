package com.renvalio.linesgame;

import com.badlogic.gdx.Game;

public class LinesGame extends Game {

	public enum ScreenGame {
		MainScreen, GameScreen
	}

	/**
	 * The platform services, handed in by the launcher.
	 */
	public ActionResolver actionResolver;

	private MainScreen mainScreen;
	private GameScreen gameScreen;

	public LinesGame(ActionResolver actionResolver) {
		this.actionResolver = actionResolver;
	}

	@Override
	public void create() {
		Assets.queueLoading();
	}

	@Override
	public void render() {
		// The screens are built once the atlas has loaded, since they take their art from it.
		if (mainScreen == null && Assets.update()) {
			Assets.setResourses();
			Audios.load();
			mainScreen = new MainScreen(this);
			gameScreen = new GameScreen(this);
			changeScreen(ScreenGame.MainScreen);
		}
		super.render();
	}

	public void changeScreen(ScreenGame screenGame) {
		if (screenGame == ScreenGame.MainScreen) {
			setScreen(mainScreen);
		} else {
			setScreen(gameScreen);
		}
	}

	@Override
	public void dispose() {
		// Game.dispose hides the current screen, so a game in progress is saved first.
		super.dispose();
		if (mainScreen != null) {
			mainScreen.dispose();
			gameScreen.dispose();
			Assets.dispose();
			Audios.dispose();
		}
	}
}
