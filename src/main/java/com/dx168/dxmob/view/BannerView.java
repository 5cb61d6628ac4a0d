/*
 * Shows a carousel of banner images that opens a web page for the tapped slide. The constructor
 * inflates the layout and restores the last list from ACache, under a key built from the
 * environment and the websocket groups. A caller's setData marks the data as new and writes it
 * back to the cache. configConvenientBanner then turns mVos into image URLs for the pager, keeps
 * the page marker in step and opens BannerWebViewActivity with the tapped item. hasLatestData and
 * cleanData let callers tell fresh data from cached data.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.activity.BannerWebViewActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.SlideImges;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.DimensionPixelUtil;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.view.AutoImageViewPager;
import com.dx168.framework.view.PagerMarkerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner轮播图
 */
public class BannerView extends LinearLayout {
    private static final String KEY_BANNER_DATA = "BANNER_DATA";
    private AutoImageViewPager mViewPager;
    private PagerMarkerView mPagerMarker;
    private List<SlideImges.Vos> mVos;

    /**
     * True only after the public setData; restoring from the cache and cleanData leave it false.
     */
    private boolean newData;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_banner, this);

        mViewPager = (AutoImageViewPager) findViewById(R.id.view_pager);
        mPagerMarker = (PagerMarkerView) findViewById(R.id.pager_marker);

        loadFromCache();
    }

    private void loadFromCache() {
        // The cached value must be a CacheEntity, and an absent entry returns null and leaves the
        // banner empty.
        CacheEntity cacheEntity = (CacheEntity) WPBApp.getInstance().getACache().getAsObject(getCacheKey());
        if (cacheEntity != null && cacheEntity.vosList != null) {
            setData(cacheEntity.vosList, false);
        }
    }

    public void configScale() {
        int windowWidth = DeviceUtil.getWindowWidth(getContext());
        // Keeps a 750:268 ratio: a width of 1080 gives 268 * 1080 / 750 = 385.92, which truncates
        // to 385.
        int height = 268 * windowWidth / 750;//宽高比 750:268

        LinearLayout.LayoutParams layoutParams = new LayoutParams(windowWidth, height);
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    private void setData(List<SlideImges.Vos> vosList, boolean isNew) {
        // mVos must be assigned before configConvenientBanner, which reads it.
        mVos = vosList;
        this.newData = isNew;
        configConvenientBanner();
        Logger.e("imgsList: " + String.valueOf(vosList));
        // Only new data is written, so restoring from the cache never writes the same list back.
        if (isNew) {
            WPBApp.getInstance().getACache().put(getCacheKey(), new CacheEntity(vosList));
        }
    }

    public void setData(List<SlideImges.Vos> vosList) {
        setData(vosList, true);
    }

    public List<SlideImges.Vos> getData() {
        return mVos;
    }

    public boolean hasLatestData() {
        return newData;
    }

    public void cleanData(){ newData = false; }

    public void configConvenientBanner() {
        // A null list leaves the pager as it was.
        if (mVos != null) {
            List<String> imageUrlList = getImageUrlList(mVos);
            // getImageUrlList never returns null. An empty list clears the pages, sets the marker
            // count to 0 and removes the click handlers.
            if (imageUrlList == null || imageUrlList.isEmpty()) {
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        NBSEventTraceEngine.onPageSelectedEnter(position, this);
                        mPagerMarker.setCurrent(position);
                        NBSEventTraceEngine.onPageSelectedExit();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                mPagerMarker.setCount(0);
                // The old pages and their click handler go too, or a tap reads the empty list.
                mViewPager.setImageUrls(imageUrlList);
                mViewPager.setOnItemClickListener(null);
                mViewPager.setOnClickListener(null);
            } else {
                mViewPager.setImageUrls(imageUrlList);
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        NBSEventTraceEngine.onPageSelectedEnter(position, this);
                        mPagerMarker.setCurrent(position);
                        NBSEventTraceEngine.onPageSelectedExit();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                // Marker dots have a 3 dp radius and one dot per image.
                mPagerMarker.setRadius((int) DimensionPixelUtil.dip2px(getContext(), 3));
                mPagerMarker.setCount(imageUrlList.size());

                mViewPager.setOnItemClickListener(new AutoImageViewPager.OnItemClickListener() {
                    @Override
                    public void onItemClick(AutoImageViewPager pager, int position) {
                        // Indexes mVos by the pager's current item, which matches the URL list
                        // because both lists share their order.
                        SlideImges.Vos vos = mVos.get(mViewPager.getCurrentItem());
                        Logger.d(">> banner click: " + mViewPager.getCurrentItem() + " vos: " + String.valueOf(mVos));
                        Intent intent = new Intent(getContext(), BannerWebViewActivity.class);
                        intent.putExtra("data", vos);
                        getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    private String getCacheKey() {
        // Environment and websocket groups are part of the key, so each combination keeps its own
        // cached banners.
        return KEY_BANNER_DATA + WPBApp.getInstance().getEnvironment().toString() + DataManager.getInstance().getWebsocketGroups();
    }

    //解析mvos里的每一张图片的URL，并组装成一个list
    public List<String> getImageUrlList(List<SlideImges.Vos> mVos) {
        // One URL per item, in the same order, with null URLs added as they are. The list must not
        // be null, because of the toString call below, and configConvenientBanner checks this
        // first.
        List<String> imageUrlList = new ArrayList<>();
        Logger.e("mvos ==", mVos.toString());

        for (int i = 0; i < mVos.size(); i++) {
            imageUrlList.add(mVos.get(i).imageUrl);
           }
        return imageUrlList;
    }


    /**
     * Serializable so that ACache can store and restore it as an object, which also needs the
     * list's elements to be serializable.
     */
    public static class CacheEntity implements Serializable {
        public List<SlideImges.Vos> vosList;

        public CacheEntity() {

        }

        public CacheEntity(List<SlideImges.Vos> imgsList) {
            this.vosList = imgsList;
        }
    }
}
