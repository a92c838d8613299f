/*
 * Shows a swipeable full-screen gallery of the image paths passed in the intent extra "imgList".
 * It opens at the page whose path equals the "path" extra, or at the first page when no entry
 * matches. Each page is an inflated layout holding a MatrixImageView that Universal Image Loader
 * fills, and pages are kept per position in viewCache for reuse. Each image reports finger down
 * and up to the FlipViewPager, so paging pauses while a finger rests on it. A single tap on an
 * image is reported to this activity, which closes with a fade.
 */
package com.jalsalia.vendor.chat;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.ApplicationController;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatImgZoomActivity extends VCActivity implements MatrixImageView.OnFinishActivityListener {

    private List<String> imageList;
    private ImagePagerAdapter adapter;
    private FlipViewPager flipViewPager;

    private String currentPath;
    private int currentIndex;
    private HashMap<Integer, View> viewCache;

    private void bindViews() {

        flipViewPager = (FlipViewPager) findViewById(R.id.flip_view_pager);
    }

    /**
     * Must run after bindViews because it attaches the adapter to flipViewPager; the adapter is
     * set before the page is chosen so the pager knows how many pages exist.
     */
    private void initData() {

        imageList = new ArrayList<>();
        imageList = getIntent().getStringArrayListExtra("imgList");
        //放大的图片路径
        currentPath = getIntent().getStringExtra("path");
        // indexOf gives -1 when the path is not in the list, and the branch below maps that to the
        // first page.
        currentIndex = imageList.indexOf(currentPath);

        viewCache = new HashMap<>();
        adapter = new ImagePagerAdapter();
        flipViewPager.setAdapter(adapter);


        if (currentIndex >= 0) {
            flipViewPager.setCurrentItem(currentIndex);
        } else {
            flipViewPager.setCurrentItem(0);
        }
    }

    private void setupPageListener() {
        flipViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // position is the page now selected; if its view was cached from an earlier visit,
                // its zoom and pan are dropped back to the fitted matrix.
                if (viewCache.containsKey(position)) {
                    View oldView = viewCache.get(position);
                    if (oldView != null) {
                        MatrixImageView oldImg = (MatrixImageView) oldView.findViewById(R.id.matrix_image_view);
                        //保证滑动图片后，不在之前的位置显示
                        oldImg.resetMatrix();
                    }
                }
            }
        });

    }

    //关闭图片查看界面
    @Override
    public void onFinish2() {
        finish();
        //淡入淡出动画
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above must come before setContentView, because Android refuses
        // window features once content has been set.
        setContentView(R.layout.activity_chat_img_zoom);

        // bindViews, initData and setupPageListener run in this order because each later step uses
        // flipViewPager.
        bindViews();
        initData();
        setupPageListener();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageList != null) {
            imageList.clear();
            imageList = null;
        }
        if (viewCache != null) {
            viewCache.clear();
            viewCache = null;
        }
    }


    /**
     * Serves one page per path. A page view stays in viewCache after it leaves the pager, so
     * revisiting a position reattaches the same view instead of inflating it and loading the image
     * again.
     */
    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View convertView = null;
            //先从缓存中取View
            if (viewCache.containsKey(position)) {
                convertView = viewCache.get(position);

                // A key mapped to null falls through to inflation, and the new view is then not
                // stored, because the key already exists.
                if (convertView != null) {
                    container.addView(convertView);
                    return convertView;
                }
            }

            //如果没有找到View就初始化并增加个View
            convertView = View.inflate(AppContext.getContext(), R.layout.chat_message_layout_img_zoom_item, null);
            MatrixImageView imgView = (MatrixImageView) convertView.findViewById(R.id.matrix_image_view);
            // The pager receives this image's touch down and up events, which lock and unlock its
            // paging.
            imgView.setOnTouchActionListener(flipViewPager);
            imgView.setOnFinishActivityListener(ChatImgZoomActivity.this);
            //加载图片
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageList.get(position), imgView, ApplicationController.displayImageOptions);
            container.addView(convertView);

            //添加到缓存
            if (!viewCache.containsKey(position)) {
                viewCache.put(position, convertView);
            }

            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in viewCache for later reuse.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }
    }

}
