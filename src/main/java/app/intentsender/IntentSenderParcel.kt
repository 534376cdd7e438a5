/*
 * Carries an IntentSender, its fill-in Intent and a flags mask/value pair through a Parcel;
 * writeToParcel flattens them and CREATOR is what Android uses to rebuild an instance.
 */
package app.intentsender

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelableCreator

// Wrapper class to convey IntentSender data.
class IntentSenderParcel(
    val intentSender: IntentSender?,
    val fillInIntent: Intent?,
    val flagsMask: Int,
    val flagsValues: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The four values go out in this fixed order, and the reading side must take them back in the
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IntentSenderParcel> = ParcelableCreator(3)
    }
}
