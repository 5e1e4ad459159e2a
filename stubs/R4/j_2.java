// Stand-in for kotlinx-coroutines' internal marker type (R4.j_2) that RegistrationState waits on.
package R4;

public class j_2 {
}
