package me.sysavan.calendar.ui.event

import apiclient.api
import apiclient.async
import me.sysavan.base.extension.isAtLeastStarted
import me.sysavan.calendar.R
import app.calendar.widget.gone
suspend fun EditLocationFragment.searchLocations(query: String) {
    try {
        // The keyboard is hidden and only the spinner stays visible while the request runs.
        hideInputMethod()
        binding.loading.show()
        binding.list.gone()
        binding.tvEmpty.gone()
        api
            .searchLocations("https://restapi.amap.com/v5/place/text", query, 25, 1, "YOUR_AMAP_API_KEY")
            .async()
        // The fragment may have stopped during the suspended call, so its views are not touched
        // then.
        if (!isAtLeastStarted) {
            return
        }
        binding.loading.hide()
    } catch (exception: Exception) {
        exception.printStackTrace()
        if (!isAtLeastStarted) {
            return
        }
        binding.loading.hide()
        showToast(getString(R.string.apiCallFailure))
    }
}
