/*
 * Adjusts a Swing JFileChooser in place by walking its component tree. wrapper shrinks buttons
 * without text, names the file-name field and hooks the list-view toggle so that the details table
 * headers are relabelled from ResourceUtil strings after each switch. setDefaultFileName walks the
 * same tree and swaps the file-name field's document for a filtering one that keeps the old
 * document's first listener, then sets the name and its editability. Each static call builds its
 * own short-lived instance. That instance keeps the found text field and, for wrapper only, the
 * chooser, which the toggle hook reads later when it fires.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.event.DocumentListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import sun.swing.FilePane;

/**
 * 文件选择框共通类
 *   1, 文件名输入的正则验证
 *   2, 文件名不得以“.”开头，不得包含“..”
 *   3, 表头本地化
 */
public final class FileChooserWrapper implements Serializable {

    private static final long serialVersionUID = -2439488771343897125L;

    /**
     * getTextField sets this to a JTextField found inside a panel. changeDoclistener and
     * FileNameDocument dereference it, so they throw a NullPointerException if the walk found no
     * text field.
     */
    private JTextField filenametext;
    /**
     * Only wrapper sets this. While it is null, getTextField skips the list-view toggle hook, as
     * happens in setDefaultFileName.
     */
    private JFileChooser chooser;

    private FileChooserWrapper() {

    }

    public JFileChooser getChooser() {
        return chooser;
    }


    public void setChooser(JFileChooser chooser) {
        this.chooser = chooser;
    }


    /*
     * 包装filechooser，调整按钮大小并在切换列表视图时本地化表头
     */
    public static void wrapper(JFileChooser fileChooser) {
        FileChooserWrapper chooserWrapper = new FileChooserWrapper();
        chooserWrapper.setChooser(fileChooser);
        chooserWrapper.getTextField(fileChooser.getComponents());
    }

    /*
     * 文件名情报更新（用于保存文件）
     */
    public static void setDefaultFileName(String name, JFileChooser fileChooser, boolean fileNameEditable) {
        FileChooserWrapper chooserWrapper = new FileChooserWrapper();
        // No chooser is set on this instance, so the walk sizes buttons and finds the field but
        // leaves toggle listeners alone.
        chooserWrapper.getTextField(fileChooser.getComponents());
        chooserWrapper.changeDoclistener();
        // setText inserts through FileNameDocument, so a name failing the filter is dropped whole.
        // For example, ".cfg" starts with a dot and leaves the field empty.
        chooserWrapper.filenametext.setText(name);
        chooserWrapper.filenametext.setEditable(fileNameEditable);
    }


    private void changeDoclistener() {
        AbstractDocument abstracDoc = (AbstractDocument) filenametext.getDocument();
        // Keeps only the first registered listener and re-adds it to the new document so it still
        // receives edits. An empty listener array throws ArrayIndexOutOfBoundsException.
        DocumentListener docListener = abstracDoc.getListeners(DocumentListener.class)[0];
        filenametext.setDocument(new FileNameDocument());
        filenametext.getDocument().addDocumentListener(docListener);
    }

    /**
     * The inserted piece must match the OS regex, and the resulting text must not start with a dot
     * or contain two dots in a row. A rejected insertion is dropped silently, not trimmed.
     */
    private class FileNameDocument extends PlainDocument {

        private static final long serialVersionUID = -6025453852238999699L;

        private String fileNameRegex;

        public FileNameDocument() {
            super();

            fileNameRegex = null;
            if (ApplicationContext.getInstance().isWindowsOS()) {
                // Matches one or more characters, none of them | / * ? < >. On other systems the
                // slash is allowed. Because String.matches needs the whole string to match, an
                // empty insertion is rejected too.
                fileNameRegex = "[^|/*?<>]+";
            } else {
                fileNameRegex = "[^|*?<>]+";
            }
        }

        @Override
        public void insertString(int offs, String str, AttributeSet attributeSet) throws BadLocationException {
            if (!checkStr(str)) {
                return;
            }
            // The field's document is this one, so text is the content before the insertion.
            String text = filenametext.getText();
            String temp = null;
            // offset为0的场合会出现在本来的内容的最前面增加新内容的情况
            if (0 == offs) {
                temp = str + text;
            } else if (text.length() == offs) {
                temp = text + str;
            } else {
                temp = text.substring(0, offs) + str + text.substring(offs);
            }
            // Tests the text as it would read after the insert. For example, with "a." and "."
            // inserted at offset 2, temp is "a.." and the insert is refused.
            if (temp.startsWith(".") || temp.contains("..")) {
                return;
            }
            super.insertString(offs, str, attributeSet);
        }

