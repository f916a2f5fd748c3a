/*
 * Saved view state that carries extra Bundles, keyed by string, alongside the superclass state.
 * writeToParcel writes the super state, the count, the keys and then the Bundles. The Parcel
 * constructor reads them back in that same order and rebuilds the map, so both sides must change
 * together.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    public final SimpleArrayMap<String, Bundle> states;

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel in) {
                    return new ExtendableSavedState(in, null);
                }
            };

    /**
     * Called from {@link #CREATOR}.
     */
    public ExtendableSavedState(Parcel in, ClassLoader loader) {
        // The superclass reads the parent state first, matching writeToParcel, which writes it
        // first.
        super(in, loader);

        final int size = in.readInt();
        final String[] keys = new String[size];
        // The arrays are sized from the count read just before, since these readers fill arrays of
        // exactly the written length; entry i of each array forms one key and Bundle pair.
        in.readStringArray(keys);
        final Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; ++i) {
            this.states.put(keys[i], states[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(getSuperState(), flags);

        final int size = this.states.size();
        out.writeInt(size);
        final String[] keys = new String[size];
        final Bundle[] states = new Bundle[size];
        // Keys and values are copied at matching indices: a map of a to b1 and c to b2 is written
        // as 2, then [a, c], then [b1, b2].
        for (int i = 0; i < size; ++i) {
            keys[i] = this.states.keyAt(i);
            states[i] = this.states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(states, 0);
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + this.states + "}";
    }
}
