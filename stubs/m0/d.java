// Stand-in for an obfuscated task (m0.d): r runs its action and gives its result.
package m0;

import java.util.concurrent.Callable;

public class d {
    public Callable<Object> action;

    public Object r() {
        try {
            return action.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
