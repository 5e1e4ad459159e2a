// Stand-in for an rpc type (rpc.CallDescriptor); JsonValue names it as a type only.
package rpc;

public interface CallDescriptor {
}
