package com.de.jump.mvp.jump.logic.Coordinate;

import java.io.Serializable;

/*
 * 坐标系：曲线上的点 (x = 秒, BPM = 分跳频, sum = 累计个数, ds = 间隔个数, dt = 间隔秒数)
 */
public class TargetPoint implements Serializable {
	public int ds, BPM, dt, x, sum;

	public int getBPM() {
		return BPM;
	}

	public int getX() {
		return x;
	}

	@Override
	public String toString() {
		return "TargetPoint{x=" + x + ", BPM=" + BPM + ", sum=" + sum + ", ds=" + ds + ", dt=" + dt + '}';
	}
}
