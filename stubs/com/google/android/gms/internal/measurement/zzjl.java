// Stand-in for a measurement internal protobuf helper (com.google.android.gms.internal.measurement.zzjl; not served):
// zzA is the number of bytes of a value written as a varint.
package com.google.android.gms.internal.measurement;

public class zzjl {
    public static int zzA(int value) {
        if (value < 0) return 5;
        int size = 1;
        while ((value >>>= 7) != 0) size++;
        return size;
    }
}
