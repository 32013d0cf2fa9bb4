/*
 * Forwards each uncaught coroutine exception to the platform's uncaught-exception pre-handler,
 * which it reaches by reflection on Thread's "getUncaughtExceptionPreHandler", but only on API 26
 * and 27; on any other level the exception is dropped here. The reflected Method is looked up once
 * and cached in _preHandler. The handler itself serves as the marker for "not looked up yet".
 */
package app.crash;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class CrashHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Holds this until the first lookup, then the found Method or null; volatile so other threads
     * see the stored result, and a race only repeats the lookup.
     */
    private volatile Object _preHandler = this;

    public CrashHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Object cached = this._preHandler;
        Method preHandler;
        // The platform pre-handler is only looked up on API 26 and 27
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            preHandler = null;
        } else {
            if (cached == this) {
                try {
                    preHandler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // Only a public static method is kept, since it is later invoked with a null
                    // receiver.
                    if (!Modifier.isPublic(preHandler.getModifiers()) || !Modifier.isStatic(preHandler.getModifiers())) {
                        preHandler = null;
                    }
                } catch (Throwable th) {
                    preHandler = null;
                }
                // A failed lookup caches null, so later calls see cached != this and skip
                // reflection instead of retrying.
                this._preHandler = preHandler;
            } else {
                preHandler = (Method) cached;
            }
            Object result;
            try {
                // With no method, result stays null and nothing is called.
                result = preHandler != null ? preHandler.invoke(null, new Object[0]) : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Reflection failures while invoking surface as an unchecked IllegalStateException
                // from the handler itself.
                throw new IllegalStateException(e);
            }
            // A returned object that is not an UncaughtExceptionHandler is ignored.
            Thread.UncaughtExceptionHandler handler = result instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) result : null;
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
