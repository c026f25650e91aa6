/*
 * Checks that a junk category's size text holds its full total when that total is beyond the int
 * range.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.format.Formatter;

import com.cyneria.lefft.eytes.agan.inside.junk.model.BaseJunk;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkCategory;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkItem;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JunkSizeTextTest {

    @Test
    public void categoryOverTwoGigabytesShowsItsWholeSize() {
        Context context = RuntimeEnvironment.getApplication();
        JunkCategory category = new JunkCategory();
        category.setItem(new JunkStats());
        // Three items of 1,073,741,824 bytes total 3,221,225,472, which is above Integer.MAX_VALUE
        // (2,147,483,647). The expected text is formatFileSize of that whole long total.
        long gigabyte = 1024L * 1024 * 1024;
        for (int i = 0; i < 3; i++) {
            BaseJunk junk = new BaseJunk();
            // Each item carries one gigabyte. Names, paths and packages differ per item, so the
            // three are distinct.
            junk.setItem(new JunkItem(0, null, gigabyte, "cache" + i, 0, false, "app" + i, "/cache" + i, "pkg" + i, null));
            category.add(junk);
        }
        assertEquals(Formatter.formatFileSize(context, 3 * gigabyte),
                JunkSizeText.getCategorySizeText(category, "", context));
    }
}
