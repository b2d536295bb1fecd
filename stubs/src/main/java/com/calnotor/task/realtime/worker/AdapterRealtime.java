/*
 * Stand-in for the task platform's realtime adapter (a server that hands commands to worker
 * machines, not rebuilt here): adapter() queues a command, flush() sends what is queued by
 * printing each as one line, "commandId json", on standard output.
 */
package com.calnotor.task.realtime.worker;

import com.calnotor.pre.task.TaskUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterRealtime {

    private final List<String[]> queue = new ArrayList<String[]>();

    public void adapter(String commandId, String json) {
        queue.add(new String[] {commandId, json});
    }

    public void flush() {
        for (String[] command : queue) {
            TaskUtil.call(command[0], command[1]);
        }
        queue.clear();
    }
}
