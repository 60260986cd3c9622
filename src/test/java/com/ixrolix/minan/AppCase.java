/*
 * Gives every test a new AppDriver, with its own server, and stops that server after the test.
 */
package com.ixrolix.minan;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 每个用例一个新的服务器替身与 App 驱动
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }
}
