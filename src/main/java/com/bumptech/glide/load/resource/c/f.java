/*
 * Drives frame-by-frame loading for an animated image. While running, it asks the request builder
 * for the next frame. The loaded bitmap is held in an a_2 target, which posts itself to a Handler
 * at a time taken from the decoder's delay. The Handler callback hands ready targets back to
 * a(a_2), which makes the frame current, reports its index through b_2, sends the previous frame
 * off in a message and requests the next one. Call a() to start, b() to pause and c() to stop and
 * let go of the current frame.
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.e_2;

import java.security.MessageDigest;
import java.util.UUID;

class f {
    private a_2 g;
    /**
     * Set by c() and reset by a(); while set, every arriving frame is sent straight to the what 2
     * message instead of being shown.
     */
    private boolean h;
    private boolean d = false;
    /**
     * True from the moment e() issues a request until a(a_2) accepts its result, so at most one
     * load is in flight.
     */
    private boolean e = false;
    private final b_2 a;
    private final com.bumptech.glide.b.a_2 b;
    private final Handler c;
    private e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> f_3;

    public f(Context context, b_2 frameCallback, com.bumptech.glide.b.a_2 gifDecoder, int width, int height) {
        this(frameCallback, gifDecoder, null,
                a(context, gifDecoder, width, height, com.bumptech.glide.i.a(context).a()));
    }

    f(b_2 frameCallback, com.bumptech.glide.b.a_2 gifDecoder, Handler handler,
            e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder) {
        // A null handler, as the public constructor passes, means a main-looper Handler with c_2
        // as callback; an injected handler gets the what 1 and what 2 messages itself.
        Handler frameHandler = handler == null ? new Handler(Looper.getMainLooper(), new c_2()) : handler;
        a = frameCallback;
        b = gifDecoder;
        c = frameHandler;
        this.f_3 = requestBuilder;
    }

    private static e_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> a(Context context,
            com.bumptech.glide.b.a_2 gifDecoder, int width, int height, com.bumptech.glide.load.b.a.c_2 bitmapPool) {
        h frameDecoder = new h(bitmapPool);
        g modelLoader = new g();
        com.bumptech.glide.load.b_2 transformation = com.bumptech.glide.load.resource.a_2.b();
        return com.bumptech.glide.i.b(context).a(modelLoader, com.bumptech.glide.b.a_2.class).a(gifDecoder)
                .a(Bitmap.class).b(transformation).b(frameDecoder)
                .b(true).b(com.bumptech.glide.load.b.b_2.NONE).b(width, height);
    }

    // Requests the next frame unless one is already pending.
    private void e() {
        if (d && !e) {
            e = true;
            b.a();
            // b.b() is used as milliseconds on the uptime clock that Handler.sendMessageAtTime
            // also uses; uptime 5000 plus 100 gives a frame due at 5100.
            long targetTime = SystemClock.uptimeMillis() + b.b();
            // The target records b.d() as its index, which a(a_2) later reports to the callback.
            a_2 target = new a_2(c, b.d(), targetTime);
            // A new d_2 per request gives each load a key unequal to every earlier one.
            f_3.b(new d_2()).a(target);
        }
    }

    public void a() {
        if (!d) {
            d = true;
            h = false;
            e();
        }
    }

    public void a(com.bumptech.glide.load.g<Bitmap> transformation) {
        if (transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        // Replaces the builder, so only requests issued after this call use the transformation.
        f_3 = f_3.b(new com.bumptech.glide.load.g[]{transformation});
    }

    void a(a_2 frame) {
        if (h) {
            // After c() the frame is never shown; it goes straight to the what 2 message.
            c.obtainMessage(2, frame).sendToTarget();
        } else {
            a_2 previous = g;
            g = frame;
            // The callback runs with the new frame already current, so d() returns its bitmap; the
            // old frame is only handed on later through a what 2 message.
            a.b(frame.b);
            if (previous != null) {
                c.obtainMessage(2, previous).sendToTarget();
            }
            // e must be reset before calling e(), or its pending-load guard would block the next
            // request.
            e = false;
            e();
        }
    }

    public void b() {
        // Only stops further requests; a load already in flight still arrives and becomes current,
        // but its e() call then issues nothing.
        d = false;
    }

    public void c() {
        b();
        if (g != null) {
            // The current frame is passed to i.a and the reference dropped, so d() returns null
            // afterwards.
            com.bumptech.glide.i.a(g);
            g = null;
        }
        // Set after stopping so any load still in flight is sent to the what 2 message when it
        // lands.
        h = true;
    }

    public Bitmap d() {
        return g != null ? g.a() : null;
    }

    /**
     * The no-arg constructor draws a random UUID, so two instances are equal only when they share
     * one UUID, and hashCode follows equals.
     */
    static class d_2 implements com.bumptech.glide.load.c_2 {
        private final UUID a;

        public d_2() {
            this(UUID.randomUUID());
        }

        d_2(UUID uuid) {
            a = uuid;
        }

        @Override
        public void a(MessageDigest digest) {
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof d_2 ? ((d_2) o).a.equals(a) : false;
        }

        @Override
        public int hashCode() {
            return a.hashCode();
        }
    }

    /**
     * Holds the handler, frame index and due time given at construction, plus the bitmap once it
     * is loaded.
     */
    static class a_2 extends com.bumptech.glide.f.b.i<Bitmap> {
        private Bitmap d;
        private final Handler a;
        private final int b;
        private final long c;

        public a_2(Handler handler, int index, long targetTime) {
            a = handler;
            b = index;
            this.c = targetTime;
        }

        public Bitmap a() {
            return d;
        }

        // Delivers the loaded frame to the handler at its target time.
        @Override
        public void a(Bitmap resource, com.bumptech.glide.f.a.c_2<? super Bitmap> animation) {
            this.d = resource;
            Message message = a.obtainMessage(1, this);
            // The message fires at uptime c, or at once if that time has already passed.
            a.sendMessageAtTime(message, c);
        }
    }

    private class c_2 implements Handler.Callback {
        // what 1: a frame is ready, what 2: a frame is to be cleared
        @Override
        public boolean handleMessage(Message message) {
            boolean handled;
            if (message.what == 1) {
                a_2 target = (a_2) message.obj;
                f.this.a(target);
                handled = true;
            } else {
                if (message.what == 2) {
                    com.bumptech.glide.i.a((a_2) message.obj);
                }
                // Returning false for what 2 and unknown codes lets Handler go on to its own
                // handleMessage.
                handled = false;
            }
            return handled;
        }
    }

    public interface b_2 {
        void b(int p0);
    }
}
