/*
 * Detects breaks in jumping from a stream of samples in which the jump count stops rising. Each
 * decide call compares the new sample with the previous one. While the count stays the same a
 * candidate break grows, and when the count changes again the break is recorded if it lasted at
 * least LEN two-second slots. The returned ContinueUpData carries the break count plus the seconds
 * and jumps since the first point of the last recorded break. After the session, getListContinue
 * derives the continuous stretches between breaks and getCotinueMaxline picks the longest.
 */
package com.de.jump.mvp.jump.logic.Coordinate;

import com.bradetro.frame.utils.ContentUtil;
import com.de.jump.mvp.jump.logic.breakline.ContinueUpData;

import java.util.ArrayList;
import java.util.List;

public class JumpBreakLogic {

    /**
     * MODE_VALID runs break detection; MODE_VOID only checks a stalled count against the receive
     * timeout.
     */
    public static final int MODE_VALID = 0;
    public static final int MODE_VOID = 1;
    private String TAG = "JumpBreakLogic";
    private boolean ISDEBUG = false;
    /**
     * Minimum break length in two-second slots, about 8 seconds.
     */
    private final int LEN = 4;

    /**
     * Previous sample; a stall exists while its count equals the new one and is above 0.
     */
    SrcPoint oldP;

    SrcPoint pEnd = new SrcPoint();

    List<LinePoint> listContinue = new ArrayList<>();
    List<LinePoint> listBreak = new ArrayList<>();

    /**
     * oneshoot is true until a stall opens a break, start marks a stall longer than 2 slots, and
     * end marks that such a stall has ended.
     */
    boolean oneshoot;
    boolean start;
    boolean end;

    /**
     * Break being built; a fresh object is made at each new stall, so entries already in listBreak
     * are not changed later.
     */
    LinePoint lineBreakPoint = new LinePoint(new SrcPoint(0,0,0,0),new SrcPoint(0,0,0,0),false);

    public JumpBreakLogic() {
        oldP = new SrcPoint(0,0,0,0);
        this.oneshoot = true;
        this.start = false;
        this.end = false;
    }


    /**
     * Unlike the four-argument form, this does not refresh lastRecieveTime, so MODE_VOID timeouts
     * are measured from the last four-argument call.
     */
    public ContinueUpData decide(int mode,int currentSecond,int currentS) {
        return decide(mode,new SrcPoint(currentSecond,(currentSecond + 1) / 2, currentS,0));
    }

    private SrcPointRecieve srcPointRecieve = null;
    public ContinueUpData decide(int mode,int currentSecond,int currentS, long timeSt) {
        lastRecieveTime = System.currentTimeMillis();
        // Two-second slot index rounding up: sec 7 and sec 8 both give slot 4.
        int collectT = (currentSecond + 1) / 2;

        srcPointRecieve = new SrcPointRecieve(currentSecond,collectT, currentS,timeSt);
        return decide(mode,new SrcPoint(currentSecond, collectT, currentS,0));
    }


