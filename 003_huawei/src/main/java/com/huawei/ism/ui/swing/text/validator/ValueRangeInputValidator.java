/*
 * Checks that text typed into a field parses to a number inside a configured range, and builds the
 * matching tooltip and failure message. The constructor chooses a pair of resource patterns from
 * four cases: equal bounds, an upper bound of Double.MAX_VALUE or more (open above), a lower bound
 * of -1 or less (open below), or a closed range keyed by the two inclusive flags. setMinMaxRang
 * repeats that choice through a temporary instance. validateInput returns null on success.
 * Otherwise getValidateFailMsg fills the chosen pattern, and getToolTip does the same; both test
 * the same cases in the same order so the arguments fit the pattern.
 */
package com.huawei.ism.ui.swing.text.validator;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <输入值范围校验>
 * 
 * 
 */
public class ValueRangeInputValidator implements InputValidator
{
	/**
	 * <日志>
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ValueRangeInputValidator.class);
	
    /**
     * <序列化>
     */
    private static final long serialVersionUID = 8562692880649047208L;

    /**
     * <上限>
     */
    public static final double MAX_VALUE = Double.MAX_VALUE;

    /**
     * <下限>
     */
    public static final double MIN_VALUE = -1;

    /**
     * <是否显示Tooltip>
     */
    private boolean showTooltip = true;

    /**
     * <Tooltip>
     */
    private String tooltipPattern = null;

    /**
     * <错误提示>
     */
    private String validatetipPattern = null;

    /**
     * <最小值>
     */
    private double min = 0;

    /**
     * <最大值>
     */
    private double max = 0;

    /**
     * <下限是否包含临界值>
     */
    private boolean minContainEqual = false;

    /**
     * <上限是否包含临界值>
     */
    private boolean maxContainEqual = false;

    /**
     * <构造方法，上下限均包含临界值>
     * 
     * @param min <最小值>
     * @param max <最大值>
     */
    public ValueRangeInputValidator(double min, double max)
    {
        // Both ends are inclusive, so with bounds 1 and 10 the inputs 1 and 10 both pass.
        this(min, max, true, true);
    }

    /**
     * <构造方法>
     * 
     * @param min <最小值>
     * @param max <最大值>
     * @param minContainEqual <下限包含相等>
     * @param maxContainEqual <上限包含相等>
     */
    public ValueRangeInputValidator(double min, double max, boolean minContainEqual, boolean maxContainEqual)
    {
        this.min = min;
        this.max = max;
        this.minContainEqual = minContainEqual;
        this.maxContainEqual = maxContainEqual;
        // Case order matters: given this class's MIN_VALUE and MAX_VALUE together, the open-above
        // branch wins, so the messages name only the lower bound -1.
        if (Double.compare(min, max) == 0)
        {
            this.tooltipPattern = ResourceManager.getString("textfield.value.range.tooltip");

            this.validatetipPattern = ResourceManager.getString("textfield.value.range.validatetip");
        }
        else if (max >= Double.MAX_VALUE)
        {
            if (minContainEqual)
            {
                this.tooltipPattern = ResourceManager.getString("textfield.value.morethan.andequal.tootip");

                this.validatetipPattern = ResourceManager.getString("textfield.value.morethan.andequal.validatetip");
            }
            else
            {
                this.tooltipPattern = ResourceManager.getString("textfield.value.morethan.tooltip");

                this.validatetipPattern = ResourceManager.getString("textfield.value.morethan.validatetip");
            }
        }
        else if (min <= -1)
        {
            if (maxContainEqual)
            {
                this.tooltipPattern = ResourceManager.getString("textfield.value.lessthan.andequal.tootip");

                this.validatetipPattern = ResourceManager.getString("textfield.value.lessthan.andequal.validatetip");
            }
            else
            {
                this.tooltipPattern = ResourceManager.getString("textfield.value.lessthan.tootip");

                this.validatetipPattern = ResourceManager.getString("textfield.value.lessthan.validatetip");
            }
        }
        else
        {
            // Reached only when the bounds differ, the upper bound is below Double.MAX_VALUE and
            // the lower bound is above -1, such as 0 to 100.
            setRangePattern();
        }
    }

    /**
     * <根据限制条件设置入参Pattern>
     */
    private void setRangePattern()
    {
        // Each of the four flag combinations maps to its own range pattern; for example, an
        // exclusive min with an inclusive max picks the range2 keys.
        if (minContainEqual && maxContainEqual)
        {
            this.tooltipPattern = ResourceManager.getString("textfield.value.range.tooltip");

            this.validatetipPattern = ResourceManager.getString("textfield.value.range.validatetip");
        }
        else if (!minContainEqual && maxContainEqual)
        {
            this.tooltipPattern = ResourceManager.getString("textfield.value.lessthan.range2.tootip");

            this.validatetipPattern = ResourceManager.getString("textfield.value.lessthan.range2.validatetip");
        }
        else if (minContainEqual && !maxContainEqual)
        {
            this.tooltipPattern = ResourceManager.getString("textfield.value.lessthan.range3.tootip");

            this.validatetipPattern = ResourceManager.getString("textfield.value.lessthan.range3.validatetip");
        }
        else
        {
            this.tooltipPattern = ResourceManager.getString("textfield.value.lessthan.range1.tootip");

            this.validatetipPattern = ResourceManager.getString("textfield.value.lessthan.range1.validatetip");
        }

    }

