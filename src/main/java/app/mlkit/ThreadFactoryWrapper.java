/*
 * ThreadFactory decorator: the delegate creates each thread, but the thread runs the given
 * runnable through RunnableUtils.runWrapped.
 */
package app.mlkit;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryWrapper implements ThreadFactory {
   public final ThreadFactory delegate;

   public ThreadFactoryWrapper(ThreadFactory delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      Runnable wrappedRunnable = () -> RunnableUtils.runWrapped(runnable);
      return this.delegate.newThread(wrappedRunnable);
   }
}
