/*
 * Collects SrcPoint objects keyed by sec, so a later point with the same sec replaces the earlier
 * one in its first slot. getList rebuilds an ordered list from that map.
 */
package com.de.jump.mvp.jump.logic.Coordinate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 阶段数据容器
 */
public class StageContainer {
    /**
     * A single scratch list, refilled in place by getList, so an earlier returned list changes on
     * the next getList or clear.
     */
    private List<SrcPoint> list = new ArrayList<>();
    // 按 sec 保存点，保持插入顺序
    private Map<Integer, SrcPoint> map = new LinkedHashMap<>();

    public int dt ;

    public StageContainer(){

    }
    public StageContainer(int dt){
        this.dt = dt ;
    }

    public void add(SrcPoint point){
        // For a duplicate sec, LinkedHashMap.put swaps the value but keeps the key's original
        // position.
        map.put(point.sec,point);
    }

    /**
     * Afterwards both collections are null. getList then returns null, and no other method may be
     * called.
     */
    public void release(){
        list.clear();
        list = null ;
        map.clear();
        map = null ;
    }

    public void clear(){
        list.clear();
        map.clear();
    }

    public List<SrcPoint> getList(){
        if(list == null) return null;
        list.clear();
        for(Map.Entry<Integer,SrcPoint> entry : map.entrySet()){
            list.add(entry.getValue());
        }
        return  list;
    }

    /**
     * Until the next getList, list keeps every point of data, duplicates included, while map keeps
     * only the last point per sec.
     */
    public void setData(List<SrcPoint> data){
        list.clear();
        list.addAll(data);
        map.clear();
        for(SrcPoint point : data){
            map.put(point.sec,point);
        }
    }

    @Override
    public String toString() {
        return "StageContainer{" +
                "dt=" + dt +
                ", list=" + list +
                ", map=" + map +
                '}';
    }
}
