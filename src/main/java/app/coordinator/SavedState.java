/*
 * Saved state that carries, beside the superclass state, a sparse map from integer keys to child
 * Parcelable states. writeToParcel writes a count, then an int array of keys, then a Parcelable
 * array of values. The parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package app.coordinator;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import parcel.ParcelCreator;
import state.ParcelableState;

public final class SavedState extends ParcelableState {

    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelCreator(1);
    public SparseArray childrenStates;

    public SavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        int count = parcel.readInt();
        int[] keys = new int[count];
        parcel.readIntArray(keys);
        Parcelable[] states = parcel.readParcelableArray(loader);
        this.childrenStates = new SparseArray(count);

        for(int index = 0; index < count; ++index) {
            // keyAt yields keys in ascending order when writing, so appending them in read order
            // rebuilds the same map.
            this.childrenStates.append(keys[index], states[index]);
        }

    }

    public SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        SparseArray states = this.childrenStates;
        int start = 0;
        int size;
        // A null map is written as count 0 with empty arrays, and reading that back gives an empty
        // map, not null.
        if (states != null) {
            size = states.size();
        } else {
            size = 0;
        }

        parcel.writeInt(size);
        int[] keys = new int[size];
        Parcelable[] values = new Parcelable[size];

        for(int index = start; index < size; ++index) {
            keys[index] = this.childrenStates.keyAt(index);
            values[index] = (Parcelable) this.childrenStates.valueAt(index);
        }

        parcel.writeIntArray(keys);
        parcel.writeParcelableArray(values, flags);
    }
}
