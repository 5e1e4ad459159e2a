// Stand-in for an injection provider (inject.Provider).
package inject;

public interface Provider {
    Object get();
}
