package registro;

import main.Global;
import main.Tools;

/**
 * Opened when the licence file is empty: the user activates a licence or uses the trial period.
 * Each choice sets the state and disposes the frame; the caller reads getEstado() on windowClosed.
 */
public class JF_NuevaInstalacion extends javax.swing.JFrame
{
    /**
     * Written only by the two button handlers; nothing here resets it.
     */
    private EstadoNI estado;
    /**
     * The two outcomes a caller can receive through getEstado.
     */
    public enum EstadoNI{ACTIVAR_LICENCIA, PERIODO_PRUEBA};

    /**
     * Creates new form JF_NuevaInstalacion
     */
    public JF_NuevaInstalacion()
    {
        this.initComponents();
        // Runs after initComponents, so it sees the finished component tree.
        Tools.initFormulario(this);
        this.setTitle(Global.TITULO + " - Nueva Instalación");
        jLabel_copyright.setText("<html>Ejemplo Sistemas E.I.R.L &#169;</html>");
        // Replaces the _version_ placeholder with Global.VERSION and Global.FECHA_LANZAMIENTO
        // separated by a space.
        jLabel_version.setText(Global.VERSION + " " + Global.FECHA_LANZAMIENTO);
        Tools.playSound("click.wav");
    }

    /**
     * null until one of the two choices is made.
     */
    public EstadoNI getEstado()
    {
        return estado;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel_titulo = new javax.swing.JLabel();
        jLabel_mensaje = new javax.swing.JLabel();
        jButton_activar_licencia = new javax.swing.JButton();
        jButton_periodo_prueba = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel_copyright = new javax.swing.JLabel();
        jLabel_version = new javax.swing.JLabel();

        // Tools.initFormulario asks before closing, from the close box or Escape.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setPreferredSize(new java.awt.Dimension(500, 330));
        // Gap 0 across and 12 down, so each row is centered and the rows sit 12 pixels apart.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 12));

        jPanel7.setOpaque(false);
        jPanel7.setPreferredSize(new java.awt.Dimension(495, 45));
        // AbsoluteLayout places the two banner images at fixed x positions inside this 495 by 45
        // strip.
        jPanel7.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/frames/digysoft_banner_texto_app.png"))); // NOI18N
        // A width and height of -1 let the image label take its preferred size, which is the
        // image's own size.
        jPanel7.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 0, -1, -1));

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/frames/digysoft_banner_app.png"))); // NOI18N
        jPanel7.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(7, 0, -1, -1));

        jPanel1.add(jPanel7);

        jLabel_titulo.setBackground(new java.awt.Color(58, 63, 142));
        jLabel_titulo.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jLabel_titulo.setForeground(new java.awt.Color(255, 255, 255));
        jLabel_titulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_titulo.setText("Nueva Instalación");
        // Opaque, so the dark blue background actually paints behind the white text.
        jLabel_titulo.setOpaque(true);
        jLabel_titulo.setPreferredSize(new java.awt.Dimension(500, 30));
        jPanel1.add(jLabel_titulo);

        jLabel_mensaje.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel_mensaje.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The html with a line break puts the message on two centered lines inside the 480 by 40
        // label.
        jLabel_mensaje.setText("<html><center>No se encontró una licencia en este equipo.<br>¿Cómo desea continuar?</center></html>");
        jLabel_mensaje.setPreferredSize(new java.awt.Dimension(480, 40));
        jPanel1.add(jLabel_mensaje);

        jButton_activar_licencia.setFont(new java.awt.Font("Bookman Old Style", 0, 16)); // NOI18N
        jButton_activar_licencia.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-llave-24.png"))); // NOI18N
        jButton_activar_licencia.setText("Activar licencia");
        // Each button takes 400 of the panel's 500 width, so FlowLayout puts each one on its own
        // row.
        jButton_activar_licencia.setPreferredSize(new java.awt.Dimension(400, 45));
        jButton_activar_licencia.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton_activar_licenciaActionPerformed(evt);
            }
        });
        jPanel1.add(jButton_activar_licencia);

        jButton_periodo_prueba.setFont(new java.awt.Font("Bookman Old Style", 0, 16)); // NOI18N
        jButton_periodo_prueba.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-iniciar-sesión-24.png"))); // NOI18N
        jButton_periodo_prueba.setText("Usar período de prueba");
        jButton_periodo_prueba.setPreferredSize(new java.awt.Dimension(400, 45));
        jButton_periodo_prueba.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton_periodo_pruebaActionPerformed(evt);
            }
        });
        jPanel1.add(jButton_periodo_prueba);

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jLabel_copyright.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel_copyright.setForeground(new java.awt.Color(58, 63, 142));
        jLabel_copyright.setText("_empresa_");
        // The two 240-wide labels together take 480 pixels, which fits on one row of the 500-wide
        // panel, with the version right-aligned.
        jLabel_copyright.setPreferredSize(new java.awt.Dimension(240, 16));
        jPanel3.add(jLabel_copyright);

        jLabel_version.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel_version.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_version.setText("_version_");
        jLabel_version.setPreferredSize(new java.awt.Dimension(240, 16));
        jPanel3.add(jLabel_version);

        jPanel1.add(jPanel3);

        getContentPane().add(jPanel1);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton_activar_licenciaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_activar_licenciaActionPerformed
    {//GEN-HEADEREND:event_jButton_activar_licenciaActionPerformed
        // The state is set before dispose, so it is already in place when windowClosed reaches the
        // caller.
        estado=EstadoNI.ACTIVAR_LICENCIA;
        dispose();
    }//GEN-LAST:event_jButton_activar_licenciaActionPerformed

    private void jButton_periodo_pruebaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_periodo_pruebaActionPerformed
    {//GEN-HEADEREND:event_jButton_periodo_pruebaActionPerformed
        // Same order as the licence choice: state first, then dispose.
        estado=EstadoNI.PERIODO_PRUEBA;
        dispose();
    }//GEN-LAST:event_jButton_periodo_pruebaActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_activar_licencia;
    private javax.swing.JButton jButton_periodo_prueba;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel_copyright;
    private javax.swing.JLabel jLabel_mensaje;
    private javax.swing.JLabel jLabel_titulo;
    private javax.swing.JLabel jLabel_version;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel7;
    // End of variables declaration//GEN-END:variables
}
