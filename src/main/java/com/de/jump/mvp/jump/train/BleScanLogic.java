/*
 * Keeps one shared BleScanLogic and one shared BleScanUtil, each created lazily on first
 * getInstance and bound to the application context rather than to a screen. isBleOpen and
 * isBleSupport delegate to that util and return false when it is null.
 */
package com.de.jump.mvp.jump.train;

import com.bradetro.frame.moudle.base.BaseApplication;
import com.zenderio.blelogic.operate.BleScanUtil;

public class BleScanLogic {
    static BleScanLogic bleScanLogic;
    static BleScanUtil bleScanUtil;

    /**
     * Synchronized so that concurrent first calls create exactly one instance of each.
     */
    public static synchronized BleScanLogic getInstance() {
        if (bleScanLogic == null) {
            bleScanLogic = new BleScanLogic();
        }
        // Checked apart from the instance because both fields are static and each is filled
        // independently.
        if (bleScanUtil == null) {
            bleScanUtil = new BleScanUtil(BaseApplication.getInstance());
        }
        return bleScanLogic;
    }

    public boolean isBleOpen() {
        if (bleScanUtil != null) {
            return bleScanUtil.isBleOpen();
        }
        return false;
    }

    public BleScanUtil getBleScanUtil() {
        return bleScanUtil;
    }

    public boolean isBleSupport() {
        if (bleScanUtil != null) {
            return bleScanUtil.isSupportBle(BaseApplication.getInstance());
        }
        return false;

    }

}
