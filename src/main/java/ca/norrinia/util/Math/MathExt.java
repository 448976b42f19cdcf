package ca.norrinia.util.Math;

import java.util.List;

public class MathExt {

    /**
     * Returns 1x2 array of variables for y = b0 + b1*x
     * Index 0 = b0, Index 1 = b1, based off of list of XYPairs
     */
    public static double[] regression(List<XYPair> xyPairList) {
        int n = xyPairList.size();
        // Needs at least three points, but assert only runs when the JVM is started with -ea.
        assert n > 2;
        double[] xyList = new double[n];
        double[] xSquareList = new double[n];
        for (int i = 0; i < n; i++) {
            XYPair xyPair = xyPairList.get(i);
            xyList[i] = xyPair.X * xyPair.Y;
            xSquareList[i] = xyPair.X * xyPair.X;
        }
        double xySum = MathExt.sum(xyList);
        double averageX = mean(getXList(xyPairList));
        double averageY = mean(getYList(xyPairList));
        // top is Σxy − n·x̄·ȳ and bottom is Σx² − n·x̄². For (1,2),(2,4),(3,6): top = 28 − 24 = 4,
        // bottom = 14 − 12 = 2, so b1 = 2 and b0 = 4 − 4 = 0.
        double top = xySum - n * averageX * averageY;
        double bottom = sum(xSquareList) - n * square(averageX);
        // If every X is equal, bottom is 0 and b1 comes out infinite or NaN.
        double b1 = top / bottom;
        double b0 = averageY - b1 * averageX;

        return new double[] {b0, b1};
    }

    /**
     * Returns the correlation of the input data set, based off of list of XYPairs
     */
    public static double correlation(List<XYPair> xyPairList) {
        int n = xyPairList.size();
        double[] xyList = new double[n];
        double[] xSquareList = new double[n];
        double[] ySquareList = new double[n];
        for (int i = 0; i < n; i++) {
            XYPair xyPair = xyPairList.get(i);
            xyList[i] = xyPair.X * xyPair.Y;
            xSquareList[i] = xyPair.X * xyPair.X;
            ySquareList[i] = xyPair.Y * xyPair.Y;
        }
        double sumX = sum(getXList(xyPairList));
        double sumY = sum(getYList(xyPairList));
        // Pearson r from raw sums, within −1..1. For (1,2),(2,4),(3,6): (84 − 72) / √(6·24) = 1. A
        // constant X or Y makes bottom 0 and the result NaN.
        double top =  n * sum(xyList) - sumX * sumY;
        double bottomLeft = n * sum(xSquareList) - square(sumX);
        double bottomRight = n * sum(ySquareList) - square(sumY);
        double bottom = Math.sqrt(bottomLeft * bottomRight);

        return top / bottom;
    }

