/*
 * Runs as a background thread that blocks on a shared priority queue of journey wrappers and
 * uploads each one that is not cancelled. Delta updates go through JourneyUploadDeltaTask,
 * additions go through JourneyUploadTask, and other operation types are taken off the queue and
 * dropped. quit() sets a flag and interrupts the thread, so a blocked take() throws and the loop
 * ends.
 */
package com.elverex.freetrip.util.synchronize;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.object.JourneyWrapper;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 行程同步线程<br>
 * 主线程在运行时，执行服务器同步操作
 * 
 * 
 */
public class JourneyDispatcher extends Thread {
    /**
     * Checked only after take() throws; without it, an interrupt simply resumes waiting.
     */
    private boolean mQuit = false;
    private PriorityBlockingQueue<JourneyWrapper> mJourneyQueue;

    public JourneyDispatcher(PriorityBlockingQueue<JourneyWrapper> journeyQueue) {
        mJourneyQueue = journeyQueue;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            JourneyWrapper journeyRequest;
            try {
                // Blocks until an item arrives, and the queue's ordering decides which wrapper
                // comes out first.
                journeyRequest = mJourneyQueue.take();

            } catch (Exception e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    break;
                }
                // Any other exception, such as an interrupt when quit() was not called, sends the
                // loop back to take().
                continue;
            }

            if (journeyRequest != null && !journeyRequest.ismCanceled()) {
                if (journeyRequest.getOperatType() == JourneyWrapper.OPERAT_TYPE_UPDATE_DELTA) {
                    // 做delta 上传
                    JourneyUploadDeltaTask uploadTask = new JourneyUploadDeltaTask(FreeTripApp.getInstance());
                    uploadTask.journeyUpload(journeyRequest);
                } else if (journeyRequest.getOperatType() == JourneyWrapper.OPERAT_TYPE_ADD) {
                    // 直接上传
                    JourneyUploadTask uploadTask = new JourneyUploadTask(FreeTripApp.getInstance());
                    uploadTask.journeyUpload(journeyRequest);
                }
            }
        }
    }

    public void quit() {
        mQuit = true;
        interrupt();
    }

    /**
     * call it by execute()
     */
    public void execute() {
        // Starts the thread the same way start() does.
        super.start();
    }
}
