// Stand-in for the premium helper's property recorder: keeps each value in the helper (d.k_3).
package com.zipoapps.premiumhelper.util;

import com.zipoapps.premiumhelper.d;

public class x_2 {
    public static void a(String key, String value) {
        d.a_2.a().k_3.put(key, value);
    }
}
