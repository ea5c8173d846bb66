/*
 * Callback with a single, argument-free completion notice, onFinished.
 */
package ads.client;

public interface AdListenerCallback {

    void onFinished();

}
