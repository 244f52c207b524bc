package com.de.jump.mvp.jump.logic.Coordinate;

/*
 * 坐标系：收到的点，带收到时的时间戳 (ms)
 */
public class SrcPointRecieve extends SrcPoint {
	public long timeSt;

	public SrcPointRecieve(int currentSecond, int collectT, int currentS, long timeSt) {
		super(currentSecond, collectT, currentS, 0);
		this.timeSt = timeSt;
	}
}