    /**
     * Wall-clock time of the last four-argument decide call, read by the MODE_VOID timeout.
     */
    long lastRecieveTime = 0;
    /**
     * Copy of the ends of the last recorded break; returned durations and counts are measured from
     * its first point, which starts zero-filled.
     */
    LinePoint lineBreakPointAvail = new LinePoint(new SrcPoint(0,0,0,0),new SrcPoint(0,0,0,0),false);
    private ContinueUpData decide(int mode,SrcPoint p) {
        this.pEnd = p;


        if (mode==MODE_VALID) {

            //连续
            if (oldP.s == p.s && oldP.s>0) {
                //初始化
                if (oneshoot){
                    oneshoot = false;

                    this.lineBreakPoint = new LinePoint();
                    //first
                    lineBreakPoint.firstP = oldP.clone();
                }

                oldP = p;
                //start
                if (pEnd.collecT - lineBreakPoint.firstP.collecT > 2) {
                    start = true;
                }

                // Once the stall reaches LEN slots it is already shown as a break, one more than
                // those recorded.
                if (pEnd.collecT - lineBreakPoint.firstP.collecT >= LEN) {
                    int breakNumberShow = 1;
                    if (ContentUtil.isValid(listBreak)) {
                        breakNumberShow+=listBreak.size();
                    }
                    return new ContinueUpData(breakNumberShow, pEnd.sec- lineBreakPointAvail.firstP.sec, pEnd.s- lineBreakPointAvail.firstP.s,pEnd.sec,pEnd.s);
                }


                int breakNumberShow = 0;
                if (ContentUtil.isValid(listBreak)) {
                    breakNumberShow = listBreak.size();//up
                }
                //normal count continue
                return new ContinueUpData(breakNumberShow, pEnd.sec- lineBreakPointAvail.firstP.sec, pEnd.s- lineBreakPointAvail.firstP.s,pEnd.sec,pEnd.s);

            }else{
                // The count changed, so any stall is over and closes at this sample.
                oneshoot = true;

                if (start){
                    end = true;//new  a  line  break

                    lineBreakPoint.lastP = pEnd.clone();
                }

                // A closed stall is recorded only if it spans at least LEN slots: opened at slot
                // 10, it is dropped if closed at 13 and kept if closed at 14. The flags reset
                // either way.
                if (start&&end){
                    //valid
                    if (lineBreakPoint.lastP.collecT - lineBreakPoint.firstP.collecT >= LEN){
                        //new a  line  break
                        lineBreakPoint.isValid = true;

                        lineBreakPointAvail.firstP = lineBreakPoint.firstP;
                        lineBreakPointAvail.lastP = lineBreakPoint.lastP;

                        //add  breake  start-end
                        listBreak.add(lineBreakPoint);
                    }


                    start = false;//reset
                    end = false;//reset
                    oneshoot = true;//reset
                }

                oldP = p;
                int breakNumberShow = listBreak.size();
                return new ContinueUpData(breakNumberShow, pEnd.sec-lineBreakPointAvail.firstP.sec, pEnd.s-lineBreakPointAvail.firstP.s,pEnd.sec,pEnd.s);
            }


        } else if (mode==MODE_VOID){
            // In MODE_VOID, oldP and the break state are left untouched.
            if (oldP.s == p.s&& oldP.s>0) {
                // no new data for two seconds counts as a break
                boolean timeout = System.currentTimeMillis() - lastRecieveTime >= 2000;
                // A stall with no four-argument call for 2000 ms or more is reported as one break,
                // whatever listBreak holds.
                if (timeout)
                {
                    int breakNumberShow = 1;
                    return new ContinueUpData(breakNumberShow, pEnd.sec - lineBreakPointAvail.firstP.sec, pEnd.s - lineBreakPointAvail.firstP.s, pEnd.sec, pEnd.s);
                }
            }
        }
        int breakNumberShow = listBreak.size();
        return new ContinueUpData(breakNumberShow, pEnd.sec-lineBreakPointAvail.firstP.sec, pEnd.s-lineBreakPointAvail.firstP.s,pEnd.sec,pEnd.s);
    }

    public int getBreakNum() {
        return listBreak.size();
    }

    public List<LinePoint> getListBreak() {
        return listBreak;
    }


    /**
     * With breaks, the list is rebuilt. Sentinel lines at the start and at lastpoint let each
     * continuous line run from one break's last point to the next break's first. Example: breaks
     * at 20-40 s and 80-100 s, with the end at 150 s, give lines from a default point to 20, then
     * 40-80 and 100-150.
     */
    public List<LinePoint> getListContinue(SrcPoint lastpoint) {

        // With no breaks the list is not cleared; a line holding only lastpoint as its last point
        // is appended.
        if (listBreak.isEmpty()){
            LinePoint linePoint = new LinePoint();
            linePoint.lastP = lastpoint;
            listContinue.add(linePoint);
            return  listContinue;
        }
        listContinue.clear();


        List<LinePoint> allPoints = new ArrayList<>();
        allPoints.add(new LinePoint(new SrcPoint(),new SrcPoint(),false));
        allPoints.addAll(listBreak);
        allPoints.add(new LinePoint(lastpoint.clone(),lastpoint.clone(),false));

        // each continuous line runs from the end of one break to the start of the next
        for (int i = 0; i < allPoints.size()-1; i++) {
            LinePoint linePoint = new LinePoint();
            linePoint.firstP = allPoints.get(i).lastP;
            linePoint.lastP = allPoints.get(i+1).firstP;
            listContinue.add(linePoint);
        }


        return listContinue;

    }

    /**
     * With no lines, returns a line from a default point to a copy of the last decided sample.
     * Otherwise picks the greatest positive count difference, keeping the earliest line on ties.
     */
    public LinePoint getCotinueMaxline(){

        if (listContinue.isEmpty()){
            return  new LinePoint(new SrcPoint(),pEnd.clone(),false);
        }
        LinePoint lineMax = null;
        int max = 0;
        for (LinePoint linePoint : listContinue) {
            int value = linePoint.lastP.s - linePoint.firstP.s;
            if (value>max){
                max = value;
                lineMax = linePoint;
            }
        }
        return lineMax;
    }


    /**
     * Nulls both lists, so any later use of this object throws NullPointerException.
     */
    public void release(){
        listContinue.clear();
        listContinue = null;
        listBreak.clear();
        listBreak = null;
    }

    public void clear(){
        listContinue.clear();
        listBreak.clear();
    }

}
