/*
 * Drives the trade screen's live-video area. Its views are found through the owning
 * TradeFragment's root view, and it polls the live server to learn whether a broadcast is on. The
 * constructor wires the click and dismiss listeners and schedules the first poll one second later.
 * Each poll's onFinish schedules the next one twenty seconds on, so polling runs as a chain on the
 * Handler. A poll fills videoPath, which both click handlers pass to the player. onDestroy sets
 * destroyed, clears the Handler and cancels requests tagged with this helper, which ends the
 * chain.
 */
package com.dx168.dxmob.helper;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.bean.VideoConfigInfo;
import com.dx168.dxmob.fragment.TradeFragment;
import com.dx168.dxmob.rpc.http.OKHttpCallback;
import com.dx168.live2.DXVideoView;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * 视频助手
 */
public class VideoHelper implements ControllerHelper {
    /**
     * Stream address from the last poll that reported a broadcast. It is null until such a poll
     * arrives and is reset to null when a poll reports none.
     */
    private String videoPath;
    private Handler handler;
    private DXVideoView mVideoView;
    private View rl_video_container;
    private View ll_top_group;
    private TradeFragment tradeFragment;
    private TextView tv_pop;
    private ImageButton iv_start_video;
    /**
     * Set only by onDestroy. onFinish checks it so that no new poll is queued after teardown.
     */
    private boolean destroyed;

    public VideoHelper(TradeFragment tradeFragment) {
        // Created without a Looper argument, so it binds to the constructing thread's Looper, and
        // the constructor must run on a thread that has one.
        handler = new Handler();
        this.tradeFragment = tradeFragment;
        // findViewById reads tradeFragment's root view, so tradeFragment must be assigned first
        // and the fragment's view must already exist.
        mVideoView = (DXVideoView) findViewById(R.id.video_view);
        rl_video_container = findViewById(R.id.rl_video_container);
        ll_top_group = findViewById(R.id.ll_top_group);
        iv_start_video = (ImageButton) findViewById(R.id.iv_start_video);
        tv_pop = (TextView) findViewById(R.id.tv_pop);

        mVideoView.setOnDismissListener(new DXVideoView.OnDismissListener() {
            @Override
            public void onDismiss(DXVideoView dxVideoView) {
                // Dismissal hides the whole container. The views stay in place for the next tap.
                rl_video_container.setVisibility(View.GONE);
            }
        });

        tv_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_pop.setVisibility(View.GONE);
                rl_video_container.setVisibility(View.VISIBLE);
                // The container takes the measured height of ll_top_group. Before layout has run,
                // this height is 0.
                int topSpace = ll_top_group.getMeasuredHeight();

                ViewGroup.LayoutParams params = rl_video_container.getLayoutParams();
                params.height = topSpace;
                rl_video_container.setLayoutParams(params);
                // videoPath is passed on unchanged, even when no poll has reported a broadcast yet
                // and it is still null.
                setVideoPath(videoPath);
            }
        });

        iv_start_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_pop.setVisibility(View.GONE);
                rl_video_container.setVisibility(View.VISIBLE);
                // Also makes mVideoView visible, which the tv_pop handler does not do.
                mVideoView.setVisibility(View.VISIBLE);
                int topSpace = ll_top_group.getMeasuredHeight();

                ViewGroup.LayoutParams params = rl_video_container.getLayoutParams();
                params.height = topSpace;
                rl_video_container.setLayoutParams(params);
                setVideoPath(videoPath);
            }
        });
        // Only the first poll comes from here. Every later poll is scheduled from onFinish.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        },1000);
    }

    private void loadData() {
        OkHttpUtils.get().tag(this).url(WPBApp.getInstance().getEnvironment().getLiveServer() + "/api/app/indexLive").build().execute(new OKHttpCallback<VideoConfigInfo>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, VideoConfigInfo response) {
                // A null body or a nonzero code leaves the views and videoPath as they were, and
                // onFinish still schedules the next poll.
                if (response == null || response.getCode() != 0) {
                    return;
                }
                if (response.getData() == null || response.getData().getExt() == null) {
                    return;
                }

                VideoConfigInfo.DataEntity data = response.getData();
                if (data.isLiving()) {
                    iv_start_video.setVisibility(View.VISIBLE);
                    // The prompt shows only while videoPath is empty. Example: the first live poll
                    // with text "x" finds videoPath null, shows "x", then sets videoPath, so the
                    // next live poll hides the prompt.
                    if (!TextUtils.isEmpty(data.getLivingInfo()) && TextUtils.isEmpty(videoPath)) {
                        tv_pop.setVisibility(View.VISIBLE);
                        tv_pop.setText(data.getLivingInfo());
                    } else {
                        tv_pop.setVisibility(View.GONE);
                    }
                    // Assigned after the prompt check, so that check sees the previous poll's
                    // value.
                    videoPath = getVideoPath(data);
                } else {
                    tv_pop.setVisibility(View.GONE);
                    iv_start_video.setVisibility(View.GONE);
                    rl_video_container.setVisibility(View.GONE);
                    // Clearing the path lets the next live poll show the prompt again.
                    videoPath = null;
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so a failed request still keeps
                // the 20-second chain going unless destroyed is set.
                if (destroyed) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 20000);
            }
        });
    }

    // 播放地址：rtmp://live1.evideocloud.net/live/[videoId]
    private String getVideoPath(VideoConfigInfo.DataEntity data) {
        return "rtmp://live1.evideocloud.net/" + "live" + "/" + data.getVideoId();
    }

    private void setVideoPath(String path) {
        // The source is set before start, and each tap restarts playback with the current path.
        mVideoView.setVideoPath(path);
        mVideoView.start();
    }

    public View findViewById(int id) {
        return tradeFragment.getRootView().findViewById(id);
    }

    @Override
    public void init() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Passing null removes every pending runnable, including the queued next poll.
        handler.removeCallbacksAndMessages(null);
        // Cancels an in-flight poll, since loadData tags each request with this helper.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
