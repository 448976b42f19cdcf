/*
 * Mutable x/y data point supplied to the regression and correlation routines.
 */
package ca.norrinia.util.Math;

@SuppressWarnings("UnusedDeclaration")
public class XYPair {
    public XYPair(double x, double y) {
        X = x;
        Y = y;
    }

    public double X;
    public double Y;
}
