// Stand-in for a provider of a fresh instance (appupdate.InstanceProvider).
package appupdate;

public interface InstanceProvider {
    Object provide();
}
