/*
 * Times repeated intervals with one TimeCounter and adds each length in milliseconds to an
 * Averager, so average() is the mean interval.
 */
package com.belrovio.utils.calculate;

public class TimeAverager {
    private TimeCounter timeCounter=new TimeCounter();
    private Averager averager=new Averager();

    public long start(){
       return timeCounter.start();
    }
    public long end(){
        // Measures from the last start without moving the mark, so a later end() measures from
        // that same start.
        long t=timeCounter.duration() ;
        averager.add(t);
        return t ;
    }
    public long endAndRestart(){
        long t=timeCounter.durationRestart() ;
        averager.add(t);
        return t ;
    }
    public Number average(){
        return averager.getAverage();
    }
    public String print(){
        return averager.print();
    }
    public void clear(){
        averager.clear();
    }


}
