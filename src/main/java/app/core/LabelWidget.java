/*
 * A label element that sizes itself from its text and an optional icon strip, then draws the icon
 * and text inside its content area by horizontal alignment (20 left, 17 center, 24 right) and icon
 * placement (8 before, 4 after, 16 bottom, 32 top). setText computes the content and outer sizes
 * that the painting code then lays out within. When the text is wider than the label, onEnter arms
 * a start timer, each updateScroll tick moves the text 2 px left until its end shows, and then a
 * pause timer either resets the text or slides the whole widget up off screen. The -1 value in
 * both timer fields means no timer is pending.
 */
package app.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LabelWidget extends Element {
    /**
     * Icon placement relative to the text: 8 before, 4 after, 16 bottom, 32 top, as in paintText.
     */
    private int iconAlign;
    /**
     * Horizontal text shift in pixels, zero or negative, used only by left-aligned labels without
     * an icon.
     */
    private int scrollOffset;
    /**
     * Pixels by which the text exceeds the space available to it, set by startScroll.
     */
    private int overflow;
    private boolean autoScroll;
    public FrameStrip icon;
    public String text;
    /**
     * True while updateScroll is moving the text.
     */
    private boolean scrolling;
    public int iconX;
    public int alignment;
    private int gap;
    public Font font;
    public Font highlightFont;
    public boolean highlighted;
    /**
     * Style 1 paints a solid background and makes the end-of-scroll pause slide the widget off
     * screen instead of resetting the text.
     */
    public byte style;
    /**
     * Start timer: scrolling begins once scrollDelay ms have passed since scrollStart.
     */
    private long scrollStart;
    private long scrollDelay;
    /**
     * Pause timer: the end-of-scroll action runs once pauseDelay ms have passed since pauseStart.
     */
    private long pauseStart;
    private long pauseDelay;

    public LabelWidget() {
        iconX = 0;
        alignment = 20;
        iconAlign = 8;
        gap = 2;
        scrollOffset = 0;
        overflow = 0;
        scrolling = false;
        autoScroll = true;
        font = Fonts.small;
        highlightFont = Fonts.large;
        highlighted = false;
        style = 0;
        scrollDelay = -1L;
        pauseDelay = -1L;
        focusable = false;
    }

    public LabelWidget(String label) {
        this(label, Fonts.large);
    }

    public LabelWidget(String label, Font font) {
        this(label, font, font);
    }

    /**
     * Sets the same defaults as the no-argument constructor before replacing the fonts; margin
     * must be assigned before setText, because setText folds it into width and height.
     */
    private LabelWidget(String label, Font normalFont, Font highlightFont) {
        iconX = 0;
        alignment = 20;
        iconAlign = 8;
        gap = 2;
        scrollOffset = 0;
        overflow = 0;
        scrolling = false;
        autoScroll = true;
        font = Fonts.small;
        this.highlightFont = Fonts.large;
        highlighted = false;
        style = 0;
        scrollDelay = -1L;
        pauseDelay = -1L;
        this.font = normalFont;
        this.highlightFont = highlightFont;
        margin = Theme.margin;
        setText(label);
        focusable = false;
    }

    public final void setText(String text) {
        this.text = text;

        // Taking the taller and wider of the two fonts keeps the size fixed when selection
        // switches fonts. With a null text, the width is left as it was.
        contentSize.height = Math.max(font.getHeight(), highlightFont.getHeight());
        if (this.text != null) {
            contentSize.width = Math.max(font.stringWidth(this.text), highlightFont.stringWidth(this.text));
        }
        // The icon sits beside the text, so its width and the gap are added. For example, 40 px of
        // text and a 16 px frame with gap 2 give 58.
        if (icon != null) {
            contentSize.width += icon.frameWidth + gap;
            contentSize.height = Math.max(icon.frameHeight, contentSize.height);
        }
        // Margin and padding apply on both sides. With margin 2 and padding 1, a 58 px content
        // width becomes 64.
        height = contentSize.height + 2 * (margin + padding);
        width = contentSize.width + 2 * (margin + padding);
    }

    public final void setImage(Image image) {
        setImageInternal(image, new Dimension(image.getWidth(), image.getHeight()), false);
    }

    public final void setImageSized(Image image, Dimension size) {
        if (image == null) return;
        setImageInternal(image, size, false);
    }

    /**
     * Replaces the icon with a single strip of the given frame size and resets contentSize to that
     * size; width and height are only updated by the next setText call.
     */
    private void setImageInternal(Image image, Dimension size, boolean scaled) {
        if (image == null) return;
        icon = new FrameStrip(image, size.width, size.height, false);
        contentSize = new Dimension(size.width, size.height);
    }

    public void paintText() {
        // Nothing is drawn when there is neither an icon nor any text.
        if (icon == null && (text == null || text.length() == 0)) return;

        int totalMargin = margin + padding;

        // Draw icon if present
        if (icon != null) {
            // Icon only: it is placed at the left edge, the center or the right edge of the inner
            // width, and centered vertically. Shifts bind looser than minus, so "width -
            // (totalMargin << 1) >> 1" is half the inner width; width 100 and totalMargin 3 give
            // 47.
            if (text == null || "".equals(text)) {
                // Icon only
                icon.drawClipped(AppContext.graphics, iconX,
                    alignment == 17 ? width - (totalMargin << 1) >> 1 :
                    alignment == 20 ? 0 : width - (totalMargin << 1),
                    height - (totalMargin << 1) >> 1, 0,
                    alignment == 17 ? 3 :
                    alignment == 20 ? 6 : 10);
                return;
            }
            switch (iconAlign) {
                // For right alignment, the icon goes just left of the right-aligned text: the
                // inner width minus the gap minus the wider font's text width.
                case 8: // icon before the text
                    icon.drawClipped(AppContext.graphics, iconX,
                        alignment == 24 ? width - (totalMargin << 1) - gap
                            - Math.max(font.stringWidth(text), highlightFont.stringWidth(text)) : 0,
                        height - (totalMargin << 1) >> 1, 0,
                        alignment == 24 ? 10 : 6);
                    break;
                // For right alignment, the icon takes the right edge; otherwise it follows the
                // text at the gap plus the text width.
                case 4: // icon after the text
                    icon.drawClipped(AppContext.graphics, iconX,
                        alignment == 24 ? width - (totalMargin << 1) :
                        gap + Math.max(font.stringWidth(text), highlightFont.stringWidth(text)),
                        height - (totalMargin << 1) >> 1, 0,
                        alignment == 24 ? 10 : 6);
                    break;
                // The icon is drawn at the bottom of the inner area, with the same x choice as the
                // icon-only case.
                case 16: // bottom aligned
                    icon.drawClipped(AppContext.graphics, iconX,
                        alignment == 17 ? width - (totalMargin << 1) >> 1 :
                        alignment == 24 ? width - (totalMargin << 1) : 0,
                        height - (totalMargin << 1), 0, 33);
                    break;
                case 32: // top aligned
                    icon.drawClipped(AppContext.graphics, iconX,
                        alignment == 17 ? width - (totalMargin << 1) >> 1 :
                        alignment == 24 ? width - (totalMargin << 1) : 0,
                        0, 0, 17);
                    break;
            }
        }

        // Draw text
        Font f;
        Graphics g;
        String str;
        int drawX;
        int drawY;

        // Each branch chooses the font by selection, which is why setText sized for both fonts.
        // The vertical formula (height - fontHeight - 2*totalMargin) >> 1 centers the text in the
        // inner height.
        switch (alignment) {
            case 20: // left
                if (icon == null) {
                    f = selected ? highlightFont : font;
                    g = AppContext.graphics;
                    str = text;
                    // Only this branch applies scrollOffset, so scrolling moves only left-aligned
                    // labels that have no icon.
                    drawX = scrollOffset;
                    drawY = height - (selected ? highlightFont.getHeight() : font.getHeight()) - (totalMargin << 1) >> 1;
                } else {
                    (selected ? highlightFont : font).drawString(AppContext.graphics, text,
                        iconAlign == 8 ? icon.frameWidth + gap : 0,
                        height - (selected ? highlightFont.getHeight() : font.getHeight()) - (totalMargin << 1) >> 1, 20);
                    return;
                }
                break;
            case 17: // center
                if (icon == null) {
                    f = selected ? highlightFont : font;
                    g = AppContext.graphics;
                    str = text;
                    drawX = width - (totalMargin << 1) >> 1;
                    drawY = height - (selected ? highlightFont.getHeight() : font.getHeight()) - (totalMargin << 1) >> 1;
                } else {
                    f = selected ? highlightFont : font;
                    g = AppContext.graphics;
                    str = text;
                    drawX = iconAlign == 8 ? width - (totalMargin << 1) :
                        (iconAlign == 4 ? width - (totalMargin << 1) - icon.frameWidth - gap :
                        width - (totalMargin << 1) >> 1);
                    // Text goes to the top when the icon is at the bottom (16), and to the bottom
                    // when the icon is on top (the default case, which covers 32).
                    switch (iconAlign) {
                        case 4:
                        case 8:
                            drawY = height - (selected ? highlightFont.getHeight() : font.getHeight()) - (totalMargin << 1) >> 1;
                            break;
                        case 16:
                            drawY = 0;
                            break;
                        default:
                            drawY = height - (totalMargin << 1) - (selected ? highlightFont.getHeight() : font.getHeight());
                            break;
                    }
                }
                break;
            case 24: // right
                if (icon == null) {
                    f = selected ? highlightFont : font;
                    g = AppContext.graphics;
                    str = text;
                    drawX = width - (totalMargin << 1);
                    drawY = height - (selected ? highlightFont.getHeight() : font.getHeight()) - (totalMargin << 1) >> 1;
                } else {
                    f = selected ? highlightFont : font;
                    g = AppContext.graphics;
                    str = text;
                    // When the icon follows the text, the right-aligned text ends one icon width
                    // plus the gap short of the right edge.
                    drawX = iconAlign == 8 ? width - (totalMargin << 1) :
                        width - (totalMargin << 1) - icon.frameWidth - gap;
                    drawY = height - (selected ? highlightFont.getHeight() : font.getHeight()) - (totalMargin << 1) >> 1;
                }
                break;
            // Alignments other than 20, 17 and 24 draw no text, though the icon may already be
            // drawn.
            default:
                return;
        }
        // The alignment value is also passed as the drawString anchor.
        f.drawString(g, str, drawX, drawY, alignment);
    }

    public void paintBackground() {
        // A highlighted label blinks: the fill shows when frameCount modulo 10 is 4 through 9,
        // which is 6 of every 10 frames.
        if (highlighted && AppContext.frameCount % 10 > 3) {
            AppContext.graphics.setColor(15597568);
            AppContext.graphics.fillRect(0, 0, width, height);
        } else if (style == 1) {
            AppContext.graphics.setColor(802440);
            AppContext.graphics.fillRect(0, 0, width, height);
        }
    }

    public final void startScroll(long delay) {
        // Measured with the highlight font, matching the wider of the widths setText considers.
        int totalWidth = text == null ? 0 : highlightFont.stringWidth(text);
        if (style == 0) {
            // Style 0 scrolls only the part that does not fit after the margins and any icon. Text
            // 120 px wide in a 100 px label with margin 2 and no icon gives overflow 24.
            overflow = totalWidth -
                (width - (margin << 1) -
                (icon != null && alignment != 1 ? gap + icon.frameWidth : 0));
        } else {
            // Other styles scroll by the full text width, so the text moves fully out.
            overflow = totalWidth;
        }
        // Text that fits, or a label with no width, arms no timer.
        if (overflow <= 0 || width <= 0) return;
        scrollStart = System.currentTimeMillis();
        // updateScroll switches scrolling on one second after this call.
        scrollDelay = 1000L;
    }

    /**
     * Stops movement and arms the pause timer; the end-of-scroll action runs when it expires.
     */
    private void pauseScroll(int delay) {
        scrolling = false;
        pauseStart = System.currentTimeMillis();
        pauseDelay = delay;
    }

    public void updateScroll() {
        super.updateScroll();
        long currentTime = System.currentTimeMillis();

        // Start timer expired: scrolling begins and the timer is cleared.
        if (scrollDelay != -1L && currentTime - scrollStart >= scrollDelay) {
            scrollDelay = -1L;
            scrolling = true;
        }
        // Pause timer expired. Style 1 sends the widget above the top edge; other styles snap the
        // text back. In both cases scrolling stays off until startScroll arms it again.
        if (pauseDelay != -1L && currentTime - pauseStart >= pauseDelay) {
            pauseDelay = -1L;
            if (style == 1) {
                targetY = -height;
            } else {
                scrollOffset = 0;
            }
        }
        // Text moves only while the widget rests at its target position. With overflow 24, it
        // takes 13 steps of 2 px to pass -24 (reaching -26), then pauses for 1000 ms.
        if (scrolling && y == targetY && x == targetX) {
            scrollOffset -= 2;
            if (scrollOffset < -overflow) {
                pauseScroll(1000);
            }
        }
        // Once the widget has moved fully above the screen, it gives up the screen focus.
        if (y <= -height) {
            Screen.focus = null;
        }
    }

    public void onEnter() {
        super.onEnter();
        if (autoScroll) {
            startScroll(1000L);
        }
    }

    public void onExit() {
        super.onExit();
        // A zero pause makes the next updateScroll run the end-of-scroll action at once.
        if (autoScroll && scrolling) {
            pauseScroll(0);
        }
    }
}
