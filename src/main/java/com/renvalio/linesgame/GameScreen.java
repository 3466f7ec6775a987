/*
 * Runs one screen of a Lines-style board game: balls sit on a square grid of Box actors, and a tap
 * on an empty cell moves the selected ball there if a path of empty cells exists. The click
 * listener calls findPath, which updates the board at once and then animates the move. When the
 * animation ends, checkClear removes runs of five or more. If nothing was cleared, the preview
 * balls are placed, a new preview is drawn and the board is checked again. Before each move,
 * savePreBoard snapshots the board, preview and score for undoGame. A shared one-second Timer task
 * counts play time. The pause, continue and game-over dialogs set flags that the back key and
 * hide() read.
 */
package com.renvalio.linesgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public class GameScreen implements Screen {
	/**
	 * Only the four orthogonal neighbours are used, so a ball cannot move diagonally.
	 */
	private final static int[][] EDGES = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}};
	/**
	 * Ball count at which checkOver ends the game; 81 is 9 × 9, the same board size that
	 * checkClear's MAX_INDEX of 8 works with.
	 */
	private static final int MAX_BALL = 81;
	/**
	 * Number of balls added each turn and shown as a preview.
	 */
	private static final int NEXT_BALL = 3;
	/**
	 * Minimum run length that checkClear removes; addScore also uses it as the base for bonus
	 * points.
	 */
	private static final int EAT_BALL = 5;

	private Box[][] box = new Box[Box.TOTAL_ROW][Box.TOTAL_ROW];
	/**
	 * Number of preview balls waiting to be placed, min(MAX_BALL - totalBall, NEXT_BALL); with 79
	 * balls on the board it is 2.
	 */
	int remainingBox = 0;
	/**
	 * Count of balls on the board; showNextBall adds to it and checkClear subtracts the cleared
	 * balls.
	 */
	int totalBall = 0;
	Ball[][] board = new Ball[Box.TOTAL_ROW][Box.TOTAL_ROW];
	Ball[] nextBalls = new Ball[NEXT_BALL];

	/**
	 * One-level undo snapshot. It holds references to the same Ball actors, so undoGame must reset
	 * their position, scale and alpha itself.
	 */
	Ball[][] preBoard = new Ball[Box.TOTAL_ROW][Box.TOTAL_ROW];
	Ball[] preNextBalls = new Ball[NEXT_BALL];
	private int preRemainingBox = 0;
	private int preTotalBall = 0;

	private Dialog dialogPause, dialogGameOver, dialogContinue;
	private boolean isOver, isPause, isContinue;

	private Ball selectedBall = null;
	private Box selectedBox = null;
	private Random random = new Random();

	int score = 0;
	int preScore = 0;
	/**
	 * Seconds of play, increased by the task started in startTimer.
	 */
	int times = 0;

	private ClickListener boxClickListener = new ClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// Each Box carries this listener, so the event target is always the tapped cell.
			Box box = (Box) event.getTarget();
			// unselect current
			if (selectedBall != null) {
				// Turns off the old selection's animation first, so at most one ball animates.
				selectedBall.playStopAnim();
			}
			if (board[box.x][box.y] != null) {
				// select another ball
				selectedBall = board[box.x][box.y];
				selectedBall.playStopAnim();

				selectedBox = box;
			} else if (selectedBox != null && selectedBall != null) {
				// The tapped cell is known to be empty here, which findPath relies on for its
				// target.
				findPath(box);
			}
		}
	};

	TopPanel topPanel;
	BottomPanel bottomPanel;

	private LinesGame game;
	private FileGame fileGame;

	private Camera camera;
	private Viewport viewport;
	Stage stage;

	public GameScreen(LinesGame game) {
		this.game = game;
		fileGame = new FileGame(this);
		camera = new MyCamera(480, 800);
		viewport = new ScalingViewport(Scaling.stretch, 480, 800, camera);
		stage = new Stage(viewport);
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				// With the game running, BACK opens the pause dialog unless the continue prompt is
				// up. With the game paused, it closes the dialog and restarts the clock. After
				// game over, it drops the dialog and returns to the menu.
				if (keycode == Keys.BACK) {
					if (!isOver) {
						if (!isPause) {
							if (!isContinue)
								pauseGame();
						} else {
							dialogPause.hide();
							startTimer();
						}
					} else {
						dialogGameOver.hide();
						dialogGameOver.remove();
						dialogGameOver = null;
						back();
					}

					return true;
				}
				return super.keyDown(event, keycode);
			}
		});

		Image imageBackground = new Image(Assets.getBackground());
		stage.addActor(imageBackground);
		for (int i = 0; i < Box.TOTAL_ROW; i++) {
			box[i] = new Box[Box.TOTAL_ROW];
			board[i] = new Ball[Box.TOTAL_ROW];
			preBoard[i] = new Ball[Box.TOTAL_ROW];
			for (int j = 0; j < Box.TOTAL_ROW; j++) {
				box[i][j] = new Box(i, j);
				box[i][j].addListener(boxClickListener);
				stage.addActor(box[i][j]);
				board[i][j] = null;
				preBoard[i][j] = null;
			}
		}
		// Places the top panel above the bottom panel and the grid, with a 10-unit gap.
		float TOP_PANEL_POSITION = BottomPanel.HEIGHT + Box.BOX_PANEL_HEIGHT + 10;
		topPanel = new TopPanel(TOP_PANEL_POSITION);
		bottomPanel = new BottomPanel(this);
		stage.addActor(topPanel);
		stage.addActor(bottomPanel);

		initDialog();

	}

	private void initDialog() {
		dialogPause = new Dialog("", Assets.skin) {
			@Override
			protected void result(Object object) {
				// Button values: 1 continues, 2 starts a new game, 3 returns to the menu after the
				// dialog's hide action runs.
				int val = (Integer) object;
				if (val == 1) {
					startTimer();
				} else if (val == 2) {
					newGame(true);
				} else if (val == 3) {
					hide(Actions.run(new Runnable() {

						@Override
						public void run() {
							back();
						}
					}));
				}
			}

			@Override
			public void hide() {
				super.hide();
				// Clearing the flag here lets the next BACK press pause the game again.
				isPause = false;
			}

			@Override
			public Dialog show(Stage stage) {
				isPause = true;
				return super.show(stage);
			}
		};
		dialogPause.pad(20);
		Label label = new Label("Game Paused", Assets.skin, "big");
		label.setAlignment(Align.center);
		dialogPause.getContentTable().add(label).width(350).padBottom(20).row();
		ImageButton btContinue = new ImageButton(Assets.skin, "continue_button");
		dialogPause.button(btContinue, 1);
		dialogPause.getButtonTable().row().padBottom(10);
		ImageButton btNewGame = new ImageButton(Assets.skin, "new_button");
		dialogPause.button(btNewGame, 2);
		dialogPause.getButtonTable().row().padBottom(10);
		ImageButton btMenu = new ImageButton(Assets.skin, "menu_button");
		dialogPause.button(btMenu, 3);

		dialogContinue = new Dialog("", Assets.skin) {
			@Override
			protected void result(Object object) {
				// The buttons carry Boolean values, so true means load the saved game and false
				// means start over.
				if (object.equals(true)) {
					fileGame.loadGame();
				} else {
					newGame(true);
				}
			}

			@Override
			public void hide() {
				super.hide();
				// While this flag is set, hide() skips saving, so an unanswered prompt does not
				// overwrite the saved file.
				isContinue = false;
			}

			@Override
			public Dialog show(Stage stage) {
				isContinue = true;
				return super.show(stage);
			}
		};
		dialogContinue.pad(20);
		Label labelContinue = new Label("Continue saved game?", Assets.skin, "big");
		labelContinue.setWrap(true);
		labelContinue.setWidth(300);
		dialogContinue.getContentTable().add(labelContinue).width(430).padBottom(15).row();
		// Non-modal, so the board behind it still takes input.
		dialogContinue.setModal(false);
		ImageButton btNewGameContinue = new ImageButton(Assets.skin, "new_button");
		dialogContinue.button(btNewGameContinue, false);
		dialogContinue.getButtonTable().row().padBottom(10);
		ImageButton btContinueGame = new ImageButton(Assets.skin, "continue_button");
		dialogContinue.button(btContinueGame, true);
	}

	/**
	 * Breadth-first search from selectedBox over empty cells only. It records each cell's parent
	 * under the key y * TOTAL_ROW + x and stops when the target is dequeued, so the path it finds
	 * is a shortest one.
	 */
	public void findPath(Box target) {
		Queue<Box> queue = new LinkedList<Box>();
		ArrayList<Box> listChecked = new ArrayList<Box>();
		HashMap<Integer, Box> mapPath = new HashMap<Integer, Box>();
		ArrayList<Box> path;
		boolean pathFound = false;

		Box cBox;
		// The start cell holds the selected ball, so it is marked as checked up front; without
		// this, neighbours could lead back into it.
		listChecked.add(selectedBox);
		queue.add(selectedBox);

		while (!queue.isEmpty()) {
			Box b = queue.poll();
			if (b.equals(target)) {
				pathFound = true;
				break;
			}
			for (int i = 0; i < EDGES.length; i++) {
				int x = b.x + EDGES[i][0];
				int y = b.y + EDGES[i][1];
				if (x >= 0 && x < Box.TOTAL_ROW && y >= 0 && y < Box.TOTAL_ROW) {
					cBox = box[x][y];
					if (listChecked.contains(cBox) || board[x][y] != null) continue;
					listChecked.add(cBox);
					mapPath.put(cBox.y * Box.TOTAL_ROW + cBox.x, b);
					queue.add(cBox);
				}
			}
		}

		if (pathFound) {
			Audios.playMove();
			savePreBoard();
			path = new ArrayList<Box>();

			cBox = target;
			// Walks parent links back from the target, so the list runs target-first and the loop
			// below replays it in reverse.
			while (cBox != selectedBox) {
				path.add(cBox);
				cBox = mapPath.get(cBox.y * Box.TOTAL_ROW + cBox.x);
			}
			path.add(selectedBox);
			// The board changes before the animation starts, so game logic does not wait on the
			// visuals.
			board[selectedBox.x][selectedBox.y] = null;
			board[target.x][target.y] = selectedBall;

			SequenceAction actions = new SequenceAction();
			for (int i = path.size() - 1; i >= 0; i--) {
				Box b = path.get(i);
				actions.addAction(Actions.moveTo(Box.getPosX(b.x), Box.getPosY(b.y)));
			}
			selectedBall.setXY(target.x, target.y);
			actions.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					// If the move made a line, the runnable is skipped, and no new balls arrive
					// that turn. Otherwise the preview is placed, a new one is drawn, any line the
					// placed balls formed is cleared, and the board is tested for full.
					checkClear(new Runnable() {
						@Override
						public void run() {
							showNextBall();
							getNextBall();
							checkClear(null);
							checkOver();
						}
					});
				}
			}));
			selectedBall.addAction(actions);
		} else {
			Audios.playCantMove();
		}
		// The selection is dropped whether or not the move happened; selectedBox stays, but the
		// click listener needs both to move.
		selectedBall = null;
	}

	public void newGame(boolean getBall) {
		// Clears any running clock task before startTimer schedules a new one, so seconds are not
		// counted twice.
		pauseTimer();
		isOver = false;
		isPause = false;
		totalBall = 0;
		for (int i = 0; i < Box.TOTAL_ROW; i++) {
			for (int j = 0; j < Box.TOTAL_ROW; j++) {
				if (board[i][j] != null)
					board[i][j].remove();
				board[i][j] = null;
				preBoard[i][j] = null;
			}
		}
		for (int i = 0; i < NEXT_BALL; i++) {
			if (nextBalls[i] != null)
				nextBalls[i].remove();
			nextBalls[i] = null;
		}
		preRemainingBox = 0;
		preTotalBall = 0;
		selectedBall = null;
		selectedBox = null;
		score = 0;
		// Passing 0 adds nothing and only refreshes the score label.
		addScore(0);
		preScore = 0;
		times = 0;
		startTimer();
		if (getBall) {
			// The first draw is placed at once and the second becomes the preview, so a new game
			// opens with three balls on the board and three in the preview.
			getNextBall();
			showNextBall();
			getNextBall();
		}
	}

	public void startTimer() {
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				// Fires at once and then every second until pauseTimer clears the shared Timer.
				times += 1;
				bottomPanel.setTime(times);
			}
		}, 0, 1.0f);
	}

	public void pauseTimer() {
		// Clears every task on the shared Timer instance, not just the clock.
		Timer.instance().clear();
	}

	public void pauseGame() {
		pauseTimer();
		if (dialogPause.isVisible()) {
			dialogPause.show(stage);
		}
		if (selectedBall != null) {
			selectedBall.playStopAnim();
			selectedBall = null;
		}
	}

	public void getNextBall() {
		// Capping at the free cell count keeps the retry loop below able to finish; when the board
		// is full, no ball is drawn.
		remainingBox = Math.min(MAX_BALL - totalBall, NEXT_BALL);
		int color, x, y, i = 0, j;
		boolean checkDup;
		Ball ball;
		// retry random cells until each next ball lands on a free, unique cell
		while (i < remainingBox) {
			checkDup = false;
			color = random.nextInt(Ball.TOTAL_BALL);
			x = random.nextInt(Box.TOTAL_ROW);
			y = random.nextInt(Box.TOTAL_ROW);
			for (j = 0; j < i; j++) {
				if (nextBalls[j].x == x && nextBalls[j].y == y) {
					checkDup = true;
					break;
				}
			}
			if (board[x][y] == null && !checkDup) {
				ball = new Ball(color, x, y, true);
				nextBalls[i] = ball;
				stage.addActor(ball);
				i++;
			}

		}
		topPanel.setNextBalls(nextBalls);
	}

	/**
	 * A preview cell may have been filled by the player's move; such a ball is moved to a random
	 * free cell before it is placed.
	 */
	private void showNextBall() {
		int x, y;
		Ball ball;
		for (int i = 0; i < remainingBox; i++) {
			ball = nextBalls[i];
			if (board[ball.x][ball.y] != null) {
				do {
					x = random.nextInt(Box.TOTAL_ROW);
					y = random.nextInt(Box.TOTAL_ROW);
				} while (board[x][y] != null);
				ball.setXY(x, y);
			}
			ball.changeBall2Big();
			board[ball.x][ball.y] = ball;
			nextBalls[i] = null;
		}
		// Grows by the number of balls placed; nextBalls entries are nulled as each ball moves
		// onto the board.
		totalBall += remainingBox;
	}

	/**
	 * From every ball, counts the same-colour run going right, down, down-right and up-right,
	 * including the start ball. Because each ball of a line starts its own scan, a run of 6 at x =
	 * 2..7 is found as 6 from x = 2 and as 5 from x = 3. The contains checks merge these, and a
	 * ball where two lines cross, so each ball is cleared and scored once.
	 */
	private void checkClear(Runnable runNext) {
		ArrayList<Ball> listClear = new ArrayList<Ball>();
		int xNew, yNew;
		final int MAX_INDEX = 8;
		ArrayList<Ball> listHorizontal = new ArrayList<Ball>();
		ArrayList<Ball> listVertical = new ArrayList<Ball>();
		ArrayList<Ball> listCrossed = new ArrayList<Ball>();
		ArrayList<Ball> listCrossed2 = new ArrayList<Ball>();

		for (int x = 0; x < Box.TOTAL_ROW; x++) {
			for (int y = 0; y < Box.TOTAL_ROW; y++) {
				if (board[x][y] == null)
					continue;

				Ball ball = board[x][y];
				for (int k = 0; k < Box.TOTAL_ROW; k++) {
					xNew = x + k;
					if (xNew > MAX_INDEX)
						break;
					final Ball b = board[xNew][y];
					if (b != null && b.ballId == ball.ballId) {
						listHorizontal.add(b);
					} else
						break;
				}
				for (int k = 0; k < Box.TOTAL_ROW; k++) {
					yNew = y + k;
					if (yNew > MAX_INDEX)
						break;
					final Ball b = board[x][yNew];
					if (b != null && b.ballId == ball.ballId) {
						listVertical.add(b);
					} else
						break;
				}

				for (int k = 0; k < Box.TOTAL_ROW; k++) {
					xNew = x + k;
					yNew = y + k;
					if (xNew > MAX_INDEX || yNew > MAX_INDEX)
						break;
					final Ball b = board[xNew][yNew];
					if (b != null && b.ballId == ball.ballId) {
						listCrossed.add(b);
					} else
						break;
				}
				for (int k = 0; k < Box.TOTAL_ROW; k++) {
					xNew = x + k;
					yNew = y - k;
					// The up-right diagonal lowers y, so it stops at row 0 instead of at
					// MAX_INDEX.
					if (yNew < 0 || xNew > MAX_INDEX)
						break;
					final Ball b = board[xNew][yNew];
					if (b != null && b.ballId == ball.ballId) {
						listCrossed2.add(b);
					} else
						break;
				}

				if (listHorizontal.size() >= EAT_BALL) {
					Ball bTmp;
					for (int i = 0; i < listHorizontal.size(); i++) {
						bTmp = listHorizontal.get(i);
						if (!listClear.contains(bTmp))
							listClear.add(bTmp);
					}
				}
				if (listVertical.size() >= EAT_BALL) {
					Ball bTmp;
					for (int i = 0; i < listVertical.size(); i++) {
						bTmp = listVertical.get(i);
						if (!listClear.contains(bTmp))
							listClear.add(bTmp);
					}
				}
				if (listCrossed.size() >= EAT_BALL) {
					Ball bTmp;
					for (int i = 0; i < listCrossed.size(); i++) {
						bTmp = listCrossed.get(i);
						if (!listClear.contains(bTmp))
							listClear.add(bTmp);
					}
				}
				if (listCrossed2.size() >= EAT_BALL) {
					Ball bTmp;
					for (int i = 0; i < listCrossed2.size(); i++) {
						bTmp = listCrossed2.get(i);
						if (!listClear.contains(bTmp))
							listClear.add(bTmp);
					}
				}
				listHorizontal.clear();
				listVertical.clear();
				listCrossed.clear();
				listCrossed2.clear();
			}
		}

		if (listClear.size() > 0) {
			// Board cells and the count are freed at once, while each ball scales to 1.5 over 0.6
			// s, fades over 0.5 s and only then leaves the stage.
			totalBall -= listClear.size();
			for (int i = 0; i < listClear.size(); i++) {
				final Ball b = listClear.get(i);
				b.toFront();
				SequenceAction actionSequence = new SequenceAction();
				ParallelAction actionEffects = new ParallelAction(Actions.scaleTo(1.5f, 1.5f, 0.6f), Actions.fadeOut(0.5f));
				board[b.x][b.y] = null;
				actionSequence.addAction(actionEffects);
				actionSequence.addAction(Actions.run(new Runnable() {

					@Override
					public void run() {
						b.remove();
					}
				}));
				b.addAction(actionSequence);
			}
			Audios.playDestroy();
			addScore(listClear.size());
		} else {
			// runNext only runs when nothing was cleared, which is how a clearing move skips the
			// new balls.
			if (runNext != null)
				runNext.run();
		}
	}

	private void checkOver() {
		if (totalBall >= MAX_BALL)
			gameOver();
	}

	public void savePreBoard() {
		// undoGame reads a positive preRemainingBox as "a snapshot exists"; newGame sets it to 0,
		// so undo does nothing before the first move.
		preRemainingBox = remainingBox;
		for (int i = 0; i < preRemainingBox; i++) {
			preNextBalls[i] = nextBalls[i];
		}
		preTotalBall = totalBall;
		for (int x = 0; x < Box.TOTAL_ROW; x++) {
			for (int y = 0; y < Box.TOTAL_ROW; y++) {
				preBoard[x][y] = board[x][y];
			}
		}
		preScore = score;
	}

	/**
	 * Removes the current preview and brings back the snapshot's preview balls. Those balls were
	 * placed on the board since the snapshot, so their cells are cleared and they are shrunk back.
	 * Then the board is copied back from the snapshot: each ball returns to its cell, and balls
	 * cleared by a line rejoin the stage with alpha and scale reset. Score is restored; elapsed
	 * time is not.
	 */
	public void undoGame() {
		Ball b;
		if (preRemainingBox <= 0)
			return;

		totalBall = preTotalBall;
		for (int i = 0; i < remainingBox; i++) {
			nextBalls[i].remove();
			nextBalls[i] = null;
		}
		remainingBox = preRemainingBox;
		for (int i = 0; i < preRemainingBox; i++) {
			b = preNextBalls[i];
			if (b.getStage() == null) {
				b.resetAlpha();
				stage.addActor(b);
			}
			board[b.x][b.y] = null;
			// xOld of -1 appears to mark a ball with no stored earlier cell; otherwise restoreXY
			// runs before the ball is shrunk.
			if (b.xOld != -1)
				b.restoreXY();
			b.changeBall2Small();
			nextBalls[i] = b;
		}
		topPanel.setNextBalls(nextBalls);
		if (selectedBall != null) {
			// A selected ball that is big was animated by selection, so the animation is turned
			// off before the selection is dropped.
			if (!selectedBall.isSmall)
				selectedBall.playStopAnim();
			selectedBall = null;
		}
		for (int x = 0; x < Box.TOTAL_ROW; x++) {
			for (int y = 0; y < Box.TOTAL_ROW; y++) {
				b = preBoard[x][y];
				if (b != null) {
					b.setXY(x, y);
					if (b.getStage() == null) {
						b.resetAlpha();
						b.setScale(1);
						stage.addActor(b);
					}
				}
				board[x][y] = b;
			}
		}
		score = preScore;
		topPanel.setScore(score);
	}

	public void addScore(int balls) {
		if (balls > 0)
			score += (balls * 2) + (balls - EAT_BALL) * 2;
		topPanel.setScore(score);
	}

	public void back() {
		pauseTimer();
		game.changeScreen(LinesGame.ScreenGame.MainScreen);
	}

	public void gameOver() {
		isOver = true;
		pauseTimer();
		// The score is saved before the dialog below reads getHighScore, so "Best Score" already
		// counts this game.
		fileGame.saveHighScore(score);

		if (game.actionResolver != null && game.actionResolver.getSignedInGPGS()) {
			game.actionResolver.submitScoreGPGS(score);
		}
		dialogGameOver = new Dialog("", Assets.skin) {
			@Override
			protected void result(Object object) {
				if (object.equals("NEW")) {
					if (game.actionResolver != null)
						game.actionResolver.showInterstitalAds();
					newGame(true);
				} else {
					hide(Actions.run(new Runnable() {
						@Override
						public void run() {
							if (game.actionResolver != null)
								game.actionResolver.showInterstitalAds();
							back();
						}
					}));
				}
				if (game.actionResolver != null && !fileGame.isRated())
					game.actionResolver.promptRateApp();
			}
		};
		dialogGameOver.pad(30);
		Label labelOver = new Label("Game Over", Assets.skin, "big");
		labelOver.setAlignment(Align.center);
		dialogGameOver.getContentTable().add(labelOver).padBottom(20).row();
		Label labelScore = new Label("Score: " + score, Assets.skin, "big");
		labelScore.setAlignment(Align.center);
		dialogGameOver.getContentTable().add(labelScore).padBottom(5).row();
		Label labelBest = new Label("Best Score: " + fileGame.getHighScore(), Assets.skin, "big");
		labelBest.setAlignment(Align.center);
		dialogGameOver.getContentTable().add(labelBest).padBottom(20).row();
		Label labelTime = new Label(BottomPanel.getTimeString(times), Assets.skin, "score");
		labelTime.setAlignment(Align.center);
		dialogGameOver.getContentTable().add(labelTime).padBottom(10).row();
		final ImageButton btNew = new ImageButton(Assets.skin, "new_button");
		dialogGameOver.button(btNew, "NEW");
		// Both buttons start hidden. Two chained 0.4 s tasks make them visible after about 0.8 s;
		// these tasks are scheduled after pauseTimer, so that clear does not remove them.
		btNew.setVisible(false);
		dialogGameOver.getButtonTable().padBottom(20).row();
		final ImageButton btMenu = new ImageButton(Assets.skin, "menu_button");
		dialogGameOver.button(btMenu, "BACK");
		btMenu.setVisible(false);
		dialogGameOver.show(stage);
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
						btNew.setVisible(true);
						btMenu.setVisible(true);
					}
				}, 0.4f);
			}
		}, 0.4f);
	}

	@Override
	public void render(float delta) {
		// Clears to white, then advances actions before drawing, so moves and clear effects show
		// the same frame.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		// Catching BACK sends it to the stage listener instead of closing the app.
		Gdx.input.setCatchBackKey(true);
		// With a save file present, the player chooses between loading it and a new game;
		// otherwise a game starts at once.
		if (fileGame.checkFileExists()) {
			dialogContinue.show(stage);
		} else {
			newGame(true);
		}
		if (game.actionResolver != null)
			game.actionResolver.showAds();
	}

	@Override
	public void hide() {
		// Progress is saved on leaving the screen unless the game has ended or the saved game is
		// still on offer.
		if (!isOver && !isContinue)
			fileGame.saveGame();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
		// The field is nulled after dispose, so no later call on this screen can use the stage.
		stage = null;
	}
}
