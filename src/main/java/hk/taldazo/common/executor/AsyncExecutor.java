/*
 * Runs tasks off the calling thread. executeParallel uses a shared pool of two threads created at
 * lowered priority. executeSerial runs tasks one at a time, in submission order, on a single
 * thread.
 */
package hk.taldazo.common.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncExecutor {

    private static final String TAG = AsyncExecutor.class.getSimpleName();
    private static final Executor parallelExecutor;
    private static final Executor serialExecutor;
    
    static {
    	parallelExecutor = Executors.newFixedThreadPool(2, new PriorityThreadFactory());
    	serialExecutor = Executors.newSingleThreadExecutor();
    }
    
    private AsyncExecutor() {
    }
  
    public static void executeParallel(Runnable task) {
        parallelExecutor.execute(task);
    }
  
    public static void executeSerial(Runnable task) {
    	serialExecutor.execute(task);
    }
}
