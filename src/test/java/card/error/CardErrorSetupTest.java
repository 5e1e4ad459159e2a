package card.error;

import static org.junit.Assert.*;

import com.yandex.div.storage.util.CardErrorTransformer;

import org.junit.Test;

public class CardErrorSetupTest {
    /**
     * The transformer is set up lazily: building the setup does not ask for the external transformer; the
     * transformer then joins the external one and the logging one, or is the logging one alone.
     */
    @Test
    public void buildsTheTransformerWhenFirstAsked() {
        e3.a_2 container = new e3.a_2();
        U2.d logger = new U2.d();
        int[] asked = {0};
        LoggingErrorTransformer external = new LoggingErrorTransformer(container, logger);
        CardErrorSetup setup = new CardErrorSetup(() -> {
            asked[0]++;
            return external;
        }, container, logger);
        assertEquals(0, asked[0]);
        CardErrorTransformer.a_2 joined = (CardErrorTransformer.a_2) setup.getErrorTransformer();
        assertSame(joined, setup.getErrorTransformer());
        assertEquals(1, asked[0]);
        assertSame(external, joined.transformers.get(0));
        assertTrue(joined.transformers.get(1) instanceof LoggingErrorTransformer);
        assertEquals(2, joined.transformers.size());
        assertTrue(new CardErrorSetup(null, container, logger).getErrorTransformer() instanceof LoggingErrorTransformer);
    }
}
