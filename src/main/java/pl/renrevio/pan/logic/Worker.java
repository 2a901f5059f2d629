/*
 * Buffers game messages in a first-in, first-out queue and hands them one at a time to whichever
 * processor is currently set. process() may be called from any thread. executeWorkerThread()
 * drains the queue on the caller's thread, and it only does so after the thread made by start()
 * has run run() and set the running flag. The processor is swapped under the worker's own lock,
 * which is the same lock held while each message is handled.
 */
package pl.renrevio.pan.logic;

import java.util.Vector;

import pl.renrevio.pan.communication.GameMessage;
import pl.renrevio.pan.processors.BaseProcessor;

public class Worker implements Runnable {
    private Thread thr =null;
    private final Vector queue = new Vector();
    protected BaseProcessor processor;
    protected int processorType = -1;
    protected final GameLogic gLogic;
    /**
     * Set true only by run() on the thread that start() creates, and set false by stop(). While it
     * is false, executeWorkerThread() does nothing and queued messages keep waiting.
     */
    private volatile boolean running;
    private static final int TIMEOUT = 300;


    public Worker(GameLogic logic) {
        this.gLogic = logic;
    }

    public void start() {

        // A second start() while a thread exists is ignored. After stop() clears thr, a new thread
        // can be started.
        if (thr == null) {
            thr = new Thread(this);
            thr.start();
        }
    }

    public void stop() {

        if (thr != null) {
            running = false;
            thr.interrupt();
            thr = null;
        }
    }


    public void setProcessor(BaseProcessor proc, int processorType) {
        synchronized (this) {
            this.processor = proc;
            this.processorType = processorType;
        }
    }



    public int getProcessorType() {
        return processorType;
    }

    public void process(GameMessage gm) {
        synchronized (queue) {
            queue.addElement(gm);
        }
    }

    
    private GameMessage poll() {

        GameMessage gm = null;
        synchronized (queue) {
            if (!queue.isEmpty()) {
                gm = (GameMessage) queue.firstElement();
                queue.removeElementAt(0);
            }

            return gm;
        }
    }


    private synchronized void conditionWait() throws InterruptedException {
        try {
            Thread.sleep(TIMEOUT);
        } catch (Exception e) {
        }
    }

    public void run() {
        // Only raises the flag, after which the thread ends. All message handling happens in
        // executeWorkerThread().
        running = true;
    }
    
    // Drains the message queue on the calling thread once the worker has been started.
    public void executeWorkerThread() {
        if (running) {
           
            // The game state is updated once per call, before any queued message is handled, even
            // when the queue is empty.
            gLogic.update();
            GameMessage gm = poll();
            while(gm != null){
                // Holding this lock makes setProcessor() wait until the current message is
                // handled. Each message goes to the processor that is set at the moment it is
                // taken from the queue.
                synchronized (this) {
                    if (processor != null) {
                        processor.process(gm);
                    }
                }
                gm = poll();
            }

        }
    }
    
}
