package com.fendalin.voip.cvsdk.task;

/**
 * Runs SDK work off the calling thread.
 */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void execute(Runnable task) {
        new Thread(task, "cvsdk-task").start();
    }
}
