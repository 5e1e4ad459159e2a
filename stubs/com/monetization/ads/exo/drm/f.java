// Stand-in for a Yandex (monetization) DRM event type (com.monetization.ads.exo.drm.f; not served): its action a_2.
package com.monetization.ads.exo.drm;

public class f {
    public interface a_2 {
        void a();
    }
}
