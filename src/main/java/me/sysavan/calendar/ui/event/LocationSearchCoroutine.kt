/*
 * Runs a place text search for query and shows the matching place names in the fragment's list.
 * The keyboard is hidden and the loading indicator shown before the awaited request. Afterwards,
 * either the list or the empty text is made visible. Any failure is logged and reported with a
 * toast.
 */
package me.sysavan.calendar.ui.event

import app.network.ApiClient
import item.TextItem
import retrofit2.Call
import retrofit2.await
import me.sysavan.base.extension.isAtLeastStarted
import me.sysavan.calendar.R
import app.calendar.widget.gone
import app.calendar.widget.visible
import me.sysavan.base.extension.setModels
suspend fun EditLocationFragment.searchLocations(query: String) {
    try {
        hideInputMethod()
        binding.loading.show()
        binding.list.gone()
        binding.tvEmpty.gone()
        val result = (ApiClient.api
            .searchLocations("https://restapi.amap.com/v5/place/text", query, 25, 1, "YOUR_AMAP_API_KEY") as Call<Any>)
            .await()
        // The fragment may have stopped while the request was suspended, so its views are left
        // alone.
        if (!isAtLeastStarted) {
            return
        }
        binding.loading.hide()
        // The place search answers {"pois": [{"name": ...}, ...]}; each place name becomes a row.
        val places = ((result as? Map<*, *>)?.get("pois") as? List<*>).orEmpty()
            .mapNotNull { (it as? Map<*, *>)?.get("name") as? String }.map { TextItem(it) }
        binding.list.setModels(places)
        // Exactly one of the list and the empty text becomes visible. An empty result, or one with
        // no "pois" entry, shows the empty text.
        if (places.isEmpty()) binding.tvEmpty.visible() else binding.list.visible()
    } catch (exception: Exception) {
        exception.printStackTrace()
        // The same lifecycle check applies on failure, so no toast is shown to a stopped fragment.
        if (!isAtLeastStarted) {
            return
        }
        binding.loading.hide()
        showToast(getString(R.string.apiCallFailure))
    }
}
