package com.renvalio.linesgame;

/**
 * The platform services that the screens call: exit prompt, sign-in and leaderboard, rating and
 * ads.
 */
public interface ActionResolver {

	void promptExit();

	boolean getSignedInGPGS();

	void loginGPGS();

	void getLeaderboardGPGS();

	void submitScoreGPGS(int score);

	void rateApp();

	void promptRateApp();

	void showAds();

	void showInterstitalAds();
}
