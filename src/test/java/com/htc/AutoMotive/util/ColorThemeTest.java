/*
 * Launches the settings screen twice. With a plain intent, it compares ThemeColorResolver's
 * category and overlay colours, and the value com.htc.lib1.cc.c.e.b gives for 6, against fixed
 * ARGB values. With a "theme" extra, it checks that the activity applied that style.
 */
package com.htc.AutoMotive.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.htc.AutoMotive.TestHosts;
import com.htc.AutoMotive.setting.AutoMotiveSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A car screen takes the theme its intent names, and its theme colours come from that theme. */
@RunWith(RobolectricTestRunner.class)
public class ColorThemeTest {

    @Before
    public void reset() throws Exception {
        TestHosts.resetAppState();
    }

    @Test
    public void screenUsesTheThemeOfItsIntent() {
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), AutoMotiveSettings.class);
        AutoMotiveSettings carTheme = Robolectric.buildActivity(AutoMotiveSettings.class, plain).setup().get();
        assertEquals(0xFF4EA770, ThemeColorResolver.resolve(carTheme, ColorThemeType.COLOR_CATEGORY));
        // The overlay is the category colour with alpha 0x66 in place of 0xFF, the same RGB
        // 4EA770.
        assertEquals(0x664EA770, ThemeColorResolver.resolve(carTheme, ColorThemeType.COLOR_OVERLAY));
        assertEquals(0xE62E6B45, com.htc.lib1.cc.c.e.b(carTheme, 6));

        Intent themed = new Intent(plain).putExtra("theme", android.R.style.Theme_Material_NoActionBar);
        AutoMotiveSettings other = Robolectric.buildActivity(AutoMotiveSettings.class, themed).setup().get();
        // callGetThemeResId reads the theme the activity actually set, so this shows the intent's
        // extra takes the place of the default.
        assertEquals(android.R.style.Theme_Material_NoActionBar, (int) shadowOf(other).callGetThemeResId());
    }
}
