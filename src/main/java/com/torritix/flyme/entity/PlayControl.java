/*
 * Mutable state for the voice message being played: whether it is playing, its list position, the
 * ImageView and SeekBar of its row, a time text and the URL. Every field except playTime can be
 * read back through a getter.
 */
package com.torritix.flyme.entity;

import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * Playback state of the voice message being played.
 */
public class PlayControl {
    private boolean playing;
    /**
     * The list position of the message that is playing, which is 0 by default.
     */
    private int position;
    /**
     * Holds the row's ImageView and SeekBar, so callers update the views of the row that is
     * playing through these references.
     */
    private ImageView playView;
    private SeekBar playSeekBar;
    /**
     * playTime has a setter but no getter in this class.
     */
    private String playTime;
    private String playUrl;

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ImageView getPlayView() {
        return playView;
    }

    public void setPlayView(ImageView playView) {
        this.playView = playView;
    }

    public SeekBar getPlaySeekBar() {
        return playSeekBar;
    }

    public void setPlaySeekBar(SeekBar playSeekBar) {
        this.playSeekBar = playSeekBar;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
