package com.renvalio.linesgame;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * The camera of the fixed world, with (0, 0) at the bottom left.
 */
public class MyCamera extends OrthographicCamera {

	public MyCamera(float width, float height) {
		setToOrtho(false, width, height);
	}
}
