/*
 * Executor decorator that forwards each task to a delegate. If the delegate throws a
 * RuntimeException at submission, the policy decides whether to call the report action or pass the
 * exception to the completer.
 */
package app.mlkit;

import app.tasks.ReportAction;
import app.tasks.ReportPolicy;
import app.tasks.TaskCompleter;

import java.util.concurrent.Executor;

public final class LoggingExecutor implements Executor {
   public final Executor delegate;
   public final ReportPolicy reportPolicy;
   public final ReportAction reportAction;
   public final TaskCompleter errorHandler;

   public LoggingExecutor(Executor delegate, ReportPolicy reportPolicy, ReportAction reportAction, TaskCompleter errorHandler) {
      this.delegate = delegate;
      this.reportPolicy = reportPolicy;
      this.reportAction = reportAction;
      this.errorHandler = errorHandler;
   }

   @Override
   public final void execute(Runnable runnable) {
      Executor target = this.delegate;

      try {
         target.execute(runnable);
      } catch (RuntimeException e) {
         // Exactly one of the two branches runs for each failure.
         if (this.reportPolicy.shouldReport()) {
            this.reportAction.report();
         } else {
            this.errorHandler.setException(e);
         }

         // Rethrown in both branches, so the caller still sees the submission failure.
         throw e;
      }
   }
}
