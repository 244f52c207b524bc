/*
 * Parcelable album record passed between screens, with id, image url, title and content, each
 * defaulting to an empty string.
 */
package com.de.jump.mvp.jump.music

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MusicAlbumBean(var id:String = "",
                          var url:String = "",
                          var title:String = "",
                          var content:String = "") : Parcelable
