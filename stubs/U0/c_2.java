// Stand-in for the consent SDK's consent information (U0.c_2): its update failure listener a_2.
package U0;

public class c_2 {
    public interface a_2 {
        void onConsentInfoUpdateFailure(e_2 error);
    }
}
