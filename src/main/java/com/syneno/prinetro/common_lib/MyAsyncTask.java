package com.syneno.prinetro.common_lib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * onPreExecute runs on the calling thread, doInBackground on one shared worker thread (tasks run
 * one after another, in the order they were started) and onPostExecute, or onCancelled for a
 * cancelled task, on the main thread.
 */
public abstract class MyAsyncTask<Params, Progress, Result> {

  public enum Status {
    PENDING, RUNNING, FINISHED
  }

  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

  private volatile Status status = Status.PENDING;
  private volatile boolean cancelled;

  public void onPreExecute() {
  }

  public abstract Result doInBackground(Params... params);

  public void onPostExecute(Result result) {
  }

  /**
   * Runs on the main thread instead of onPostExecute when the task was cancelled.
   */
  public void onCancelled(Result result) {
  }

  @SafeVarargs
  public final MyAsyncTask<Params, Progress, Result> execute(final Params... params) {
    status = Status.RUNNING;
    onPreExecute();
    EXECUTOR.execute(() -> {
      final Result result = cancelled ? null : doInBackground(params);
      new Handler(Looper.getMainLooper()).post(() -> {
        if (!cancelled) {
          onPostExecute(result);
        } else {
          onCancelled(result);
        }
        status = Status.FINISHED;
      });
    });
    return this;
  }

  public final Status getStatus() {
    return status;
  }

  /**
   * Marks the task cancelled: doInBackground is skipped if it has not started, and onCancelled
   * is called in place of onPostExecute. The worker is not interrupted. Returns false once the
   * task has finished.
   */
  public final boolean cancel(boolean mayInterruptIfRunning) {
    cancelled = true;
    return status != Status.FINISHED;
  }
}
