// Stand-in for an obfuscated task holder (T2.c_2): its interface g runs a task and gives its result.
package T2;

public class c_2 {
    public interface g {
        Object execute();
    }
}
