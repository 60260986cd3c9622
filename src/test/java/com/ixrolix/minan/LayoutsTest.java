/*
 * Inflates every layout file in the app's layout folder under the app theme, so a missing view
 * class or an unresolved attribute fails and names the layout.
 */
package com.ixrolix.minan;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 每个布局都能在应用主题下加载：其中的控件类与属性都存在
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // Themed attributes resolve only inside a context wrapped with the app theme.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FrameLayout parent = new FrameLayout(context);
        // The path is relative to the working directory. More than 60 files guards against listing
        // the wrong place.
        String[] files = new File("src/main/res/layout").list();
        assertTrue(files.length > 60);
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                View view = LayoutInflater.from(context).inflate(R.layout.class.getField(name).getInt(null), parent, false);
                assertNotNull(name, view);
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
