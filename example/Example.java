/*
 * Runs a least-squares fit on five points and prints the intercept, slope, correlation, 90%
 * prediction bounds at x = 3 and slope significance. It then integrates a cubic given as a lambda.
 */
import ca.norrinia.util.Math.Function;
import ca.norrinia.util.Math.MathExt;
import ca.norrinia.util.Math.XYPair;
import java.util.List;

/**
 * A short tour of MathExt. Run after the build with: java -cp target/classes example/Example.java
 */
public class Example {

    public static void main(String[] args) {
        List<XYPair> data = List.of(new XYPair(1, 2), new XYPair(2, 4.5), new XYPair(3, 5.5),
                new XYPair(4, 8.5), new XYPair(5, 9.5));

        // Index 0 holds the intercept and index 1 the slope; for these points they are 0.3 and
        // 1.9.
        double[] b = MathExt.regression(data);
        System.out.println("b0 = " + b[0] + ", b1 = " + b[1]);
        System.out.println("correlation = " + MathExt.correlation(data));
        System.out.println("90% LPI at x = 3: " + MathExt.LPI(3, 0.9, data));
        System.out.println("90% UPI at x = 3: " + MathExt.UPI(3, 0.9, data));
        System.out.println("significance = " + MathExt.significance(data));

        // The exact integral of x³ over [0, 2] is 2⁴ / 4 = 4.
        Function cube = x -> x * x * x;
        System.out.println("integral of x^3 from 0 to 2 = " + MathExt.integrate(cube, 0, 2, 0.00001));
    }
}
