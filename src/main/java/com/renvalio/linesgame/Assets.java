/*
 * Loads the shared ball texture atlas through a static AssetManager and hands out its regions,
 * ball frames, animations and UI skin through static accessors. Call queueLoading first to create
 * the manager and queue the atlas, then poll update until it returns true, then call setResourses
 * to build the ball arrays and the skin. The accessors only work after that sequence. dispose
 * releases everything and nulls the static state, so the whole sequence must run again before
 * reuse.
 */
package com.renvalio.linesgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Assets {
	
	private static final String BALL_PATH = "balls.atlas";

	private static final String REGION_BACKGROUND = "background";
	private static final String REGION_TOPPANEL = "background_dialog";
	private static final String REGION_SCORE_PANEL = "score_panel";
	private static final String REGION_NEXT_BALL_PANEL = "next_panel";
	private static final String REGION_LOGO = "logo";
	private static final String REGION_TIME_PANEL = "time_panel";
	
	private static final String REGION_BOX = "box";
	private static final String SKIN_PATH = "skin.json";
	
	/**
	 * Created fresh by every queueLoading call; update and setResourses read it, so neither may
	 * run before queueLoading.
	 */
	public static AssetManager manager;
	public static TextureAtlas textureAtlas;
	/**
	 * Indexed [ballId][frame], where ballId runs from 0 to Ball.TOTAL_BALL - 1 and frame from 0 to
	 * Ball.TOTAL_FRAME - 1.
	 */
	private static TextureRegion[][] ballRegions;
	private static TextureRegion[] ballSmalls;
	private static Animation[] ballAnims;
	public static Skin skin;
	
	public static void queueLoading() {
		manager = new AssetManager();
		manager.load(BALL_PATH, TextureAtlas.class);
	}
	
	/**
	 * Must follow a true result from update. The arrays are rebuilt on each call, but the atlas
	 * and skin are fetched only while null, so repeated calls reuse them.
	 */
	public static void setResourses() {
		ballRegions = new TextureRegion[Ball.TOTAL_BALL][];
		ballSmalls = new TextureRegion[Ball.TOTAL_BALL];
		ballAnims = new Animation[Ball.TOTAL_BALL];
		if (textureAtlas == null) {
			textureAtlas = manager.get(BALL_PATH, TextureAtlas.class);
		}
		loadBalls();
		if (skin == null) {
			// The skin JSON is read from internal files and resolves its drawables against the
			// ball atlas rather than its own.
			skin = new Skin(Gdx.files.internal(SKIN_PATH), textureAtlas);
		}
	}
	
	/**
	 * Each call loads a further step of the queue and returns true once every queued asset is
	 * loaded.
	 */
	public static boolean update() {
		return manager.update();
	}

	public static TextureRegion getBackground() {
		return textureAtlas.findRegion(REGION_BACKGROUND);
	}

	public static TextureRegion getBox() {
		return textureAtlas.findRegion(REGION_BOX);
	}
	
	public static TextureRegion getTopPanel() {
		return textureAtlas.findRegion(REGION_TOPPANEL);
	}
	
	public static TextureRegion getLogo() {
		return textureAtlas.findRegion(REGION_LOGO);
	}
	
	public static TextureRegion getScorePanel() {
		return textureAtlas.findRegion(REGION_SCORE_PANEL);
	}
	
	public static TextureRegion getNextBallPanel() {
		return textureAtlas.findRegion(REGION_NEXT_BALL_PANEL);
	}

	public static TextureRegion getTimePanel() {
		return textureAtlas.findRegion(REGION_TIME_PANEL);
	}
	
	public static void loadBalls() {
		for (int i = 0; i < Ball.TOTAL_BALL; i++) {
			// Names are built from 1-based numbers: ballId 0 uses "ball1m" for its small image and
			// "ball11" through "ball18" for its 8 frames; findRegion returns null for a name the
			// atlas lacks.
			ballSmalls[i] = textureAtlas.findRegion("ball" + (i + 1) + "m");
			ballRegions[i] = new TextureRegion[Ball.TOTAL_FRAME];
			for (int j = 0; j < Ball.TOTAL_FRAME; j++) {
				ballRegions[i][j] = textureAtlas.findRegion("ball" + (i + 1) + (j + 1));
			}
			// Each frame lasts 1/15 s, so the 8 frames cycle in about 0.53 s.
			ballAnims[i] = new Animation(1f/15f, ballRegions[i]);
		}
	}
	
	public static TextureRegion getBallRegion(int ballId) {
		// The first animation frame doubles as the still image for a full-size ball.
		return ballRegions[ballId][0];
	}
	
	public static TextureRegion getSmallBall(int ballId) {
		return ballSmalls[ballId];
	}
	
	public static Animation getBallAnimation(int ballId) {
		return ballAnims[ballId];
	}
	
	/**
	 * Each field is nulled after release, so queueLoading and setResourses must run again before
	 * any accessor is used.
	 */
	public static void dispose() {
		ballRegions = null;
		ballSmalls = null;
		ballAnims = null;
		textureAtlas.dispose();
		textureAtlas = null;
		skin.dispose();
		skin = null;
		manager.dispose();
		manager = null;
	}
}
