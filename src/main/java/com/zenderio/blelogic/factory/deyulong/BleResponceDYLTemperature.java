/*
 * Parses a 7-byte temperature frame into an Integer, or returns null when the length, the '|' 'T'
 * header or the CR LF trailer does not match.
 */
package com.zenderio.blelogic.factory.deyulong;

public class BleResponceDYLTemperature {

    //解析温度数据：“| T x x x 0xD 0xa”
    //第2~4字节各取低4位，组成温度的3位数字
    public static Integer getTemperature(byte[] validData){
        if(validData==null||
                ((validData.length != 7)||
                validData[0] != '|'
                        ||validData[1] != 'T'
                        ||validData[5] != 0xD
                        ||validData[6] != 0xa  )  ){
            return  null;
        }
        String temperature = "";
        temperature+=(validData[2]&0xF);
        temperature+=(validData[3]&0xF);
        temperature+=(validData[4]&0xF);
        // For example bytes 0x30 0x32 0x35 build 025, which parses to 25.
        return Integer.parseInt(temperature);

    }
}
