package com.fentalix;

/**
 * Stand-in for the points-wall SDK's points callback interface (the SDK can't be had here).
 */
public interface UpdatePointsNotifier {

	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
