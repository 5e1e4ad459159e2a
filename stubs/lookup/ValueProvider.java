// Stand-in for a value lookup by name (lookup.ValueProvider).
package lookup;

public interface ValueProvider {
    Object get(String name);
}
