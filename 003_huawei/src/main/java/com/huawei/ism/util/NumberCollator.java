package com.huawei.ism.util;

/**
 * Number Collator util that used to format and collator number
 * <p>
 * ${@link #toString()} return the format string of number, by default use
 * comma format;
 * <p>
 * some logic like ${@link #equals(Object)} still base on original value
 */
public class NumberCollator implements Comparable {
    /**
     * The value that this collator hold .
     */
    private double number;

    /**
     * The string representation of number that decide by method
     * ${@link #toString()}.
     */
    private String numberDesc;

    /**
     * Wrapper the input number, and create a string representation of the
     * number base on comma format {@link Unit#commaFormat()}. Example: the
     * string representation of 1024000000 is "1,024,000,000".
     *
     * @param number
     *            Value of this collator.
     */
    public NumberCollator(long number) {
        // The field is a double, so a long beyond 2^53 is rounded here; equals, hashCode and
        // ordering all use that rounded value, not the long.
        this.number = number;
        this.numberDesc = Unit.commaFormat(number);
    }

    /**
     * Wrapper the input number, and create a string representation of the
     * number base on default double format.
     *
     * @param number
     *            Value of this collator.
     */
    public NumberCollator(double number) {
        this.number = number;
        this.numberDesc = Unit.doubleFormat(number);
    }

    /**
     * To get the string representation of number.
     */
    @Override
    public String toString() {
        // Equality ignores this text, so two collators showing the same text can still differ in
        // value.
        return this.numberDesc;
    }

    /**
     * Compares the number and other {@link NumberCollator} with ${@link Double}
     * to determine the order. If the other object is not a NumberCollator,
     * just return 0.
     *
     * @param obj
     *            The other {@link NumberCollator} object will be compared with
     *            for order.
     * @return A value smaller than zero indicates that this number
     *         collator goes before the other object, a value greater than zero
     *         indicates that this number collator is greater than the other
     *         object, zero indicated they are "equal".
     */
    @Override
    public int compareTo(Object obj) {
        if (obj instanceof NumberCollator) {
            NumberCollator nc = (NumberCollator)obj;
            // Double.compareTo puts -0.0 before 0.0 and NaN after every other value, so the
            // ordering is total. Any non-NumberCollator compares as 0, equal to everything.
            return Double.valueOf(this.number).compareTo(nc.number);
        } else {
            return 0;
        }
    }

    /**
     * Decide whether two NumberCollator have same value.
     * @param other
     *            The other {@link NumberCollator} object that will compared
     *            with the current one.
     * @return true for equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof NumberCollator)) {
            return false;
        }
        NumberCollator nc = (NumberCollator) other;
        // Double.equals compares bit patterns: NaN equals NaN and 0.0 differs from -0.0, which
        // keeps equals in step with compareTo and hashCode.
        return Double.valueOf(this.number).equals(nc.number);
    }

    /**
     * Returns a hash code for the value of this number collator.
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        return Double.valueOf(this.number).hashCode();
    }

    /**
     * Returns number object of the @link{NumberCollator}
     * @return double number of the @link{NumberCollator}
     */
    public double getValue() {
        return this.number;
    }
}
