package com.de.jump.mvp.presenter

import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.mvp.model.MainM

class MainP: BasePresenter<MainM>() {

    /**
     * 逻辑编排器处理
     */
    fun getLogic() :String?{
        // MainM.getStr() returns a fixed string, so the nullable return type never receives null.
        return model.getStr()
    }

}
