/*
 * Checks that the menu and game screens call the platform services in the right cases, by reading
 * the names that TestGame's recording launcher logs.
 */
package com.renvalio.linesgame;

import static com.renvalio.linesgame.TestGame.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ServicesTest {

	@Before
	public void setUp() throws Exception {
		reset();
	}

	@Test
	public void leaderboardSignsInFirstThenShowsTheLeaderboard() throws Exception {
		// The first click, while signed out, only signs in; the second, now signed in, opens the
		// leaderboard.
		click("leaderboard_button");
		click("leaderboard_button");
		assertEquals(Arrays.asList("loginGPGS", "getLeaderboardGPGS"), launcher.calls);
	}

	@Test
	public void theBackKeyOnTheMenuAsksToExit() throws Exception {
		back();
		assertEquals(Arrays.asList("promptExit"), launcher.calls);
	}

	@Test
	public void gameOverSubmitsTheScoreWhenSignedInAndPromptsToRateUntilRated() throws Exception {
		GameScreen screen = play();
		setFullBoard(screen);
		move(screen, 7, 8, 8, 8);
		Thread.sleep(1000);
		click("menu_button");
		settle();
		// Signed out and not yet rated, game over prompts to rate and submits no score.
		assertEquals(Arrays.asList("promptRateApp"), launcher.calls);

		click("rate_button");
		assertTrue(call(() -> new FileGame(screen).isRated()));
		// Once the game is rated and the player is signed in, game over submits the score and no
		// longer prompts to rate.
		launcher.signedIn = true;
		launcher.calls.clear();
		play();
		setFullBoard(screen);
		run(() -> screen.score = 40);
		move(screen, 7, 8, 8, 8);
		Thread.sleep(1000);
		click("new_button");
		assertEquals(Arrays.asList("submitScoreGPGS 40"), launcher.calls);
	}
}
