/*
 * Runs the app interactively as a JUnit test under Robolectric with native graphics, so shot can
 * draw real pixels. It launches through a Host, prints the first screen, then echoes and runs each
 * line from standard input, skipping blank lines and lines starting with #, until the input ends.
 */
package com.pelreza.eureka2017;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** The start of ./play: launches the app on the host and runs the commands read from standard input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

    @Test
    public void play() throws Exception {
        Host host = new Host();
        host.launch();
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            System.out.println("> " + line.trim());
            System.out.print(host.command(line));
        }
    }
}
