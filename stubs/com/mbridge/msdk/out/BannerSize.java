// Stand-in for Mintegral's SDK: the size of a banner.
package com.mbridge.msdk.out;

public class BannerSize {
    public final int type;
    public final int width;
    public final int height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
