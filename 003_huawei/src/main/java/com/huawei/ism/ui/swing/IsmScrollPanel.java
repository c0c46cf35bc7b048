package com.huawei.ism.ui.swing;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * this panel include a JScrollPanel instance.<br>
 * <br>
 */
public class IsmScrollPanel extends JPanel {

	private static final long serialVersionUID = -8884321810383295762L;

	/**
	 * Now is selection component.
	 */
	private JComponent selectionComponent = null;

	/**
	 * The left button.
	 */
	private JButton leftButton;

	/**
	 * The right button.
	 */
	private JButton rightButton;

	/**
	 * The main container of this panel.
	 */
	private JScrollPane scrollPanel = new JScrollPane();

	/**
	 * The content panel of this scroll panel.
	 */
	private JPanel contentPanel = new JPanel();

	/**
	 * The selection listener of each component in this panel.
	 */
	private Map<Object, ListSelectionListener> componentListeners = new HashMap<Object, ListSelectionListener>(
			0);

	/**
	 * All external listener.
	 */
	private List<ListSelectionListener> ls = new ArrayList<ListSelectionListener>(
			0);

	/**
	 * All components.
	 */
	private List<JComponent> components = new ArrayList<JComponent>(0);

	/**
	 * The constructor of IsmScrollPanel.
	 */
	public IsmScrollPanel() {
		initComponent();

		doUILayout();

		initListener();

		updateButtonStatus();
	}

	/**
	 * Add component to the layout of this panel.
	 * 
	 * @param compoent
	 *            is the compoent to add to the panle.
	 * @param selectionListener
	 *            ListSelectionListener
	 */
	public void addCompoenntToViewPort(JComponent compoent,
			ListSelectionListener selectionListener) {
		// A component already present is ignored, so its listener is not replaced.
		if (components.contains(compoent)) {
			return;
		}
		// record all component and listener.
		componentListeners.put(compoent, selectionListener);
		components.add(compoent);

		contentPanel.add(compoent);

		// A new mouse listener is attached on every add, so removing and re-adding the same
		// component leaves it with several listeners.
		compoent.addMouseListener(new MouseListener());

		updateButtonStatus();
	}

	/**
	 * add selection listener to this component. <br>
	 * 
	 * @param selectionListener
	 *            the selectionListener.
	 */
	public void addSelectionListener(ListSelectionListener selectionListener) {
		ls.add(selectionListener);
	}

	/**
	 * Remove component from the layout of this panel.
	 * 
	 * @param compoent
	 *            is the compoent to remove from the panle.
	 */
	public void removeCompoenntFromViewPort(JComponent compoent) {
		// The buttons are not updated here, unlike when a component is added.
		contentPanel.remove(compoent);
		components.remove(compoent);
		componentListeners.remove(compoent);

		if (compoent.equals(selectionComponent)) {
			selectionComponent = null;
		}
	}

	/**
	 * Remove all component from viewport.
	 */
	public void removeAllFromViewPort() {
		for (JComponent compoent : components) {
			contentPanel.remove(compoent);
		}
		components.clear();
		componentListeners.clear();

		selectionComponent = null;
	}

	/**
	 * get current selection component.
	 * 
	 * @return JComponent
	 */
	public JComponent getSelectionComponent() {
		// With no selection, the first component is selected on request, which fires the selection
		// listeners.
		if ((null == selectionComponent) && !components.isEmpty()) {
			JComponent component = components.get(0);
			setSelectionComponent(component);
		}

		return selectionComponent;
	}

	/**
	 * Layout this panel.
	 */
	private void doUILayout() {
		Box box = Box.createHorizontalBox();

		box.add(leftButton);
		box.add(scrollPanel);
		box.add(rightButton);

		this.setLayout(new BorderLayout());
		add(box, BorderLayout.CENTER);
	}

