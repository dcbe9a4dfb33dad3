/*
 * Maps int keys to values in two parallel arrays kept sorted by key, so lookups can use a binary
 * search over the first size slots. put appends in place when the key is greater than the last
 * one; otherwise it falls back to insert, which overwrites a match, reuses a slot marked DELETED
 * or shifts later entries right. Both paths grow the arrays to capacities of the form (2^n - 12) /
 * 4. get treats a DELETED value like a missing key.
 */
package util.sparse;

import search.SortedIntSearch;

public final class SparseArrayMap<E> implements Cloneable {
	public static final Object DELETED = new Object();

	public int[] keys;
	public Object[] values;
	public int size;

	public SparseArrayMap() {
		// round 10 ints up to the next ideal allocation size
		int exponent = 4;
		int byteCount;
		// Picks the smallest 2^n - 12 that holds 40 bytes: n = 4 gives 4, n = 5 gives 20 and n = 6
		// gives 52, so capacity is 52 / 4 = 13.
		while(true) {
			byteCount = 40;
			if(exponent >= 32)
				break;
			byteCount = (1 << exponent) - 12;
			if(40 <= byteCount)
				break;
			exponent++;
		}
		final int capacity = byteCount / 4;
		keys = new int[capacity];
		values = new Object[capacity];
	}

	public final void put(int key, E value) {
		// A key not above the current last key needs a sorted insert, while a larger key can go at
		// the end without searching.
		if(size != 0 && key <= keys[size - 1])
			insert(key, value);
		else {
			if(size >= keys.length) {
				// grow to the next ideal allocation size
				int byteCount = (this.size + 1) * 4;
				// Example: a full 13-slot array needs 14 * 4 = 56 bytes; 52 is too small and 116
				// fits, so the new capacity is 116 / 4 = 29.
				for(int exponent = 4; exponent < 32; exponent++) {
					final int ideal = (1 << exponent) - 12;
					if(byteCount <= ideal) {
						byteCount = ideal;
						break;
					}
				}
				final int capacity = byteCount / 4;
				final int[] neueKeys = new int[capacity];
				final Object[] neueValues = new Object[capacity];
				System.arraycopy(keys, 0, neueKeys, 0, keys.length);
				System.arraycopy(values, 0, neueValues, 0, values.length);
				keys = neueKeys;
				values = neueValues;
			}
			
			keys[size] = key;
			values[size] = value;
			size++;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final SparseArrayMap<E> clone() {
		try {
			// Array clones are shallow, so the copy gets its own key and value arrays but shares
			// the value objects.
			final SparseArrayMap<E> kopie = (SparseArrayMap<E>) super.clone();
			kopie.keys = keys.clone();
			kopie.values = values.clone();
			return kopie;
		} catch(final CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public final Object get(int key, Integer valueIfKeyNotFound) {
		final int index = SortedIntSearch.binarySearch(size, key, keys);
		if(index >= 0) {
			final Object v = values[index];
			// A DELETED marker counts as absent, so the caller's default is returned.
			return v != DELETED ? v : valueIfKeyNotFound;
		}
		return valueIfKeyNotFound;
	}

	public final void insert(final int key, E value) {
		final int[] sortedKeys = keys;
		final int index = SortedIntSearch.binarySearch(size, key, sortedKeys);
		if(index >= 0) {
			values[index] = value;
		} else {
			// A negative search result is taken as the complement of the insertion point.
			final int i = ~index;

			// Reusing a DELETED slot at the insertion point keeps the keys sorted, since the new
			// key lies between its neighbours, and avoids a shift.
			if(i < size && values[i] == DELETED) {
				keys[i] = key;
				values[i] = value;
				return;
			}

			if(size >= keys.length) {				
				// grow to the next ideal allocation size
				int byteCount = (size + 1) * 4;
				for(int exponent = 4; exponent < 32; exponent++) {
					final int ideal = (1 << exponent) - 12;
					if(byteCount <= ideal) {
						byteCount = ideal;
						break;
					}
				}
				final int capacity = byteCount / 4;
				final int[] neueKeys = new int[capacity];
				final Object[] neueValues = new Object[capacity];
				System.arraycopy(keys, 0, neueKeys, 0, keys.length);
				System.arraycopy(values, 0, neueValues, 0, values.length);
				keys = neueKeys;
				values = neueValues;
			}

			// The tail is shifted one slot right to open index i; the growth step above ensures
			// size + 1 entries fit.
			if(size - i != 0) {
				System.arraycopy(keys, i, keys, i + 1, size - i);
				System.arraycopy(values, i, values, i + 1, size - i);
			}

			keys[i] = key;
			values[i] = value;
			size++;
		}
	}

	@Override
	public final String toString() {
		if(size <= 0)
			return "{}";

		final StringBuilder buffer = new StringBuilder(size * 28);
		buffer.append('{');
		for(int i = 0; i < size; ++i) {
			if(i > 0)
				buffer.append(", ");

			buffer.append(keys[i]);
			buffer.append('=');
			final Object value = values[i];
			// Printing the map itself as a value would recurse without end, so a marker is printed
			// instead.
			if(value != this)
				buffer.append(value);
			else
				buffer.append("(this Map)");
		}
		buffer.append('}');
		return buffer.toString();
	}
}
