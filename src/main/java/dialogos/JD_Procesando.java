/*
 * Shows a modal progress panel while another thread does the work: a message, an animated image,
 * two count lines and a Cancelar button. That thread updates the texts through the three setters
 * and polls isCancelado. The button only raises the cancelado flag, disables itself and changes
 * the message. Stopping the work and disposing the dialog are left to the worker.
 */
package dialogos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import main.Tools;

/**
 * Modal progress of a run. The worker thread sets the texts and disposes it; Cancelar only asks
 * the worker to stop, which Importar checks before each row.
 */
public class JD_Procesando extends javax.swing.JDialog {

    /**
     * Volatile because it is written on the event thread by the button and read from the worker
     * thread, so the worker sees the change without further locking.
     */
    private volatile boolean cancelado = false;
    private JButton jButton_cancelar;
    private JLabel jLabel_consultados;
    private JLabel jLabel_gif;
    private JLabel jLabel_mensaje;
    private JLabel jLabel_noConsultados;
    private JPanel jPanel1;

    public JD_Procesando(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        jLabel_mensaje.setForeground(Tools.COLOR_DIGYSOFT);
    }

    public void setMessage(String _m) {
        jLabel_mensaje.setText(_m);
    }

    public void setConsultados(String _c) {
        jLabel_consultados.setText(_c);
    }

    public void setNoConsultados(String _c) {
        jLabel_noConsultados.setText(_c);
    }

    /**
     * Once true it never returns to false for this dialog, so a new run needs a new instance.
     */
    public boolean isCancelado() {
        return cancelado;
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel_mensaje = new JLabel();
        jLabel_gif = new JLabel();
        jLabel_consultados = new JLabel();
        jLabel_noConsultados = new JLabel();
        jButton_cancelar = new JButton();

        // The worker disposes the dialog when the run ends.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Procesando");
        setResizable(false);
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jPanel1.setBackground(new Color(255, 255, 255));
        // The rows are 25 for the message, 160 for the image, 20 and 20 for the counts and 30 for
        // the button, with 8-pixel gaps. That gives 8+25+8+160+8+20+8+20+8+30+8 = 303, inside the
        // 330 height.
        jPanel1.setPreferredSize(new Dimension(400, 330));
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 8));

        jLabel_mensaje.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.BOLD, 14)); // NOI18N
        jLabel_mensaje.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_mensaje.setText("Procesando...");
        jLabel_mensaje.setPreferredSize(new Dimension(380, 25));
        jPanel1.add(jLabel_mensaje);

        jLabel_gif.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Loaded from the classpath at that absolute path, so the image has to be packaged with
        // the application.
        jLabel_gif.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/anim/circle-gif.gif"))); // NOI18N
        jLabel_gif.setPreferredSize(new Dimension(160, 160));
        jPanel1.add(jLabel_gif);

        jLabel_consultados.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel_consultados.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_consultados.setPreferredSize(new Dimension(380, 20));
        jPanel1.add(jLabel_consultados);

        jLabel_noConsultados.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 12)); // NOI18N
        jLabel_noConsultados.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_noConsultados.setPreferredSize(new Dimension(380, 20));
        jPanel1.add(jLabel_noConsultados);

        jButton_cancelar.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 12)); // NOI18N
        jButton_cancelar.setText("Cancelar");
        jButton_cancelar.setPreferredSize(new Dimension(200, 30));
        jButton_cancelar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_cancelarActionPerformed(evt);
            }
        });
        jPanel1.add(jButton_cancelar);

        getContentPane().add(jPanel1);
        pack();
    }

    private void jButton_cancelarActionPerformed(java.awt.event.ActionEvent evt) {
        cancelado = true;
        // Disabled after the first click, so the cancel request and its log line happen once per
        // dialog.
        jButton_cancelar.setEnabled(false);
        jLabel_mensaje.setText("Cancelando...");
        Tools.logger.info("Proceso cancelado por el usuario");
    }
}
