/*
 * Checks that startup reaches the main menu, and that calling Assets.setResourses a second time
 * still lets a new game place its three starting balls.
 */
package com.renvalio.linesgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class StartTest {

	@Before
	public void setUp() throws Exception {
		TestGame.reset();
	}

	@Test
	public void loadsAndShowsTheMainMenu() throws Exception {
		assertTrue(TestGame.game.getScreen() instanceof MainScreen);
	}

	@Test
	public void settingTheResourcesAgainStillGivesBalls() throws Exception {
		TestGame.run(() -> Assets.setResourses());
		GameScreen screen = TestGame.play();
		assertEquals(3, (int) TestGame.call(() -> screen.totalBall));
	}
}
