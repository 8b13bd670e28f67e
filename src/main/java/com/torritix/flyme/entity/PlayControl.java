package com.torritix.flyme.entity;

import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * Playback state of the voice message being played.
 */
public class PlayControl {
    private boolean paying;
    private int position;
    private ImageView payView;
    private SeekBar paySeekBar;
    private String payTime;
    private String payUrl;

    public boolean isPaying() {
        return paying;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ImageView getPayView() {
        return payView;
    }

    public void setPayView(ImageView payView) {
        this.payView = payView;
    }

    public SeekBar getPaySeekBar() {
        return paySeekBar;
    }

    public void setPaySeekBar(SeekBar paySeekBar) {
        this.paySeekBar = paySeekBar;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
