/*
 * Holds a login response's profile fields and token and carries them between Android components as
 * a Parcelable. Each nullable number is written as a 0 or 1 presence flag, followed by the value
 * only when it is present. Strings are written directly. The parcel constructor reads the fields
 * back in exactly the order writeToParcel writes them.
 */
package com.bradetro.frame.moudle.http.base

import android.os.Parcel
import android.os.Parcelable

class RespLoginEntity(
    val avatar: String?,
    val gender: Int?,
    val height: Int?,
    val mobile: String?,
    val nickname: String?,
    val registerTime: Long?,
    val status: Int?,
    val token: String?,
    val uid: String?,
    val weight: Int?
) : Parcelable {
    /**
     * Reads must mirror writeToParcel field by field, and reordering either side shifts every
     * later value. Example: a null gender reads flag 0 and consumes no further int, so the next
     * int read is height's flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        // The trailing let runs after the flag is written, so the value lands right after its
        // flag; the let's null result is ignored.
        parcel.writeInt(gender.let { if (it == null) 0 else 1 })
            .let { if (gender != null) parcel.writeInt(gender) else null }
        parcel.writeInt(height.let { if (it == null) 0 else 1 })
            .let { if (height != null) parcel.writeInt(height) else null }
        parcel.writeString(mobile)
        parcel.writeString(nickname)
        parcel.writeInt(registerTime.let { if (it == null) 0 else 1 })
            .let { if (registerTime != null) parcel.writeLong(registerTime) else null }
        parcel.writeInt(status.let { if (it == null) 0 else 1 })
            .let { if (status != null) parcel.writeInt(status) else null }
        parcel.writeString(token)
        parcel.writeString(uid)
        parcel.writeInt(weight.let { if (it == null) 0 else 1 })
            .let { if (weight != null) parcel.writeInt(weight) else null }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR because Android's Parcelable machinery looks it up by
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<RespLoginEntity> {
        override fun createFromParcel(parcel: Parcel): RespLoginEntity {
            return RespLoginEntity(parcel)
        }

        override fun newArray(size: Int): Array<RespLoginEntity?> {
            return arrayOfNulls(size)
        }
    }
}
