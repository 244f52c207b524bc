/*
 * Holds no state; an empty class whose type is its only content.
 */
package com.zenderio.blelogic.Event;

public class BleForceReadyEvent {

    public BleForceReadyEvent(){
    }

}
