/*
 * Lets a team member's profile and application record be passed between Android components through
 * a Parcel. writeToParcel flattens the fourteen fields in declaration order, writing strings
 * directly and nullable ints as a flag plus a value. The CREATOR companion rebuilds the object by
 * reading them back in that same order, so adding or reordering a field means changing both sides
 * together.
 */
package com.de.jump.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class RespTeamMemberBean(
    var avatar: String?,
    var gender: Int?,
    var height: Int?,
    var isAdmin: Int?,
    var mobile: String?,
    var nickname: String?,
    var registerTime: Int?,
    var status: Int?,
    var applyStatus: Int?,
    var token: String?,
    var uid: String?,
    var weight: Int?,
    var applyId: String?,
    var message: String?,
) : Parcelable {


    /**
     * 0 signals that the written contents hold no file descriptors.
     */
    override fun describeContents() = 0

    // Nullable ints are written as a presence flag (1/0) followed by the value when present
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(avatar)
            // Example: gender = 2 writes 1 then 2, while gender = null writes only 0, so the
            // reader must check the flag before reading a value.
            gender?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            height?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            isAdmin?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(mobile)
            writeString(nickname)
            registerTime?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            status?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            applyStatus?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(token)
            writeString(uid)
            weight?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(applyId)
            writeString(message)
        }
    }

    companion object CREATOR : Parcelable.Creator<RespTeamMemberBean> {
        override fun createFromParcel(parcel: Parcel): RespTeamMemberBean {
            parcel.run {
                // Each if (readInt() != 0) readInt() consumes the flag first, so the second
                // readInt only runs when a value was written. The arguments follow constructor
                // order, matching the write sequence.
                return RespTeamMemberBean(
                    readString(),
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null,
                    readString(),
                    readString(),
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null,
                    if (readInt() != 0) readInt() else null,
                    readString(),
                    readString(),
                    if (readInt() != 0) readInt() else null,
                    readString(),
                    readString(),
                )
            }
        }


        /**
         * Returns an all-null array of the requested size for Parcel to fill.
         */
        override fun newArray(size: Int): Array<RespTeamMemberBean?> {
            return arrayOfNulls(size)
        }
    }
}
