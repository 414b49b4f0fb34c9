/*
 * Provides one shared, lazily created cached thread pool that runs background tasks and logs
 * failures to submit them.
 */
package com.torsavex.awesome.choosefile.internal.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class MatisseExecutor {
  /**
   * The holder class is loaded on first getInstance call, which creates the single instance then.
   */
  private static final class InstanceHolder {
    private static final MatisseExecutor instance = new MatisseExecutor();

    static MatisseExecutor getInstance() {
      return InstanceHolder.instance;
    }
  }

  /**
   * Null until the first execute call, which creates a cached pool that adds threads as needed and
   * reuses idle ones.
   */
  private ExecutorService executor;

  private void ensureExecutor() {
    if (executor == null) {
      executor = Executors.newCachedThreadPool();
    }
  }

  public static MatisseExecutor getInstance() {
    return InstanceHolder.getInstance();
  }

  private MatisseExecutor() {
  }

  /**
   * 执行runnable
   */
  public void execute(@NonNull Runnable runnable) {
    ensureExecutor();
    try {
      executor.execute(runnable);
    } catch (Exception e) {
      // Only failures to hand over the task are caught and logged; exceptions thrown while the
      // task runs occur on a pool thread.
      MatisseLog.log("runnable stop running unexpected. " + e.getMessage());
    }
  }
}
