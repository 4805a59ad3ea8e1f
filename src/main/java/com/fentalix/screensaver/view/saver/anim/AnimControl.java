package com.fentalix.screensaver.view.saver.anim;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个元素对一个触摸矩形的动画：按下、抬起(没有在目标松开)、移动、进入和离开某个目标区域
 */
public class AnimControl {
	private ArrayList<TimeAnim> downAnims = new ArrayList<TimeAnim>();
	private ArrayList<TimeAnim> upAnims = new ArrayList<TimeAnim>();
	private ArrayList<GestureAnim> moveAnims = new ArrayList<GestureAnim>();
	private HashMap<String, ArrayList<TimeAnim>> inAnims = new HashMap<String, ArrayList<TimeAnim>>();
	private HashMap<String, ArrayList<TimeAnim>> outAnims = new HashMap<String, ArrayList<TimeAnim>>();

	public void addDownAnim(TimeAnim anim) {
		downAnims.add(anim);
	}

	public void addUpAnim(TimeAnim anim) {
		upAnims.add(anim);
	}

	public void addMoveAnim(GestureAnim anim) {
		moveAnims.add(anim);
	}

	public void addInAnim(String upRectId, TimeAnim anim) {
		add(inAnims, upRectId, anim);
	}

	public void addOutAnim(String upRectId, TimeAnim anim) {
		add(outAnims, upRectId, anim);
	}

	private static void add(HashMap<String, ArrayList<TimeAnim>> map, String tag, TimeAnim anim) {
		if (!map.containsKey(tag)) {
			map.put(tag, new ArrayList<TimeAnim>());
		}
		map.get(tag).add(anim);
	}

	public ArrayList<TimeAnim> getDownAnims() {
		return downAnims;
	}

	public ArrayList<TimeAnim> getUpAnims() {
		return upAnims;
	}

	public ArrayList<GestureAnim> getMoveAnims() {
		return moveAnims;
	}

	public ArrayList<TimeAnim> getInAnims(String tag) {
		return inAnims.containsKey(tag) ? inAnims.get(tag) : new ArrayList<TimeAnim>();
	}

	public ArrayList<TimeAnim> getOutAnims(String tag) {
		return outAnims.containsKey(tag) ? outAnims.get(tag) : new ArrayList<TimeAnim>();
	}
}
