/*
 * Converts a battery voltage string into either a percentage from a fixed lookup table or a coarse
 * level from 0 to 4.
 */
package com.zenderio.blelogic.utils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 *  电量计算的方法
 */
public class LogicBattery {
	private static String mapJsonString = "{'3.20':'0%','3.21':'0%','3.22':'1%','3.23':'1%','3.24':'2%','3.25':'2%','3.26':'3%','3.27':'3%','3.28':'4%','3.29':'4%','3.30':'5%','3.31':'5%','3.32':'6%','3.33':'6%','3.34':'7%','3.35':'7%','3.36':'8%','3.37':'8%','3.38':'9%','3.39':'10%','3.40':'10%','3.41':'11%','3.42':'12%','3.43':'13%','3.44':'13%','3.45':'15%','3.46':'15%','3.47':'16%','3.48':'16%','3.49':'17%','3.50':'17%','3.51':'18%','3.52':'19%','3.53':'20%','3.54':'21%','3.55':'22%','3.56':'23%','3.57':'24%','3.58':'25%','3.59':'26%','3.60':'27%','3.61':'28%','3.62':'29%','3.63':'30%','3.64':'31%','3.65':'32%','3.66':'33%','3.67':'34%','3.68':'35%','3.69':'36%','3.70':'37%','3.71':'38%','3.72':'39%','3.73':'40%','3.74':'41%','3.75':'42%','3.76':'44%','3.77':'46%','3.78':'48%','3.79':'50%','3.80':'52%','3.81':'53%','3.82':'54%','3.83':'55%','3.84':'56%','3.85':'57%','3.86':'59%','3.87':'61%','3.88':'63%','3.89':'65%','3.90':'67%','3.91':'68%','3.92':'69%','3.93':'70%','3.94':'71%','3.95':'72%','3.96':'74%','3.97':'76%','3.98':'78%','3.99':'80%','4.00':'82%','4.01':'83%','4.02':'84%','4.03':'85%','4.04':'86%','4.05':'88%','4.06':'90%','4.07':'92%','4.08':'94%','4.09':'96%','4.10':'97%','4.11':'97%','4.12':'98%','4.13':'98%','4.14':'98%','4.15':'98%','4.16':'99%','4.17':'99%','4.18':'99%','4.19':'99%','4.20':'100%'}";

	/**
	 * Parsed once when the class loads; keys are voltages with two decimals from "3.20" to "4.20"
	 * in steps of 0.01.
	 */
	@SuppressWarnings("unchecked")
	private static HashMap<String, String> map = JSON.parseObject(mapJsonString, HashMap.class);

// @formatter:off
	/**
	 * 根据查找表将电压换算为电量百分比，3.20v 及以下为0%，4.20v 及以上为100%
	 */
	public static String getBatteryScale(String voltage) {
	    try {
            // A null or non-numeric input throws here and is caught below, yielding "0%".
            Float volts = Float.parseFloat(voltage);

            if (volts <= 3.2) {
                return "0%";
            }

            if (volts >= 4.2) {
                return "100%";
            }
        } catch (Exception e) {
            return "0%";
        }
	    
		// Lookup uses the string exactly as given, so only two-decimal forms such as "3.57"
		// (giving "24%") match; "3.5" has no key and returns null.
		return map.get(voltage);

	}
		
// @formatter:on

	/**
	 * 根据电压返回电量等级 0-4
	 */
	public static int getBatteryLevel(String voltage) {
		try {
			Float f = Float.parseFloat(voltage);
			// Example: "3.65" passes the first two tests and lands in the 3.6-3.7 band, giving 1;
			// "3.45" matches no band and reaches the final else, giving 0.
			if (f <= 3.3) {
				return 0;
			} else if (f >= 4.2) {
				return 4;
			} else if (f >= 3.6 && f < 3.7) {
				return 1;
			} else if (f >= 3.7 && f < 3.8) {
				return 2;
			} else if (f >= 3.8 && f < 4.2) {
				return 3;
			} else if (f >= 4.2) {
				return 4;
			} else {
				return 0;
			}

		} catch (Exception e) {
			// Unparseable or null input is reported as the lowest level.
			return 0;
		}

	}

}
