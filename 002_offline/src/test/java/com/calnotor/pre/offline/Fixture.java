package com.calnotor.pre.offline;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calnotor.pre.utils.db.SqlRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Rows for the job tests, written and read on the MariaDB unit, and the commands a job prints
 * through the task platform stand-in.
 */
public final class Fixture {

    /**
     * Every read and write in the fixture goes through this one database unit.
     */
    public static final String UNIT = "OCMTDM_MY";

    private Fixture() {
    }

    public static int sql(String sql, Object... params) {
        return SqlRunner.update(UNIT, sql, params);
    }

    public static List<Map<String, Object>> rows(String sql, Object... params) {
        return SqlRunner.query(UNIT, sql, params);
    }

    /** Deletes the rows of a test retailer from each table. */
    public static void clear(long nrid, String... tables) {
        for (String table : tables) {
            // The table name is concatenated into the statement, while nrid is bound as a
            // parameter.
            sql("DELETE FROM " + table + " WHERE nrid=?", nrid);
        }
    }

    /**
     * Runs the job and returns what it returned, followed by the lines "commandId json" it sent,
     * each json with its keys sorted.
     */
    public static List<String> run(Callable<String> job) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on so every printed line reaches the buffer. The old stream is restored in
        // finally, so a failing job leaves later tests printing normally.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        List<String> result = new ArrayList<String>();
        try {
            result.add(job.call());
        } finally {
            System.setOut(out);
        }
        for (String line : printed.toString("UTF-8").split("\n")) {
            // Only lines starting with PRE count as commands. Each needs a space before its json,
            // or command[1] does not exist.
            if (line.startsWith("PRE")) {
                String[] command = line.trim().split(" ", 2);
                // The json is reserialized with sorted keys, so assertions do not depend on the
                // key order the job used.
                result.add(command[0] + " " + JSON.toJSONString(JSON.parseObject(command[1]), SerializerFeature.MapSortField));
            }
        }
        return result;
    }
}
