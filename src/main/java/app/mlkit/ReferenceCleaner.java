/*
 * Loop that blocks on a ReferenceQueue and calls clean on each dequeued reference while the
 * tracked set is non-empty.
 */
package app.mlkit;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class ReferenceCleaner implements Runnable {
   public final ReferenceQueue queue;
   public final Set references;

   public ReferenceCleaner(ReferenceQueue queue, Set references) {
      this.queue = queue;
      this.references = references;
   }

   @Override
   public final void run() {
      // The set is checked only before each blocking remove; an empty set at start returns at
      // once. A dequeued item that is not a CleanableReference throws ClassCastException.
      for(ReferenceQueue queue = this.queue; !this.references.isEmpty(); ) {
         try {
            ((CleanableReference)queue.remove()).clean();
         } catch (InterruptedException e) {
            // Interruptions are ignored while tracked references remain.
         }
      }

   }
}
