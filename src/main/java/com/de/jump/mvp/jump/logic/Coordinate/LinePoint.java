/*
 * Pairs a first and a last collected point with an isValid flag; the no-arg constructor fills both
 * with zeroed points and leaves isValid false.
 */
package com.de.jump.mvp.jump.logic.Coordinate;

import java.io.Serializable;

/*
 * 一段线段的最后，第一个点
 */
public class LinePoint implements Serializable {
	public SrcPoint firstP ;
	public SrcPoint lastP ;
	public boolean isValid = false;
	public LinePoint() {
		super();
		firstP = new SrcPoint() ;
		lastP = new SrcPoint() ;
	}
	public LinePoint(SrcPoint firstP, SrcPoint lastP, boolean isValid) {
		this.firstP = firstP;
		this.lastP = lastP;
		this.isValid = isValid;
	}
	@Override
	public String toString() {
		return "LinePoint{" +
				"firstP=" + firstP +
				", lastP=" + lastP +
				", isValid=" + isValid +
				'}';
	}
}
