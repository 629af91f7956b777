/*
 * Restyles a Swing scroll bar. configureScrollBarColors swaps in the dark track and highlighted
 * thumb colors, both arrow buttons are replaced by zero-size buttons, and paintThumb fills a plain
 * rectangle.
 */
package estilo;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

import main.Tools;

/**
 * Flat scroll bar for the dark panels of JF_Inicio: dark track, highlighted thumb, no arrows.
 */
public class ScrollbarUIVertical extends BasicScrollBarUI {

    @Override
    protected void configureScrollBarColors() {
        trackColor = Tools.COLOR_DARK;
        thumbColor = Tools.COLOR_SELECCION;
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        // The base class lays out arrow buttons, so empty zero-sized ones take their place.
        return botonVacio();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return botonVacio();
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
        g.setColor(thumbColor);
        // A 3-pixel inset on each side makes the thumb 6 pixels narrower than the bar; the
        // horizontal subclass insets top and bottom instead.
        g.fillRect(r.x + 3, r.y, r.width - 6, r.height);
    }

    private JButton botonVacio() {
        JButton boton = new JButton();
        boton.setPreferredSize(new Dimension(0, 0));
        boton.setMinimumSize(new Dimension(0, 0));
        boton.setMaximumSize(new Dimension(0, 0));
        return boton;
    }
}