    /**
     * Returns array(x) corresponding to the X values based off input data set
     */
    public static double[] getXList(List<XYPair> list) {
        double[] returnValue = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            returnValue[i] = list.get(i).X;
        }
        return returnValue;
    }

    /**
     * Returns array(y) corresponding to the Y values based off input data set
     */
    public static double[] getYList(List<XYPair> list) {
        double[] returnValue = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            returnValue[i] = list.get(i).Y;
        }
        return returnValue;
    }

    /**
     * Returns the sum of the given array(x)
     */
    public static double sum(double[] x) {
        double total = 0;
        for (double d : x) {
            total += d;
        }
        return total;
    }

    /**
     * Returns the square of the given number x
     */
    public static double square(double x) {
        return Math.pow(x, 2);
    }

    /**
     * Calculates, returns Y given x, b0, b1, in the model y = b0 + b1*x
     */
    public static double predict(double x, double b0, double b1) {
        return b0 + b1 * x;
    }

    /**
     * Returns the mean of the input array(x)
     */
    public static double mean(double[] x) {
        return MathExt.mean(x, false);
    }

    /**
     * Returns the mean of the input array(x)
     * Can choose to ignore zeros using ignoreZeros boolean
     */
    public static double mean(double[] x, boolean ignoreZeros) {
        assert x.length != 0;
        double total = sum(x);
        if (ignoreZeros) {
            int length = 0;
            for (double d : x) {
                if (d != 0) length++;
            }
            // With every element zero this returns 0 instead of dividing by zero. {0,2,4} gives
            // 6/2 = 3.
            if (length == 0) return 0d;
            return total / length;
        } else {
            return total / x.length;
        }
    }

    /**
     * Returns the standard deviation of the input array(x)
     */
    public static double stdDev(double[] x) {
        return Math.sqrt(variance(x));
    }

    /**
     * Returns the variance of the input array(x)
     */
    public static double variance(double[] x) {
        assert x.length > 1;
        double mean = mean(x);
        double total = 0;
        for (double d : x) {
            total += Math.pow(d - mean, 2);
        }
        // Divides by n − 1, which is the sample variance.
        return total / (x.length - 1);
    }

    /**
     * This function integrates the function using the low and high values, and solving the integral to
     * within the default alloted error.
     */
    public static double integrate(T_DistributionFunction function, int low, double high) {
        return integrate(function, low, high, DEFAULT_ERROR);
    }
    private static final double DEFAULT_ERROR = 0.00001;
    /**
     * This function integrates the function using the low and high values, and solving the integral to
     * within the alloted error.
     */
    public static double integrate(Function function, double low, double high, double error) {
        if (error == 0) throw new IllegalStateException("Can't pass zero error tolerance");
        if (function == null) throw new IllegalStateException("Can't pass null function");

        // Starts at 10 segments and doubles each pass, so the count stays even. The loop stops
        // once two successive estimates differ by at most error. The first estimate is compared
        // with 0, so one pass is enough when that estimate is already within error of 0.
        int segments = 10;
        double e = Double.MAX_VALUE;
        double result = 0;

        while (e > error) {
            double previous_result = result;
            result = simpsonsRule(function, segments, low, high);
            e = Math.abs(result-previous_result);
            segments *= 2;
        }

        return result;
    }

    /**
     * Returns an approximation of the area under a mathematical function between the bounds of 'low' and
     * 'high' using Simpson's Rule. If (low == high), returns 0. If (low > high), throws an IllegalArgumentException.
     */
    public static double simpsonsRule(Function function, int segments, double low, double high) {
        if (low == high) return 0;
        if (segments == 0) {
            throw new IllegalArgumentException("Number of segments can't be zero");
        }
        if (function == null) {
            throw new IllegalArgumentException("Function cannot be null");
        }
        if (low > high) {
            throw new IllegalArgumentException("Low must be < high");
        }
        double f0 = function.evaluate(low);
        double odd = 0;
        double even = 0;
        // w is the segment width. Odd interior points weigh 4, even interior points 2, and the
        // endpoints 1. With x² on 0..2 and 2 segments: (1/3)(0 + 4 + 4) = 8/3, which is exact.
        double w = (high - low) / segments;
        for (int i = 1; i <= segments-1; i += 2) {
            odd += (4 * function.evaluate(low + i*w));
        }
        for (int i = 2; i <= segments-2; i += 2) {
            even += (2 * function.evaluate(low + i*w));
        }
        double fn = function.evaluate(high);

        return (w/3.0)*(f0+odd+even+fn);
    }

    // Gamma function for integers, halves
    public static double gamma(double x) {
        // Steps down by 1 until it reaches 1 or 0.5, so only positive integers and half-integers
        // reach a base case. gamma(3) = 2·1 = 2 and gamma(2.5) = 1.5·0.5·√π.
        if (x == 1) return 1;
        if (x == 0.5) return Math.sqrt(Math.PI);

        if (x < 1 && x > 0) throw new IllegalArgumentException("Can't do gamma on anything between 0-1, except 1/2");

        return (x - 1) * gamma(x - 1);
    }

    /**
     * This function finds the x value for a given function that brings the area under that function up to a
     * required area. Accomplishes this through iteration. Proceeds logically anytime the area is below the
     * required, by increasing x by decreasing increments. Decreases increments every time it overshoots.
     */
    public static double findXFromArea(Function function, double area, double error) {
        if (area == 0) {
            return 0;
        } else if (function == null) {
            throw new IllegalArgumentException("Function cannot be null");
        } else if (error == 0) {
            throw new IllegalStateException("Can't pass zero error tolerance");
        }
        double x = 1;
        double result = integrate(function, 0, x, error);

        // An exact hit at x = 1 skips the search.
        if (result == area) return x;

        double d = 0.5;
        double residual_error = Double.MAX_VALUE;

        while (Math.abs(residual_error) > error) {

            double previous_result = result;

            if (result < area) {
                x += d;
            } else if (result > area) {
                x -= d;
            }

            result = integrate(function, 0, x, error);

            double last_error = residual_error;
            // Convergence is judged on the change between successive areas, not on the distance
            // from area.
            residual_error = result - previous_result;

            if (Math.abs(residual_error) < error) {
                return x; // Convergence of the function
            }

            // Opposite signs, halve increments
            if (residual_error * last_error < 0) {
                d /= 2;
            }
        }
        // Reached only when the change equals error exactly, because smaller changes return inside
        // the loop.
        assert false;
        return x;
    }

    /**
     * Calculates, returns the range from the center of the
     * linear regression line
     */
    public static double range(double baseValue, double percentage, List<XYPair> data) {
        if (percentage < 0 || percentage > 1) {
            throw new IllegalArgumentException("Percentage must be 0 < x < 1");
        }
        if (data == null || data.size() < 3) {
            throw new IllegalArgumentException("Data size must be > 2");
        }
        double a;
        double b;
        double c;

        // Two degrees of freedom are used up by estimating b0 and b1.
        int dof = data.size() - 2;

        // The t density is integrated from 0, covering one side only. For percentage 0.9, p =
        // 0.45, and a is the t with 45% of the area between 0 and a.
        double p = percentage / 2.0d;

        a = MathExt.findXFromArea(new T_DistributionFunction(dof), p, DEFAULT_ERROR);

        double[] regressionParameters = regression(data);
        double b0 = regressionParameters[0];
        double b1 = regressionParameters[1];

        double[] temp = new double[data.size()];

        int i = 0;
        for (XYPair pair : data) {
            temp[i] = square(pair.Y - b0 - b1 * pair.X);
            i++;
        }

        double sum = sum(temp);

        // b is the residual standard error, √(SSE / (n − 2)).
        b = Math.sqrt(1d / dof * sum);

        double[] xList = getXList(data);
        double xavg = mean(xList);
        i = 0;
        for (XYPair pair : data) {
            temp[i] = square(pair.X - xavg);
            i++;
        }

        double bottom = sum(temp);

        double top = square(baseValue - xavg);

        // c widens the band as baseValue moves away from the mean X. The 1 accounts for a new
        // observation and 1/n for the estimated mean.
        c = Math.sqrt(1 + (1.0d / data.size()) + (top / bottom));

        return a * b * c;
    }

    /**
     * Calculates, returns the LPI range from the center of the linear regression line
     */
    public static double LPI(double baseValue, double percentage, List<XYPair> data) {
        double[] regressionParams = regression(data);
        double b0 = regressionParams[0];
        double b1 = regressionParams[1];

        double yk = predict(baseValue, b0, b1);

        double range = MathExt.range(baseValue, percentage, data);
        // The lower bound is never returned below 0.
        return Math.max(yk - range, 0);
    }

    /**
     * Calculates, returns the UPI range from the center of the linear regression line
     */
    public static double UPI(double baseValue, double percentage, List<XYPair> data) {
        double[] regressionParams = regression(data);
        double b0 = regressionParams[0];
        double b1 = regressionParams[1];

        double yk = predict(baseValue, b0, b1);

        double range = MathExt.range(baseValue, percentage, data);
        // Also clamped at 0, so a line predicting far below zero gives 0 here as well.
        return Math.max(yk + range, 0);
    }

    /**
     * Returns the probability that the slope of the line is non zero
     */
    public static double significance(List<XYPair> data) {
        int n = data.size();
        if (n < 3) {
            throw new IllegalArgumentException("Data must have at least 3 data points.");
        }
        double correlation = MathExt.correlation(data);

        // t = |r|·√(n − 2) / √(1 − r²). For r = 0.5 and n = 6: 1 / √0.75 ≈ 1.155. When r = ±1,
        // bottom is 0 and t is infinite.
        double top = Math.abs(correlation) * Math.sqrt(n - 2);
        double bottom = Math.sqrt(1.0 - MathExt.square(correlation));

        double x = top / bottom;

        int dof = n - 2;

        double p = MathExt.integrate(new T_DistributionFunction(dof), 0, x);

        // p is the area from 0 to t, so 2p is the central area between −t and t, and the result is
        // the area of both tails.
        return 1.0 - (2 * p);
    }

    /**
     * Returns the kilometer equivalence of a change in longitude, using an average factor
     */
    public static double longitudeToKilometers(double delta_longitude) {
        return longitudeToKilometers(delta_longitude, 0);
    }

    /**
     * Returns the kilometer equivalence of a change in latitude, using an average factor
     */
    public static double latitudeToKilometers(double delta_latitude) {
        // Uses 111.2 km per degree.
        return 111.2 * delta_latitude;
    }

    /**
     * Returns the kilometer equivalence of a change in longitude using a more accurate equation
     */
    public static double longitudeToKilometers(double delta_longitude, double latitude) {
        // Math.cos expects radians, so latitude must be in radians while delta_longitude is in
        // degrees. The one-argument overload passes 0, making the factor 1.
        return 111.2 * delta_longitude * Math.cos(latitude);
    }

    /**
     * Returns the equivalence of a change in kilometers to a change in longitude
     */
    public static double kilometersToLongitude(double km) {
        return km / 111.2;
    }

}
