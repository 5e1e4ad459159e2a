package card.error;

import static org.junit.Assert.*;

import org.junit.Test;

public class CardErrorSetupTest {
    /** The transformer is set up lazily: building the setup does not ask for the external transformer. */
    @Test
    public void doesNotBuildTheTransformerUpFront() {
        e3.a_2 container = new e3.a_2();
        U2.d logger = new U2.d();
        int[] asked = {0};
        new CardErrorSetup(() -> {
            asked[0]++;
            return new LoggingErrorTransformer(container, logger);
        }, container, logger);
        assertEquals(0, asked[0]);
    }
}
