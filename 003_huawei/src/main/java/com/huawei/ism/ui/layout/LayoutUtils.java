/*
 * Turns one or more LayoutGroups into Swing components, giving keys a shared width before each
 * group's doLayout and then applying each group's border. Single and vertical layouts first find
 * the widest key across all groups and set every key to it, so key columns line up across groups.
 * Horizontal layout instead sizes each group's keys to that group's own widest key.
 */
package com.huawei.ism.ui.layout;

import com.huawei.ism.util.UCD;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class LayoutUtils {
	/**
	 * 根据布局组执行组件布局
	 * 
	 * @param group
	 *            布局组
	 * @return JComponent 布局完成后JComponent
	 */
	public static JComponent doLayout(LayoutGroup group) {

		List<LayoutGroup> groups = new ArrayList<LayoutGroup>(0);

		groups.add(group);

		// Key widths must be set before doLayout, because setKeyWidth fixes the key component
		// sizes that the Boxes then use.
		int minWidth = getMinWidthOfComponents(groups);

		setMinWidth(groups, minWidth);

		JComponent component = group.doLayout();

		setBorder(component, group);

		return component;
	}

	/**
	 * 进行垂直布局
	 * 
	 * @param groups
	 *            布局组列表
	 * @return JComponent 返回垂直布局组件
	 */
	public static JComponent doVerticalLayout(List<LayoutGroup> groups) {

		// All groups share one width: groups whose widest keys are 80 and 120 both get 120-pixel
		// keys.
		int minWidth = getMinWidthOfComponents(groups);

		setMinWidth(groups, minWidth);
		
		Box box = Box.createVerticalBox();

		LayoutGroup layoutGroup = null;

		JComponent component = null;

		for (int i = 0; i < groups.size(); i++) {

			layoutGroup = groups.get(i);

			component = layoutGroup.doLayout();
			
			setBorder(component, layoutGroup);

			box.add(component);

			// 8-pixel struts separate consecutive groups, with none after the last.
			if (i + 1 < groups.size()) {
				box.add(Box.createVerticalStrut(8));
			}
		}

		return box;
	}

	/**
	 * 进行水平布局
	 * 
	 * @param groups
	 *            布局组列表
	 * @return JComponent 返回水平布局组件
	 */
	public static JComponent doHorizontalLayout(List<LayoutGroup> groups) {
		return doHorizontalLayout(groups, false);
	}

	/**
	 * 进行水平布局
	 * 
	 * @param groups
	 *            布局组列表
	 * @param alignCenter
	 *            是否居中对齐，否则各组置顶
	 * @return JComponent 返回水平布局组件
	 */
	public static JComponent doHorizontalLayout(List<LayoutGroup> groups,
			boolean alignCenter) {
		Box box = Box.createHorizontalBox();
		JComponent vBox = null;
		LayoutGroup layoutGroup = null;
		JPanel panel = null;
		int groupWidth = 0;
		for (int i = 0; i < groups.size(); i++) {
			layoutGroup = groups.get(i);
			// Null entries are skipped, but a strut is still added after any non-null group that
			// is not last by index.
			if (null != layoutGroup) {
				groupWidth = layoutGroup.getKeyMinWidth();
				
				layoutGroup.setKeyWidth(groupWidth);
				vBox = layoutGroup.doLayout();

				// 居中时直接添加，否则将组件置顶
				if (alignCenter) {
					setBorder(vBox, layoutGroup);
					box.add(vBox);
				} else {
					// The border is set on the wrapper panel returned by UCD, not on the group
					// component itself.
					panel = UCD.layComponentToTop(vBox);
					setBorder(panel, layoutGroup);
					box.add(panel);
				}

				if (i < groups.size() - 1) {
					box.add(Box.createHorizontalStrut(12));
				}
			}
		}

		return box;
	}

	/**
	 * 获取多个组件最小宽度
	 * 
	 * @param groups
	 *            组件列表
	 * @return int 多个组建最小宽度
	 */
	public static int getMinWidthOfComponents(List<LayoutGroup> groups) {

		// Starts at 0, so an empty list, or groups without key-value rows, yield 0.
		int minWidth = 0;

		int groupWidth = 0;

		for (LayoutGroup layoutGroup : groups) {

			groupWidth = layoutGroup.getKeyMinWidth();

			if (groupWidth > minWidth) {

				minWidth = groupWidth;

			}
		}

		return minWidth;

	}

	/**
	 * 将多个组件设置成最小宽度
	 * 
	 * @param groups
	 *            布局组列表
	 * @param minWidth
	 *            最小宽度
	 */
	public static void setMinWidth(List<LayoutGroup> groups, int minWidth) {

		for (LayoutGroup layoutGroup : groups) {

			layoutGroup.setKeyWidth(minWidth);

		}
	}
	
	/**
	 * 给组件添加边框
	 * 
	 * @param component 布局组件
	 * @param group 组
	 */
	private static void setBorder(JComponent component, LayoutGroup group) {
        Border border = group.getBorder();
        // A null border leaves any existing border on the component untouched.
        if (null != border) {
            component.setBorder(border);
        }
	}

}
