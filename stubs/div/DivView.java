// Stand-in for the DivKit view (div.DivView); the Kotlin files name it as a type only.
package div;

public class DivView {
}