    @Override
    public String validateInput(String input, String inputValueName)
    {
        try
        {
            double value = Utils.safeParseDouble(input);
            // The strict comparison rejects the bounds themselves, which can pass only through the
            // tolerance checks below. A NaN value fails every comparison here and below and so
            // gets the failure message.
            if (value < max && value > min)
            {
                return null;
            }

            // Bounds are matched within 1E-7 to absorb floating-point error: with an inclusive max
            // of 10, the input 10.00000005 is accepted and 10.0000002 is rejected.
            if (maxContainEqual && Math.abs(value - max) < 1E-7)
            {
                return null;
            }

            if (minContainEqual && Math.abs(value - min) < 1E-7)
            {
                return null;
            }

        }
        catch (Exception e)
        {
            // An exception during parsing or comparison is logged, not thrown, and the input is
            // then treated as invalid.
            LOGGER.error("", e);
        }
        // Reached for out-of-range values, for exclusive bounds hit exactly, and after a caught
        // exception.
        return getValidateFailMsg(inputValueName);
    }

    /**
     * <校验不通过返回信息>
     * 
     * @param inputValueName <输入的属性名>
     * @return <校验失败提示信息>
     */
    private String getValidateFailMsg(String inputValueName)
    {
        // The pattern "#" prints bounds with no fraction digits, so a bound of 2.5 appears in the
        // message rounded to a whole number.
        DecimalFormat decimalFormat = new DecimalFormat("#");
        String validInputValueName = CommonUtil.handleInputName(validatetipPattern, inputValueName);
        
        // These branches follow the constructor's case order. The open-ended patterns get one
        // bound after the name; the closed range gets min, then max.
        if(isMaxEquMin()){
            return MessageFormat.format(validatetipPattern, validInputValueName, decimalFormat.format(max));
        }
        else if (max >= Double.MAX_VALUE)
        {
            return MessageFormat.format(validatetipPattern, validInputValueName, decimalFormat.format(min));
        }
        else if (min <= -1)
        {
            return MessageFormat.format(validatetipPattern, validInputValueName, decimalFormat.format(max));
        }
        else
        {
            return MessageFormat.format(validatetipPattern, validInputValueName, decimalFormat.format(min), decimalFormat.format(max));
        }
    }
    
    /**
     * 最大值等于最小值
     * @return 最大值与最小值是否相等
     */
    private boolean isMaxEquMin(){
    	// Compares the exact decimal expansions of the two doubles, so the same double value on
    	// both sides counts as equal.
    	return new BigDecimal(min).equals(new BigDecimal(max));
    }

    @Override
    public String getToolTip()
    {
        // After setShowTooltip(false), no tooltip is offered.
        if (!showTooltip)
        {
            return null;
        }

        DecimalFormat decimalFormat = new DecimalFormat("#");
        if (isMaxEquMin())
        {
            // Tooltip patterns take no input name, so the bound is argument 0 here, one position
            // earlier than in the failure message.
            return MessageFormat.format(tooltipPattern, decimalFormat.format(max));
        }
        else if (max >= Double.MAX_VALUE)
        {
            return MessageFormat.format(tooltipPattern, decimalFormat.format(min));
        }
        else if (min <= -1)
        {
            return MessageFormat.format(tooltipPattern, decimalFormat.format(max));
        }
        else
        {
            // Here min is passed as a double rather than a preformatted string, so MessageFormat
            // applies its default number format and keeps fraction digits such as 0.5.
            return MessageFormat.format(tooltipPattern, min, decimalFormat.format(max));
        }
    }

    public void setShowTooltip(boolean showTooltipFlag)
    {
        showTooltip = showTooltipFlag;
    }

    /**
     * <重设上下限>
     * 
     * @param minRang <最小值>
     * @param maxRang <最大值>
     */
    public void setMinMaxRang(double minRang, double maxRang)
    {
        // The message patterns are chosen again for the new bounds, as the constructor does.
        this.min = minRang;
        this.max = maxRang;
        // A temporary validator is built only to rerun the constructor's pattern choice with the
        // current inclusive flags. Only its two patterns are copied, so showTooltip keeps its
        // value.
        ValueRangeInputValidator patterns = new ValueRangeInputValidator(minRang, maxRang, minContainEqual, maxContainEqual);
        this.tooltipPattern = patterns.tooltipPattern;
        this.validatetipPattern = patterns.validatetipPattern;
    }
}
