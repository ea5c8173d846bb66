// Stand-in for the ad SDK's adapter status parcel: the adapter's name and whether it is ready.
package ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdapterStatusParcel implements Parcelable {
    public final String name;
    public final boolean ready;

    public AdapterStatusParcel(String name, boolean ready) {
        this.name = name;
        this.ready = ready;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(ready ? 1 : 0);
    }

    public static final Creator<AdapterStatusParcel> CREATOR = new Creator<AdapterStatusParcel>() {
        @Override
        public AdapterStatusParcel createFromParcel(Parcel in) {
            return new AdapterStatusParcel(in.readString(), in.readInt() != 0);
        }

        @Override
        public AdapterStatusParcel[] newArray(int size) {
            return new AdapterStatusParcel[size];
        }
    };
}
