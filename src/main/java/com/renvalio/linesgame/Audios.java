/*
 * Keeps the game's three sound effects in static fields shared by the whole game: load reads them
 * from internal files, the play methods start one, and dispose frees all three.
 */
package com.renvalio.linesgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class Audios {

	private static final String MOVE_PATH = "move.wav";
	private static final String CANT_MOVE_PATH = "cantmove.wav";
	private static final String DESTROY_PATH = "destroy.wav";

	private static Sound soundMove;
	private static Sound soundCantMove;
	private static Sound soundDestroy;

	/**
	 * Call this before any play or dispose method, because the fields stay null until here;
	 * LinesGame calls it once its asset queue has loaded.
	 */
	public static void load() {
		soundMove = Gdx.audio.newSound(Gdx.files.internal(MOVE_PATH));
		soundCantMove = Gdx.audio.newSound(Gdx.files.internal(CANT_MOVE_PATH));
		soundDestroy = Gdx.audio.newSound(Gdx.files.internal(DESTROY_PATH));
	}

	public static void playMove() {
		soundMove.play();
	}

	public static void playCantMove() {
		soundCantMove.play();
	}

	public static void playDestroy() {
		soundDestroy.play();
	}

	public static void dispose() {
		soundMove.dispose();
		soundCantMove.dispose();
		soundDestroy.dispose();
	}
}
