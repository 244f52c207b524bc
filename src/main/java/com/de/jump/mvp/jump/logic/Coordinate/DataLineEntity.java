/*
 * Holds the summary of one jump session for drawing and upload, filled by build from the two
 * collectors. build offers the end point to CollectSimpeLogic, turns its target points into a BPM
 * curve while patching the point at the end second, records the BPM extremes, and serialises the
 * curve to JSON. It then sets the time range and its display strings, and reads the continuous
 * lines, the longest line and the break count from JumpBreakLogic. The collectors must already
 * hold the session's samples, and both are changed by the call.
 */
package com.de.jump.mvp.jump.logic.Coordinate;

import com.alibaba.fastjson.JSON;
import com.bradetro.frame.utils.ContentUtil;
import com.bradetro.frame.utils.log4j.LogDebugUtil;
import com.de.jump.entity.ReqContinueLine;
import com.de.jump.entity.ReqDrawData;
import com.de.jump.entity.ReqPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataLineEntity implements Serializable{
    private String TAG = "DataLineEntity";
    private boolean IS_DEBUG = true;


    /**
     * Curve points from the collector; build edits the end point's BPM and sum in these same
     * objects.
     */
    public List<TargetPoint> targetPoints;

    /**
     * Set by build after the curve is processed; maxTime and the duration come from its sec.
     */
    public SrcPoint endPoint;

    /**
     * Longest continuous line by count, or null when no line has a positive count.
     */
    public LinePoint maxContinueLinePoint;

    /**
     * Count difference between the ends of that line, kept non-negative.
     */
    public int maxContinueCount;

    /**
     * Seconds between the ends of that line, kept non-negative.
     */
    public int maxContinueCountT;

    /**
     * BPM extremes over the curve after patching; they keep earlier values when the collector
     * returns no points. averageV is not computed in build: it is passed on as whatever
     * setAverageV stored, 0 by default.
     */
    public int maxV, minV, averageV;
    public int scopeV;

    /**
     * build sets minTime to 0 and maxTime to the end point's second.
     */
    public int minTime, maxTime;
    public String minTimeShow;

    public String maxTimeShow;

    /**
     * JSON list of continuous lines, written only when at least one line exists, so otherwise a
     * value from an earlier build remains.
     */
    public String continue_list;
    /**
     * Number of recorded breaks taken from JumpBreakLogic.
     */
    public int breakNum;


    /**
     * Its data list gets one BPM per curve point; average, max, min and duration are set near the
     * end of build.
     */
    public ReqDrawData reqDrawData = new ReqDrawData();


    public String reqDrawDataJson;

    /**
     * One ReqPoint per curve point with second, BPM, sum, ds and dt, serialised into
     * uploadPointListJson.
     */
    public List<ReqPoint> uploadPointList = new ArrayList<>();
    public String uploadPointListJson;



    /**
     * Feeds the end point into collectLogic first, so calling build again collects again.
     * reqDrawData's list and uploadPointList are cleared here, so a second call replaces the first
     * call's points.
     */
    public DataLineEntity build(CollectSimpeLogic collectLogic, JumpBreakLogic jumpBreakLogic,SrcPoint endPoint){

        //fragment p
        int sec = endPoint.sec;
        int s = endPoint.s;
        // Done before reading the curve, so the last stretch can be stored if its gap passes the
        // stage rule.
        collectLogic.collectForce(sec, s);

        //转为曲线的数据
        targetPoints = collectLogic.getTargetPoints();
        LogDebugUtil.d(TAG, "targetPoints : " + targetPoints);

        if (ContentUtil.isValid(targetPoints)) {
            // Extremes start from the first point's BPM as the collector gave it.
            int max = targetPoints.get(0).BPM;
            int min = targetPoints.get(0).BPM;

            reqDrawData.getData().clear();
            uploadPointList.clear();
            int size = targetPoints.size();
            for (int i = 0; i < size; i++) {
                TargetPoint currentSrc = targetPoints.get(i);

                //修复结束点的值
                if(currentSrc.x == endPoint.sec){//定位结束点
                    LogDebugUtil.d(TAG ,"endPoint  replace  src = "+currentSrc+"  tart = "+endPoint);

                    if (i>=1) {
                        TargetPoint last = targetPoints.get(i - 1);
                        if (last!=null) {
                            int countRecord = endPoint.s - last.sum;
                            int timeRecord = endPoint.sec - last.x;
                            if (timeRecord>0&&countRecord>0 ){
                                currentSrc.BPM = countRecord*60/timeRecord ;
                            }

                        }
                    }


                    // sum is raised to the end count, never lowered.
                    if (currentSrc.sum < endPoint.s) {
                        currentSrc.sum = endPoint.s;
                    }
                }



                // The draw and upload lists are filled after the patch, in curve order.
                reqDrawData.getData().add(currentSrc.getBPM());
                if (currentSrc.BPM > max) {
                    max = currentSrc.BPM;
                }
                if (currentSrc.BPM < min) {
                    min = currentSrc.BPM;
                }

                uploadPointList.add(new ReqPoint(currentSrc.x,currentSrc.BPM,currentSrc.sum,currentSrc.ds,currentSrc.dt));
            }


            uploadPointListJson = JSON.toJSONString(uploadPointList);

            maxV = max;
            minV = min;
            scopeV = max - min;
        }

        minTime = 0;
        this.endPoint = endPoint;
        maxTime = this.endPoint.sec;

        reqDrawData.setAverage(averageV);
        reqDrawData.setMax(maxV);
        reqDrawData.setMin(minV);
        reqDrawData.setDuration(maxTime);
        reqDrawDataJson = JSON.toJSONString(reqDrawData);


        // An hour or more switches to hours, minutes and seconds: 3725 s shows 01:02:05, while 125
        // s shows 02:05.
        if (maxTime>=3600) {
            maxTimeShow = showLongFormat(endPoint.sec);
            minTimeShow = "00:00:00";
        }else {
            maxTimeShow = showFormat(endPoint.sec);
            minTimeShow = "00:00";
        }
            // Any exception ends this block silently and leaves the remaining continue fields as
            // they were. getListContinue rebuilds the lines up to this end point before
            // getCotinueMaxline reads them. That returns null when no line has a positive count,
            // and the max continue count and time then stay 0.
            try {
            List<LinePoint> listContinueT = jumpBreakLogic.getListContinue(endPoint);

            //最大连续信息
            maxContinueLinePoint = jumpBreakLogic.getCotinueMaxline();

            if (maxContinueLinePoint != null) {
                maxContinueCount = Math.abs(maxContinueLinePoint.lastP.s - maxContinueLinePoint.firstP.s);
                maxContinueCountT = Math.abs(maxContinueLinePoint.lastP.sec - maxContinueLinePoint.firstP.sec);
            }

            //关键点信息
            breakNum = jumpBreakLogic.getBreakNum();

            List<ReqContinueLine> uploadContinueList = new ArrayList<>();

            // Each continuous line becomes one ReqContinueLine, and each line but the last gets an
            // end time one second later. Example: lines ending at 60 and 130 give end times 61 and
            // 130.
            for (int point = 0; point < listContinueT.size(); point++) {
                ReqContinueLine continueLine = new ReqContinueLine();
                continueLine.setStartT(listContinueT.get(point).firstP.sec);
                continueLine.setStartS(listContinueT.get(point).firstP.s);
                if (point < listContinueT.size()-1) {
                    continueLine.setEndT(listContinueT.get(point).lastP.sec + 1);
                } else {
                    continueLine.setEndT(listContinueT.get(point).lastP.sec);
                }
                continueLine.setEnd_s(listContinueT.get(point).lastP.s);
                uploadContinueList.add(continueLine);
            }

            if (ContentUtil.isValid(uploadContinueList)) {
                continue_list = JSON.toJSONString(uploadContinueList);
            }

        } catch (Exception e) {

        }

        LogDebugUtil.d(IS_DEBUG,TAG,"dataSet = "+this.toString());


        return this;
    }

    /**
     * Both formatters read the field maxTime, not the argument; build sets maxTime to the same
     * second before calling them.
     */
    String showLongFormat(int second){
        return String.format("%02d:%02d:%02d", maxTime / 3600, (maxTime % 3600) / 60, maxTime % 60);
    }

    String showFormat(int second){
        // Minutes are taken within the hour; build calls this only below 3600 s.
        return String.format("%02d:%02d", (maxTime % 3600) / 60, maxTime % 60);
    }


    public List<TargetPoint> getTargetPoints() {
        return targetPoints;
    }

    public void setTargetPoints(List<TargetPoint> targetPoints) {
        this.targetPoints = targetPoints;
    }

    public int getMaxV() {
        return maxV;
    }

    public void setMaxV(int maxV) {
        this.maxV = maxV;
    }

    public int getMinV() {
        return minV;
    }

    public void setMinV(int minV) {
        this.minV = minV;
    }

    public int getAverageV() {
        return averageV;
    }

    public void setAverageV(int averageV) {
        this.averageV = averageV;
    }

    public int getScopeV() {
        return scopeV;
    }

    public void setScopeV(int scopeV) {
        this.scopeV = scopeV;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public String getMinTimeShow() {
        return minTimeShow;
    }

    public void setMinTimeShow(String minTimeShow) {
        this.minTimeShow = minTimeShow;
    }

    public String getMaxTimeShow() {
        return maxTimeShow;
    }

    public void setMaxTimeShow(String maxTimeShow) {
        this.maxTimeShow = maxTimeShow;
    }

    public String getContinue_list() {
        return continue_list;
    }

    public void setContinue_list(String continue_list) {
        this.continue_list = continue_list;
    }

    public ReqDrawData getReqDrawData() {
        return reqDrawData;
    }

    public void setReqDrawData(ReqDrawData reqDrawData) {
        this.reqDrawData = reqDrawData;
    }

    public String getReqDrawDataJson() {
        return reqDrawDataJson;
    }

    public void setReqDrawDataJson(String reqDrawDataJson) {
        this.reqDrawDataJson = reqDrawDataJson;
    }

    /**
     * Leaves out uploadPointList, its JSON and breakNum.
     */
    @Override
    public String toString() {
        return "DataLineEntity{" +
                "TAG='" + TAG + '\'' +
                ", IS_DEBUG=" + IS_DEBUG +
                ", targetPoints=" + targetPoints +
                ", endPoint=" + endPoint +
                ", maxContinueLinePoint=" + maxContinueLinePoint +
                ", maxContinueCount=" + maxContinueCount +
                ", maxContinueCountT=" + maxContinueCountT +
                ", maxV=" + maxV +
                ", minV=" + minV +
                ", averageV=" + averageV +
                ", scopeV=" + scopeV +
                ", minTime=" + minTime +
                ", maxTime=" + maxTime +
                ", minTimeShow='" + minTimeShow + '\'' +
                ", maxTimeShow='" + maxTimeShow + '\'' +
                ", continue_list='" + continue_list + '\'' +
                ", reqDrawData=" + reqDrawData +
                ", reqDrawDataJson='" + reqDrawDataJson + '\'' +
                '}';
    }
}
