/*
 * Presenter type for MusicMainActivity, adding nothing to BasePresenter over BaseModel.
 */
package com.de.jump.mvp.jump.music

import com.bradetro.frame.moudle.base.BaseModel
import com.bradetro.frame.moudle.base.BasePresenter

class MusicMainP : BasePresenter<BaseModel>()
