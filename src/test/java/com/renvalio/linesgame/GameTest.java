/*
 * Tests the game screen end to end through TestGame. Each test resets to the menu, clicks Play,
 * lays out boards from text rows and plays them with simulated clicks and the back key. Every read
 * of screen state goes through call, so it runs on the render thread, and settle waits until
 * animations end before the test asserts. The tests cover pathfinding, line clearing and scoring,
 * previews, undo, the pause clock and dialog, saving and resuming, game over with the high score,
 * and the back key.
 */
package com.renvalio.linesgame;

import static com.renvalio.linesgame.TestGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import org.junit.Before;
import org.junit.Test;

public class GameTest {

	private GameScreen screen;

	@Before
	public void setUp() throws Exception {
		reset();
		screen = play();
	}

	/**
	 * Counts full-size balls and skips any ball marked isSmall, which is a preview.
	 */
	private int balls() throws Exception {
		return call(() -> {
			int count = 0;
			for (Ball[] column : screen.board)
				for (Ball ball : column)
					if (ball != null && !ball.isSmall)
						count++;
			return count;
		});
	}

	/**
	 * Sleeps on the test thread, then reads the elapsed-time counter on the render thread; two
	 * reads 1300 ms apart show whether the clock is running.
	 */
	private int timeAfter(long millis) throws Exception {
		Thread.sleep(millis);
		return call(() -> screen.times);
	}

	/**
	 * The save file that TestGame.reset deletes before each test.
	 */
	private boolean saved() throws Exception {
		return call(() -> Gdx.files.local("mysavegame.dat").exists());
	}

	@Test
	public void playStartsANewGameWithThreeBallsAndThreePreviews() throws Exception {
		assertEquals(3, balls());
		for (Ball preview : screen.nextBalls) {
			assertTrue(preview.isSmall && preview.getStage() != null);
			assertNull(screen.board[preview.x][preview.y]);
		}
		assertEquals(0, screen.score);
		assertTrue(labels().contains("0"));
		int time = timeAfter(0);
		assertTrue(timeAfter(1300) > time);
	}

	@Test
	public void aBallMovesAlongAShortestPathOfEmptyCellsOrStays() throws Exception {
		// Column 1 is walled from row 0 to row 7 with alternating colours that make no line, so
		// the ball at (0,0) can reach (2,0) only through row 8.
		setBoard(screen, "12.......", ".3.......", ".2.......", ".3.......", ".2.......", ".3.......", ".2.......", ".3.......");
		click(box(screen, 0, 0));
		Ball ball = screen.board[0][0];
		Box target = box(screen, 2, 0);
		// Clicking and reading the first action in one render-thread task captures the move
		// sequence before any frame can advance it.
		SequenceAction path = call(() -> {
			clickNow(target);
			return (SequenceAction) ball.getActions().first();
		});
		// down the left column, under the wall and up again: 19 cells, then the line check
		assertEquals(20, path.getActions().size);
		// No step may sit in column 1 except at row 8, the only gap in the wall.
		for (int i = 0; i < 19; i++) {
			MoveToAction step = (MoveToAction) path.getActions().get(i);
			assertTrue(step.getX() != Box.getPosX(1) || step.getY() == Box.getPosY(8));
		}
		settle();
		assertSame(ball, screen.board[2][0]);
		assertNull(screen.board[0][0]);
		assertEquals(Box.getPosY(0), ball.getY(), 0.01f);

		// The target (8,8) is sealed off by balls at (8,7) and (7,8), so the move must leave the
		// board and previews unchanged.
		setBoard(screen, "1........", "....a....", ".........", ".........", ".........", ".........", ".........", "........2", ".......3.");
		String before = board(screen);
		move(screen, 0, 0, 8, 8);
		assertEquals(before, board(screen));
	}

	@Test
	public void linesOfFiveOrMoreInEveryDirectionClearAndScore() throws Exception {
		// Each board holds four of a colour plus one ball that the move completes into a line:
		// across, down, diagonal, anti-diagonal, and a six-ball row; only preview 'a' at (8,0) may
		// remain.
		String[][] boards = {
			{"1111....a", ".........", "....1...."},
			{"1.......a", "1........", "1........", "1........", ".1......."},
			{"1.......a", ".1.......", "..1......", "...1.....", ".....1..."},
			{"....1...a", "...1.....", "..1......", ".1.......", ".1......."},
			{"111.11..a", "...1....."}};
		int[][] moves = {{4, 2, 4, 0}, {1, 4, 0, 4}, {5, 4, 4, 4}, {1, 4, 0, 4}, {3, 1, 3, 0}};
		// Five balls score 10 and the six-ball row scores 14.
		int[] scores = {10, 10, 10, 10, 14};
		for (int i = 0; i < boards.length; i++) {
			setBoard(screen, boards[i]);
			move(screen, moves[i][0], moves[i][1], moves[i][2], moves[i][3]);
			assertEquals(rows("........a"), board(screen));
			assertEquals(scores[i], screen.score);
		}
	}

	@Test
	public void aMoveThatClearsNothingDropsThePreviewsAndLinesTheyMakeClear() throws Exception {
		// Moving (0,0) to (4,0) makes no line, so the three previews must turn into full balls
		// where they stand and three new previews appear on empty cells, giving 1 + 3 = 4 balls.
		setBoard(screen, "1...a....", ".........", "....b....", "........c");
		Ball moved = screen.board[0][0];
		Ball[] previews = screen.nextBalls.clone();
		move(screen, 0, 0, 4, 0);
		assertSame(moved, screen.board[4][0]);
		for (Ball dropped : previews)
			assertTrue(screen.board[dropped.x][dropped.y] == dropped && !dropped.isSmall);
		assertEquals(4, balls());
		for (Ball preview : screen.nextBalls)
			assertTrue(preview.isSmall && screen.board[preview.x][preview.y] == null);

		// The move itself clears nothing, but preview 'b' drops at (4,0) next to the four 2s of
		// the same colour, completing a row that clears and scores 10.
		setBoard(screen, "2222b....", "1........");
		move(screen, 0, 1, 0, 2);
		for (int x = 0; x < 9; x++)
			assertNull(screen.board[x][0]);
		assertEquals(1, balls());
		assertEquals(10, screen.score);
	}

