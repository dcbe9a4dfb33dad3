package adapters;

/**
 * Told which item of a list was tapped.
 */
public interface ItemClickListener {
    /**
     * position is the index into the adapter's list at the moment of the tap.
     */
    void onItemClick(int position);
}
