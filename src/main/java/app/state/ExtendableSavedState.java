/*
 * Saved view state that carries, besides the superclass state, a map from string keys to Bundles.
 * writeToParcel writes the super state, the entry count, the keys as a string array and the
 * bundles as a typed array. The Parcel constructor reads them back in that same order, so both
 * sides must change together. CREATOR sends both createFromParcel forms to that constructor, with
 * the class loader when one is given.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public final class ExtendableSavedState extends AbsSavedState
{
	public final SimpleArrayMap<String, Bundle> states;

	public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() 
	{
		@Override
		public ExtendableSavedState createFromParcel(final Parcel in)
		{
			return new ExtendableSavedState(in, null);
		}
		
		@Override
		public ExtendableSavedState createFromParcel(final Parcel in, final ClassLoader loader)
		{
			return new ExtendableSavedState(in, loader);
		}
		
		@Override
		public ExtendableSavedState[] newArray(final int size)
		{
			return new ExtendableSavedState[size];
		}
	};

	public ExtendableSavedState(final Parcelable superState)
	{
		super(superState);
		states = new SimpleArrayMap<String, Bundle>();
	}
	
	public ExtendableSavedState(final Parcel source, final ClassLoader loader)
	{
		super(source, loader);
		final int size = source.readInt();

		// readStringArray fills a preallocated array whose length must match what was written,
		// which the count read just before guarantees.
		final String[] keys = new String[size];
		source.readStringArray(keys);
		final Bundle[] states = new Bundle[size];
		source.readTypedArray(states, Bundle.CREATOR);

		this.states = new SimpleArrayMap<String, Bundle>(size);
		for(int i = 0; i < size; i++)
		{
			// Keys and bundles pair up by index, so position i of each array forms one entry.
			this.states.put(keys[i], states[i]);
		}
	}

	@Override
	public String toString()
	{
		return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + states + "}";
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		dest.writeParcelable(getSuperState(), flags);
		final int size = states.size();
		dest.writeInt(size);

		final String[] keys = new String[size];
		final Bundle[] states = new Bundle[size];
		
		for(int i = 0; i < size; i++)
		{
			keys[i] = this.states.keyAt(i);
			states[i] = this.states.valueAt(i);
		}

		dest.writeStringArray(keys);
		dest.writeTypedArray(states, 0);
	}
}
