/*
 * Shows one image page per URL and turns to the next page every INTERVAL milliseconds on the main
 * thread. setImageUrls copies the list and installs a fresh adapter. advanceTask and scheduleNext
 * form a self-rescheduling loop that runs only while the view is attached and holds more than one
 * URL. A touch pauses the loop and release restarts it, and clicks on a page or on the pager
 * itself both reach OnItemClickListener with a page index.
 */
package com.dx168.framework.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片ViewPager：每个URL一页，页序号即URL序号；按下时暂停轮播
 */
public class AutoImageViewPager extends ViewPager {
    private static final long INTERVAL = 4000;

    private final List<String> imageUrls = new ArrayList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickListener onItemClickListener;
    /**
     * Set by the window attach callbacks; scheduleNext posts nothing while it is false, so a
     * detached pager never turns pages.
     */
    private boolean attached;

    private final Runnable advanceTask = new Runnable() {
        @Override
        public void run() {
            int count = imageUrls.size();
            if (count > 1) {
                // Wraps past the last page: with 3 URLs, page 2 moves to (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            // Posting again from here keeps the loop going; scheduleNext stops it once the view is
            // detached or holds one URL or fewer.
            scheduleNext();
        }
    };

    public AutoImageViewPager(Context context) {
        this(context, null);
    }

    public AutoImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrls(List<String> urls) {
        // Copies the caller's list, so later changes to that list do not reach the adapter; null
        // clears all pages.
        imageUrls.clear();
        if (urls != null) {
            imageUrls.addAll(urls);
        }
        // A new adapter rebuilds every page from the copied list.
        setAdapter(new ImagePagerAdapter());
        scheduleNext();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // A click on the pager itself (not on a page) opens the page it shows.
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && !imageUrls.isEmpty()) {
                    onItemClickListener.onItemClick(AutoImageViewPager.this, getCurrentItem());
                }
            }
        });
    }

    private void scheduleNext() {
        // Removing first leaves at most one pending advance, however often this is called.
        handler.removeCallbacks(advanceTask);
        if (attached && imageUrls.size() > 1) {
            handler.postDelayed(advanceTask, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before the callback is removed, so no later scheduleNext can post again while
        // the view is detached.
        attached = false;
        handler.removeCallbacks(advanceTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(advanceTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Release or cancel restarts a full INTERVAL, so the page never turns right after the
            // finger lifts.
            scheduleNext();
        }
        return super.dispatchTouchEvent(ev);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing by
            // identity finds the page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is fixed when the page is created and equals the URL's index in
                        // imageUrls.
                        onItemClickListener.onItemClick(AutoImageViewPager.this, position);
                    }
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AutoImageViewPager pager, int position);
    }
}
