/*
 * Turns an ImageOptions into one configured Glide request and starts it. loadUrl passes the view's
 * context and no callback to loadImage. loadImage swaps in DEFAULT_OPTIONS for null options and
 * builds a GIF, plain bitmap or cross-fade request. It then applies caching, priority, signature,
 * thumbnail, placeholder, error and size settings before picking a destination. Any exception
 * during this is swallowed, and only the error resource, if set, is shown. loadBitmap is a
 * separate path that re-encodes a Bitmap and loads the bytes.
 */
package com.jalsalia.vendor.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;

public class ImageLoader {

    /**
     * Used whenever loadImage gets null options. Unlike a bare Builder it caches SOURCE instead of
     * ALL and turns crossFade on, so a default load is a cross-fade request with centerCrop.
     */
    public static ImageOptions DEFAULT_OPTIONS = new ImageOptions
        .Builder()
        .setAnimationMode(0)
        .setCrossFade(true)
        .setDiskCacheStrategy(ImageOptions.DiskCacheStrategy.SOURCE)
        .setPriority(ImageOptions.Priority.HIGH)
        .build();

    /**
     * objUrl may be any model Glide accepts, and its toString() becomes the cache signature unless
     * a cacheKey is set. Disk cache strategy and priority are dereferenced unchecked, so a null in
     * either ends in the catch branch instead of a load.
     */
    private static void loadImage(Context context,
                                  ImageView imageView,
                                  Object objUrl,
                                  ImageOptions imageOptions,
                                  LoadCallback loadCallback) {
        // Thrown before the try block, so a null model reaches the caller rather than the
        // error-resource fallback.
        if (objUrl == null) {
            throw new IllegalArgumentException("objUrl is null");
        }

        if (imageOptions == null) {
            imageOptions = DEFAULT_OPTIONS;
        }

        try {
            GenericRequestBuilder request = null;

            // Branch order matters: asGif wins over crossFade, and a request with neither is a plain
            // bitmap request, so exactly one request type is built.
            if (imageOptions.isAsGif()) {
                GifTypeRequest gifRequest = Glide
                    .with(context)
                    .load(objUrl)
                    .asGif();

                request = gifRequest;
                // > check animation
                if (imageOptions.getAnimationMode() == 0) {
                    gifRequest.centerCrop();
                } else {
                    gifRequest.fitCenter();
                }
            } else if (!imageOptions.isCrossFade()) {
                com.bumptech.glide.BitmapTypeRequest bitmapRequest = Glide
                    .with(context)
                    .load(objUrl)
                    .asBitmap();

                request = bitmapRequest;
                // > check animation
                if (imageOptions.getAnimationMode() == 0) {
                    // Only modes 0 and 1 set a scaling here; any other mode leaves the bitmap
                    // request with neither centerCrop nor fitCenter.
                    bitmapRequest.centerCrop();
                } else if (imageOptions.getAnimationMode() == 1) {
                    bitmapRequest.fitCenter();
                }
            } else {
                // Reached when asGif is false and crossFade is true, the DEFAULT_OPTIONS case.
                com.bumptech.glide.DrawableRequestBuilder crossFadeRequest = Glide
                    .with(context)
                    .load(objUrl)
                    .crossFade();

                request = crossFadeRequest;
                // > check animation
                if (imageOptions.getAnimationMode() == 0) {
                    crossFadeRequest.centerCrop();
                } else {
                    crossFadeRequest.fitCenter();
                }
            }

            // === check disk cache strategy, memory cache and priority
            request.diskCacheStrategy(imageOptions.getDiskCacheStrategy().getStrategy())
                .skipMemoryCache(imageOptions.isSkipMemoryCache())
                .priority(imageOptions.getPriority().getPriorityValue());

            // Cross-fade requests keep their fade; GIF and bitmap requests built without crossFade
            // get animations switched off.
            if (!imageOptions.isCrossFade()) {
                request.dontAnimate();
            }

            // > 生成缓存key
            if (imageOptions.getCacheKey() != null) {
                // The signature is part of Glide's cache key. Example: loading "a.png" without a
                // cacheKey gives signature "a.png", while cacheKey "v2" for the same model stores
                // and looks up a separate entry.
                request.signature(new com.bumptech.glide.signature.StringSignature(imageOptions.getCacheKey()));
            } else {
                request.signature(new com.bumptech.glide.signature.StringSignature(objUrl.toString()));
            }

            if (imageOptions.getSignature() != null) {
                // When an animator is supplied, fallbackResId is not applied at all.
                request.animate(imageOptions.getSignature());
            } else {
                if (imageOptions.getFallbackResId() != null) {
                    request.fallback(imageOptions.getFallbackResId());
                }
            }

            // === set thumbnail multiplier
            if (imageOptions.getThumbnailMultiplier() > 0) {
                // The default of 0 skips this; 0.25 first shows a copy decoded at a quarter of the
                // target size.
                request.thumbnail(imageOptions.getThumbnailMultiplier());
            }

            // === set placeholder and error
            if (imageOptions.getErrorResId() != null) {
                // 设置图片加载失败时的图片
                request.error(imageOptions.getErrorResId());
            }

            if (imageOptions.getPlaceholderResId() != null) {
                // 设置占位图，图片加载过程中应该现实的图片
                request.placeholder(imageOptions.getPlaceholderResId());
            }

            // === check size
            if (imageOptions.getSize() != null) {
                request.override(
                    imageOptions.getSize().getWidth(),
                    imageOptions.getSize().getHeight()
                );
            }

            // === check callback
            if (loadCallback != null) {
                // loadUrl always passes null here, so its loads report neither success nor
                // failure.
                attachCallback(request, loadCallback);
            }

            // With a thumbnail URL the result always goes into imageView, so the option targets
            // consulted by applyFallback are not used on this path.
            if (imageOptions.getUrl() != null) {
                // > load thumbnail
                request
                    .thumbnail(Glide
                    .with(context)
                    .load(imageOptions.getUrl())
                    .asBitmap()
                ).into(imageView);
            } else {
                // > load origin image
                applyFallback(request, imageOptions, imageView);
            }
        } catch (Exception e) {
            // Without an error resource a failure leaves the view unchanged.
            if (imageOptions.getErrorResId() != null) {
                imageView.setImageResource(imageOptions.getErrorResId());
            }
        }
    }

