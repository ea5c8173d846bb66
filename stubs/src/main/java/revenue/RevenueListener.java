// Stand-in for the ad SDK's paid-event listener.
package revenue;

public interface RevenueListener {
    void onRevenue(RevenueValue value);
}
