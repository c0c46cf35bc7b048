/*
 * Converts managed objects (MO) into forms that Swing views can show: a table row with one cell
 * per requested key, a list of label/component pairs, or a map keyed by UUID. A table cell comes
 * from one of two places: the MO's own property, looked up by a TLVTag, or a UIPropertyBuilder
 * that builds the cell from the whole MO. Any key that yields null or an empty string shows "--".
 * The collection overload runs the single-MO conversion once per element with the same keys, so
 * every row shares one column layout.
 */
package com.huawei.ism.common;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.TLVTag;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTableCell;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class MOUtils {

    /**
     * The same builder can act as a display key in mo2TableRow, where only moValue2TableCell is
     * used, and as an entry in mo2UIPair, where only the label and component methods are used.
     */
    public static interface UIPropertyBuilder {

        /**
         * 将MO转换成可为JTable控件显示的TableCell
         * 
         * @param mo
         * @return
         */
        public IsmTableCell moValue2TableCell(MO mo);

        /**
         * 将MO的Key即属性名转换成可为UI控件显示的JLabel
         * 
         * @param mo
         * @return
         */
        public JLabel moKey2JLabel(MO mo);

        /**
         * 将MO的Value即属性值转换成可为UI控件显示的JComponent
         * 
         * @param mo
         * @return
         */
        public JComponent moValue2JComponent(MO mo);
    }

    /**
     * 默认实现类; 不将MO的任何信息显示在UI控件上
     */
    public static class DefaultUIPropertyBuilder implements UIPropertyBuilder {

        @Override
        public JLabel moKey2JLabel(MO mo) {
            return null;
        }

        @Override
        public JComponent moValue2JComponent(MO mo) {
            return null;
        }

        @Override
        public IsmTableCell moValue2TableCell(MO mo) {
            // A null cell here makes mo2TableRow show "--" for this column, while mo2UIPair stores
            // null labels and components in its pairs.
            return null;
        }
    }

    /**
     * 将MO按照指定的属性列表转换成TableRow对象
     * 
     * @param obj 基础MO对象
     * @param displayKeys 属性列表
     *            <p>
     *            displayKey可是属性的TLV标签, 也可是某一个类型的UIPropertyBuilder类型、此时执行其{@link UIPropertyBuilder#moValue2TableCell(MO)}返回TableCell
     *            作为属性值
     *            <p>
     *            ps: 若displayKey是某自定义的Key(如实现了TLVTag); 此时, 其对应的属性值将不显示属性值
     * @return TableRow
     */
    public static TableRow<MO, UUID> mo2TableRow(final MO obj, Object[] displayKeys) {
        // The row is sized to the key count, so column i always matches displayKeys[i]; the MO and
        // its UUID are kept on the row with the values.
        TableRow<MO, UUID> tableRow = new DefaultTableRow<MO, UUID>(displayKeys.length, obj, obj.getUUID());

        Object property = null;
        TLVTag displayKey = null;
        UIPropertyBuilder builder = null;
        for(int i = 0; i < displayKeys.length; i++) {
            // Reset on each pass so that a key of an unsupported type cannot inherit the previous
            // column's value; such a key leaves property null and its column shows "--".
            property = null;
            if(displayKeys[i] instanceof TLVTag) {
                displayKey = (TLVTag)displayKeys[i];
                property = obj.getProperty(displayKey);
                // Numbers are wrapped in a NumberCell, and other property values are stored as
                // returned.
                if(property instanceof Number) {
                    property = new IsmTableCell.NumberCell<Number>((Number)property);
                }
            } else if(displayKeys[i] instanceof UIPropertyBuilder) {
                builder = (UIPropertyBuilder)displayKeys[i];
                property = builder.moValue2TableCell(obj);
            }

            // Both null and "" become "--"; e.g. keys {tagA, builderB}, where tagA's property is
            // "" and builderB returns null, give the row ["--", "--"].
            if(property != null && !"".equals(property)) {
                tableRow.setValueAt(i, property);
            } else {
                tableRow.setValueAt(i, "--");
            }
        }
        return tableRow;
    }

    /**
     * 将指定的MO按照指定的属性列表转换成TableRow对象列表List
     * 
     * @param obj 基础MO对象
     * @param displayKeys 属性列表
     *            <p>
     *            displayKey可是属性的TLV标签, 也可是某一个类型的UIPropertyBuilder类型、此时执行其{@link UIPropertyBuilder#moValue2TableCell(MO)}返回TableCell
     *            作为属性值
     *            <p>
     *            ps: 若displayKey是某自定义的Key(如实现了TLVTag); 此时, 其对应的属性值将不显示属性值
     * @return List<TableRow>
     */
    public static List<TableRow> mo2TableRow(final Collection<MO> obj, final Object[] displayKeys) {
        List<TableRow> rows = new ArrayList<TableRow>(obj.size());
        for (MO mo : obj) {
            rows.add(mo2TableRow(mo, displayKeys));
        }
        return rows;
    }

    /**
     * 将MO的属性(以键值对的形式)分两部分显示(左Label; 右Component); <br>
     * 此时, 可采用该方法<br/>
     * 
     * @param mo 基础MO对象
     * @param displayPropertys 属性值的显示列表
     * @return List<Pair<JLabel, JComponent>>
     */
    public static List<Pair<JLabel, JComponent>> mo2UIPair(final MO mo, final UIPropertyBuilder[] displayPropertys) {
        // One pair per builder in array order, with the label on the left and the component on the
        // right; either side may be null.
        List<Pair<JLabel, JComponent>> pairList = new ArrayList<Pair<JLabel, JComponent>>(displayPropertys.length);

        JLabel key = null;
        JComponent value = null;
        Pair<JLabel, JComponent> pair = null;
        for (UIPropertyBuilder displayProperty : displayPropertys) {
            key = displayProperty.moKey2JLabel(mo);
            value = displayProperty.moValue2JComponent(mo);
            pair = new Pair<JLabel, JComponent>(key, value);

            pairList.add(pair);
        }
        return pairList;
    }

    /**
     * List<MO>->Map<UUID, MO>
     * 
     * @param mappedluns MO列表
     * @return 以UUID为键的MO映射
     */
    public static Map<UUID, MO> toMOMap(List<MO> mappedluns) {
        // An MO whose UUID equals an earlier one's replaces it, so the map can hold fewer entries
        // than the list.
        Map<UUID, MO> map = new HashMap<UUID, MO>(0);
        for (MO mo : mappedluns) {
            map.put(mo.getUUID(), mo);
        }
        return map;
    }
}
