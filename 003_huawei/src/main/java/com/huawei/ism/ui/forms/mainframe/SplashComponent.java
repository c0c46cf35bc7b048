package com.huawei.ism.ui.forms.mainframe;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.accessibility.Accessible;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SplashComponent extends JComponent implements Accessible {
    private static final Logger LOGGER = LoggerFactory.getLogger(SplashComponent.class);
    private static final long serialVersionUID = 4195612692196956784L;
    private static final int PROGRESSBAR_WIDTH = 80;
    private static final int PROGRESSBAR_HEIGTH = 10;
    /**
     * Keeps its default of 14 when SPLASH_TEXT_SIZE is missing or not a number.
     */
    private int size = 14;
    private String text;
    private Color colorText;
    private Color colorBar;
    /**
     * Bounds of the status text area. adjustText truncates text to its width, and the layout
     * aligns text within it.
     */
    private Rectangle view;
    private Rectangle bar = new Rectangle();
    private Color colorEdge;
    private Color colorCorner;
    private int maxSteps = 0;
    private int progress = 0;
    /**
     * The filled width drawn is barStart plus barLength. After each paint, barLength is added into
     * barStart and reset to zero.
     */
    private int barLength = 0;
    private int barStart = 0;
    private FontMetrics fm;
    private transient Image image;
    /**
     * rect holds where the current text was laid out. dirty holds the area to repaint on the next
     * setText, so the previous text is erased.
     */
    private Rectangle rect = new Rectangle();
    private Rectangle dirty = new Rectangle();

    public SplashComponent() {
        this.maxSteps = 140;
        String splashRunningTextBounds = ResourceManager.getString("SPLASH_LOAD_INFO_LOCATION");
        // Four integers separated by spaces or commas are expected. For example, "20, 300, 400,
        // 16" gives x=20, y=300, width=400, height=16. This parse is outside the try, so a bad or
        // short value makes the constructor throw.
        StringTokenizer st = new StringTokenizer(splashRunningTextBounds, " ,");
        this.view = new Rectangle(Integer.parseInt(st.nextToken()),
                Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()),
                Integer.parseInt(st.nextToken()));
        String splashProgressBarBounds = ResourceManager.getString("SPLASH_PROGRESS_LOCATION");
        st = new StringTokenizer(splashProgressBarBounds, " ,");
        try {
            this.bar = new Rectangle(Integer.parseInt(st.nextToken()),
                    Integer.parseInt(st.nextToken()),
                    Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));

            String splashRunningTextColor = ResourceManager.getString("SPLASH_TEXT_COLOR");
            // Integer.decode accepts decimal, "0x" or "#" hex. The Color(int) constructor takes
            // the low 24 bits as RGB and makes the color opaque.
            Integer rgb = Integer.decode(splashRunningTextColor);
            this.colorText = new Color(rgb.intValue());

            String splashProgressBarColor = ResourceManager.getString("SPLASH_PROGRESS_COLOR");
            rgb = Integer.decode(splashProgressBarColor);
            this.colorBar = new Color(rgb.intValue());

            String splashProgressBarEdgeColor = ResourceManager
                    .getString("SPLASH_PROGRESS_BORDER_COLOR");
            rgb = Integer.decode(splashProgressBarEdgeColor);
            this.colorEdge = new Color(rgb.intValue());

            String splashProgressBarCornerColor = ResourceManager.getString("SPLASH_CORNER_COLOR");
            rgb = Integer.decode(splashProgressBarCornerColor);
            this.colorCorner = new Color(rgb.intValue());
        } catch (NumberFormatException nfe) {
            this.colorText = Color.BLACK;
            this.colorBar = Color.ORANGE;
            this.colorEdge = Color.BLUE;
            this.colorCorner = Color.GREEN;
            this.bar = new Rectangle(0, 0, PROGRESSBAR_WIDTH, PROGRESSBAR_HEIGTH);
        }

        try {
            String sizeStr = ResourceManager.getString("SPLASH_TEXT_SIZE");
            this.size = Integer.parseInt(sizeStr);
        } catch (MissingResourceException e) {
            LOGGER.error("con't find resourse:SPLASH_TEXT_SIZE");
        } catch (NumberFormatException nfe) {
            LOGGER.error("", nfe);
        }

        ImageIcon imageIcon = ResourceManager.getOEMImage("start_en.jpg");
        this.image = imageIcon.getImage();

        // Style 0 is Font.PLAIN. fm is derived from this font and is used both to measure and to
        // draw the status text.
        Font font = new Font("Dialog", 0, this.size);

        setFont(font);
        this.fm = getFontMetrics(font);
    }

    public Dimension getPreferredSize() {
        return new Dimension(this.image.getWidth(null), this.image.getHeight(null));
    }

    public void paint(Graphics graphics) {
        graphics.setColor(this.colorText);
        graphics.drawImage(this.image, 0, 0, null);

        Font font = new Font("Dialog", 0, 12);
        setFont(font);

        graphics.drawString(Framework.getInstance().getIsmVersion(), 20, 330);

        graphics.drawString(ResourceManager.getOEMString("ABOUTDIALOG_COPY_RIGHT"), 20, 380);

        // The text is drawn at rect's top-left, with the baseline moved down by the font ascent so
        // the glyphs sit inside rect.
        if (null != this.text) {
            graphics.setFont(this.fm.getFont());
            graphics.drawString(this.text, this.rect.x, this.rect.y + this.fm.getAscent());
        }

        if (this.maxSteps > 0) {
            graphics.setColor(this.colorBar);

            graphics.fillRect((int) this.bar.getX(), (int) this.bar.getY(),
                    this.barStart + this.barLength, this.bar.height);

            graphics.setColor(this.colorCorner);

            // Corner-colored vertical lines are drawn at the bar's left edge and at the current
            // end of the fill.
            graphics.drawLine((int) this.bar.getX(), (int) this.bar.getY(), (int) this.bar.getX(),
                    (int) this.bar.getY() + this.bar.height);

            graphics.drawLine((int) this.bar.getX() + this.barStart + this.barLength,
                    (int) this.bar.getY(), (int) this.bar.getX() + this.barStart + this.barLength,
                    (int) this.bar.getY() + this.bar.height);

            graphics.setColor(this.colorEdge);

            graphics.drawLine((int) this.bar.getX(), (int) this.bar.getY() + this.bar.height / 2,
                    (int) this.bar.getX(), (int) this.bar.getY() + this.bar.height / 2);

            graphics.drawLine((int) this.bar.getX() + this.barStart + this.barLength,
                    (int) this.bar.getY() + this.bar.height / 2,
                    (int) this.bar.getX() + this.barStart + this.barLength,
                    (int) this.bar.getY() + this.bar.height / 2);

            this.barStart += this.barLength;

            this.barLength = 0;
        }
    }

    public void setText(String text) {
        // An unchanged non-null text is skipped. A null text only repaints, leaving the stored
        // text as it is.
        if ((null != text) && (text.equals(this.text))) {
            return;
        }

        if (null == text) {
            paintComponent(getGraphics());
            return;
        }

        if (null == this.fm) {
            return;
        }

        adjustText(text);

        // The constants 3 and 2 are SwingConstants.BOTTOM and LEFT: the text sits at the
        // bottom-left of view, with no gap, and its bounds go into rect.
        SwingUtilities.layoutCompoundLabel(this.fm, text, null, 3, 2, 3, 2,
                this.view, new Rectangle(), this.rect, 0);

        // Repainting the union clears a longer old string. With old rect width 100 and new width
        // 60 at the same origin, the full 100 pixels are redrawn.
        this.dirty = this.dirty.union(this.rect);

        repaint(this.dirty);

        this.dirty = new Rectangle(this.rect);
    }

    public String toString() {
        return "SplashComponent - progress: " + this.progress + '/' + this.maxSteps + " text: "
                + this.text;
    }

    public void update(Graphics graphics) {
        paint(graphics);
    }

    /**
     * Sets this.text to textTemp when it fits view.width. Otherwise it keeps as many whole words
     * as fit with "..." appended.
     */
    private void adjustText(String textTemp) {
        if ((null == textTemp) || (null == this.fm)) {
            return;
        }

        String newText = null;
        int width = this.fm.stringWidth(textTemp);

        if (width > this.view.width) {
            StringTokenizer st = new StringTokenizer(textTemp);
            String element = null;

            while (st.hasMoreTokens()) {
                element = st.nextToken();
                String newString;

                if (null == newText) {
                    newString = element;
                } else {
                    newString = newText + ' ' + element;
                }

                // With view width 100, "Loading device configuration" too wide and "Loading
                // device..." fitting, the stored text becomes "Loading device...".
                if (this.fm.stringWidth(newString + "...") > this.view.width) {
                    this.text = (newText + "...");
                    break;
                }

                newText = newString;
            }
            // If even the first word plus "..." is too wide, no word fits, so the text is cut
            // character by character instead, keeping the longest prefix that fits with "...".
            if (null == newText) {
                this.text = "";

                String newString = "";
                newText = "";
                for (int i = 0; i < textTemp.length(); i++) {
                    newString = newString + textTemp.charAt(i);

                    if (this.fm.stringWidth(newString + "...") > this.view.width) {
                        this.text = (newText + "...");
                        break;
                    }

                    newText = newString;
                }
            }

            return;
        }

        this.text = textTemp;
    }
}
