// Stand-in for the ad SDK's revenue value: precision type, currency code and value in micros.
package revenue;

public final class RevenueValue {
    public final int precisionType;
    public final String currencyCode;
    public final long valueMicros;

    public RevenueValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }
}
