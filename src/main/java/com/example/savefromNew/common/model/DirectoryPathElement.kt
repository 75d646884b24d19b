/*
 * Name-and-path pair that can be passed through Intents and Bundles as a Parcelable.
 */
package com.example.savefromNew.common.model

import android.os.Parcel
import android.os.Parcelable

class DirectoryPathElement(
    var name: String,
    var path: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DirectoryPathElement> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<DirectoryPathElement> {
        override fun newArray(size: Int): Array<DirectoryPathElement?> {
            return arrayOfNulls(size)
        }

        /**
         * The fields are read back in the order writeToParcel wrote them, name then path; a null
         * string in the parcel makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel): DirectoryPathElement {
            return DirectoryPathElement(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

    }
}
