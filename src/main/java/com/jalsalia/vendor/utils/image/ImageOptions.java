/*
 * Holds the Glide settings that ImageLoader reads for one load. Instances come only from the
 * nested Builder, because the constructor is private. The constructor copies each Builder field,
 * and toBuilder copies the same fields back into a fresh Builder, so a variant is made with
 * toBuilder, a setter and build. The DiskCacheStrategy and Priority enums wrap Glide's values one
 * to one. ImageLoader unwraps them with getStrategy and getPriorityValue.
 */
package com.jalsalia.vendor.utils.image;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.target.PreloadTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;

public class ImageOptions {

    /**
     * When non-null, ImageLoader loads this URL as a bitmap thumbnail and sends the main request
     * straight to the ImageView.
     */
    private String url;

    /**
     * Boxed so that null means unset; ImageLoader applies placeholder, error and fallback
     * resources only when non-null.
     */
    private Integer placeholderResId;
    private Integer errorResId;

    /**
     * When non-null, it replaces the model's toString() as the Glide signature.
     */
    private String cacheKey;

    private DiskCacheStrategy diskCacheStrategy;
    private int thumbnailRatio;
    private int quality;
    /**
     * 0 means centerCrop in every request type. Other values mean fitCenter for GIF and cross-fade
     * requests, but for a plain bitmap only 1 does.
     */
    private int animationMode = 0;
    // glide image options
    // === scale here
    private float thumbnailMultiplier;
    /**
     * When non-null, its width and height override the decode size.
     */
    private Size size;

    // === animation here
    private boolean dontTransform;
    private boolean onlyRetrieveFromCache;
    private boolean dontAnimate;
    /**
     * asGif is checked first, so with both flags true a GIF request is built, and crossFade only
     * keeps dontAnimate from being called.
     */
    private boolean crossFade;
    private boolean asGif;

    // === cache here
    private boolean skipMemoryCache;

    // === transform here
    private boolean fitCenter;
    private boolean centerCrop;
    private boolean useUnlimitedPool;
    /**
     * transformation, target, animation and placeholder are destinations; applyFallback sends the
     * image to the first non-null one in this order.
     */
    private SimpleTarget<Bitmap> transformation;

    private ViewTarget<? extends View, com.bumptech.glide.load.resource.drawable.GlideDrawable> target;
    private PreloadTarget animation;
    private com.bumptech.glide.request.target.BaseTarget placeholder;
    /**
     * Applied only while signature is null.
     */
    private Integer fallbackResId;
    /**
     * ImageLoader passes this animator to animate(); when set, fallbackResId is skipped.
     */
    private com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator signature;
    private Priority priority;

    /**
     * Reference fields such as size and the targets are shared with the builder by assignment, so
     * mutating one of those objects affects both.
     */
    private ImageOptions(Builder builder) {
        placeholderResId = builder.placeholderResId;
        errorResId = builder.errorResId;
        asGif = builder.asGif;
        thumbnailRatio = builder.thumbnailRatio;
        size = builder.size;
        animationMode = builder.animationMode;
        skipMemoryCache = builder.skipMemoryCache;
        crossFade = builder.crossFade;
        fitCenter = builder.fitCenter;
        diskCacheStrategy = builder.diskCacheStrategy;
        thumbnailMultiplier = builder.thumbnailMultiplier;
        url = builder.url;
        transformation = builder.transformation;
        target = builder.target;
        animation = builder.animation;
        placeholder = builder.placeholder;
        fallbackResId = builder.fallbackResId;
        signature = builder.signature;
        priority = builder.priority;
        centerCrop = builder.centerCrop;
        dontAnimate = builder.dontAnimate;
        dontTransform = builder.dontTransform;
        onlyRetrieveFromCache = builder.onlyRetrieveFromCache;
        useUnlimitedPool = builder.useUnlimitedPool;
        quality = builder.quality;
        cacheKey = builder.cacheKey;
    }

    /**
     * Copies the same fields the constructor assigns, so toBuilder(o).build() reproduces o,
     * overriding the Builder defaults of ALL, HIGH and 90. A new field must be added here and in
     * the constructor, or it is lost on the round trip.
     */
    public static Builder toBuilder(ImageOptions imageOptions) {
        Builder builder = new Builder();
        builder.placeholderResId = imageOptions.placeholderResId;
        builder.errorResId = imageOptions.errorResId;
        builder.asGif = imageOptions.asGif;
        builder.thumbnailRatio = imageOptions.thumbnailRatio;
        builder.size = imageOptions.size;
        builder.animationMode = imageOptions.animationMode;
        builder.skipMemoryCache = imageOptions.skipMemoryCache;
        builder.crossFade = imageOptions.crossFade;
        builder.fitCenter = imageOptions.fitCenter;
        builder.diskCacheStrategy = imageOptions.diskCacheStrategy;
        builder.thumbnailMultiplier = imageOptions.thumbnailMultiplier;
        builder.url = imageOptions.url;
        builder.transformation = imageOptions.transformation;
        builder.target = imageOptions.target;
        builder.animation = imageOptions.animation;
        builder.placeholder = imageOptions.placeholder;
        builder.fallbackResId = imageOptions.fallbackResId;
        builder.signature = imageOptions.signature;
        builder.priority = imageOptions.priority;
        builder.centerCrop = imageOptions.centerCrop;
        builder.dontAnimate = imageOptions.dontAnimate;
        builder.dontTransform = imageOptions.dontTransform;
        builder.onlyRetrieveFromCache = imageOptions.onlyRetrieveFromCache;
        builder.useUnlimitedPool = imageOptions.useUnlimitedPool;
        builder.quality = imageOptions.quality;
        builder.cacheKey = imageOptions.cacheKey;
        return builder;
    }

