// Stand-in for a session type (sessions.Session); JsonValue names it as a parameter type only.
package sessions;

public interface Session {
}
