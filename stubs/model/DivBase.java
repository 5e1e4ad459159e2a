// Stand-in for a DivKit div (model.DivBase): the extensions it declares, or null.
package model;

import java.util.List;

public interface DivBase {
    List<?> extensions();
}
