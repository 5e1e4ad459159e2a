// Stand-in for a transport context factory (transport.ContextFactory); the Kotlin files name it as a type only.
package transport;

public interface ContextFactory {
}
