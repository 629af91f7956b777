/*
 * Asks a modal yes/no question and records the answer in the yes field, which the caller reads
 * with isYes once the dialog is gone. The Sí button and Enter both go through
 * jButton_siActionPerformed, and No and Escape both go through jButton_noActionPerformed. Each of
 * these sets yes and disposes the dialog. Closing from the close box disposes without touching
 * yes, so yes keeps its starting false.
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
 * Modal yes/no question. After setVisible(true) returns, isYes() is true only when the user
 * answered yes (the button or Enter); No, Escape and the close box mean no.
 */
public class JD_Pregunta extends javax.swing.JDialog {

    /**
     * Starts false and is written only by the two button handlers. It is package-private, so
     * classes in the same package can also read it directly.
     */
    boolean yes = false;
    private JButton jButton_no;
    private JButton jButton_si;
    private JLabel jLabel_titulo;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextArea jTextArea_mensaje;

    public JD_Pregunta(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        Action enterAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enter answers yes from anywhere in the window, not only when the Sí button has
                // focus.
                jButton_siActionPerformed(null);
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKeyStroke, "ENTER");
        getRootPane().getActionMap().put("ENTER", enterAction);

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Escape counts as an explicit no and sets yes to false before disposing.
                jButton_noActionPerformed(null);
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        jLabel_titulo.setBackground(Tools.COLOR_DIGYSOFT_ALT);
        jLabel_titulo.setForeground(Color.WHITE);
        // Only the Sí button's text takes the title color; No keeps the look-and-feel default.
        jButton_si.setForeground(Tools.COLOR_DIGYSOFT_ALT);
    }

    public void setTitulo(String _t) {
        setTitle(_t);
        jLabel_titulo.setText(_t);
    }

    public void setMensaje(String _m) {
        // Unlike JD_Mensaje, there is no pack here. The text wraps by word inside the fixed 370 by
        // 80 area set in initComponents, and the dialog keeps its size whatever the length.
        jTextArea_mensaje.setText(_m);
    }

    public boolean isYes() {
        return this.yes;
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel_titulo = new JLabel();
        jTextArea_mensaje = new JTextArea();
        jPanel2 = new JPanel();
        jButton_si = new JButton();
        jButton_no = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jPanel1.setBackground(new Color(255, 255, 255));
        // With 10-pixel gaps, the three rows take 10+26+10+80+10+35+10 = 181 pixels, which fits
        // inside this 190 height. Each row holds one component, because none fits beside another
        // in 400.
        jPanel1.setPreferredSize(new Dimension(400, 190));
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        jLabel_titulo.setFont(new java.awt.Font("Bookman Old Style", 0, 16)); // NOI18N
        jLabel_titulo.setHorizontalAlignment(JLabel.CENTER);
        jLabel_titulo.setText("_TITULO_");
        jLabel_titulo.setOpaque(true);
        jLabel_titulo.setPreferredSize(new Dimension(400, 26));
        jPanel1.add(jLabel_titulo);

        jTextArea_mensaje.setEditable(false);
        jTextArea_mensaje.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jTextArea_mensaje.setLineWrap(true);
        jTextArea_mensaje.setWrapStyleWord(true);
        jTextArea_mensaje.setOpaque(false);
        jTextArea_mensaje.setText("_mensaje_");
        jTextArea_mensaje.setPreferredSize(new Dimension(370, 80));
        jPanel1.add(jTextArea_mensaje);

        jPanel2.setOpaque(false);
        // Gaps of 20 place the two 120-wide buttons side by side with space between and around
        // them.
        jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 0));

        jButton_si.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jButton_si.setText("Sí");
        jButton_si.setPreferredSize(new Dimension(120, 35));
        jButton_si.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_siActionPerformed(evt);
            }
        });
        jPanel2.add(jButton_si);

        jButton_no.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jButton_no.setText("No");
        jButton_no.setPreferredSize(new Dimension(120, 35));
        jButton_no.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_noActionPerformed(evt);
            }
        });
        jPanel2.add(jButton_no);

        jPanel1.add(jPanel2);

        getContentPane().add(jPanel1);
        pack();
    }

    private void jButton_siActionPerformed(java.awt.event.ActionEvent evt) {
        // Set before dispose, so isYes already holds the answer when a modal setVisible(true)
        // returns.
        this.yes = true;
        dispose();
    }

    private void jButton_noActionPerformed(java.awt.event.ActionEvent evt) {
        this.yes = false;
        dispose();
    }
}
