/*
 * Checks that MainPaneTree.updateNodeAndChildren keeps a descendant path expanded after a device
 * node reports itself as structure-changed. The device node's updateStatus override adds itself to
 * the structure-changed list. The controllers node under it must still be expanded afterwards. All
 * tree work runs on the event thread after the client is started.
 */
package com.huawei.ism.ui.forms.mainframe;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.ui.UiTestSupport;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/**
 * The device tree keeps its expanded nodes when a device node reports a structure change.
 */
class MainPaneTreeTest
{
    @Test
    void structureChangeKeepsExpandedDescendantsExpanded() throws Exception
    {
        UiTestSupport.startClient(null);
        SwingUtilities.invokeAndWait(() -> {
            MainPaneTree tree = new MainPaneTree();
            IsmTreeNode device = new IsmTreeNode("dev1")
            {
                @Override
                public void updateStatus(List<IsmTreeNode> structureChangedNodes, List<IsmTreeNode> changeNodes)
                {
                    structureChangedNodes.add(this);
                }
            };
            IsmTreeNode controllers = new IsmTreeNode(null);
            // JTree.expandPath has no effect on a leaf, so controllers gets one child before it is
            // expanded.
            controllers.add(new IsmTreeNode(null));
            device.add(controllers);
            tree.addDeviceTreeNode(device);
            TreePath controllersPath = new TreePath(controllers.getPath());
            tree.expandPath(controllersPath);

            // The update must reach the device through the updateStatus override above, which
            // marks it structure-changed.
            tree.updateNodeAndChildren(device);
            assertTrue(tree.isExpanded(controllersPath));
        });
    }
}
