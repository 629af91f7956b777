/*
 * A borderless summary dialog shown when a batch query ends: the caller fills the processed and
 * unprocessed counts through setEntrada and the elapsed seconds through setTiempo, then displays
 * it. The Aceptar button and the Enter key share one handler that disposes the dialog. The layout
 * is a single card holding a fixed column: title, animated GIF, a box of three statistic labels,
 * and the button.
 */
package dialogos;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import main.Tools;

public class JD_Finalizado extends javax.swing.JDialog {

    private javax.swing.JButton jButton_aceptar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel_entrada_01;
    private javax.swing.JLabel jLabel_entrada_02;
    private javax.swing.JLabel jLabel_gif;
    private javax.swing.JLabel jLabel_tiempo;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;

    public JD_Finalizado(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setLocationRelativeTo(this);

        /*
        /   Con este 'KeyStroke' podemos identificar qué evento me causará cierre
         */
        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);

        /*
        /   Con este 'Action' podemos decidir qué hacer al ocurrir el 'KeyStroke'
         */
        Action enterAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jButton_aceptarActionPerformed(null);
            }
        };
        // Binding in window scope lets Enter close the dialog from any focused component. The
        // handler ignores its event, so passing null is harmless.
        getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKeyStroke, "ENTER");
        getRootPane().getActionMap().put("ENTER", enterAction);
    }

    /**
     * Replaces the "XX filas" placeholders. For example, 12 and 3 become "Consultados: 12
     * comprobantes" and "NO Consultados: 3 comprobantes", and the log line reads "12 | 3".
     */
    public void setEntrada(long consultados, long noConsultados) {
        Tools.logger.debug(consultados + " | " + noConsultados);
        jLabel_entrada_01.setText("Consultados: " + consultados + " comprobantes");
        jLabel_entrada_02.setText("NO Consultados: " + noConsultados + " comprobantes");
    }

    /**
     * "%.2f" rounds to two decimals using the default locale, so 3.456 shows as "Tiempo utilizado:
     * 3.46 s." or, under a comma-decimal locale, "3,46 s.".
     */
    public void setTiempo(double tiempo) {
        String tiempoTexto = String.format("%.2f", tiempo);
        Tools.logger.debug(tiempoTexto);
        jLabel_tiempo.setText("Tiempo utilizado: " + tiempoTexto + " s.");
    }

    /**
     * Because the dialog is undecorated it has no title bar or close box, so Aceptar and Enter are
     * the only shown ways to close it.
     */
    private void initComponents() {

        this.jPanel1 = new javax.swing.JPanel();
        this.jLabel1 = new javax.swing.JLabel();
        this.jLabel_gif = new javax.swing.JLabel();
        this.jPanel2 = new javax.swing.JPanel();
        this.jLabel_entrada_01 = new javax.swing.JLabel();
        this.jLabel_entrada_02 = new javax.swing.JLabel();
        this.jLabel_tiempo = new javax.swing.JLabel();
        this.jButton_aceptar = new javax.swing.JButton();

        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(400, 400));
        setResizable(false);
        // A CardLayout with a single card makes jPanel1 fill the whole content pane.
        getContentPane().setLayout(new java.awt.CardLayout());

        this.jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        this.jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        this.jPanel1.setPreferredSize(new java.awt.Dimension(400, 350));
        // A 20-px vertical gap separates the title, GIF, statistics box and button.
        this.jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 20));

        this.jLabel1.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.BOLD, 14)); // NOI18N
        this.jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel1.setText("<html><center>La Consulta Integrada ha finalizado satisfactoriamente</center></html>");
        this.jLabel1.setPreferredSize(new java.awt.Dimension(350, 35));
        this.jPanel1.add(this.jLabel1);

        this.jLabel_gif.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel_gif.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/anim/circle-gif.gif"))); // NOI18N
        this.jLabel_gif.setPreferredSize(new java.awt.Dimension(160, 160));
        this.jPanel1.add(this.jLabel_gif);

        this.jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        this.jPanel2.setOpaque(false);
        this.jPanel2.setPreferredSize(new java.awt.Dimension(350, 80));
        // Each 250-px label fills one row of the 350-px box, so the three stack as rows of 22 px
        // with 2-px gaps inside the 80-px height.
        this.jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 2));

        this.jLabel_entrada_01.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 12)); // NOI18N
        this.jLabel_entrada_01.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel_entrada_01.setText("Consultados: XX filas");
        this.jLabel_entrada_01.setPreferredSize(new java.awt.Dimension(250, 22));
        this.jPanel2.add(this.jLabel_entrada_01);

        this.jLabel_entrada_02.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 12)); // NOI18N
        this.jLabel_entrada_02.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel_entrada_02.setText("No Consultados: XX filas");
        this.jLabel_entrada_02.setPreferredSize(new java.awt.Dimension(250, 22));
        this.jPanel2.add(this.jLabel_entrada_02);

        this.jLabel_tiempo.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 12)); // NOI18N
        this.jLabel_tiempo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel_tiempo.setText("Tiempo utilizado: XX s.");
        this.jLabel_tiempo.setPreferredSize(new java.awt.Dimension(250, 22));
        this.jPanel2.add(this.jLabel_tiempo);

        this.jPanel1.add(this.jPanel2);

        this.jButton_aceptar.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 12)); // NOI18N
        this.jButton_aceptar.setText("Aceptar");
        this.jButton_aceptar.setPreferredSize(new java.awt.Dimension(350, 30));
        this.jButton_aceptar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_aceptarActionPerformed(evt);
            }
        });
        this.jPanel1.add(this.jButton_aceptar);

        getContentPane().add(this.jPanel1, "card2");

        pack();
    }

    /**
     * dispose() releases the window; for a modal dialog, this also returns control to the code
     * that showed it.
     */
    private void jButton_aceptarActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }
}
