// Stand-in for a serialization strategy type (strategies.EncodingStrategy); JsonValue names it as a result type only.
package strategies;

public interface EncodingStrategy {
}