	/**
	 * init all components.
	 */
	private void initComponent() {

		ImageIcon leftIcon = ResourceManager.getImage("left.gif");
		// Both buttons take their width from the left icon and five times its height.
		Dimension size = new Dimension(leftIcon.getIconWidth(), leftIcon
				.getIconHeight() * 5);
		// init left button.
		leftButton = new JButton(leftIcon);
		UCD.setJComponentSize(leftButton, size);
		// init right button.
		ImageIcon rightIcon = ResourceManager.getImage("right.gif");
		rightButton = new JButton(rightIcon);
		UCD.setJComponentSize(rightButton, size);
		// init scroll panel.
		scrollPanel.setViewportView(contentPanel);
		// Both scroll bars are hidden; scrolling happens only through the two buttons driving the
		// horizontal bar model.
		scrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// content panel contains all components.
		contentPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	}

	/**
	 * init all lisnter this this panel.
	 */
	private void initListener() {
		leftButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				JScrollBar skrBar = scrollPanel.getHorizontalScrollBar();
				int currentValue = skrBar.getValue();
				int value = currentValue - getOnceScrollWidth();

				// The value is clamped to the minimum so repeated clicks stop at the left edge.
				if (value <= skrBar.getMinimum()) {
					value = skrBar.getMinimum();
				}
				skrBar.setValue(value);

				updateButtonStatus();
			}
		});

		rightButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				JScrollBar scrBar = scrollPanel.getHorizontalScrollBar();
				int currentValue = scrBar.getValue();
				int value = currentValue + getOnceScrollWidth();

				// The largest usable value is maximum minus visible amount; past that the view
				// would show empty space.
				if (value >= scrBar.getMaximum() - scrBar.getVisibleAmount()) {
					value = scrBar.getMaximum() - scrBar.getVisibleAmount();
				}

				scrBar.setValue(value);
				updateButtonStatus();
			}
		});
	}

	/**
	 * Update the button selection status.
	 */
	private void updateButtonStatus() {
		leftButton.setEnabled(true);
		rightButton.setEnabled(true);

		JScrollBar scrollBar = scrollPanel.getHorizontalScrollBar();

		if (scrollBar.getValue() == scrollBar.getMinimum()) {
			leftButton.setEnabled(false);
		}

		// Checked with greater-or-equal so a view already at or beyond the end disables the right
		// button.
		if (scrollBar.getValue() >= (scrollBar.getMaximum() - scrollBar
				.getVisibleAmount())) {
			rightButton.setEnabled(false);
		}
	}

	/**
	 * Get the width scrolled by one button click.
	 * 
	 * @return the width
	 */
	private int getOnceScrollWidth() {

		JScrollBar horizontalScrollBar = scrollPanel.getHorizontalScrollBar();
		int maxValue = horizontalScrollBar.getMaximum();
		int minValue = horizontalScrollBar.getMinimum();

		int width = 0;
		if (!components.isEmpty()) {
			// One click moves by an equal share of the total range, for example a range of 600
			// with 4 components scrolls 150.
			width = (maxValue - minValue) / components.size();
		}

		return width;
	}

	/**
	 * set component as selection component. <br>
	 * 
	 * @param component
	 *            set the component to selection.
	 */
	public void setSelectionComponent(JComponent component) {
		if (!components.contains(component)) {
			return;
		}

		// Selecting the current component again fires nothing.
		if (!component.equals(selectionComponent)) {
			selectionComponent = component;

			// Per-component listeners and external listeners are all told of every change, not
			// only the listener of the selected component.
			List<ListSelectionListener> listeners = new ArrayList<ListSelectionListener>(
					0);
			listeners.addAll(componentListeners.values());
			listeners.addAll(ls);

			ListSelectionEvent event = null;
			for (ListSelectionListener listener : listeners) {
				// The event source is the selected component and the range always covers 0 to the
				// component count.
				event = new ListSelectionEvent(selectionComponent, 0,
						components.size(), false);
				listener.valueChanged(event);
			}
		}
	}

	/**
	 * return all compoment in this scroll panel.
	 * 
	 * @return List<JComponent> all in this panle.
	 */
	public List<JComponent> getAllComponent() {
		List<JComponent> result = new ArrayList<JComponent>(0);
		result.addAll(components);

		return result;
	}

	/**
	 * The listener for mouse selection.
	 * 
	 */
	public class MouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent mouseEvent) {
			JComponent component = (JComponent) mouseEvent.getSource();

			setSelectionComponent(component);

			// The whole panel is repainted immediately so the new selection shows at once.
			paintAll(getGraphics());
		}
	}
}
