// Stand-in for Mintegral's SDK: the reward of a closed ad; an interstitial has none.
package com.mbridge.msdk.out;

public class RewardInfo {
}
