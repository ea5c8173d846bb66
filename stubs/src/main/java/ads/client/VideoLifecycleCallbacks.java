// Stand-in for the ad SDK's video lifecycle callbacks binder interface.
package ads.client;

import android.os.IInterface;

public interface VideoLifecycleCallbacks extends IInterface {
}
