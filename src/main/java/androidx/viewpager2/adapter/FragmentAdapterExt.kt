/*
 * Returns the adapter's stored fragment for a position's item id, or null.
 */
package androidx.viewpager2.adapter

import androidx.fragment.app.Fragment

fun FragmentStateAdapter.getFragmentByPosition(position: Int): Fragment? {
    return mFragments.get(getItemId(position))
}
