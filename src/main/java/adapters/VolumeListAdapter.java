package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The rows a shortcut dialog offers to pick from (ringer modes, volume streams).
 */
public final class VolumeListAdapter extends ArrayAdapter<String> {
    public VolumeListAdapter(Context context, List<String> names) {
        // Each row is the platform's one-line text item, showing the string as given.
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
