// Stand-in for a disposable subscription (disposables.Disposable); the Kotlin files name it as a type only.
package disposables;

public interface Disposable {
}
