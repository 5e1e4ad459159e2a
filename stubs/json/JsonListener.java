// Stand-in for a JSON session listener type (json.JsonListener); JsonValue names it as a parameter type only.
package json;

public interface JsonListener {
}
