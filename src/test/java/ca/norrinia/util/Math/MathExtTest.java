/*
 * Checks each job of MathExt against values worked out by hand or taken from a t table. The jobs
 * are regression and correlation on the shared five-point DATA set, descriptive statistics,
 * Simpson's rule and adaptive integration, gamma, the t density and its inverse area lookup,
 * prediction intervals, slope significance and degree-kilometre conversions. DATA and SQUARE are
 * immutable and shared, so the tests do not depend on each other or on their order.
 */
package ca.norrinia.util.Math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * One test for each job of MathExt, then the branches and error paths those jobs rest on. Expected
 * values are worked out by hand or read from a t table.
 */
class MathExtTest {

    /** x̄ = 3, ȳ = 6, Sxx = 10, Sxy = 19, Syy = 37, SSE = 0.9. */
    private static final List<XYPair> DATA = List.of(new XYPair(1, 2), new XYPair(2, 4.5),
            new XYPair(3, 5.5), new XYPair(4, 8.5), new XYPair(5, 9.5));

    /**
     * x² has integrals that are easy to check by hand: 9 on [0, 3] and 8/3 on [0, 2].
     */
    private static final Function SQUARE = x -> x * x;

    @Test
    void regressionGivesInterceptAndSlope() {
        // The slope is Sxy / Sxx = 19 / 10 = 1.9 and the intercept is ȳ − 1.9·x̄ = 6 − 5.7 = 0.3,
        // expected in that order.
        assertArrayEquals(new double[] {0.3, 1.9}, MathExt.regression(DATA), 1e-9);
    }

    @Test
    void correlationIsPearsonsR() {
        // r = 19 / √370 ≈ 0.988.
        assertEquals(19 / Math.sqrt(10 * 37), MathExt.correlation(DATA), 1e-9);
    }

    @Test
    void predictFollowsTheLine() {
        // 0.3 + 1.9 · 2 = 4.1, so the arguments are x, then intercept, then slope.
        assertEquals(4.1, MathExt.predict(2, 0.3, 1.9), 1e-9);
    }

    @Test
    void descriptiveStatistics() {
        // These 8 values sum to 40, so the mean is 5; squared deviations add to 32, and the
        // expected variance divides by n − 1 = 7.
        double[] x = {2, 4, 4, 4, 5, 5, 7, 9};
        assertEquals(40, MathExt.sum(x));
        assertEquals(9, MathExt.square(-3));
        assertEquals(5, MathExt.mean(x));
        // With the flag false all three values count (6 / 3 = 2); with it true the zero is skipped
        // (6 / 2 = 3).
        assertEquals(2, MathExt.mean(new double[] {0, 2, 4}, false));
        assertEquals(3, MathExt.mean(new double[] {0, 2, 4}, true));
        assertEquals(32.0 / 7, MathExt.variance(x), 1e-12);
        assertEquals(Math.sqrt(32.0 / 7), MathExt.stdDev(x), 1e-12);
    }

    @Test
    void meanIgnoringZerosOfAllZerosIsZero() {
        // Skipping every value leaves nothing to divide by, and the expected result is 0 rather
        // than NaN.
        assertEquals(0, MathExt.mean(new double[] {0, 0, 0}, true));
    }

    @Test
    void columnsOfADataSet() {
        assertArrayEquals(new double[] {1, 2, 3, 4, 5}, MathExt.getXList(DATA));
        assertArrayEquals(new double[] {2, 4.5, 5.5, 8.5, 9.5}, MathExt.getYList(DATA));
    }

    @Test
    void numericalIntegration() {
        assertEquals(9, MathExt.integrate(SQUARE, 0, 3, 1e-6), 1e-6);
        // The t density with 1 degree of freedom integrates to atan(x) / π.
        assertEquals(0.25, MathExt.integrate(new T_DistributionFunction(1), 0, 1), 1e-5);
        // Simpson's rule is exact for polynomials up to degree three, so 2 subintervals on [0, 2]
        // already give 8/3; the arguments are function, subinterval count, lower bound, upper
        // bound.
        assertEquals(8.0 / 3, MathExt.simpsonsRule(SQUARE, 2, 0, 2), 1e-12);
    }

    @Test
    void simpsonsRuleEdgeCases() {
        // Equal bounds give 0, while a zero count, a null function or a lower bound above the
        // upper one are rejected.
        assertEquals(0, MathExt.simpsonsRule(SQUARE, 10, 2, 2));
        assertThrows(IllegalArgumentException.class, () -> MathExt.simpsonsRule(SQUARE, 0, 0, 1));
        assertThrows(IllegalArgumentException.class, () -> MathExt.simpsonsRule(null, 10, 0, 1));
        assertThrows(IllegalArgumentException.class, () -> MathExt.simpsonsRule(SQUARE, 10, 1, 0));
    }

