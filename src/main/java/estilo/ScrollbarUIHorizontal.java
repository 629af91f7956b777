package estilo;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * The horizontal counterpart of ScrollbarUIVertical: the thumb is inset from the top and bottom.
 */
public class ScrollbarUIHorizontal extends ScrollbarUIVertical {

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
        g.setColor(thumbColor);
        g.fillRect(r.x, r.y + 3, r.width, r.height - 6);
    }
}
