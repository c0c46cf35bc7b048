/*
 * Shows a modal, non-resizable dialog with a wrapped description text above a two-column table,
 * with one row per map entry (key in the first column, value in the second), and a confirm button
 * that disposes the dialog. The constructor stores the description and map, then builds the
 * layout, fills the table and wires the button, in that order. The caller must make the dialog
 * visible.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class BatchInfoDialog extends JDialog
{

	private static final long serialVersionUID = 235979318247568808L;
	
	private JButton okBtn = UCD.createButton(ResourceManager.getString("COMMON.TXT.CONFIRM"), 'O');
	
	/**
	 * The two header strings come from resource keys, and the array length (2) sets the column
	 * count of both the model and every row.
	 */
	private String []infoHeader = new String [] { ResourceManager.getString("batch.info.line.1"), ResourceManager.getString("batch.info.line.2")}; 
	
	private DefaultTableModel infoTableModel = new DefaultTableModel(infoHeader);
	
	private IsmTable infoTable = new IsmTable(infoTableModel);
	
	/**
	 * Must be non-null when initData runs, or iteration throws. An empty map leaves the table with
	 * headers only. Row order follows the map's own iteration order.
	 */
	private Map<String,String> messages;
	
	private String desc;
	
	public BatchInfoDialog(Window parent, String desc, Map<String,String> messages)
	{
		super(parent);
		
		this.messages = messages;
		
		this.desc = desc;
		
		// initUI runs before the fields it reads would be missing: desc is already stored, and
		// createTextArea reads it.
		initUI();
		
		initData();
		
		addListeners();
	}
	
	private void addListeners()
	{
		
		okBtn.requestFocus();
		
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
	}

	private void initData()
	{
		Iterator<Map.Entry<String, String>> iterable = messages.entrySet().iterator();
		while(iterable.hasNext()){
			Map.Entry<String, String> message = iterable.next();
			// The key is passed to the row constructor and also written to column 0; column 1
			// holds the value.
			TableRow<String, String> row = new DefaultTableRow<String, String>(infoHeader.length, message.getKey());
			row.setValueAt(0, message.getKey());
			row.setValueAt(1, message.getValue());
			infoTableModel.addRow(row);
		}
		
	}

	private void initUI() 
	{
		setLayout(new BorderLayout());
		
		this.setTitle(ResourceManager.getString("INFORMATION_DIALOG_TITLE")); 
		JTextArea textdesc = createTextArea();
		JComponent mainCom = UCD.buildVerticalBox(null, 
                new Component[] {UCD.buildHBoxLeft(new Component[] {textdesc}),
                createMainPanel()});
		
		mainCom.setBorder(UCD.createEmptyBorder(12));

		setLayout(new BorderLayout());
		
		add(mainCom);
		
		// pack runs before initData adds rows. Because the scroll pane has a fixed 350x250
		// preferred size, the packed size does not depend on the row count.
		pack();
		
		setResizable(false);
		setModal(true);
		
		toFront();
		
		setCompName();
		
		SwingUtil.putScreenCenter(this);
	}
	
	private JTextArea createTextArea()
	{
		JTextArea infoArea = new JTextArea();
        infoArea.setLineWrap(true);
        infoArea.setWrapStyleWord(true);
        infoArea.setFocusable(false);
        infoArea.setEditable(false);
        infoArea.setOpaque(false);
        // The area is made non-focusable, read-only and given the panel background, so the
        // description looks like a label that still wraps at word boundaries.
        infoArea.setBackground(UIManager.getColor("Panel.background"));
        infoArea.setText(desc);
        return  infoArea;
	}
	
	private JComponent createMainPanel()
	{
		JComponent mainPanel;
		
		JScrollPane scrollPane = new JScrollPane(infoTable);
        scrollPane.setPreferredSize(new Dimension(350, 250));
		
		mainPanel = UCD.buildVerticalBox(null, new Component[] {scrollPane, UCD.buildHBoxCentert(new Component[] {okBtn})});
		
		return mainPanel; 
	}
	
    private void setCompName()
    {
    	okBtn.setName("_Button_okBtn");
    	infoTable.setName("_Table_infoTable");
    }
}
