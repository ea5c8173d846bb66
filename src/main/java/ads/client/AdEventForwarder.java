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
    public final void onRevenueEvent(RevenueEventParcel adeventparcel) {

        // The listener is read once into a local; with no listener, revenue events are dropped.
        RevenueListener listener = this.listener;

        if (listener != null) {
            final int type = adeventparcel.type;
            final String currency = adeventparcel.currency;
            final long value = adeventparcel.value;

            // Copies the parcel's type, currency and value into the listener's own value type.
            listener.onRevenue(new RevenueValue(type, currency, value));
        }
    }

}
