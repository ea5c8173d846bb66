// Stand-in for Glide's DownsampleStrategy: CIRCLE_FIT keeps the whole image for the circle crop.
package imaging;

public enum ResourceStrategy {
    CIRCLE_FIT
}
