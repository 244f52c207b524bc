/*
 * Builds a ReqFirmwareEntity describing the BLE device by reading its firmware version, name,
 * battery, manufacturer and address from BleDevicesMode, each lookup given the application context
 * from BaseApplication.
 */
package com.de.jump.entity;

import com.bradetro.frame.moudle.base.BaseApplication;
import com.zenderio.blelogic.utils.BleDevicesMode;

public class LogicFillAttributeBleinfo {

  /**
   * Each call creates a new entity and queries BleDevicesMode again for all five values.
   * ReqRopeRecord's Context constructor serializes such an entity into ble_info.
   */
  public static ReqFirmwareEntity getReqFirmwareEntity(){
    ReqFirmwareEntity reqFirmwareEntity = new ReqFirmwareEntity();
    reqFirmwareEntity.setVersion(BleDevicesMode.getFirmwareVersion(BaseApplication.getInstance()));
    reqFirmwareEntity.setName(BleDevicesMode.getFirmwareName(BaseApplication.getInstance()));
    reqFirmwareEntity.setBattery(BleDevicesMode.getFirmwareBattery(BaseApplication.getInstance()));
    reqFirmwareEntity.setManufacturer(BleDevicesMode.getFirmwareManuf(BaseApplication.getInstance()));
    reqFirmwareEntity.setMac(BleDevicesMode.getBleAddress(BaseApplication.getInstance()));

    return  reqFirmwareEntity;
  }
}
