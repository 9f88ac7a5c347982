/*
 * Checks MyAsyncTask's lifecycle under Robolectric. onPreExecute must run inside execute on the
 * calling thread, doInBackground on another thread, and onPostExecute on the main looper's thread.
 * Two tasks must run one after the other, and a cancelled task must never post. Every step appends
 * to a shared log that the background thread also writes, hence the copy-on-write list.
 */
package com.syneno.prinetro.common_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyAsyncTaskTest {

  final List<String> log = new CopyOnWriteArrayList<>();

  class Task extends MyAsyncTask<String, Void, String> {
    /**
     * Written on the worker thread so the test can compare it with its own thread.
     */
    Thread background;

    @Override
    public void onPreExecute() {
      log.add("pre " + Thread.currentThread().getName());
    }

    @Override
    public String doInBackground(String... params) {
      background = Thread.currentThread();
      log.add("background " + params[0]);
      return params[0];
    }

    @Override
    public void onPostExecute(String result) {
      // Fails the task's post step if it runs off the main looper's thread.
      assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
      log.add("post " + result);
    }
  }

  @Test
  public void runsInOrderOnTheRightThreadsAndReportsStatus() throws Exception {
    Task first = new Task();
    Task second = new Task();
    assertEquals(MyAsyncTask.Status.PENDING, first.getStatus());
    first.execute("a");
    // The pre entry is already logged when execute returns.
    assertEquals("pre " + Thread.currentThread().getName(), log.get(0));
    assertEquals(MyAsyncTask.Status.RUNNING, first.getStatus());
    second.execute("b");
    // Waiting on the second task is enough, since the first must have finished before it.
    waitFinished(second);

    assertEquals(MyAsyncTask.Status.FINISHED, first.getStatus());
    assertNotSame(Thread.currentThread(), first.background);
    // Three entries per task: pre, background and post.
    assertEquals(6, log.size());
    assertTrue(log.indexOf("background a") < log.indexOf("background b"));
    assertTrue(log.indexOf("post a") < log.indexOf("post b"));
    // Both pre entries are identical, so the last of them is the second task's, which must come
    // before its background work.
    assertTrue(log.lastIndexOf(log.get(0)) < log.indexOf("background b"));
  }

  @Test
  public void cancelledTaskNeverPosts() throws Exception {
    Task task = new Task();
    task.execute("a");
    // Cancelled straight after execute, before the main looper is pumped.
    task.cancel(true);
    waitFinished(task);
    assertTrue(!log.contains("post a"));
  }

  /**
   * The post step waits on the paused main looper, so it is idled in a loop until the task
   * finishes, giving up after 2000 rounds of 5 ms, about 10 seconds.
   */
  private static void waitFinished(MyAsyncTask<?, ?, ?> task) throws InterruptedException {
    for (int i = 0; i < 2000 && task.getStatus() != MyAsyncTask.Status.FINISHED; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    assertEquals(MyAsyncTask.Status.FINISHED, task.getStatus());
  }
}
