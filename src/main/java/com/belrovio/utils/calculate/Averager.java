/*
 * Collects numbers in a list and reports their count, their contents and their float mean, which
 * is recomputed from the whole list on each call.
 */
package com.belrovio.utils.calculate;

import java.util.ArrayList;

public class Averager {
    private ArrayList<Number> numList = new ArrayList<Number>();

    public synchronized void add(Number number) {
        numList.add(number);
    }

    public void clear() {
        numList.clear();
    }

    public Number size() {
        return numList.size();
    }

    /**
     * An empty list gives the integer 0; otherwise a Float, e.g. 2, 3 and 4 sum to 9.0 and give
     * 3.0.
     */
    public Number getAverage() {
        float avg = 0;
        if (numList.size() == 0) return  0;
        else {

            Float sum = 0.0f;
            int size = numList.size();
            for (int i = 0; i < size; i++)
                sum += numList.get(i).floatValue();
            avg = sum / numList.size();
        }
        return avg;
    }

    public String print() {
        return "PrintList(" + size() + "): " + numList.toString();
    }
}
