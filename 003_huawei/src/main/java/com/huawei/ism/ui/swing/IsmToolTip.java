package com.huawei.ism.ui.swing;

import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.FontMetrics;

import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

/**
 * 
 * The extend of tool tips.<br>
 * <br>
 */
public class IsmToolTip extends JToolTip {

	private static final long serialVersionUID = 1L;

	/**
	 * Default value of fixwidth.
	 */
	private int fixedwidth = 300;

	/**
	 * Set the width at which the tip text is wrapped.
	 * 
	 * @param width
	 *            the wrap width
	 */
	public void setFixedWidth(int width) {
		this.fixedwidth = width;
	}

	@Override
	public void setTipText(String tipText) {

		// A null text leaves the previous tip text unchanged.
		if (null == tipText) {
			return;
		}

		String html = tipText;
		final String htmlHeader = "<html>";
		final String htmlHeaderPair = "</html>";
		final String htmlWrapText = "<br>";

		// Text already marked as HTML is neither broken nor wrapped, but is wrapped in html tags
		// again.
		if (html.indexOf(htmlHeader) < 0) {

			/*
			 * Replace "\n" and "\r\n" line breaks with <br>.
			 */
			if (html.indexOf("\n") >= 0) {
				html = html.replaceAll("\r?\n", htmlWrapText);
			}
			/*
			 * Otherwise wrap the text at the fixedwidth.
			 */
			else if (fixedwidth != 0) {
				/*
				 * Format the text, add htmlWrapText <br>.
				 */
				html = getToolTipText(tipText, htmlWrapText);

			}
		}
		html = htmlHeader + html;
		html += htmlHeaderPair;
		super.setTipText(html);
	}

	/**
	 * @param tipText
	 *            display text
	 * @param htmlWrap
	 *            line break inserted after each line
	 * @return the wrapped text
	 */
	private String getToolTipText(String tipText, String htmlWrap) {
		/*
		 * Get the font metrics of this component.
		 */
		FontMetrics fm = IsmPlafUtils.getFontMetrics(this, null,
				IsmFontFactory.getDialogPlain());
		/*
		 * Declare a buffer to store the result.
		 */
		StringBuffer sb = new StringBuffer();

		int i = 0;
		String tailText = tipText;
		String subString = null;
		while (tailText.length() > 0) {
			i = 0;
			subString = null;

			// The scan starts at an empty prefix; the line ends at the first prefix that is wide
			// enough and ends in a space or a character above 0xFF.
			for (; i < tailText.length(); i++) {
				subString = tailText.substring(0, i);
				/*
				 * Stop at the first position where the line may be broken.
				 */
				if (!isValidEndChar(fm, subString)) {
					break;
				}
			}

			// If no break point is found the whole remainder becomes one line, so the loop always
			// makes progress; a break of length 0 cannot occur since an empty prefix is never
			// rejected.
			sb.append(tailText.substring(0, i));
			sb.append(htmlWrap);
			tailText = tailText.substring(i);
		}

		return sb.toString();
	}

	/**
	 * A prefix narrower than the fixed width is always a valid place to continue.
	 */
	private boolean isValidEndChar(FontMetrics fm, String subString) {
		/*
		 * Once the text reaches the fixed width, the line is broken after a
		 * non-Latin-1 character or a space.
		 */
		if (SwingUtilities.computeStringWidth(fm, subString) >= fixedwidth) {
			char endChar = subString.charAt(subString.length() - 1);
			if ((endChar > 0xFF) || (endChar == ' ')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return fixedwidth.
	 */
	public int getFixedWidth() {
		return fixedwidth;
	}

}
