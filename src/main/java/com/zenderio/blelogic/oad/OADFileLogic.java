package com.zenderio.blelogic.oad;

public class OADFileLogic {

}
