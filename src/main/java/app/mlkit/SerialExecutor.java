/*
 * Runs submitted tasks one at a time, in submission order, each on the executor supplied with it.
 * A task submitted while idle starts right away, and later ones wait in the queue under lock. The
 * static drainNext hook starts the next queued task, or clears the running flag once the queue is
 * empty.
 */
package app.mlkit;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

public class SerialExecutor {
   private final Object lock = new Object();
   private final Queue queue = new ArrayDeque<>();
   private final AtomicReference tail = new AtomicReference<>();
   /**
    * True from the moment a task is handed out until runNext finds the queue empty; read and
    * written only under lock.
    */
   private boolean running;

   public void execute(Executor executor, Runnable runnable) {
      boolean shouldRun = false;
      synchronized(this.lock) {
         if (this.running) {
            // Busy: the task is queued together with its own executor, to be started later by
            // runNext.
            this.queue.add(new QueuedTask(executor, runnable, null));
         } else {
            this.running = true;
            shouldRun = true;
         }
      }

      if (shouldRun) {
         // Submitted outside the lock, so a slow or inline executor does not hold up other callers
         // of execute.
         this.runOn(executor, runnable);
      }

   }

   private final void runNext() {
      QueuedTask nextTask = null;
      synchronized(this.lock) {
         // An empty queue ends the chain, so the next execute call starts a task directly again.
         if (this.queue.isEmpty()) {
            this.running = false;
            return;
         }

         nextTask = (QueuedTask)this.queue.remove();
      }

      // Runs outside the lock, on the executor that was given with this task.
      this.runOn(nextTask.executor, nextTask.runnable);
   }

   private final void runOn(Executor executor, Runnable runnable) {
      Runnable wrapped = new SerialRunnable(this, runnable);

      try {
         executor.execute(wrapped);
      } catch (RejectedExecutionException e) {
         // A rejected task is skipped so the queue keeps draining.
         this.runNext();
      }

   }

   static AtomicReference getTail(SerialExecutor serialExecutor) {
      return serialExecutor.tail;
   }

   /**
    * Static hook that starts the next queued task, or marks the executor idle when none remain.
    */
   static void drainNext(SerialExecutor serialExecutor) {
      serialExecutor.runNext();
   }
}
