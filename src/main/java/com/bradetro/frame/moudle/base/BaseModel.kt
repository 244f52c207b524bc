/*
 * Base model whose only hook, onCleared, does nothing unless overridden.
 */
package com.bradetro.frame.moudle.base

open class BaseModel {

    open fun onCleared() {

    }

}
