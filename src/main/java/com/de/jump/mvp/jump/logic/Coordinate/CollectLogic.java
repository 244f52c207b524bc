/*
 * Halves series of jump points by merging each adjacent pair, and joins an older halved series
 * with a current one. A merged point keeps the later point's sec and s and sums the pair's ds (and
 * pt in the list form), so the total count is kept while the time step doubles.
 */
package com.de.jump.mvp.jump.logic.Coordinate;

import com.bradetro.frame.utils.ContentUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectLogic {

    /**
     * Takes 1 to 60 points; other sizes give null. The result always has 30 slots and only the
     * first p.length/2 are filled, so 6 points fill slots 0 to 2.
     */
    public static SrcPoint[] change(SrcPoint[] p) {
        if (p == null || p.length > 60 || p.length <= 0) {
            return null;
        }
        SrcPoint[] pn = new SrcPoint[30];
        for (int i = 0; i < p.length / 2; i++) {
            int even = 2 * i;
            int odd = even + 1;
            pn[i] = new SrcPoint(p[odd].sec,//用最大值sec
                    p[odd].sec,//用最大值sec
                    p[odd].s,//用最大值

                    p[odd].ds + p[even].ds
            );
        }
        return pn;
    }

    /**
     * A trailing unpaired point is dropped: 5 points give 2 merged points.
     */
    public static List<SrcPoint> change(List<SrcPoint> pn) {
        if (pn == null || pn.isEmpty()) {
            return null;
        }
        List<SrcPoint> listReturn = new ArrayList<>();
        for (int i = 0; i < pn.size() / 2; i++) {
            int even = 2 * i;
            int odd = even + 1;
            if (pn.size() > odd) {
                SrcPoint p = new SrcPoint(
                        pn.get(odd).sec,//用最大值sec
                        pn.get(odd).sec,//用最大值sec
                        pn.get(odd).s,//用最大值

                        pn.get(odd).ds + pn.get(even).ds
                );
                p.pt = pn.get(odd).pt + pn.get(even).pt;
                listReturn.add(p);
            }

        }
        return listReturn;
    }

    public static SrcPoint[] combine(SrcPoint[] p30, SrcPoint[] current) {
        p30 = change(p30);
        if (p30 == null || p30.length == 0) {
            return current;
        }
        return ContentUtil.concat(p30, current);

    }

    public static List<SrcPoint> combine(List<SrcPoint> p30, List<SrcPoint> current) {
        if (p30 == null || p30.isEmpty()) {
            return current;
        }
        // Appends into p30 itself, so the caller's list grows and is returned.
        p30.addAll(current);
        return p30;

    }

}
