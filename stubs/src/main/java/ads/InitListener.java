// Stand-in for an ad SDK binder interface that the settings proxy only writes into a parcel.
package ads;

import android.os.IInterface;

public interface InitListener extends IInterface {
}
