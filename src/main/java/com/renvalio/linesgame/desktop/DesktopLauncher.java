/*
 * Runs the game in a 480x800 desktop window and answers its platform calls. Sign-in, leaderboard
 * and score go to PlayGamesService, the store page to AppStore and ads to AdsService. Exit and
 * rating are first confirmed in a Swing yes/no dialog.
 */
package com.renvalio.linesgame.desktop;

import javax.swing.JOptionPane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.renvalio.linesgame.ActionResolver;
import com.renvalio.linesgame.FileGame;
import com.renvalio.linesgame.LinesGame;

/**
 * Starts the game in a 480x800 window and serves its platform calls on the desktop.
 */
public class DesktopLauncher implements ActionResolver {

	private static final String TITLE = "Lines";
	private static final String STORE_PAGE = "market://details?id=com.renvalio.linesgame";

	private final PlayGamesService playGames = new PlayGamesService();
	private final AppStore appStore = new AppStore();
	private final AdsService ads = new AdsService();

	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(TITLE);
		config.setWindowedMode(480, 800);
		// The launcher itself is the ActionResolver the game keeps, so every platform call from a
		// screen lands in the methods below.
		new Lwjgl3Application(new LinesGame(new DesktopLauncher()), config);
	}

	@Override
	public void promptExit() {
		if (ask("Exit the game?"))
			Gdx.app.exit();
	}

	@Override
	public boolean getSignedInGPGS() {
		return playGames.isSignedIn();
	}

	@Override
	public void loginGPGS() {
		playGames.signIn();
	}

	@Override
	public void getLeaderboardGPGS() {
		playGames.showLeaderboard();
	}

	@Override
	public void submitScoreGPGS(int score) {
		playGames.submitScore(score);
	}

	/**
	 * After opening the page, the rated flag is stored in the game's preferences, and flush writes
	 * it to storage at once.
	 */
	@Override
	public void rateApp() {
		appStore.openPage(STORE_PAGE);
		Preferences prefs = Gdx.app.getPreferences(FileGame.PREF_NAME);
		prefs.putBoolean(FileGame.PREF_RATED, true);
		prefs.flush();
	}

	@Override
	public void promptRateApp() {
		if (ask("Enjoying the game? Rate it now?"))
			rateApp();
	}

	@Override
	public void showAds() {
		ads.showBanner();
	}

	@Override
	public void showInterstitalAds() {
		ads.showInterstitial();
	}

	/**
	 * Blocks until the dialog closes and has no parent window; closing it without choosing counts
	 * as no, since only YES_OPTION gives true.
	 */
	private static boolean ask(String question) {
		return JOptionPane.showConfirmDialog(null, question, TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}
}
