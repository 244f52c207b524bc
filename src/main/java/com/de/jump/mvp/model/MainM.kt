/*
 * Model with one method that always returns the same fixed string.
 */
package com.de.jump.mvp.model

import com.bradetro.frame.moudle.base.BaseModel

class MainM: BaseModel() {


    /**
     * 原子逻辑判断
     */
    fun getStr() ="11111"
}
