/*
 * Main-looper Handler that keeps only a weak reference to its owner and forwards each message
 * together with the owner to handleMessage(owner, msg); once the owner has been garbage-collected,
 * messages are dropped silently.
 */
package com.selbeza.reliable.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler泄露，解决方法
 */
public abstract class BaseHandler<T> extends Handler {
    private final WeakReference<T> mReference;

    public BaseHandler(T owner) {
        super(Looper.getMainLooper());
        mReference = new WeakReference<T>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        final T t = mReference.get();
        if (t != null) {
            handleMessage(t, msg);
        }
    }

    protected abstract void handleMessage(T t, Message msg);
}
