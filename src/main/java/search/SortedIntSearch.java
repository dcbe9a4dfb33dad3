package search;

/**
 * Binary search over the first size entries of an ascending int array.
 */
public final class SortedIntSearch {

    private SortedIntSearch() {
    }

    /** Returns the index of key, or ~insertionPoint when key is absent. */
    public static int binarySearch(int size, int key, int[] keys) {
        int lo = 0;
        // With size 0, hi is -1, the loop never runs, and the result is ~0 = -1. Entries past size
        // are never read.
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint right even when lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final int midKey = keys[mid];
            if (midKey < key) {
                lo = mid + 1;
            } else if (midKey > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // ~lo is always negative. A key that belongs before index 2 gives ~2 = -3, and callers
        // recover the point with ~result.
        return ~lo;
    }
}
