// Stand-in for grpc call options (io.grpc.b); JsonValue names it as a parameter type only.
package io.grpc;

public class b {
}
