/*
 * Parcelable holder of a third-party login's openId, unionId and optional userInfo; writeToParcel
 * and createFromParcel must read and write the fields in the same order.
 */
package com.de.jump.entity

import android.os.Parcel
import android.os.Parcelable

data class ReqLoginThirdBean(
    var openId: String? = null,
    var unionId: String? = null,
    var userInfo: UserInfo? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReqLoginThirdBean> = Creator()
    }

    class Creator : Parcelable.Creator<ReqLoginThirdBean> {
        override fun createFromParcel(parcel: Parcel): ReqLoginThirdBean {
            return ReqLoginThirdBean(
                parcel.readString(),
                parcel.readString(),
                // a leading int flag marks whether userInfo was written
                if (parcel.readInt() != 0) UserInfo.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<ReqLoginThirdBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(openId)
        parcel.writeString(unionId)
        // Copying the mutable property into a local lets Kotlin smart-cast it to non-null.
        val userInfo = this.userInfo
        if (userInfo != null) {
            parcel.writeInt(1)
            userInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
