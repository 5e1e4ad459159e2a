// Stand-in for a list validity check interface (G2.o_2).
package G2;

import java.util.List;

public interface o_2 {
    boolean isValid(List<?> list);
}
