/*
 * Creates each pool thread at priority NORM_PRIORITY - 1, which is 4.
 */
package hk.taldazo.common.executor;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {
      
    @Override
    public Thread newThread(Runnable r) {  
        Thread t = new Thread(r);
        t.setPriority(Thread.NORM_PRIORITY - 1);  
        return t;  
    }  
}
