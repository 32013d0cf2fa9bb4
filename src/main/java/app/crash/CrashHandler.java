package app.crash;

import android.os.Build;

import j7.BasicPageFragment;
import j7.ContextElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import z7.ExchangeTouchListener;
import z7.ExchangeViewListener;

public final class CrashHandler extends ContextElement implements ExchangeTouchListener {
    /**
     * Holding this instance means not yet looked up; after the lookup it holds the Method or null,
     * so the lookup runs once.
     */
    private volatile Object _preHandler = this;

    public CrashHandler() {
        super(ExchangeViewListener.INSTANCE);
    }

    public void dispatchUncaughtException(BasicPageFragment context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Object cached = this._preHandler;
        Method preHandler;
        // The platform pre-handler is only looked up on API 26 and 27
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            preHandler = null;
        } else {
            if (cached == this) {
                try {
                    preHandler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // Only a public static method is accepted, because it is invoked with a null
                    // receiver.
                    if (!Modifier.isPublic(preHandler.getModifiers()) || !Modifier.isStatic(preHandler.getModifiers())) {
                        preHandler = null;
                    }
                } catch (Throwable th) {
                    preHandler = null;
                }
                this._preHandler = preHandler;
            } else {
                preHandler = (Method) cached;
            }
            Object result = preHandler != null ? preHandler.invoke(null, new Object[0]) : null;
            // A result that is null or not a handler means nothing is forwarded.
            Thread.UncaughtExceptionHandler handler = result instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) result : null;
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
