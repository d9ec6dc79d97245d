/*
 * Tracks live payment tasks in a static list: register creates and stores a task, release finishes
 * and drops it.
 */
package com.branetix.library.pay.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayManager {
    private static List<PayTask> tasks;
    public static Map<Class, Object> instances = new HashMap<>();

    public static PayTask register(PayRequest request) {
        PayTask task = request.createTask();
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        tasks.add(task);
        return task;
    }

    public static boolean release(PayTask payTask) {
        // Returns false only when the list is absent or empty or the task is null; otherwise true,
        // even if this task was not in the list.
        if (tasks != null && tasks.size() > 0 && payTask != null) {
            if (!payTask.isFinished()) {
                payTask.finish();
            }
            tasks.remove(payTask);
            return true;
        }
        return false;
    }
}