        private boolean checkStr(String str) {
            return str.matches(fileNameRegex);
        }
    }

    /**
     * 本地化表头
     * @param chooserName 文件选择框
     */
    public void handleTableHeader(JFileChooser chooserName) {
        if (chooserName == null) {
            return;
        }
        // Only direct children are checked for a FilePane. The header search then descends into
        // it.
        Component[] allComponents = chooserName.getComponents();
        for (Component component : allComponents) {
            if (component instanceof FilePane) {
                JTableHeader tableHeader = findTableheader(((JComponent) component).getComponents());
                if (tableHeader != null) {
                    TableColumnModel tcm = tableHeader.getColumnModel();
                    // The details table has the columns name, size, type, modified, or only name,
                    // size, modified when no type column is provided.
                    int columnCount = tcm.getColumnCount();
                    // Columns 0 and 1 are taken as name and size. With four or more columns, 2 and
                    // 3 get type and modified date. Otherwise the last column gets the modified
                    // date, so with three columns index 2 is relabelled.
                    tcm.getColumn(0).setHeaderValue(ResourceUtil.getString("filechooser.prompt.file.name"));
                    tcm.getColumn(1).setHeaderValue(ResourceUtil.getString("filechooser.prompt.file.size"));
                    if (columnCount >= 4) {
                        tcm.getColumn(2).setHeaderValue(ResourceUtil.getString("filechooser.prompt.file.type"));
                        tcm.getColumn(3).setHeaderValue(ResourceUtil.getString("filechooser.prompt.file.date.modified"));
                    } else {
                        tcm.getColumn(columnCount - 1).setHeaderValue(
                            ResourceUtil.getString("filechooser.prompt.file.date.modified"));
                    }
                }
            }
        }

    }

    /**
     * Depth-first search. The first JPanel or JScrollPane met returns whatever its subtree yields,
     * even null, so later siblings are not searched. A JViewport without a header lets the loop go
     * on.
     */
    private static JTableHeader findTableheader(Component[] comps) {
        for (Component cp : comps) {
            if (cp instanceof JTableHeader) {
                return (JTableHeader) cp;
            } else {
                if (cp instanceof JPanel) {
                    return findTableheader(((JPanel) cp).getComponents());
                } else if (cp instanceof JScrollPane) {
                    Component[] compss = ((JScrollPane) cp).getComponents();
                    return findTableheader(compss);
                } else if (cp instanceof JViewport) {
                    Component result = findTableheader(((JViewport) cp).getComponents());
                    if (result != null) {
                        return (JTableHeader) result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only JPanels in the given array are opened, and their children are matched in order. A
     * JTextField ends that panel's scan, and a JButton is resized. Anything else, a JToggleButton
     * included since it is not a JButton, makes the method recurse on the same sibling array to
     * open any panels in it.
     */
    private void getTextField(Component[] allComponents) {
        for (Component component : allComponents) {

            if (component instanceof JPanel) {
                Component[] subComps = ((JComponent) component).getComponents();
                for (Component comp : subComps) {
                    if (comp instanceof JTextField) {
                        filenametext = (JTextField) comp;
                        filenametext.setName("IsmFileChooser_FileName_Txt");
                        break;
                    } else if (comp instanceof JButton) {
                        JButton btn = (JButton) comp;
                        setBtnSize(btn);
                    } else {
                        getTextField(subComps);
                    }
                    // This runs after the branch above, so a toggle both triggers the recursion
                    // and, when a chooser is set, gets its listener hook.
                    if (comp instanceof JToggleButton && chooser != null) {
                        JToggleButton btn = (JToggleButton) comp;
                        updateListnerViewListner(btn);
                    }

                }
            }
        }
    }

    public void updateListnerViewListner(JToggleButton btn) {
        // Picks the list-view toggle by comparing its tooltip, ignoring case, with the localized
        // tip text. Other toggles are left as they are.
        if (ResourceUtil.getString("filechooser.prompt.file.listview.tip").equalsIgnoreCase(btn.getToolTipText())) {
            final ActionListener[] listners = btn.getActionListeners();
            // Replaces the first listener with one that runs it and then relabels the headers of
            // the chooser saved by wrapper. It assumes at least one listener is registered.
            btn.removeActionListener(listners[0]);
            btn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    listners[0].actionPerformed(event);
                    handleTableHeader(chooser);
                }
            });
        }
    }

    private void setBtnSize(JButton bttton) {
        // Buttons whose text StringUtils.isNULLStr accepts get a 24 by 16 preferred size. Buttons
        // with text keep their size.
        if (StringUtils.isNULLStr(bttton.getText())) {
            bttton.setPreferredSize(new Dimension(24, 16));
        }
    }

}
