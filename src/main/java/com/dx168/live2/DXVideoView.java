/*
 * Wraps the platform VideoView with a play/pause button, a close button and a buffering indicator,
 * all inflated from one layout. The MediaPlayer listeners show the indicator from setVideoPath
 * until preparation and during buffering, and hide it on error. start and the play/pause button
 * keep the button's icon in step with playback. close stops playback, hides the whole view and
 * calls OnDismissListener.
 */
package com.dx168.live2;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.VideoView;

/**
 * 直播视频View：平台VideoView加播放/暂停、关闭按钮和缓冲进度；关闭时隐藏自己并回调OnDismissListener
 */
public class DXVideoView extends FrameLayout {
    private VideoView videoView;
    private ImageButton ibPlayPause;
    private View bufferingProgress;
    private OnDismissListener onDismissListener;

    public DXVideoView(Context context) {
        this(context, null);
    }

    public DXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views are added under this FrameLayout and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_dx_video, this, true);
        videoView = (VideoView) findViewById(R.id.live2_video_view);
        ibPlayPause = (ImageButton) findViewById(R.id.ib_play_pause);
        bufferingProgress = findViewById(R.id.buffering_progress);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                bufferingProgress.setVisibility(GONE);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    bufferingProgress.setVisibility(VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    bufferingProgress.setVisibility(GONE);
                }
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                bufferingProgress.setVisibility(GONE);
                updatePlayPauseIcon(false);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });

        ibPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button reads the player state on each click instead of keeping a flag, so
                // playback started through start() is paused correctly.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    updatePlayPauseIcon(false);
                } else {
                    videoView.start();
                    updatePlayPauseIcon(true);
                }
            }
        });
        findViewById(R.id.ib_close_video).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void updatePlayPauseIcon(boolean playing) {
        // The stop drawable is shown while playing, and the play drawable while paused or after an
        // error.
        ibPlayPause.setImageResource(playing ? R.drawable.stopbutton : R.drawable.playbutton);
    }

    public void setVideoPath(String path) {
        // An empty path is ignored and the previous source is kept.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        bufferingProgress.setVisibility(VISIBLE);
        videoView.setVideoPath(path);
    }

    public void start() {
        setVisibility(VISIBLE);
        videoView.start();
        updatePlayPauseIcon(true);
    }

    public void close() {
        // stopPlayback releases the player, so playing again needs setVideoPath before start.
        videoView.stopPlayback();
        bufferingProgress.setVisibility(GONE);
        setVisibility(GONE);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss(DXVideoView dxVideoView);
    }
}
