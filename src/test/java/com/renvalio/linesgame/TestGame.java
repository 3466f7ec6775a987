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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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
			Thread thread = new Thread(() -> new Lwjgl3Application(game, config));
			thread.setDaemon(true);
			thread.start();
			long end = System.currentTimeMillis() + 30000;
			while (game.getScreen() == null && System.currentTimeMillis() < end)
				Thread.sleep(50);
		}
		run(() -> {
			game.changeScreen(LinesGame.ScreenGame.MainScreen);
			Gdx.files.local("mysavegame.dat").delete();
			Gdx.app.getPreferences(FileGame.PREF_NAME).clear();
			Gdx.app.getPreferences(FileGame.PREF_NAME).flush();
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

	static void run(Runnable code) throws Exception {
		call(() -> {
			code.run();
			return null;
		});
	}

	/** Clicks the centre of an actor the way a player's touch reaches the stage. */
	static void click(Actor actor) throws Exception {
		run(() -> clickNow(actor));
	}

	/** The same click, from code already on the render thread. */
	static void clickNow(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(p);
		Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, Buttons.LEFT);
		Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, Buttons.LEFT);
	}

	static void click(String buttonStyle) throws Exception {
		ImageButton button = button(buttonStyle);
		if (button == null)
			throw new AssertionError("no " + buttonStyle + " on the stage");
		click(button);
	}

	/** The topmost button of that skin style on the current stage, or null. */
	static ImageButton button(String buttonStyle) throws Exception {
		ImageButtonStyle style = Assets.skin.get(buttonStyle, ImageButtonStyle.class);
		return call(() -> {
			ImageButton found = null;
			for (Actor actor : actorsNow())
				if (actor instanceof ImageButton && ((ImageButton) actor).getStyle() == style)
					found = (ImageButton) actor;
			return found;
		});
	}

	/** Every actor on the current stage in drawing order; called on the render thread. */
	private static List<Actor> actorsNow() {
		List<Actor> actors = new ArrayList<Actor>();
		collect(((Stage) Gdx.input.getInputProcessor()).getRoot(), actors);
		return actors;
	}

	private static void collect(Actor actor, List<Actor> actors) {
		actors.add(actor);
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				collect(child, actors);
	}

	static void back() throws Exception {
		run(() -> Gdx.input.getInputProcessor().keyDown(Keys.BACK));
	}

	/** Clicks Play on the menu and returns the game screen. */
	static GameScreen play() throws Exception {
		click("play_button");
		return call(() -> (GameScreen) game.getScreen());
	}

	/**
	 * Sets up the game screen's board from its top rows, the rest empty: '.' is an empty cell, '1'
	 * to '7' a ball of id 0 to 6, 'a' to 'g' a preview of id 0 to 6.
	 */
	static void setBoard(GameScreen screen, String... rows) throws Exception {
		run(() -> {
			screen.newGame(false);
			int previews = 0;
			for (int y = 0; y < rows.length; y++) {
				for (int x = 0; x < 9; x++) {
					char c = rows[y].charAt(x);
					if (c == '.')
						continue;
					Ball ball = new Ball(Character.isDigit(c) ? c - '1' : c - 'a', x, y, !Character.isDigit(c));
					screen.stage.addActor(ball);
					if (ball.isSmall) {
						screen.nextBalls[previews++] = ball;
					} else {
						screen.board[x][y] = ball;
						screen.totalBall++;
					}
				}
			}
			screen.remainingBox = previews;
			screen.topPanel.setNextBalls(screen.nextBalls);
		});
	}

	/** The board and previews in the rows of setBoard. */
	static String board(GameScreen screen) throws Exception {
		return call(() -> {
			char[][] rows = new char[9][9];
			for (int y = 0; y < 9; y++)
				for (int x = 0; x < 9; x++)
					rows[y][x] = screen.board[x][y] == null ? '.' : (char) ('1' + screen.board[x][y].ballId);
			for (Ball ball : screen.nextBalls)
				if (ball != null)
					rows[ball.y][ball.x] = (char) ('a' + ball.ballId);
			StringBuilder text = new StringBuilder();
			for (char[] row : rows)
				text.append(row).append('\n');
			return text.toString();
		});
	}

	/** Top rows in the form of board, the rest empty. */
	static String rows(String... rows) {
		StringBuilder text = new StringBuilder();
		for (int y = 0; y < 9; y++)
			text.append(y < rows.length ? rows[y] : ".........").append('\n');
		return text.toString();
	}

	/** The texts of the labels on the current stage. */
	static List<String> labels() throws Exception {
		return call(() -> {
			List<String> texts = new ArrayList<String>();
			for (Actor actor : actorsNow())
				if (actor instanceof Label)
					texts.add(((Label) actor).getText().toString());
			return texts;
		});
	}

	/** Clicks the ball's cell, then the target cell, and lets the move play out. */
	static void move(GameScreen screen, int fromX, int fromY, int toX, int toY) throws Exception {
		click(box(screen, fromX, fromY));
		click(box(screen, toX, toY));
		settle();
	}

	static Box box(GameScreen screen, int x, int y) throws Exception {
		return call(() -> {
			for (Actor actor : screen.stage.getActors())
				if (actor instanceof Box && ((Box) actor).x == x && ((Box) actor).y == y)
					return (Box) actor;
			return null;
		});
	}

	/**
	 * A board one move from full: no two neighbours share a colour, the three free cells in the
	 * right column hold the previews, and the ball at (7, 8) can move to (8, 8).
	 */
	static void setFullBoard(GameScreen screen) throws Exception {
		String[] rows = new String[9];
		for (int y = 0; y < 9; y++) {
			StringBuilder row = new StringBuilder();
			for (int x = 0; x < 9; x++)
				row.append((char) ((x == 8 && y >= 6 ? 'a' : '1') + (x + 3 * y) % 7));
			rows[y] = row.toString();
		}
		setBoard(screen, rows);
	}

	/** Lets frames run until no actor on the stage has an action left. */
	static void settle() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (call(() -> actorsNow().stream().anyMatch(Actor::hasActions)) && System.currentTimeMillis() < end)
			Thread.sleep(20);
	}
}
