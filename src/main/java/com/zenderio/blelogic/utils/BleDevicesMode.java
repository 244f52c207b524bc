/*
 * Persists the paired BLE device's details in the private "ble" SharedPreferences file and reads
 * them back through typed getters and committing setters. The address, firmware name and
 * manufacturer are plain strings, while the hardware info object is stored as fastjson text and
 * parsed again on each read, so the version, battery and battery-scale getters all go through
 * getBleHareInfoEvent.
 */
package com.zenderio.blelogic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.justjump.bleapplication.R;
import com.zenderio.blelogic.Event.BleHareInfoEvent;
import com.zenderio.blelogic.operate.BleDeviceEx;

/**
 * 蓝牙相关数据
 * 设备地址
 * 电池信息
 * 
 */
public class BleDevicesMode {
	final static String PREFS_NAME = "ble";
	private static SharedPreferences getSettings(Context context) {
		// Every key in this class shares the one "ble" file.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	//自己实现一些方法
	public static String getString(Context context, String key, String defValue) {
	    SharedPreferences settings = getSettings(context);    
	    return settings.getString(key, defValue);
	}
	
	public static boolean getBoolean(Context context, String key, boolean defValue){
		SharedPreferences settings = getSettings(context);
		return settings.getBoolean(key, defValue);
	}
	
	public static int getInt(Context context, String key, int defValue){
		SharedPreferences settings = getSettings(context);
		return settings.getInt(key, defValue);
	}
	
	public static long getLong(Context context, String key, long defValue){
		SharedPreferences settings = getSettings(context);
		return settings.getLong(key, defValue);
	}
	
	/**
	 * Each save method uses commit, which writes on the calling thread and reports success as the
	 * boolean result.
	 */
	public static boolean saveString(Context context, String key, String value) {
		SharedPreferences settings = getSettings(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	public static boolean saveBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = getSettings(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	public static boolean saveInt(Context context, String key, int value) {
		SharedPreferences settings = getSettings(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}
	
	public static boolean saveLong(Context context, String key, long value) {
		SharedPreferences settings = getSettings(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	/**
	 * Works for a key of any stored type, since Editor.remove ignores the value's type.
	 */
	public static boolean removeString(Context context, String key) {
		SharedPreferences settings = getSettings(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		return editor.commit();
	}

//----------------------------------------------------------------------------------------------------------------	

    
    public static final String BLE_DEVICE_ADDRESS = "ble_devices_address";
    /**
     * Keys into the "ble" file; BLE_HARE_INFO_JSON holds the serialized hardware info rather than
     * a plain value.
     */
    public static final String FIRMWARE_NAME = "firmware_name";
    public static final String FIRMWARE_MANUF = "firmware_manuf";
    public static final String BLE_HARE_INFO_JSON = "json_ble_hare_info";

    /**
     * 读取设备地址
     */
    public static String getBleAddress(Context context){
        // Returns an empty string when no address has been saved or after clearBleDeviceInfo.
        return getString(context, BLE_DEVICE_ADDRESS, "");
    }
    
    /**
     * 保存设备地址
     */
    public static void setBleAddress(Context context,String s){
        saveString(context, BLE_DEVICE_ADDRESS, s);
    }
    
    /**
     * 保存设备地址
     */
    public static void setBleAddress(Context context,BleDeviceEx bleDevice){
        // bleDevice and its device field must be non-null, since the address is read straight from
        // them.
        saveString(context, BLE_DEVICE_ADDRESS, bleDevice.device.getAddress());
    }
    
    
    /**
     * 获取固件版本
     */
    public static String getFirmwareVersion(Context context){
    	// The stored JSON is parsed anew on every call, so no object is cached between reads.
    	BleHareInfoEvent bleHareInfoEvent=getBleHareInfoEvent(context);
    	if(bleHareInfoEvent!=null&&!TextUtils.isEmpty(bleHareInfoEvent.getFirmwareVersion())){
    		return bleHareInfoEvent.getFirmwareVersion();
    	}else{
    		return "";
    	}
        
    }
    /**
     * 清楚蓝牙设备信息
     */
    public static void clearBleDeviceInfo(Context mContext) {
		// setFirmwareName with an empty name also blanks the manufacturer, and a null info event
		// is saved as an empty string, which later reads back as null.
		setBleAddress(mContext, "");
		setFirmwareName(mContext, "");
		setBleHareInfoEvent(mContext,null);
	}
    
    public static void setFirmwareName(Context context,String s){
        
        // "loop" is tested first, so a name containing both "loop" and "LR" gets the first
        // manufacturer string; a non-empty name with neither leaves the previously saved
        // manufacturer in place.
        if(s!=null&&s.contains("loop")){
            BleDevicesMode.setFirmwareManuf(context, context.getString(R.string.ble_manufacturer));
        }else if(s!=null&&s.contains("LR")){
            BleDevicesMode.setFirmwareManuf(context, context.getString(R.string.ble_manufacturer2));
        }
        // Null or empty names clear the manufacturer so it cannot outlive the name it was derived
        // from.
        if(TextUtils.isEmpty(s)){
            setFirmwareManuf(context,"");
        }
        
        saveString(context, FIRMWARE_NAME, s);
    }
    public static String getFirmwareName(Context context){
        return getString(context, FIRMWARE_NAME, "");
    }
    public static String getFirmwareManuf(Context context){
        return getString(context, FIRMWARE_MANUF, "");
    }
    
    public static String getFirmwareBattery(Context context){
    	BleHareInfoEvent bleHareInfoEvent=getBleHareInfoEvent(context);
    	if(bleHareInfoEvent!=null&&!TextUtils.isEmpty(bleHareInfoEvent.getBattery())){
    		return bleHareInfoEvent.getBattery();
    	}else{
    		return "";
    	}
        
    }
    
    /**
     * Private, so the manufacturer only changes through setFirmwareName.
     */
    private static boolean setFirmwareManuf(Context context,String s){
        return saveString(context, FIRMWARE_MANUF, s);
    }
    
    
    
    public static boolean setBleHareInfoEvent(Context context,BleHareInfoEvent bleHareInfoEvent){
        // A null event is written as an empty string rather than removed, which
        // getBleHareInfoEvent treats as absent.
        String json="";
        if(bleHareInfoEvent!=null){
            json=JSON.toJSONString(bleHareInfoEvent);
        }
        return saveString(context, BLE_HARE_INFO_JSON, json);
    }
    
    public static BleHareInfoEvent getBleHareInfoEvent(Context context){
        String json=getString(context, BLE_HARE_INFO_JSON, "");
        // Empty or missing JSON yields null, so callers must null-check, as the version and
        // battery getters here do.
        if(TextUtils.isEmpty(json)){
            return null;
        }else{
            return JSON.parseObject(json, BleHareInfoEvent.class);
        }
    }
    
    
    public static String getBatteryScal(Context context){
    	BleHareInfoEvent bleHareInfoEvent=BleDevicesMode.getBleHareInfoEvent(context);
    	if(bleHareInfoEvent!=null&&!TextUtils.isEmpty(bleHareInfoEvent.getBatteryScale())){
    		return bleHareInfoEvent.getBatteryScale();
    	}else{
    		// Unlike the version and battery getters, which fall back to an empty string, this one
    		// falls back to "0%".
    		return "0%";
    	}
    }
    


}
