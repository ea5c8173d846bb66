// Stand-in for the ad SDK's wrapped-object binder interface.
package wrapped;

import android.os.IInterface;

public interface WrappedObject extends IInterface {
}
