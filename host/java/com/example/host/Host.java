package com.example.host;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the calls file named by -Dcalls through the module host and prints each line.
 * It runs under Robolectric, which plays Android: mvn test -Dtest=Host -Dcalls=examples/clipboard.json
 */
@RunWith(RobolectricTestRunner.class)
public class Host {

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls");
        JSONArray calls = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        ModuleHost host = new ModuleHost();
        for (String line : host.run(calls)) {
            System.out.println(line);
        }
        host.close();
    }
}
