package com.de.jump.mvp.presenter

import com.bradetro.frame.moudle.base.BasePresenter
import com.de.jump.mvp.model.MainM

class MainP: BasePresenter<MainM>() {

    /**
     * 逻辑编排器处理
     */
    fun getLogic() :String?{
        // model.str calls MainM.getStr(), so the nullable return type never receives null.
        return model.str
    }

}
