package com.renvalio.linesgame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.renvalio.linesgame.desktop.DesktopLauncher;

/**
 * Starts the game once per test JVM, as the launcher does, in a window under the display of
 * xvfb-run (audio off, preferences under target/), and drives it on its render thread.
 */
public class TestGame {

	/** The launcher with its two yes/no prompts and the sign-in recorded instead of shown. */
	static class RecordingLauncher extends DesktopLauncher {
		final List<String> calls = new ArrayList<String>();
		boolean signedIn = false;

		@Override
		public void promptExit() {
			calls.add("promptExit");
		}

		@Override
		public void promptRateApp() {
			calls.add("promptRateApp");
		}

		@Override
		public boolean getSignedInGPGS() {
			return signedIn;
		}

		@Override
		public void loginGPGS() {
			calls.add("loginGPGS");
			signedIn = true;
		}

		@Override
		public void getLeaderboardGPGS() {
			calls.add("getLeaderboardGPGS");
		}

		@Override
		public void submitScoreGPGS(int score) {
			calls.add("submitScoreGPGS " + score);
		}
	}

	static final RecordingLauncher launcher = new RecordingLauncher();
	static LinesGame game;

	/** Starts the game if needed and returns to the main menu with no save, preferences or calls. */
	static void reset() throws Exception {
		if (game == null) {
			game = new LinesGame(launcher);
			final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(480, 800);
			config.disableAudio(true);
			config.setPreferencesConfig("prefs", FileType.Local);
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					new Lwjgl3Application(game, config);
				}
			});
			thread.setDaemon(true);
			thread.start();
			long end = System.currentTimeMillis() + 30000;
			while (game.getScreen() == null && System.currentTimeMillis() < end)
				Thread.sleep(50);
		}
		call(new Callable<Object>() {
			@Override
			public Object call() {
				game.changeScreen(LinesGame.ScreenGame.MainScreen);
				Gdx.files.local("mysavegame.dat").delete();
				Gdx.app.getPreferences(FileGame.PREF_NAME).clear();
				Gdx.app.getPreferences(FileGame.PREF_NAME).flush();
				return null;
			}
		});
		launcher.calls.clear();
		launcher.signedIn = false;
	}

	/** Runs code on the render thread and returns its result. */
	static <T> T call(Callable<T> code) throws Exception {
		FutureTask<T> task = new FutureTask<T>(code);
		Gdx.app.postRunnable(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	static Stage stage() throws Exception {
		return call(new Callable<Stage>() {
			@Override
			public Stage call() {
				return (Stage) Gdx.input.getInputProcessor();
			}
		});
	}

	/** Clicks the centre of an actor the way a player's touch reaches the stage. */
	static void click(final Actor actor) throws Exception {
		call(new Callable<Object>() {
			@Override
			public Object call() {
				Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
				actor.getStage().stageToScreenCoordinates(p);
				Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, Buttons.LEFT);
				Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, Buttons.LEFT);
				return null;
			}
		});
	}

	static void click(String buttonStyle) throws Exception {
		ImageButton button = find(stage().getRoot(), Assets.skin.get(buttonStyle, ImageButtonStyle.class));
		if (button == null)
			throw new AssertionError("no " + buttonStyle + " on the stage");
		click(button);
	}

	private static ImageButton find(Actor actor, ImageButtonStyle style) {
		ImageButton found = null;
		if (actor instanceof ImageButton && ((ImageButton) actor).getStyle() == style)
			found = (ImageButton) actor;
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren()) {
				ImageButton inChild = find(child, style);
				if (inChild != null)
					found = inChild;
			}
		return found;
	}

	static void back() throws Exception {
		call(new Callable<Object>() {
			@Override
			public Object call() {
				return Gdx.input.getInputProcessor().keyDown(Keys.BACK);
			}
		});
	}

	/** Lets frames run until no actor on the stage has an action left. */
	static void settle() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (busy(stage().getRoot()) && System.currentTimeMillis() < end)
			Thread.sleep(20);
	}

	private static boolean busy(Actor actor) {
		if (actor.hasActions())
			return true;
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				if (busy(child))
					return true;
		return false;
	}
}