    public Integer getPlaceholderResId() {
        return placeholderResId;
    }

    public Integer getErrorResId() {
        return errorResId;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public Size getSize() {
        return size;
    }

    public int getAnimationMode() {
        return animationMode;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public Priority getPriority() {
        return priority;
    }

    public float getThumbnailMultiplier() {
        return thumbnailMultiplier;
    }

    public String getUrl() {
        return url;
    }

    public SimpleTarget<Bitmap> getTransformation() {
        return transformation;
    }

    public ViewTarget<? extends View, com.bumptech.glide.load.resource.drawable.GlideDrawable> getTarget() {
        return target;
    }

    public PreloadTarget getAnimation() {
        return animation;
    }

    public com.bumptech.glide.request.target.BaseTarget getPlaceholder() {
        return placeholder;
    }

    public Integer getFallbackResId() {
        return fallbackResId;
    }

    public com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator getSignature() {
        return signature;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * ImageLoader reads width and height for override; both are 0 on a new instance.
     */
    public static class Size {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Reusable: each build() call makes a separate ImageOptions from the current field values.
     */
    public static class Builder {

        // === basic here
        private String url;

        private Integer placeholderResId;
        private Integer errorResId;

        private String cacheKey;

        private DiskCacheStrategy diskCacheStrategy;
        private int thumbnailRatio;
        private int quality;

        // === animation here
        private int animationMode = 0;
        private boolean crossFade;
        private boolean asGif;
        private boolean dontTransform;
        private boolean onlyRetrieveFromCache;
        private boolean dontAnimate;

        // === scale here
        private float thumbnailMultiplier;
        private Size size;

        // === cache here
        private boolean skipMemoryCache;

        // === transform here
        private boolean fitCenter;
        private boolean centerCrop;
        private boolean useUnlimitedPool;
        private SimpleTarget<Bitmap> transformation;

        private ViewTarget<? extends View, com.bumptech.glide.load.resource.drawable.GlideDrawable> target;
        private PreloadTarget animation;
        private com.bumptech.glide.request.target.BaseTarget placeholder;
        private Integer fallbackResId;
        private com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator signature;
        private Priority priority;

        /**
         * A bare Builder gives ALL caching with crossFade off, which ImageLoader turns into a
         * plain bitmap request with animations disabled. DEFAULT_OPTIONS instead sets SOURCE and
         * crossFade.
         */
        public Builder() {
            this.diskCacheStrategy = DiskCacheStrategy.ALL;
            this.priority = Priority.HIGH;
            this.animationMode = 0;
            this.quality = 90;
        }

        public Builder setAnimationMode(int animationMode) {
            this.animationMode = animationMode;
            return this;
        }

        /**
         * Null is accepted, but ImageLoader dereferences the value, and the resulting exception
         * leaves only the error resource shown; setPriority behaves the same.
         */
        public Builder setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setPlaceholderResId(Integer placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        /**
         * With asGif false, false here selects a plain bitmap request.
         */
        public Builder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }

        public Builder setErrorResId(Integer errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        /**
         * Sets thumbnailRatio only; the size field used for override stays unchanged.
         */
        public Builder size(int thumbnailRatio) {
            this.thumbnailRatio = thumbnailRatio;
            return this;
        }
    }

    /**
     * Each constant wraps the Glide DiskCacheStrategy of the same name.
     */
    public enum DiskCacheStrategy {
        NONE(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE),
        SOURCE(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE),
        RESULT(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT),
        ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        private com.bumptech.glide.load.engine.DiskCacheStrategy strategy;

        DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
            this.strategy = strategy;
        }

        public com.bumptech.glide.load.engine.DiskCacheStrategy getStrategy() {
            return strategy;
        }
    }

    /**
     * Each constant wraps the Glide Priority of the same name.
     */
    public enum Priority {

        LOW(com.bumptech.glide.Priority.LOW),
        NORMAL(com.bumptech.glide.Priority.NORMAL),
        HIGH(com.bumptech.glide.Priority.HIGH),
        IMMEDIATE(com.bumptech.glide.Priority.IMMEDIATE);

        com.bumptech.glide.Priority priorityValue;

        Priority(com.bumptech.glide.Priority priorityValue) {
            this.priorityValue = priorityValue;
        }

        public com.bumptech.glide.Priority getPriorityValue() {
            return priorityValue;
        }
    }

}
