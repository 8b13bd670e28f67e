/*
 * Measures elapsed wall-clock milliseconds from a saved mark; construction sets the mark, and
 * start() or the Restart methods move it.
 */
package com.belrovio.utils.calculate;

import com.vise.log.ViseLog;

public class TimeCounter {
    private long lastTime;

    public TimeCounter() {
        start();
    }

    public long start() {
        lastTime = System.currentTimeMillis();
        return lastTime;
    }

    /**
     * Returns the elapsed time and moves the mark to now, so back-to-back calls measure
     * consecutive intervals.
     */
    public long durationRestart() {
        long now = System.currentTimeMillis();
        long d = now - lastTime;
        lastTime = now;
        return d;
    }
    public long duration() {
        long now = System.currentTimeMillis();
        return now - lastTime;
    }
    public void printDuration(String tag){
        ViseLog.i(tag+" :  "+duration());
    }
    public void printDurationRestart(String tag){
        ViseLog.i(tag+" :  "+durationRestart());
    }


}
