/*
 * Thin horizontal strip whose fill comes from the gradient description that IsmGradientPanel reads
 * through getGradient; the 4-pixel strut sets its height and the glue lets it stretch sideways.
 */
package com.huawei.ism.ui.swing.control;

import com.huawei.ism.ui.swing.IsmGradientPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.plaf.ColorUIResource;

public class IsmGradientSeperator extends IsmGradientPanel {

    private static final long serialVersionUID = -6911574231109317284L;

    public IsmGradientSeperator() {
        setLayout(new BorderLayout());
        Box box = Box.createHorizontalBox();
        box.add(Box.createGlue());
        box.add(Box.createRigidArea(new Dimension(0, 4)));
        add(box);

        setOpaque(true);
    }

    @Override
    public List<List<?>> getGradient() {
        // One entry made of two floats followed by two colors with a null between them; a new list
        // is built on each call.
        List<?> gradientColor = Arrays.asList(0.f, 0.f, new ColorUIResource(0xdddddd), null,
                new ColorUIResource(0xfbfbfb));
        List<List<?>> lists = new ArrayList<List<?>>(0);
        lists.add(gradientColor);
        return lists;
    }

}
