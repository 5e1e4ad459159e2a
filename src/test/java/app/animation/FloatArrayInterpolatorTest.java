package app.animation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FloatArrayInterpolatorTest {
    private static FloatArrayInterpolator of(float... samples) {
        return new FloatArrayInterpolator(samples) {
        };
    }

    /** Between two neighbouring samples the value lies on the line through them (five samples: step 0.25). */
    @Test
    public void interpolatesBetweenNeighbouringSamples() {
        FloatArrayInterpolator curve = of(0f, 0.1f, 0.4f, 0.8f, 1f);
        assertEquals(0.04f, curve.getInterpolation(0.1f), 1e-5f);
        assertEquals(0.1f, curve.getInterpolation(0.25f), 1e-5f);
        assertEquals(0.992f, curve.getInterpolation(0.99f), 1e-5f);
    }

    /** Inputs at or beyond 0 and 1 give 0 and 1, not the first and last samples. */
    @Test
    public void clampsToZeroAndOne() {
        FloatArrayInterpolator curve = of(0.3f, 0.7f);
        assertEquals(0f, curve.getInterpolation(0f), 0f);
        assertEquals(1f, curve.getInterpolation(1f), 0f);
    }
}
