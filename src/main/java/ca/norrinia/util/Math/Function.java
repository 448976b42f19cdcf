/*
 * Single-variable real function that Simpson's-rule integration and area search evaluate
 * pointwise.
 */
package ca.norrinia.util.Math;

public interface Function {

    double evaluate(double x);
}