    @Test
    void integrateRejectsZeroErrorAndNullFunction() {
        // Unlike simpsonsRule, these inputs raise IllegalStateException.
        assertThrows(IllegalStateException.class, () -> MathExt.integrate(SQUARE, 0, 1, 0));
        assertThrows(IllegalStateException.class, () -> MathExt.integrate(null, 0, 1, 1e-5));
    }

    @Test
    void gammaOfIntegersAndHalves() {
        // Γ(n) = (n − 1)! for whole n, so Γ(5) = 24; half values build on Γ(0.5) = √π, giving
        // Γ(2.5) = 1.5 · 0.5 · √π.
        assertEquals(1, MathExt.gamma(1));
        assertEquals(24, MathExt.gamma(5), 1e-12);
        assertEquals(Math.sqrt(Math.PI), MathExt.gamma(0.5), 1e-12);
        assertEquals(0.75 * Math.sqrt(Math.PI), MathExt.gamma(2.5), 1e-12);
    }

    @Test
    void gammaRejectsValuesBetweenZeroAndOneOtherThanHalf() {
        assertThrows(IllegalArgumentException.class, () -> MathExt.gamma(0.3));
    }

    @Test
    void tDensity() {
        // With 1 degree of freedom the density is 1 / (π(1 + x²)), which is 1/π at 0.
        assertEquals(1 / Math.PI, new T_DistributionFunction(1).evaluate(0), 1e-12);
        // With 2 degrees of freedom the density is (2 + x²)^(-3/2).
        assertEquals(Math.pow(3, -1.5), new T_DistributionFunction(2).evaluate(1), 1e-12);
    }

    @Test
    void findXFromAreaMatchesTheTTable() {
        // An area of 0.45 between 0 and x leaves 0.05 in the upper tail, the two-sided 90%
        // critical value of 2.353 for 3 degrees of freedom.
        assertEquals(2.353, MathExt.findXFromArea(new T_DistributionFunction(3), 0.45, 1e-5), 1e-3);
    }

    @Test
    void findXFromAreaEdgeCases() {
        // A zero area returns 0 even with a null function, while a nonzero area with a null
        // function throws.
        assertEquals(0, MathExt.findXFromArea(null, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> MathExt.findXFromArea(null, 0.45, 1e-5));
        assertThrows(IllegalStateException.class, () -> MathExt.findXFromArea(SQUARE, 0.45, 0));
    }

    @Test
    void predictionInterval() {
        // t(3 dof, 45%) = 2.353, s = √(0.9 / 3), and at the mean x the widening factor is √1.2.
        double range = 2.353 * 0.6;
        // The widening factor is √(1 + 1/5 + 0²/10), and √0.3 · √1.2 = √0.36 = 0.6, so the range
        // is about 1.412.
        assertEquals(range, MathExt.range(3, 0.9, DATA), 1e-3);
        assertEquals(6 - range, MathExt.LPI(3, 0.9, DATA), 1e-3);
        assertEquals(6 + range, MathExt.UPI(3, 0.9, DATA), 1e-3);
    }

    @Test
    void rangeRejectsBadPercentageAndTooFewPoints() {
        assertThrows(IllegalArgumentException.class, () -> MathExt.range(3, 1.5, DATA));
        assertThrows(IllegalArgumentException.class, () -> MathExt.range(3, -0.1, DATA));
        // Two points leave n − 2 = 0 degrees of freedom; percentages such as 1.5 or −0.1 and a
        // null list are rejected too.
        assertThrows(IllegalArgumentException.class, () -> MathExt.range(3, 0.9, DATA.subList(0, 2)));
        assertThrows(IllegalArgumentException.class, () -> MathExt.range(3, 0.9, null));
    }

    @Test
    void lowerBoundIsClampedAtZero() {
        // The line predicts 0.3 − 1.9 = −1.6 at x = −1.
        assertEquals(0, MathExt.LPI(-1, 0.9, DATA));
    }

    @Test
    void significanceOfTheSlope() {
        // r = 0.8; with 2 degrees of freedom the two-tailed probability is 1 − |r|.
        List<XYPair> data = List.of(new XYPair(1, 1), new XYPair(2, 3), new XYPair(3, 2), new XYPair(4, 4));
        // Here Sxx = Syy = 5 and Sxy = 4, which gives that r.
        assertEquals(0.2, MathExt.significance(data), 1e-4);
    }

    @Test
    void significanceNeedsThreePoints() {
        assertThrows(IllegalArgumentException.class, () -> MathExt.significance(DATA.subList(0, 2)));
    }

    @Test
    void geography() {
        // Both directions use 111.2 km per degree; passing a latitude in radians scales longitude
        // by its cosine, so cos(π/3) = 0.5 halves 222.4 to 111.2.
        assertEquals(222.4, MathExt.latitudeToKilometers(2), 1e-9);
        assertEquals(222.4, MathExt.longitudeToKilometers(2), 1e-9);
        assertEquals(111.2, MathExt.longitudeToKilometers(2, Math.PI / 3), 1e-9);
        assertEquals(2, MathExt.kilometersToLongitude(222.4), 1e-12);
    }
}
