/*
 * Runnable that runs a Callable and reports exactly one outcome to a TaskCompleter: either the
 * returned value as the result or a failure as an exception.
 */
package app.mlkit;

import app.mlkitcommon.TaskException;
import app.tasks.TaskCompleter;

import java.util.concurrent.Callable;

public final class CallableTask implements Runnable {
   public final Callable callable;
   public final TaskCompleter completer;

   public CallableTask(Callable callable, TaskCompleter completer) {
      this.callable = callable;
      this.completer = completer;
   }

   @Override
   public final void run() {
      Callable task = this.callable;
      TaskCompleter completer = this.completer;

      Object result;
      try {
         Object object = task.call();
         result = object;
      } catch (TaskException taskException) {
         // A TaskException is passed on unchanged, and returning here keeps setResult from also
         // being called.
         completer.setException(taskException);
         return;
      } catch (Exception e) {
         // Any other Exception is wrapped in a TaskException with code 13 and the original as its
         // cause. Errors are not caught and leave the completer unset.
         completer.setException(new TaskException("Internal error has occurred when executing ML Kit tasks", 13, e));
         return;
      }

      completer.setResult(result);
   }
}
