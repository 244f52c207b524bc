/*
 * Holds one collected point as five public int fields, with getters, setters and a field-by-field
 * copy.
 */
package com.de.jump.mvp.jump.logic.Coordinate;

import java.io.Serializable;

/*
 * 坐标系：采集到的点
 */
public class SrcPoint implements Serializable {
	/**
	 * No constructor sets pt, so it stays 0 until setPt or clone assigns it.
	 */
	public int sec, collecT,  s, ds, pt;

	public SrcPoint(int collecT, int sec, int s, int ds) {
		super();
		this.collecT = collecT;
		this.sec = sec;
		this.s = s;
		// Only this constructor clamps ds: -3 becomes 0. setDs stores any value, including
		// negatives.
		this.ds = ds > 0 ? ds : 0;
	}

	public SrcPoint() {
		sec = 0;
		s = 0;
		ds = 0;
		collecT = 0;
	}

	@Override
	public String toString() {
		return "SrcPoint{" +
				"sec=" + sec +
				", collecT=" + collecT +
				", s=" + s +
				", ds=" + ds +
				", pt=" + pt +
				'}';
	}

	@Override
	protected SrcPoint clone() {
		// Builds a new instance field by field instead of calling super.clone, so no
		// CloneNotSupportedException can arise without Cloneable.
		SrcPoint clone = new SrcPoint();
		clone.ds = ds;
		clone.s = s;
		clone.sec = sec;
		clone.collecT = collecT;
		clone.pt = pt;
		return clone;
	}

	public int getSec() {
		return sec;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}

	public int getCollecT() {
		return collecT;
	}

	public void setCollecT(int collecT) {
		this.collecT = collecT;
	}

	public int getS() {
		return s;
	}

	public void setS(int s) {
		this.s = s;
	}

	public int getDs() {
		return ds;
	}

	public void setDs(int ds) {
		this.ds = ds;
	}

	public int getPt() {
		return pt;
	}

	public void setPt(int pt) {
		this.pt = pt;
	}
}
