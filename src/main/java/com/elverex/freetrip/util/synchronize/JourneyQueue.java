/*
 * Owns a priority queue of journey wrappers and one JourneyDispatcher thread that drains it. The
 * constructor starts the dispatcher. add() stamps each wrapper with a rising serial number before
 * queuing it. stop() quits the dispatchers and drops pending items, and clearInstance() stops the
 * shared instance so the next getInstance() builds a new queue and thread.
 */
package com.elverex.freetrip.util.synchronize;

import com.elverex.freetrip.object.JourneyWrapper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 行程同步 消息队列
 * 
 * 
 */
public class JourneyQueue {
    private static JourneyQueue mInstance = null;
    /**
     * Starts at 0, so the first wrapper added gets serial number 1 and the next gets 2.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);
    private final PriorityBlockingQueue<JourneyWrapper> mNetWorkQueues = new PriorityBlockingQueue<JourneyWrapper>();

    private JourneyDispatcher[] mDispatcher = null;

    public JourneyQueue() {
        // The array length sets how many dispatcher threads start, which here is one.
        mDispatcher = new JourneyDispatcher[1];
        start();
    }

    public static JourneyQueue getInstance() {
        if (mInstance == null) {
            mInstance = new JourneyQueue();
        }
        return mInstance;
    }

    public void clearInstance() {
        if (mInstance != null) {
            mInstance.stop();
        }
        mInstance = null;
    }

    private void start() {
        // Quits any dispatchers already in the array before new ones replace them.
        stop();
        for (int i = 0; i < mDispatcher.length; i++) {
            JourneyDispatcher networkDispatcher = new JourneyDispatcher(mNetWorkQueues);
            mDispatcher[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    public synchronized void stop() {
        for (JourneyDispatcher dispatcher : mDispatcher) {
            if (dispatcher != null) {
                dispatcher.quit();
            }
        }
        // Pending wrappers are discarded, not uploaded.
        mNetWorkQueues.clear();
    }

    public synchronized void add(JourneyWrapper journeyRequest) {

        if (journeyRequest != null) {
            journeyRequest.setSerialNumber(this.getSequenceNumber());
            mNetWorkQueues.add(journeyRequest);
        }
    }

    public int getSequenceNumber() {
        return atomicInteger.incrementAndGet();
    }

}
