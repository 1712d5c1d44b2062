// Stand-in for Google's mobile ads SDK (an ad service no registry here serves): a banner's size.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * This carries no width or height, unlike the library's BANNER of 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
