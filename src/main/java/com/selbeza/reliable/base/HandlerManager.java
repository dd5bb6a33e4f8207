/*
 * Process-wide registry that pairs handlers with runnables by position: putHandlers and
 * putRunables store their arguments under indexes 0, 1, and so on, in static maps shared by every
 * caller. start posts runnable 0 on handler 0 after the given delay and runnable 1 on handler 1
 * after 3000 ms, ignoring higher indexes, and stop removes each handler's paired runnable. Both
 * put methods must run before start.
 */
package com.selbeza.reliable.base;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class HandlerManager {
    private static HandlerManager handlerManager;
    private static Map<Integer, Handler> sHandlerMap = new HashMap<>();
    private static Map<Integer, Runnable> sRunnableMap = new HashMap<>();

    private HandlerManager() {
    }

    /**
     * Lazily created on the first call; because the maps are static, state is shared whichever
     * instance is used.
     */
    public static HandlerManager getInstance() {
        if (handlerManager == null) {
            handlerManager = new HandlerManager();
        }
        return handlerManager;
    }

    public static void stop() {
        for (int i = 0; i < sHandlerMap.size(); i++) {
            if (sHandlerMap.get(i) != null)
                sHandlerMap.get(i).removeCallbacks(sRunnableMap.get(i));
        }
    }

    public void putHandlers(Handler... handler) {
        for (int i = 0; i < handler.length; i++) {
            // Keys restart at 0 on every call, so a later call overwrites earlier entries at the
            // same positions.
            sHandlerMap.put(i, handler[i]);
        }
    }

    public void putRunables(Runnable... runnable) {
        for (int i = 0; i < runnable.length; i++) {
            sRunnableMap.put(i, runnable[i]);
        }
    }

    public void start(long autoFlay) {
        for (int i = 0, size = sHandlerMap.size(); i < size; i++) {
            if (i == 0) {
                sHandlerMap.get(i).postDelayed(sRunnableMap.get(i), autoFlay);
            }
            if (i == 1) {
                sHandlerMap.get(i).postDelayed(sRunnableMap.get(i), 3 * 1000);
            }
        }
    }


}
