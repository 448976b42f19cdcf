/*
 * Evaluates the Student's t probability density at x for fixed degrees of freedom, letting
 * integration compute interval and significance areas.
 */
package ca.norrinia.util.Math;

public class T_DistributionFunction implements Function {

    int degreesOfFreedom;

    public T_DistributionFunction(int degreesOfFreedom) {
        this.degreesOfFreedom = degreesOfFreedom;
    }

    @Override
    public double evaluate(double x) {
        double dof = degreesOfFreedom;
        // Both gamma arguments are whole or half numbers, which gamma accepts; dof 3 gives
        // gamma(2)=1 and gamma(1.5)=0.5*sqrt(pi).
        double top = MathExt.gamma((dof + 1.0) / 2.0);
        double bottomleft = Math.sqrt(dof * Math.PI);
        double bottomright = MathExt.gamma(dof / 2.0);
        double exp = -(dof + 1.0) / 2.0;
        double right = Math.pow(1 + (MathExt.square(x) / dof), exp);
        double bottom = bottomleft * bottomright;
        double left = top / bottom;
        return left * right;
    }
}
