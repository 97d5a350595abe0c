/*
 * Creates a Handler bound to its own freshly started background looper thread, and records that
 * thread's id.
 */
package nl.syvemex.passenger.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundHandler extends Handler {
  private final long threadId;

  private BackgroundHandler(Looper l) {
    super(l);
    Thread t = l.getThread();
    // The id falls back to 0 when the looper reports no thread.
    threadId = t != null ? t.getId() : 0;
  }

  /**
   * Each call starts a new HandlerThread. getLooper waits until that thread has prepared its
   * looper, so the handler is usable as soon as this returns.
   */
  public static final BackgroundHandler createThreadHandler(String name) {
    HandlerThread thread = new HandlerThread(name);
    thread.start();
    return new BackgroundHandler(thread.getLooper());
  }
}
