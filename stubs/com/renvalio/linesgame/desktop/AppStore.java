package com.renvalio.linesgame.desktop;

/**
 * Stand-in for the app store, which is not reached from here: it prints the page it would open.
 */
public class AppStore {

	public void openPage(String page) {
		System.out.println("App store stand-in: opening " + page);
	}
}
