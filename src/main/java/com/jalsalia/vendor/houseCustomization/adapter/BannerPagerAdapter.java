/*
 * Pages through a list of image URLs, one ImageView per page. instantiateItem inflates each page,
 * adds it to the container and has the image loader fill it with the large placeholder and error
 * images. destroyItem removes the page again, and the view itself serves as the page key. Tapping
 * a page opens a full-screen preview with the whole list and the tapped index.
 */
package com.jalsalia.vendor.houseCustomization.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.houseCustomization.common.util.CustomizationImages;
import com.jalsalia.vendor.utils.FullScreenBanner.FullScreenBannerActivity;
import com.jalsalia.vendor.utils.image.ImageLoader;
import com.jalsalia.vendor.utils.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> imageUrls = new ArrayList<>();
    private ImageOptions displayOptions;

    public BannerPagerAdapter(Context context, List<String> imageUrls) {
        displayOptions = ImageLoader.DEFAULT_OPTIONS;
        // Replaces the default options just assigned with a copy that uses the large placeholder
        // and error images and sets size to 0.
        displayOptions = ImageOptions.toBuilder(ImageLoader.DEFAULT_OPTIONS)
                .setPlaceholderResId(R.mipmap.pic_default_big)
                .setErrorResId(R.mipmap.pic_error_big)
                .size(0)
                .build();
        this.context = context;
        // The list is kept by reference, so getCount and the preview follow the caller's list;
        // this assignment replaces the empty ArrayList set on the field.
        this.imageUrls = imageUrls;

    }
    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        //这里返回的是item的View，所以需要进行创建。
        View v = View.inflate(view.getContext(), R.layout.customization_detail_banner_item, null);
        view.addView(v);
        //在这里可以进行数据的绑定
        ImageView imageView = (ImageView)v;
        ImageLoader.loadUrl(CustomizationImages.absoluteUrl(imageUrls.get(position)), imageView, displayOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenBannerActivity.class);
                // The cast requires the list passed in to be an ArrayList; any other List type
                // throws ClassCastException when a page is tapped.
                intent.putStringArrayListExtra("previewList",
                        (ArrayList<String>) imageUrls);
                intent.putExtra("index", position);
                context.startActivity(intent);
            }
        });

        return v;
    }
    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        //这里进行销毁条目v
        view.removeView((View)object);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // 固定写法
        return view == object;
    }
    @Override
    public int getCount() {
        return this.imageUrls.size();
    }
}
