/*
 * A single JUnit test that builds ExampleHost through Robolectric and calls run with the format
 * and source system properties, defaulting to splash and own.
 */
package com.mob.adv.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Boots ExampleHost under Robolectric (the Android stand-in); run by the Maven profile "example":
 * mvn -q -Pexample test -Dformat=splash|banner|native|interstitial|reward [-Dsource=own|taku]
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so run has a live content
        // view and content resolver.
        Robolectric.buildActivity(ExampleHost.class).setup().get()
                .run(System.getProperty("format", "splash"), System.getProperty("source", "own"));
    }
}
