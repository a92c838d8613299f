package com.jalsalia.vendor.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f.b.l;
import com.bumptech.glide.f.d_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i;

import java.io.ByteArrayOutputStream;

public class ImageLoader {

    /**
     * Used whenever a caller passes null options. With skipMemoryCache and asGif false and
     * crossFade true, it always takes the cross-fade path. It is public and not final, so
     * reassigning it changes the defaults for every later call.
     */
    public static ImageOptions DEFAULT_OPTIONS = new ImageOptions
        .Builder()
        .setAnimationMode(0)
        .setCrossFade(true)
        .setDiskCacheStrategy(ImageOptions.DiskCacheStrategy.SOURCE)
        .setPriority(ImageOptions.Priority.HIGH)
        .build();

    private static void loadImage(Context context,
                                  ImageView imageView,
                                  Object objUrl,
                                  ImageOptions imageOptions,
                                  LoadCallback loadCallback) {
        // A null source is rejected before any request is built. Its toString() is also the
        // fallback cache key below.
        if (objUrl == null) {
            throw new IllegalArgumentException("objUrl is null");
        }

        if (imageOptions == null) {
            imageOptions = DEFAULT_OPTIONS;
        }

        try {
            e_2 request = null;

            // Branch order matters: skipMemoryCache wins over crossFade, which wins over asGif, so
            // at most one request type is built.
            if (imageOptions.isSkipMemoryCache()) {
                h_2 skipCacheRequest = i
                    .b(context)
                    .a(objUrl)
                    .k();

                request = skipCacheRequest;
                // > check animation
                if (imageOptions.getAnimationMode() == 0) {
                    skipCacheRequest.a();
                } else {
                    skipCacheRequest.b();
                }
            } else if (imageOptions.isCrossFade()) {
                com.bumptech.glide.b_2 crossFadeRequest = i
                    .b(context)
                    .a(objUrl)
                    .j();

                request = crossFadeRequest;
                // > check animation
                if (imageOptions.getAnimationMode() == 0) {
                    crossFadeRequest.a();
                } else if (imageOptions.getAnimationMode() == 1) {
                    crossFadeRequest.b();
                }
            } else if (imageOptions.isAsGif()) {
                com.bumptech.glide.c_2 gifRequest = i
                    .b(context)
                    .a(objUrl)
                    .c();

                request = gifRequest;
                // > check animation
                if (imageOptions.getAnimationMode() == 0) {
                    gifRequest.a();
                } else {
                    gifRequest.b();
                }
            }

            // === check disk cache strategy, fit center and priority
            request.b(imageOptions.getDiskCacheStrategy().getStrategy())
                .b(imageOptions.isFitCenter())
                .b(imageOptions.getPriority().getPriorityValue());

            request.h();

            // > 生成缓存key
            if (imageOptions.getCacheKey() != null) {
                // An explicit cacheKey wins. Otherwise objUrl.toString() is the key, so different
                // objects with the same string share cache entries.
                request.b(new com.bumptech.glide.g.b_2(imageOptions.getCacheKey()));
            } else {
                request.b(new com.bumptech.glide.g.b_2(objUrl.toString()));
            }

            // fallbackResId is applied only when no signature is set; this method never applies
            // both.
            if (imageOptions.getSignature() != null) {
                request.b(imageOptions.getSignature());
            } else {
                if (imageOptions.getFallbackResId() != null) {
                    request.f(imageOptions.getFallbackResId());
                }
            }

            // === set thumbnail multiplier
            if (imageOptions.getThumbnailMultiplier() > 0) {
                // Skipped at the default of 0, so only positive multipliers reach the request.
                request.b(imageOptions.getThumbnailMultiplier());
            }

            // === set placeholder and error
            if (imageOptions.getErrorResId() != null) {
                // 设置图片加载失败时的图片
                request.d(imageOptions.getErrorResId());
            }

            if (imageOptions.getPlaceholderResId() != null) {
                // 设置占位图，图片加载过程中应该现实的图片
                request.e(imageOptions.getPlaceholderResId());
            }

            // === check size
            if (imageOptions.getSize() != null) {
                request.b(
                    imageOptions.getSize().getWidth(),
                    imageOptions.getSize().getHeight()
                );
            }

            // === check callback
            if (loadCallback != null) {
                // loadUrl always passes null here, so that entry point never attaches a listener.
                attachCallback(request, loadCallback);
            }

            // The options' url, not objUrl, feeds the nested request, and the result goes straight
            // into imageView. Otherwise applyFallback picks the destination.
            if (imageOptions.getUrl() != null) {
                // > load thumbnail
                request
                    .b(i
                    .b(context)
                    .a(imageOptions.getUrl())
                    .j()
                ).a(imageView);
            } else {
                // > load origin image
                applyFallback(request, imageOptions, imageView);
            }
        } catch (Exception e) {
            imageView.setImageResource(imageOptions.getErrorResId());
        }
    }

    public static void loadBitmap(Bitmap bitmap, ImageView imageView) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 is ignored. The whole bitmap is encoded
        // into memory on the calling thread.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] data = bos.toByteArray();
        i.b(imageView.getContext()).a(data).a().a(imageView);
    }

    /**
     * Only the first non-null of transformation, target, animation and placeholder is applied, in
     * that order. imageView is used only when all four are null.
     */
    private static void applyFallback(e_2 request, ImageOptions options, ImageView imageView) {
        if (options.getTransformation() != null) {
            request.a(options.getTransformation());
        } else if (options.getTarget() != null) {
            request.a(options.getTarget());
        } else if (options.getAnimation() != null) {
            request.a(options.getAnimation());
        } else if (options.getPlaceholder() != null) {
            request.a(options.getPlaceholder());
        } else {
            request.a(imageView);
        }
    }

    private static void attachCallback(e_2 request, LoadCallback loadCallback) {
        // An error whose message is exactly "divide by zero" never reaches onFailure; every other
        // error does. Both overrides return false.
        request.b(new d_2() {
            @Override
            public boolean a(Exception e, Object model, l target, boolean isFirstResource) {
                if (!"divide by zero".equals(e.getMessage())) {
                    loadCallback.onFailure();
                }
                return false;
            }

            @Override
            public boolean a(Object resource,
                             Object model,
                             l target,
                             boolean isFromMemoryCache,
                             boolean isFirstResource) {
                loadCallback.onSuccess();
                return false;
            }
        });
    }

    /**
     * Null options fall back to DEFAULT_OPTIONS; a null url throws IllegalArgumentException.
     */
    public static void loadUrl(String url, ImageView imageView, ImageOptions options) {
        loadImage(imageView.getContext(), imageView, url, options, null);
    }
}
