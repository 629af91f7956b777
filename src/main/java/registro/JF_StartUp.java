/*
 * Builds the borderless start-up frame: two banner images sit above a status line reading
 * "Conectando con el servidor...", and the frame is centred on the screen. The constructor lays
 * out the components first and centres the frame only afterwards. The frame ignores the
 * window-close request, so it stays on screen until the code that shows it disposes of it.
 */
package registro;

/**
 * Undecorated splash shown while the session is checked with the service at start-up.
 */
public class JF_StartUp extends javax.swing.JFrame
{
    /**
     * Creates new form JF_StartUp
     */
    public JF_StartUp()
    {
        this.initComponents();
        // Centring has to follow initComponents. The frame has no size until pack runs, and a null
        // argument centres the packed frame, about 500 by 110, on the screen.
        this.setLocationRelativeTo(null);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel_conectando = new javax.swing.JLabel();

        // The frame has no title bar, and a close request from the window system is ignored. It is
        // therefore only closed from code.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Consulta Validez de CP por Servicio WEB");
        setUndecorated(true);
        setResizable(false);
        // With zero gaps in the content pane's layout, pack sizes the frame to exactly the
        // preferred size of jPanel1.
        getContentPane().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setPreferredSize(new java.awt.Dimension(500, 110));
        // The banner strip (495 wide) and the status line (500 wide) together exceed the panel's
        // width, so the layout puts them on two rows. The 10-pixel vertical gap separates them.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 10));

        jPanel7.setOpaque(false);
        jPanel7.setPreferredSize(new java.awt.Dimension(495, 45));
        jPanel7.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The image must be on the classpath under /Images/frames. If it is missing, getResource
        // returns null and building the ImageIcon from it fails the constructor.
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/frames/digysoft_banner_texto_app.png"))); // NOI18N
        // AbsoluteLayout places each image at a fixed point. With -1 for width and height, each
        // image takes its preferred size. The text banner starts at x 140, to the right of the
        // logo at x 7.
        jPanel7.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 0, -1, -1));

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/frames/digysoft_banner_app.png"))); // NOI18N
        jPanel7.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(7, 0, -1, -1));

        jPanel1.add(jPanel7);

        jLabel_conectando.setBackground(new java.awt.Color(58, 63, 142));
        jLabel_conectando.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jLabel_conectando.setForeground(new java.awt.Color(255, 255, 255));
        jLabel_conectando.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_conectando.setText("Conectando con el servidor...");
        // A JLabel is not opaque by default. Without this line the blue background would not
        // paint, and the white text would sit on the panel's white.
        jLabel_conectando.setOpaque(true);
        jLabel_conectando.setPreferredSize(new java.awt.Dimension(500, 30));
        jPanel1.add(jLabel_conectando);

        getContentPane().add(jPanel1);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel_conectando;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel7;
    // End of variables declaration//GEN-END:variables
}