    /**
     * PNG ignores the quality argument, and the bytes load with centerCrop and Glide defaults, not
     * any ImageOptions.
     */
    public static void loadBitmap(Bitmap bitmap, ImageView imageView) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] data = bos.toByteArray();
        Glide.with(imageView.getContext()).load(data).centerCrop().into(imageView);
    }

    /**
     * Exactly one into call is made: the first non-null of the four option targets, in this order,
     * else the ImageView.
     */
    private static void applyFallback(GenericRequestBuilder request, ImageOptions options, ImageView imageView) {
        if (options.getTransformation() != null) {
            request.into(options.getTransformation());
        } else if (options.getTarget() != null) {
            request.into(options.getTarget());
        } else if (options.getAnimation() != null) {
            request.into(options.getAnimation());
        } else if (options.getPlaceholder() != null) {
            request.into(options.getPlaceholder());
        } else {
            request.into(imageView);
        }
    }

    private static void attachCallback(GenericRequestBuilder request, LoadCallback loadCallback) {
        request.listener(new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // A failure whose message is exactly "divide by zero" is not passed on; every
                // other failure calls onFailure.
                if (!"divide by zero".equals(e.getMessage())) {
                    loadCallback.onFailure();
                }
                // Returning false in both methods leaves Glide's own handling in place, so the
                // error drawable or loaded image is still set on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource,
                             Object model,
                             Target target,
                             boolean isFromMemoryCache,
                             boolean isFirstResource) {
                loadCallback.onSuccess();
                return false;
            }
        });
    }

    /**
     * A null url throws IllegalArgumentException; null options select DEFAULT_OPTIONS.
     */
    public static void loadUrl(String url, ImageView imageView, ImageOptions options) {
        loadImage(imageView.getContext(), imageView, url, options, null);
    }
}
