// Stand-in for the ad SDK's request configuration parcel: the content rating and test device ids.
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class RequestConfigurationParcel implements Parcelable {
    public final String maxAdContentRating;
    public final List<String> testDeviceIds;

    public RequestConfigurationParcel(String maxAdContentRating, List<String> testDeviceIds) {
        this.maxAdContentRating = maxAdContentRating;
        this.testDeviceIds = testDeviceIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(maxAdContentRating);
        dest.writeStringList(testDeviceIds);
    }
}
