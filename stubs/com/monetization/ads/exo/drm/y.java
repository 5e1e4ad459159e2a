// Stand-in for a Yandex (monetization) DRM resource holder (com.monetization.ads.exo.drm.y; not served):
// a releases one reference to the shared resource.
package com.monetization.ads.exo.drm;

public class y {
    public static int references;

    public static void a() {
        if (references > 0) references--;
    }
}
