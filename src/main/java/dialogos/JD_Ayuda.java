package dialogos;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import main.Global;
import main.Tools;

public class JD_Ayuda extends JDialog {

    /**
     * Link target stored by setInfoApp and read by the click handler; it stays null until
     * setInfoApp is called.
     */
    private String infoApp;

    public JD_Ayuda(Frame parent, boolean modal) {
        super(parent, modal);
        // This must come first, because the lines below set keys, text and icons on components
        // that initComponents creates; before it runs those fields are still null.
        initComponents();
        //Se requiere que se cierre con la tecla Escape
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape reuses the close-button handler and passes a null event, which works because that
        // handler never reads its argument.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jButton_salirActionPerformed(null);
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child has focus; the shared "ESCAPE"
        // key links this input-map entry to the action registered next.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        jLabel_titulo.setText(Global.TITULO);
        jLabel_copy.setText("<html>Ejemplo Software E.I.R.L &#169;</html>");
        // The icon path is built from Global.ICON and scaled to the label's preferred size, which
        // initComponents sets to 100 by 100; this is why this line follows initComponents.
        jLabel_icon.setIcon(Tools.iconResize(getClass().getResource("/Images/icons/" + Global.ICON + ".png"), jLabel_icon.getPreferredSize().width, jLabel_icon.getPreferredSize().height));
    }

    public void setInfoApp(String infoApp) {
        this.infoApp = infoApp;
        // A JLabel draws the anchor only as styled text and does not follow it, so the mouse
        // listener on this label does the navigation using the infoApp field. The URL is placed
        // into the markup as given.
        jLabel_resumen.setText("<html><a href=\"" + infoApp + "\">aquí</a></html>");
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created before any is configured, so listeners and container adds
        // below can refer to any of them.
        jPanel1 = new JPanel();
        jLabel_titulo = new JLabel();
        jLabel1 = new JLabel();
        jLabel_resumen = new JLabel();
        jLabel7 = new JLabel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel_icon = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel4 = new JLabel();
        jLabel_copy = new JLabel();
        jButton_salir = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Ayuda");
        setResizable(false);

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setPreferredSize(new Dimension(450, 310));
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 8));

        jLabel_titulo.setFont(new Font("Bookman Old Style", 1, 18)); // NOI18N
        jLabel_titulo.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_titulo.setText("_tittle_");
        jLabel_titulo.setPreferredSize(new Dimension(440, 22));
        jPanel1.add(jLabel_titulo);

        jLabel1.setFont(new Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel1.setText("Haga click");
        jPanel1.add(jLabel1);

        jLabel_resumen.setFont(new Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel_resumen.setText("_webpage_");
        jLabel_resumen.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        jLabel_resumen.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jLabel_resumenMouseClicked(evt);
            }
        });
        jPanel1.add(jLabel_resumen);

        jLabel7.setFont(new Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel7.setText("para más información.");
        jPanel1.add(jLabel7);

        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Objetivo", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bookman Old Style", 0, 13))); // NOI18N
        jPanel2.setOpaque(false);
        // Within the 420-pixel width and zero horizontal gap, the two side labels (120 each) and
        // the icon (100) use 340 pixels, leaving 80 for the two arrow icons on one row; the bold
        // caption added last flows onto the row below.
        jPanel2.setPreferredSize(new Dimension(420, 150));
        jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

        jLabel2.setFont(new Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-ms-excel-24.png"))); // NOI18N
        jLabel2.setText("<html>Registro de<br>Compras<br>o Ventas</html>");
        jLabel2.setHorizontalTextPosition(SwingConstants.LEADING);
        jLabel2.setPreferredSize(new Dimension(120, 48));
        jPanel2.add(jLabel2);

        jLabel3.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-flecha-32.png"))); // NOI18N
        jPanel2.add(jLabel3);

        jLabel_icon.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_icon.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
        jLabel_icon.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel_icon.setPreferredSize(new Dimension(100, 100));
        jLabel_icon.setVerticalTextPosition(SwingConstants.BOTTOM);
        jPanel2.add(jLabel_icon);

        jLabel5.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-flecha-32.png"))); // NOI18N
        jPanel2.add(jLabel5);

        jLabel6.setFont(new Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-ms-excel-24.png"))); // NOI18N
        jLabel6.setText("<html><center>Comprobantes de Pago Consultados</center></html>");
        jLabel6.setMinimumSize(new Dimension(110, 24));
        jLabel6.setPreferredSize(new Dimension(120, 48));
        jPanel2.add(jLabel6);

        jLabel4.setFont(new Font("Bookman Old Style", 1, 12)); // NOI18N
        jLabel4.setText("Servicio WEB de SUNAT");
        jPanel2.add(jLabel4);

        jPanel1.add(jPanel2);

        jLabel_copy.setFont(new Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel_copy.setText("_empresa_");
        jLabel_copy.setPreferredSize(new Dimension(400, 16));
        jPanel1.add(jLabel_copy);

        jButton_salir.setFont(new Font("Bookman Old Style", 0, 13)); // NOI18N
        jButton_salir.setText("Regresar");
        jButton_salir.setPreferredSize(new Dimension(420, 50));
        jButton_salir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton_salirActionPerformed(evt);
            }
        });
        jPanel1.add(jButton_salir);

        // Each axis has a flexible gap of 0 up to Short.MAX_VALUE before the panel, and the panel
        // is held at its preferred size. Because pack sizes the window to that preference and the
        // dialog cannot be resized, the gaps stay at zero.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // pack sizes the dialog to the panel's preferred 450 by 310 plus the window decorations.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton_salirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_salirActionPerformed
        // Both the Regresar button and the Escape binding end here; dispose releases the window,
        // in line with the DISPOSE_ON_CLOSE setting used for the title-bar close.
        this.dispose();
    }//GEN-LAST:event_jButton_salirActionPerformed

    private void jLabel_resumenMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel_resumenMouseClicked
        try {
            // new URI throws URISyntaxException when infoApp is not a valid URI, and browse throws
            // IOException when no browser can be launched. Both cases show a warning titled with
            // the dialog's title, "Ayuda", and append the exception message, and the dialog stays
            // open.
            Desktop.getDesktop().browse(new URI(infoApp));
        } catch (URISyntaxException | IOException ex) {
            Tools.MsgAdvertencia(getTitle(), "No se pudo abrir URL.\n" + ex.getMessage());
        }
    }//GEN-LAST:event_jLabel_resumenMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton_salir;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel_copy;
    private JLabel jLabel_icon;
    private JLabel jLabel_resumen;
    private JLabel jLabel_titulo;
    private JPanel jPanel1;
    private JPanel jPanel2;
    // End of variables declaration//GEN-END:variables
}
