/*
 * Stand-in for the task platform's start of a job (the platform is not rebuilt here): creates the
 * named runner, calls its submit(json, transactionId) and prints what it returns.
 */
package com.calnotor.stub.task;

import java.util.UUID;

public class TaskStarter {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: TaskStarter <runner class> <json> [transactionId]");
            System.exit(2);
        }
        String transactionId = args.length > 2 ? args[2] : UUID.randomUUID().toString();
        Object runner = Class.forName(args[0]).getConstructor(String.class, String.class).newInstance(args[1], transactionId);
        Object result = runner.getClass().getMethod("submit", String.class, String.class)
                .invoke(runner, args[1], transactionId);
        System.out.println(result);
    }
}
