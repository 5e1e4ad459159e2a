// Stand-in for an rpc type (rpc.Call); JsonValue names it as a type only.
package rpc;

public interface Call {
}
