/*
 * Builds a category's size label by adding up the sizes of its child junk items and formatting the
 * total through TextHelper.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.content.Context;

import com.cyneria.lefft.eytes.agan.inside.junk.model.BaseJunk;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkCategory;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkItem;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkStats;

public class JunkSizeText {

    public static String getCategorySizeText(JunkCategory category, String defaultText, Context context) {
        JunkStats junkStats = (JunkStats) category.getItem();
        String sizeString = defaultText;

        // A null stats item keeps defaultText; otherwise a category with no children is formatted
        // as a total of 0.
        if (junkStats != null) {
            long totalSize = 0;
            for (BaseJunk junk : category.children)
                totalSize += ((JunkItem) junk.getItem()).size;

            sizeString = TextHelper.formatSize(context, totalSize);
        }
        return sizeString;
    }

}
