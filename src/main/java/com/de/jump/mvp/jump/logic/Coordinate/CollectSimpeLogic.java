/*
 * Downsamples a running jump count into a curve whose time step widens as the session gets longer.
 * Samples arrive through collect or collectForce and are routed by elapsed minute into one of
 * fifteen stage containers: stage 0 covers minutes (0,1] with 1-second spacing, and stage k covers
 * minutes (2^(k-1), 2^k] with points 2^k seconds apart. getTargetPoints halves the earlier stages
 * step by step until they match the current stage's spacing, then turns each point's count delta
 * into beats per minute. pOld, dt and stageNum are shared state that collect updates and
 * getCollectPoints reads.
 */
package com.de.jump.mvp.jump.logic.Coordinate;

import com.alibaba.fastjson.JSON;
import com.bradetro.frame.utils.log4j.LogDebugUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectSimpeLogic {

    private String TAG = "CollectSimpeLogic";
    private final boolean isDebugOne2One = true;

    /**
     * The point most recently built by collect(int,int) or collectForce; when a point is accepted,
     * pOld takes this value, not the argument.
     */
    SrcPoint pNew;
    /**
     * Last accepted point; ds and the spacing test are measured from it.
     */
    SrcPoint pOld = new SrcPoint();
    /**
     * Index of the two-second slot last sampled; starting at -1 lets the first call through.
     */
    int time = -1;

    /**
     * Index into list of the stage that last accepted a point; getCollectPoints merges stages 0 up
     * to this index.
     */
    int stageNum=0;
    /**
     * Step in seconds of the stage whose minute range the last tested point fell in. compare sets
     * it even when it rejects the point, and getCollectPoints builds the merged container with it.
     */
    int dt=1;

    StageContainer c0_1 = new StageContainer(1);
    StageContainer c1_2 = new StageContainer(2);
    StageContainer c2_4 = new StageContainer(4);
    StageContainer c4_8 = new StageContainer(8);
    StageContainer c8_16 = new StageContainer(16);
    StageContainer c16_32 = new StageContainer(32);
    StageContainer c32_64 = new StageContainer(64);
    StageContainer c64_128 = new StageContainer(128);
    StageContainer c128_256 = new StageContainer(256);
    StageContainer c256_512 = new StageContainer(512);
    StageContainer c512_1024 = new StageContainer(1024);
    StageContainer c1024_2048 = new StageContainer(2048);
    StageContainer c2048_4096 = new StageContainer(4096);
    StageContainer c4096_8192 = new StageContainer(4096*2);
    StageContainer c8192_16384 = new StageContainer(4096*4);
    /**
     * Ordered so that list.get(i) is the container for stageNum i.
     */
    List<StageContainer> list = Arrays.asList(
            c0_1,
            c1_2,
            c2_4,
            c4_8,
            c8_16,
            c16_32,
            c32_64,
            c64_128,
            c128_256,
            c256_512,
            c512_1024,
            c1024_2048,
            c2048_4096,
            c4096_8192,
            c8192_16384
    );

    public void release(){
        c0_1.release();
        c1_2.release();
        c2_4.release();
        c4_8.release();
        c8_16.release();
        c16_32.release();
        c32_64.release();
        c64_128.release();
        c128_256.release();
        c256_512.release();
        c512_1024.release();
        c1024_2048.release();
        c2048_4096.release();
        c4096_8192.release();
        c8192_16384.release();

    }

    public void clear(){
        c0_1.clear();
        c1_2.clear();
        c2_4.clear();
        c4_8.clear();
        c8_16.clear();
        c16_32.clear();
        c32_64.clear();
        c64_128.clear();
        c128_256.clear();
        c256_512.clear();
        c512_1024.clear();
        c1024_2048.clear();
        c2048_4096.clear();
        c4096_8192.clear();
        c8192_16384.clear();
    }

    /**
     * Integer division; a dt of 0 throws ArithmeticException.
     */
    static int ds2v(int ds, int dt) {
        return ds / dt;
    }

    // one collect slot per two seconds
    private int timeValueS(int sec) {
        if (sec==0){
            return 0;
        }
        return sec / 2;
    }

    /**
     * Samples at most once per two-second slot: sec 4 and 5 share slot 2, so the second call
     * returns at once.
     */
    public void collect(int sec, int s) {

        if (timeValueS(sec) == time) {
            return;
        }
        time = timeValueS(sec);
        // ds is taken from pOld, which moves only when a point is accepted, so counts from
        // rejected samples roll into the next accepted point's ds.
        pNew = new SrcPoint(sec, time, s, s - pOld.s);
        collect(pNew, false);
        LogDebugUtil.d("src--p", "p=" + JSON.toJSONString(pNew));



    }

    /**
     * Skips the slot check so the final point is offered even in an already-sampled slot, though
     * compare's spacing rule still applies. ds is made non-negative and time is left unchanged.
     */
    public void collectForce(int sec, int s) {

        LogDebugUtil.d(TAG,"endPoint  addFragment t = " + sec + " s= " + s);
        pNew = new SrcPoint(sec * 2, sec, s, Math.abs(s - pOld.s));

        collect(pNew, false);

    }

    /**
     * Tests the stage ranges in order. Only the stage whose minute range holds the point can
     * accept it, and only if compare also finds the right gap from pOld. Example: sec 150 is
     * minute 2.5, so c2_4 decides, and it takes the point only if sec - pOld.sec is 4 or at least
     * 5.
     */
    public void collect(SrcPoint srcPoint, boolean forceCollect) {
        boolean jumpCollect = false;

        if (compare(srcPoint, 0, 1)) {
            jumpCollect = true;

            LogDebugUtil.d(TAG,"c0_1 "+srcPoint+"  old = "+pOld);

            // A point in the first second only anchors pOld; nothing is stored.
            if (srcPoint.sec<=1){
                //start point
                pOld = pNew;
                return;
            }

            c0_1.add(srcPoint);

            stageNum = 0;

        } else if (compare(srcPoint, 1, 2)) {
            jumpCollect = true;
            stageNum = 1;
            c1_2.add(srcPoint);

            LogDebugUtil.d(TAG,"c1_2 "+srcPoint+"  old = "+pOld);

        } else if (compare(srcPoint, 2, 4)) {
            jumpCollect = true;
            stageNum = 2;
            c2_4.add(srcPoint);
            LogDebugUtil.d(TAG,"c2_4 "+srcPoint+"  old = "+pOld);


        } else if (compare(srcPoint, 4, 8)) {
            jumpCollect = true;
            stageNum = 3;
            c4_8.add(srcPoint);
            LogDebugUtil.d(true,TAG,"c4_8 "+c4_8.toString());

        } else if (compare(srcPoint, 8, 16)) {
            jumpCollect = true;
            stageNum = 4;
            c8_16.add(srcPoint);
            LogDebugUtil.d(true,TAG,"c8_16 "+c8_16.toString());
        } else if (compare(srcPoint, 16, 32)) {
            jumpCollect = true;
            stageNum = 5;
            c16_32.add(srcPoint);

        } else if (compare(srcPoint, 32, 64)) {
            jumpCollect = true;
            stageNum = 6;
            c32_64.add(srcPoint);

        } else if (compare(srcPoint, 64, 128)) {
            jumpCollect = true;
            stageNum = 7;
            c64_128.add(srcPoint);

        } else if (compare(srcPoint, 128, 256)) {
            jumpCollect = true;
            stageNum = 8;
            c128_256.add(srcPoint);

        } else if (compare(srcPoint, 256, 512)) {
            jumpCollect = true;
            stageNum = 9;
            c256_512.add(srcPoint);

        } else if (compare(srcPoint, 512, 1024)) {
            jumpCollect = true;
            stageNum = 10;
            c512_1024.add(srcPoint);

        } else if (compare(srcPoint, 1024, 2048)) {
            jumpCollect = true;
            stageNum = 11;
            c1024_2048.add(srcPoint);

        } else if (compare(srcPoint, 2048, 4096)) {
            jumpCollect = true;
            stageNum = 12;
            c2048_4096.add(srcPoint);
            LogDebugUtil.d(true,TAG,"c2048_4096 "+c2048_4096.toString());
        } else if (compare(srcPoint, 4096, 8192)) {
            jumpCollect = true;
            stageNum = 13;
            c4096_8192.add(srcPoint);
            LogDebugUtil.d(true,TAG,"c4096_8192 "+c4096_8192.toString());
        } else if (compare(srcPoint, 8192, 8192*2)) {
            jumpCollect = true;
            stageNum = 14;
            c8192_16384.add(srcPoint);
        }

        // A rejected point leaves pOld where it was, so the next gap is still measured from the
        // last stored point.
        if (jumpCollect) {
            pOld = pNew;
        }
    }

    /**
     * Stage 0 is returned as is. Otherwise c0_1 is halved to a 2-second step, each later stage is
     * appended, and the result is halved again, so each merge joins lists of the same nominal
     * step. Only the last combined list, before its final halving, is kept, so its step equals dt.
     * Example: stageNum 2 gives c0_1 halved, plus c1_2, halved to 4 s, plus c2_4.
     */
    private StageContainer getCollectPoints() {

        //0_1
        if (stageNum==0) {
            return c0_1;
        }

        StageContainer targetPointContainer = null;
        List<SrcPoint> combineList = null;

        targetPointContainer = new StageContainer(dt);

        List<SrcPoint> tmp_change30 = CollectLogic.change(list.get(0).getList());

        LogDebugUtil.d(TAG, "tmp_change30 = "+tmp_change30);

        // merge each stage into the halved points of the previous ones
        for (int i = 1; i <= stageNum; i++) {

            // combine appends into tmp_change30. When that is null or empty, the stage's own list
            // comes back, and it can become the returned container's data.
            combineList = CollectLogic.combine(tmp_change30, list.get(i).getList());
            LogDebugUtil.d(TAG, "tmp_combineList = "+tmp_change30);
            //change
            tmp_change30 = CollectLogic.change(combineList);
            LogDebugUtil.d(TAG, "tmp_change30 = "+tmp_change30);
        }
        targetPointContainer.setData(combineList);
        return targetPointContainer;

    }

    /**
     * BPM is ds per pt seconds scaled to a minute: ds 30 over pt 16 gives 112. pt is the gap set
     * by compare, summed when points are merged. A point without a positive pt uses the
     * container's dt instead.
     */
    public  List<TargetPoint> getTargetPoints() {

        StageContainer disCollect = getCollectPoints();
        LogDebugUtil.d(TAG , "collectPoints = "+disCollect);
        List<TargetPoint> targetPoints = new ArrayList<>();

        for (SrcPoint collectPoint : disCollect.getList()) {

            LogDebugUtil.d(TAG , "//// "+collectPoint);

            TargetPoint target = new TargetPoint();

            target.ds = collectPoint.ds;
            if (collectPoint.pt>0){
                target.BPM = (int)(collectPoint.ds * 1.f / collectPoint.pt * 60);
                target.dt = collectPoint.pt;
            }else {
                target.BPM = (int)(collectPoint.ds * 1.f / disCollect.dt * 60);
                target.dt = disCollect.dt;
            }

            target.x = collectPoint.sec;
            target.sum = collectPoint.s;

            targetPoints.add(target);
        }

        LogDebugUtil.d(TAG , "targetPoints = "+targetPoints);
        return targetPoints;
    }

    /**
     * Returns true only when the point's minute lies in (min, max] and its gap from pOld is
     * exactly max seconds or more than max + 0.5; with max 4, a gap of 4 or 5 passes and 3 fails.
     * For any point in range it also sets dt and the point's pt, whether or not the point is
     * accepted.
     */
    private boolean compare(SrcPoint srcPoint, int min, int max) {
        float minute = srcPoint.sec * 1.0f / 60;
        if (minute > min && minute <= max) {
            dt = max;
            srcPoint.pt = srcPoint.sec - pOld.sec;

            if (Math.abs(srcPoint.sec - pOld.sec) == max) {
                return true;
            }
            if (Math.abs(srcPoint.sec - pOld.sec) > max +0.5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Truncates toward zero. With a pt of 0 the double division gives infinity or NaN, which the
     * cast turns into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
     */
    static int ds2BPM(int ds, int pt) {
        return (int) (ds * 60.0 / pt);//分跳频
    }
}
