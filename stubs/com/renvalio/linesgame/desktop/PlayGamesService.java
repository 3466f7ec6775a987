package com.renvalio.linesgame.desktop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Play Games sign-in and leaderboard service, which is not rebuilt here:
 * signing in only marks the player signed in, and the leaderboard is the scores submitted in this
 * run, printed best first.
 */
public class PlayGamesService {

	private boolean signedIn = false;
	private final List<Integer> scores = new ArrayList<Integer>();

	public boolean isSignedIn() {
		return signedIn;
	}

	public void signIn() {
		signedIn = true;
		System.out.println("Play Games stand-in: signed in");
	}

	public void submitScore(int score) {
		scores.add(score);
	}

	public void showLeaderboard() {
		List<Integer> board = new ArrayList<Integer>(scores);
		Collections.sort(board, Collections.reverseOrder());
		System.out.println("Play Games stand-in: leaderboard " + board);
	}
}
