// Stand-in for a Yandex (monetization) DRM session type (com.monetization.ads.exo.drm.g; not served): its releasable b.
package com.monetization.ads.exo.drm;

public class g {
    public interface b {
        void release();
    }
}
