// Stand-in for the ad SDK's ad request parcel, which the ad callbacks only pass through.
package ads.client;

public final class AdRequestParcel {
}
