// Stand-in for an rpc type (rpc.CallState); JsonValue names it as a type only.
package rpc;

public interface CallState {
}
