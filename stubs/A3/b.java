// Stand-in for the premium helper's configuration (A3.b): its typed keys, and reads of the values that
// PhUtils.initialize stores as strings in the configuration's properties.
package A3;

import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;
import com.zipoapps.premiumhelper.ui.rate.h_2;

public class b {
    /** A key: its name {@code a} in the properties, and the value read when the key is absent. */
    public static final class Key<T> {
        public final String a;
        final T def;

        Key(String a, T def) {
            this.a = a;
            this.def = def;
        }
    }

    public enum b_2 { SESSION }

    public enum e_2 { STARS, THUMBSUP }

    public static final Key<String> k_3 = new Key<>("main_sku", null);
    public static final Key<String> l = new Key<>("onetime_sku", null);
    public static final Key<String> m = new Key<>("onetime_strikethrough_sku", null);
    public static final Key<String> n = new Key<>("banner_id", null);
    public static final Key<String> o = new Key<>("interstitial_id", null);
    public static final Key<String> p = new Key<>("native_id", null);
    public static final Key<String> q = new Key<>("rewarded_id", null);
    public static final Key<String> r = new Key<>("exit_banner_id", null);
    public static final Key<String> s = new Key<>("exit_native_id", null);
    public static final Key<String> v = new Key<>("rate_us_sessions", null);
    public static final Key<h_2.b> w = new Key<>("rate_us_mode", h_2.b.VALIDATE_INTENT);
    public static final Key<String> y_2 = new Key<>("terms_url", null);
    public static final Key<String> z_2 = new Key<>("privacy_url", null);
    public static final Key<Boolean> C = new Key<>("rate_on_back_press", false);
    public static final Key<Long> D = new Key<>("D", 0L);
    public static final Key<b_2> E = new Key<>("E", b_2.SESSION);
    public static final Key<Long> G = new Key<>("G", 0L);
    public static final Key<b_2> J = new Key<>("J", b_2.SESSION);
    public static final Key<Boolean> N = new Key<>("N", false);
    public static final Key<Boolean> X = new Key<>("X", false);
    public static final Key<String> b0 = new Key<>("ads_provider", null);
    public static final Key<String> d0 = new Key<>("applovin_mrec_id", null);
    public static final Key<String> o0 = new Key<>("rate_us_type", null);
    public static final Key<String> p0 = new Key<>("support_email", null);
    public static final Key<String> q0 = new Key<>("support_email_vip", null);

    public final PremiumHelperConfiguration a;

    public b(PremiumHelperConfiguration a) {
        this.a = a;
    }

    /** The value stored for key, converted to the type of the key's default; the default when absent. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> T g(Key<T> key) {
        String value = a.b.get(key.a);
        if (value == null) return key.def;
        if (key.def instanceof Boolean) return (T) Boolean.valueOf(value);
        if (key.def instanceof Long) return (T) Long.valueOf(value);
        if (key.def instanceof Enum) return (T) Enum.valueOf(((Enum) key.def).getDeclaringClass(), value);
        return (T) value;
    }

    public <T extends Enum<T>> T f(Key<T> key) {
        return g(key);
    }
}
