/*
 * Round-trips an ExtendableSavedState through a Parcel and checks that its named bundles and its
 * parent state come back. assertRoundTrip builds the state over a parent bundle, adds two keyed
 * bundles, then writes and rewinds the parcel. It reads the state back either through the plain
 * CREATOR or, when given a class loader, through ClassLoaderCreator.
 */
package state;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {
    private static Bundle bundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    private static void assertRoundTrip(ClassLoader loader) {
        ExtendableSavedState state = new ExtendableSavedState(bundle("parent", 7));
        state.states.put("first", bundle("a", 1));
        state.states.put("second", bundle("b", 2));
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Reading starts at the current position, which writing left at the end, so the parcel is
        // rewound to 0.
        parcel.setDataPosition(0);

        // The cast works only if CREATOR is a ClassLoaderCreator; both read paths must restore the
        // same two bundles and the parent state.
        ExtendableSavedState copy = loader == null ? ExtendableSavedState.CREATOR.createFromParcel(parcel)
                : ((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR).createFromParcel(parcel, loader);
        assertEquals(2, copy.states.size());
        assertEquals(1, copy.states.get("first").getInt("a"));
        assertEquals(2, copy.states.get("second").getInt("b"));
        assertEquals(7, ((Bundle) copy.getSuperState()).getInt("parent"));
        // The parcel goes back to the pool only after every read is done.
        parcel.recycle();
    }

    @Test
    public void bundlesAndParentStateSurviveAParcel() {
        assertRoundTrip(null);
        assertRoundTrip(ExtendableSavedStateTest.class.getClassLoader());
    }
}
