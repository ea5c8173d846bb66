// Stand-in for the ad SDK's revenue event parcel: precision type, currency and value in micros.
package ads.client;

public final class RevenueEventParcel {
    public final int type;
    public final String currency;
    public final long value;

    public RevenueEventParcel(int type, String currency, long value) {
        this.type = type;
        this.currency = currency;
        this.value = value;
    }
}
