/*
 * Base fragment that, on creation, builds three maps pairing an "icon" drawable id with a "color"
 * colour id at the same index, for subclasses to read from iconColorItems.
 */
package app.icons;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.draritro.pinshortcutsfree.R;

import java.util.ArrayList;
import java.util.HashMap;

public class IconColorFragment extends Fragment {
    public ArrayList iconColorItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconColorItems = new ArrayList();

        int[] icons = {R.drawable.icn_playstore,
                       R.drawable.icn_playstore,
                       R.drawable.icn_playstore};

        int[] colors = {R.color.saffron,
                        R.color.eggplant,
                        R.color.sienna};

        // The loop follows colors.length, so icons needs at least as many entries.
        for (int i=0; i<colors.length; i++) {

            HashMap<String, Integer> itemMap = new HashMap<String, Integer>();

            itemMap.put("icon", icons[i]);
            itemMap.put("color", colors[i]);

            iconColorItems.add(itemMap);
        }
    }
}
