/*
 * Holds a user's avatar, gender and nickname and can travel through an Android Parcel;
 * writeToParcel and createFromParcel must keep the same field order or fields shift.
 */
package com.de.jump.entity

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(var avatar: String? = null,
               var gender: Int?=null,
               var nickname: String? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        // a presence flag precedes the nullable gender
        val gender = this.gender
        if (gender != null) {
            parcel.writeInt(1)
            parcel.writeInt(gender)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(nickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            // Reads in write order: avatar, then the presence flag, reading gender only when that
            // flag is nonzero, then nickname.
            return UserInfo(parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString())
        }

        /**
         * Slots start null for the caller to fill.
         */
        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
