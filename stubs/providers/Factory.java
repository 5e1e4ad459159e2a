// Stand-in for a factory (providers.Factory).
package providers;

public interface Factory {
    Object get();
}
