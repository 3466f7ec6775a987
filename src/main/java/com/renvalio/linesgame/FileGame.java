/*
 * Saves and restores an unfinished game as one '|'-separated text file in local storage, and keeps
 * the high score and the rated flag in Preferences. The fields are totalBall, remainingBox, three
 * next-ball slots, score and time, followed by one "id x y" field per occupied cell; an empty slot
 * is an empty field. loadGame resets the GameScreen with newGame(false), writes the parsed values
 * straight into its fields and stage, then deletes the file so a save is resumed only once.
 */
package com.renvalio.linesgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

public class FileGame {

	public static final String PREF_NAME = "LINESGAME";
	public static final String PREF_RATED = "GameRated";
	
	private static final String FILE_NAME = "mysavegame.dat";
	private static final String HIGHSCORE = "HighScore";
	
	private GameScreen game;
	private Preferences prefs;
	
	public FileGame(GameScreen game) {
		this.game = game;
		prefs = Gdx.app.getPreferences(PREF_NAME);
	}
	
	public void loadGame() {
        if (Gdx.files.isLocalStorageAvailable()) {
            FileHandle handle = Gdx.files.local(FILE_NAME);
            if (handle.exists()) {
                String in = handle.readString();
                // The pipe is escaped because split takes a regex. Trailing empty strings are
                // dropped, so the final '|' adds no field, while empty slot fields between others
                // stay as "".
                String[] temp = in.split("\\|");
                game.newGame(false);
                game.totalBall = Integer.parseInt(temp[0]);
                game.remainingBox = Integer.parseInt(temp[1]);
                for (int i = 2; i <= 4; i++) {
                	// Removes any preview ball already in this slot from the stage before it is
                	// replaced.
                	if (game.nextBalls[i - 2] != null) {
                		game.nextBalls[i - 2].remove();
                		game.nextBalls[i - 2] = null;
                	}
                	if (!temp[i].equals("")) {
	                	Ball b = Ball.parseBall(temp[i], true);
	                	game.nextBalls[i - 2] = b;
						game.stage.addActor(b);
                	}
				}
                game.topPanel.setNextBalls(game.nextBalls);
                game.score = Integer.parseInt(temp[5]);
                game.addScore(0);
                game.times = Integer.parseInt(temp[6]);
                
                for (int i = 7; i < temp.length; i++) {
                	Ball b = Ball.parseBall(temp[i], false);
                    // The board is indexed [x][y]; each ball carries its own cell, so the order of
                    // the saved fields does not matter.
                    game.board[b.x][b.y] = b;
                    game.stage.addActor(b);
                }
                // Deleting the file means checkFileExists reports false afterwards, so the same
                // save is not offered again.
                handle.delete();
            }
        }
	}

	public boolean checkFileExists() {
        if (Gdx.files.isLocalStorageAvailable()) {
            FileHandle handle = Gdx.files.local(FILE_NAME);
            if (handle.exists()) {
                return true;
            }
        }
        return false;
	}
	
	public void saveGame() {
        if (Gdx.files.isLocalStorageAvailable()) {
            FileHandle handle = Gdx.files.local(FILE_NAME);
            // Every writeString below appends, so without this delete the new save would be added
            // to the end of the old one.
            handle.delete();
            handle.writeString(game.totalBall + "|", true);
            handle.writeString(game.remainingBox + "|", true);
            // Always three fields, empty when a slot is null, which keeps score at index 5 and
            // time at index 6 for loadGame.
            for (int i = 0; i < 3; i++) {
            	Ball b = game.nextBalls[i];
            	if (b != null) {
            		handle.writeString(b.toString() + "|", true);
            	} else {
            		handle.writeString("|", true);
            	}
            }
            handle.writeString(game.score + "|", true);
            handle.writeString(game.times + "|", true);
            // Only occupied cells are written.
            for (int i = 0; i < Box.TOTAL_ROW; i++) {
                for (int j = 0; j < Box.TOTAL_ROW; j++) {
                	Ball b = game.board[i][j];
                    if (b != null) {
                        handle.writeString(b.toString() + "|", true);
                    }
                }
            }
        }
	}
	
	public void saveHighScore(int newScore) {
		int high = getHighScore();
		// Only a strictly higher score is stored; flush writes it to persistent storage.
		if (newScore > high) {
			prefs.putInteger(HIGHSCORE, newScore);
			prefs.flush();
		}
	}
	
	public int getHighScore() {
		// Returns 0 when no high score has been saved.
		return prefs.getInteger(HIGHSCORE, 0);
	}
	
	public boolean isRated() {
		return prefs.getBoolean(PREF_RATED, false);
	}
}
