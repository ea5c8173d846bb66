/*
 * Receives revenue events through the binder stub and hands each one to a RevenueListener as a
 * RevenueValue built from the event's type, currency and value.
 */
package ads.client;

import revenue.RevenueListener;
import revenue.RevenueValue;

public final class AdEventForwarder extends RevenueListenerStub {
    public final RevenueListener listener;

    public AdEventForwarder(RevenueListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onRevenueEvent(RevenueEventParcel event) {

        RevenueListener listener = this.listener;

        // If the listener is null, the event is dropped with no error.
        if (listener != null) {
            final int type = event.type;
            final String currency = event.currency;
            final long value = event.value;

            listener.onRevenue(new RevenueValue(type, currency, value));
        }
    }

}
