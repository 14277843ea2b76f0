/*
 * Builds PFragment instances whose arguments Bundle carries an entry source string under the key
 * entry_source. newDirect always passes the fixed source direct.
 */
package billing;

import android.os.Bundle;

import me.sysavan.calendar.ui.p.PFragment;

public final class EntryFragments {

    public static PFragment newInstance(String entrySource) {
        Bundle args = new Bundle();
        args.putString("entry_source", entrySource);

        PFragment fragment = new PFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PFragment newDirect(EntryFragments entryFragments) {
        String source = "direct";
        return newInstance(source);
    }
}
