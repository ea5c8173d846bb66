// Stand-in for the ad SDK's revenue listener binder stub: the event its subclasses receive.
package ads.client;

public abstract class RevenueListenerStub {
    public abstract void onRevenueEvent(RevenueEventParcel event);
}
