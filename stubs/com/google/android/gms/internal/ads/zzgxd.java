// Stand-in for an AdMob internal protobuf helper (com.google.android.gms.internal.ads.zzgxd; AdMob is not served):
// zzD is the number of bytes of a value written as a varint.
package com.google.android.gms.internal.ads;

public class zzgxd {
    public static int zzD(int value) {
        if (value < 0) return 5;
        int size = 1;
        while ((value >>>= 7) != 0) size++;
        return size;
    }
}
