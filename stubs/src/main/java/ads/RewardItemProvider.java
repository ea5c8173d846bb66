// Stand-in for an ad SDK internal type that the ad callbacks only pass through.
package ads;

public interface RewardItemProvider {
}
