// Stand-in for the Rx-like Observable type (e4.d) that PhUtils.observePurchaseResultRx returns.
package e4;

public abstract class d<T> {
}