	@Test
	public void undoPutsBackTheBoardPreviewsAndScoreOfTheLastMove() throws Exception {
		// Undo is tried with no move made, then after a move that clears nothing, then after one
		// that clears the row of 1s; each time the board and previews must match the start.
		setBoard(screen, "1111...b.", "........c", "1...a....");
		String before = board(screen);
		click("undo_button");
		assertEquals(before, board(screen));

		move(screen, 0, 2, 4, 2);
		click("undo_button");
		assertEquals(before, board(screen));

		move(screen, 0, 2, 4, 0);
		assertEquals(10, screen.score);
		click("undo_button");
		assertEquals(before, board(screen));
		assertEquals(0, screen.score);
		assertTrue(labels().contains("0"));
		// The cleared balls must be back on the stage and fully opaque.
		for (int x = 0; x < 4; x++)
			assertTrue(screen.board[x][0].getStage() != null && screen.board[x][0].getColor().a == 1);
	}

	@Test
	public void pauseStopsTheClockAndItsDialogLeadsOn() throws Exception {
		click("pause_button");
		settle();
		int time = timeAfter(0);
		assertEquals(time, timeAfter(1300));
		click("continue_button");
		settle();
		assertTrue(timeAfter(1300) > time);

		// With four balls set, a count of three after New shows that a fresh game replaced this
		// one.
		setBoard(screen, "1111.....");
		click("pause_button");
		String clock = BottomPanel.getTimeString(call(() -> screen.times));
		assertTrue(clock.matches("\\d\\d:\\d\\d:\\d\\d") && labels().contains(clock));
		// 3725 seconds is 1 h 2 min 5 s, and each field is padded to two digits.
		assertEquals("01:02:05", BottomPanel.getTimeString(3725));
		click("new_button");
		settle();
		assertEquals(3, balls());

		click("pause_button");
		click("menu_button");
		settle();
		assertTrue(game.getScreen() instanceof MainScreen);
	}

	@Test
	public void leavingSavesTheGameAndComingBackOffersToContinueIt() throws Exception {
		setBoard(screen, "1234.....", "a.b.c....");
		run(() -> {
			screen.score = 30;
			screen.times = 500;
		});
		String before = board(screen);
		click("pause_button");
		click("menu_button");
		settle();
		assertTrue(saved());

		// Leaving at the prompt keeps the save, whatever board is behind it (empty after a start).
		setBoard(screen);
		play();
		settle();
		// Back while the continue prompt is up must not open the pause dialog with its menu
		// button.
		back();
		assertNull(button("menu_button"));
		click("pause_button");
		click("menu_button");
		settle();
		play();
		settle();
		// Continue must restore the saved board, score and at least the saved time, and must
		// remove the save file.
		click("continue_button");
		settle();
		assertEquals(before, board(screen));
		assertEquals(30, screen.score);
		assertTrue(screen.times >= 500);
		assertFalse(saved());

		// After leaving again, New at the prompt must start a fresh game at score zero.
		click("pause_button");
		click("menu_button");
		settle();
		play();
		settle();
		click("new_button");
		settle();
		assertEquals(3, balls());
		assertEquals(0, screen.score);
	}

	@Test
	public void aFullBoardEndsTheGameAndKeepsTheHighScore() throws Exception {
		// The best score starts at 100: a game ending at 50 keeps 100, and one ending at 150
		// replaces it; the first round leaves by New, the second by Menu.
		int[] scores = {50, 150};
		String[] best = {"Best Score: 100", "Best Score: 150"};
		String[] next = {"new_button", "menu_button"};
		run(() -> new FileGame(screen).saveHighScore(100));
		for (int i = 0; i < 2; i++) {
			setFullBoard(screen);
			int score = scores[i];
			run(() -> screen.score = score);
			// The move that setFullBoard leaves open, which the test expects to end the game.
			move(screen, 7, 8, 8, 8);
			assertTrue(labels().containsAll(java.util.Arrays.asList("Score: " + score, best[i])));
			assertTrue(labels().contains(BottomPanel.getTimeString(screen.times)));
			// The button starts hidden, so the test waits a second before clicking it.
			assertFalse(button(next[i]).isVisible());
			Thread.sleep(1000);
			click(next[i]);
			settle();
		}
		assertEquals(150, (int) call(() -> new FileGame(screen).getHighScore()));
		assertTrue(game.getScreen() instanceof MainScreen);
		screen = play();
		assertEquals(3, balls());
	}

	@Test
	public void theBackKeyPausesResumesAndLeavesAfterAGameOver() throws Exception {
		// Back during play opens the pause dialog and stops the clock; a second back closes it and
		// restarts the clock.
		back();
		settle();
		int time = timeAfter(0);
		assertNotNull(button("menu_button"));
		back();
		settle();
		assertNull(button("menu_button"));
		assertTrue(timeAfter(1300) > time);

		setFullBoard(screen);
		move(screen, 7, 8, 8, 8);
		// After game over, back goes straight to the main menu.
		back();
		settle();
		assertTrue(game.getScreen() instanceof MainScreen);
	}
}
