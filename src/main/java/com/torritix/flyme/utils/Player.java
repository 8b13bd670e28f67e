/*
 * Plays audio from an address through one MediaPlayer and mirrors its position on a SeekBar.
 * playUrl resets the player and prepares it synchronously, and onPrepared starts playback. A Timer
 * task polls every 10 ms; while audio plays and the bar is not held, it posts a message whose
 * handler sets the bar's progress. onCompletion is also called when an address cannot be opened,
 * and it resets the play icon and the PlayControl flag. stop releases the player and cancels the
 * timer, and play rebuilds both from the last address.
 */
package com.torritix.flyme.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.PlayControl;
import com.vise.log.ViseLog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Player implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener {

    private SeekBar seekBar;// 拖动条
    private ImageView clickImg ;
    public MediaPlayer mediaPlayer;// 媒体播放器
    private Timer mTimer = new Timer();
    PlayControl mPlayControl ;
    private String mUrl;// 最后播放的地址

    // 初始化播放器
    public Player(SeekBar seekBar) {
        this.seekBar = seekBar;
        initPlay();
        // timerTask and handler are field initializers, which Java runs before this constructor
        // body, so both exist by the time the timer is scheduled here.
        mTimer.schedule(timerTask, 0, 10);

    }

    private void initPlay() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSeekBar(SeekBar seekBar){
        this.seekBar = seekBar;
    }

    public void setClickImg(ImageView clickImg){
        this.clickImg = clickImg;
    }

    public void  setPlayControl(PlayControl playControl){
        this.mPlayControl = playControl ;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void play() {
        if (mediaPlayer == null) {
            // stop() nulls and releases the player and ends the timer, so a fresh player is built
            // here with the same listeners and prepared again from the last address (onPrepared
            // starts it), and a new timer runs the same polling.
            initPlay();
            mTimer = new Timer();
            // stop() cancelled the original timerTask, and a cancelled TimerTask cannot be
            // scheduled again, so a new task calls its run() directly.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timerTask.run();
                }
            }, 0, 10);
            playUrl(mUrl);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                mediaPlayer.start();
            }
        }).start();
    }

    public void playUrl(String videoUrl) {

        if (StringUtil.isNull(videoUrl)) {
            ToastUtil.show("无效链接");
            return;
        }
        mUrl = videoUrl;
        try {
            // setDataSource is only accepted in the Idle state, and reset() returns the player to
            // it, so a second address can be loaded on the same player.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);// 设置数据源
            mediaPlayer.prepare();// prepare自动播放

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // An unreachable or invalid address: the user is told, and the item is no longer playing.
            ToastUtil.show("无效链接");
            onCompletion(mediaPlayer);
        }
    }

    public void pause() {
        mediaPlayer.pause();
        // Once the player is paused the timer stops posting updates, so the bar stays at 0 until
        // playback resumes.
        seekBar.setProgress(0);
    }

    public void stop() {
        if (mediaPlayer != null) {

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // Pending progress messages and the timer are dropped so no later update reads the
            // released player. A cancelled Timer cannot be rescheduled, so play() starts a new one.
            handler.removeMessages(0);
            timerTask.cancel();
            mTimer.cancel();
        }
    }

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            if (null != mediaPlayer) {
                try {
                    // The pressed check keeps polling from moving the thumb while the user drags
                    // it. An exception thrown inside a TimerTask would end the Timer's thread, so
                    // any exception here is swallowed.
                    if (mediaPlayer.isPlaying() && !seekBar.isPressed()) {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Built with no Looper argument, this handler runs on the thread that created the Player, so
     * the Player must be created on a Looper thread such as the UI thread for the SeekBar updates.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            if (duration > 0) {
                // 计算进度（获取进度条最大刻度*当前音乐播放位置 / 当前音乐时长）
                long pos = seekBar.getMax() * position / duration;
                seekBar.setProgress((int) pos);
            }
        }

        ;
    };

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        ViseLog.e("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ViseLog.e("mediaPlayer", "onCompletion");
        if (clickImg != null) {
            clickImg.setImageResource(R.drawable.call_ldly_play);
        }
        if (null != mPlayControl ){
            mPlayControl.setPlaying(false);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

}
