/*
 * Coroutine body that fetches one CalendarPrice from the API service, appends it to a list, and
 * sends a checkout-available analytics event at most once per fragment. create builds a new
 * instance bound to a fresh completion, passing the same prices list and fragment references.
 * invoke runs that copy with Unit as its starting result. Because the list is passed by reference,
 * every successful fetch lands in the caller's list.
 */
package billing;

import java.util.ArrayList;

import app.network.ApiClient;
import app.analytics.AnalyticsDispatcher;
import app.device.DeviceInfo;
import coroutines2.ArityContinuation;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import me.sysavan.calendar.data.CalendarPrice;
import me.sysavan.calendar.ui.p.PFragment;

public final class PriceCheckoutContinuation extends ArityContinuation implements Function2<Object, Object, Object> {
    public final PFragment fragment;
    public final ArrayList<CalendarPrice> prices;

    public PriceCheckoutContinuation(ArrayList<CalendarPrice> prices, PFragment owner, Continuation completion) {
        super(completion);
        this.prices = prices;
        this.fragment = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PriceCheckoutContinuation(this.prices, this.fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PriceCheckoutContinuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result is a failure, so the fetch only runs after a successful
        // start.
        ResultKt.throwOnFailure(result);
        // executeAndUnwrap turns the service call into a CalendarPrice or null. A null skips both
        // the append and the analytics event and is returned as is.
        CalendarPrice price = (CalendarPrice) DeviceInfo.executeAndUnwrap(ApiClient.getService().price());
        if (price != null) {
            this.prices.add(price);
            PFragment pFragment = this.fragment;
            // The flag is set before the event is dispatched, so repeated successful fetches on
            // the same fragment send the event only once.
            if (!pFragment.getHasTrackedCheckoutAvailable()) {
                pFragment.setHasTrackedCheckoutAvailable(true);
                AnalyticsDispatcher analyticsDispatcher = AnalyticsDispatcher.INSTANCE;
                String source = pFragment.getEntrySource();
                analyticsDispatcher.applyConfig("premium_checkout_available", MapsKt.mapOf(new Pair("entry_source", source)));
            }
        }
        // The fetched price, or null, becomes the coroutine's result.
        return price;
    }
}
