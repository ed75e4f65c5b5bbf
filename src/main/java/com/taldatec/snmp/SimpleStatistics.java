/*
 * Keeps count, sum, minimum and maximum under the object's lock across add calls, and toString
 * derives the average as sum divided by count.
 */
package com.taldatec.snmp;

/**
 * Running count, minimum, maximum and average of the values added.
 */
public class SimpleStatistics {

    private long count;
    private long sum;
    /**
     * Starts at the opposite extremes so that the first value added becomes both min and max;
     * toString leaves them out while count is 0.
     */
    private long min = Long.MAX_VALUE;
    private long max = Long.MIN_VALUE;

    public synchronized void add(long value) {
        count++;
        sum += value;
        min = Math.min(min, value);
        max = Math.max(max, value);
    }

    @Override
    public synchronized String toString() {
        if (count == 0) {
            return "SimpleStatistics{count=0}";
        }
        return "SimpleStatistics{count=" + count + ", min=" + min + ", max=" + max +
                ", avg=" + ((double) sum / count) + '}';
    }
}
