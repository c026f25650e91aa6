/*
 * Checks that ProcessComparator orders RunningProcessBean objects by memory, largest first.
 */
package com.cyneria.lefft.eytes.agan.inside.process;

import static org.junit.Assert.assertEquals;

import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;
import com.cyneria.lefft.eytes.agan.common.util.ProcessComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ProcessComparatorTest {

    private static RunningProcessBean process(String name, long memory) {
        RunningProcessBean bean = new RunningProcessBean();
        bean.setPackageName(name);
        bean.setMemory(memory);
        return bean;
    }

    @Test
    public void sortsTheLargestMemoryFirst() {
        List<RunningProcessBean> list = new ArrayList<>();
        list.add(process("small", 10));
        list.add(process("large", 300));
        list.add(process("middle", 120));
        // Memories 10, 300 and 120 sort to 300, 120, 10.
        Collections.sort(list, new ProcessComparator());
        assertEquals("large", list.get(0).getPackageName());
        assertEquals("middle", list.get(1).getPackageName());
        assertEquals("small", list.get(2).getPackageName());
    }
}
