/*
 * Shows a modal message with a colored title bar, a text area and one Aceptar button. The button,
 * Enter or Escape disposes the dialog. Callers build it, set the title and text through setTitulo
 * and setMasMensaje, then show it. setMasMensaje re-packs so the size follows the text, and the
 * BoxLayout stacks title, text and button vertically.
 */
package dialogos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import main.Tools;

/**
 * Modal message of one or more lines. Aceptar, Enter or Escape close it. The parent may be null.
 */
public class JD_Mensaje extends javax.swing.JDialog {

    private JButton jButton_aceptar;
    private JLabel jLabel_titulo;
    private JPanel jPanel1;
    private JTextArea jTextArea_mensaje;

    public JD_Mensaje(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        Action cerrarAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The handler ignores its event, so null is passed.
                jButton_aceptarActionPerformed(null);
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "ENTER");
        // Escape is mapped to the same "ENTER" action key as Enter, so both keys run cerrarAction
        // and close the dialog the same way as the button.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ENTER");
        getRootPane().getActionMap().put("ENTER", cerrarAction);

        jLabel_titulo.setBackground(Tools.COLOR_DIGYSOFT_ALT);
        jLabel_titulo.setForeground(Color.WHITE);
    }

    /**
     * Sets the window title and the title bar label to the same text.
     */
    public void setTitulo(String _t) {
        setTitle(_t);
        jLabel_titulo.setText(_t);
    }

    /**
     * Every line of the text, split by "\n", is shown; the dialog grows to hold them.
     */
    public void setMasMensaje(String _m) {
        // No line wrap is set on this area, so the dialog width comes from the longest line of the
        // text.
        jTextArea_mensaje.setText(_m);
        pack();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel_titulo = new JLabel();
        jTextArea_mensaje = new JTextArea();
        jButton_aceptar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        // Zero gaps, so the white panel fills the content pane edge to edge.
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));
        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 10, 0));

        jLabel_titulo.setFont(new java.awt.Font("Bookman Old Style", 0, 16)); // NOI18N
        jLabel_titulo.setHorizontalAlignment(JLabel.CENTER);
        // Centered along the BoxLayout's X axis like the button. The 32767 maximum width lets the
        // label stretch across the panel, while the 26 maximum height keeps it from growing
        // vertically.
        jLabel_titulo.setAlignmentX(0.5F);
        jLabel_titulo.setText("_TITULO_");
        jLabel_titulo.setOpaque(true);
        jLabel_titulo.setMaximumSize(new Dimension(32767, 26));
        jLabel_titulo.setPreferredSize(new Dimension(400, 26));
        jPanel1.add(jLabel_titulo);

        jTextArea_mensaje.setEditable(false);
        jTextArea_mensaje.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jTextArea_mensaje.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 15, 15, 15));
        // Not opaque, so the white panel shows through behind the text.
        jTextArea_mensaje.setOpaque(false);
        jTextArea_mensaje.setText("_mensaje_");
        jPanel1.add(jTextArea_mensaje);

        jButton_aceptar.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jButton_aceptar.setText("Aceptar");
        jButton_aceptar.setAlignmentX(0.5F);
        jButton_aceptar.setPreferredSize(new Dimension(120, 35));
        jButton_aceptar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_aceptarActionPerformed(evt);
            }
        });
        jPanel1.add(jButton_aceptar);

        getContentPane().add(jPanel1);
        pack();
    }

    private void jButton_aceptarActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }
}
