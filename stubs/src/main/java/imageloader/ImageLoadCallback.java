// Stand-in for Picasso's Callback (under the project's name): told when the image is in the view.
package imageloader;

public interface ImageLoadCallback {
    void onImageLoaded();
}
