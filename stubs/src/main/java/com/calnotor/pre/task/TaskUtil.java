/*
 * Stand-in for the task platform (a server that hands commands to worker machines, not rebuilt
 * here): each command sent is printed as one line, "commandId json", on standard output.
 */
package com.calnotor.pre.task;

public class TaskUtil {

    public static void call(String commandId, String json) {
        System.out.println(commandId + " " + json);
    }
}
