package com.huawei.ism.tool.obase.ui.component.treetable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.ism.tool.obase.TestWork;
import com.huawei.ism.util.TestUtil;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The name column renderer builds the same cell the same way each time it is asked for it.
 */
class TreeTableNameRendererTest {
    @BeforeAll
    static void startClient() {
        TestWork.start();
        // the host's default look and feel, which gives the table its row height
        TestUtil.init();
    }

    @Test
    void repaintingACellKeepsItsComponents() throws Exception {
        int[] counts = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            DefaultTreeTableRow<Object, String> pool = new DefaultTreeTableRow<>(1, "pool0", "pool0");
            pool.setValue(0, "pool0");
            DefaultTreeTableRow<Object, String> lun = new DefaultTreeTableRow<>(1, "lun01", "lun01");
            lun.setValue(0, "lun01");
            pool.addSubRow(lun);
            TreeTableModel model = new TreeTableModel(new String[] {"Name"});
            model.setRows(pool);
            TreeTable table = new TreeTable(model);
            TreeTableNameRenderer renderer = new TreeTableNameRenderer();

            counts[0] = ((TreeTableNameRenderer) table.prepareRenderer(renderer, 0, 0)).getComponentCount();
            counts[1] = ((TreeTableNameRenderer) table.prepareRenderer(renderer, 0, 0)).getComponentCount();
        });

        assertEquals(counts[0], counts[1]);
    }
}
