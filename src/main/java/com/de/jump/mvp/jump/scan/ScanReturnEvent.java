package com.de.jump.mvp.jump.scan;

import com.bradetro.frame.moudle.http.base.BaseNoMixBean;

/**
 * 用于 扫码界面返回的事件
 */

public class ScanReturnEvent implements BaseNoMixBean {
}
