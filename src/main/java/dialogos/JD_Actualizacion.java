/*
 * Shows a non-resizable dialog announcing an available update, with a title band, an image and an
 * HTML list of changes, and records whether the user accepted. The caller fills the text with
 * setTitulo and setCambios before making the dialog visible. When the dialog is modal, the caller
 * reads isYes after it closes. The update button and the Enter key both set the flag to true and
 * dispose, while closing the window otherwise leaves it false.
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
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import main.Tools;

public class JD_Actualizacion extends javax.swing.JDialog {

    String titulo;
    String mensaje;
    String masMensaje;
    boolean mostrarMas = true;
    /**
     * This is the outcome read through isYes once the dialog closes. It stays false unless the
     * update button or Enter sets it.
     */
    boolean yes = false;
    private JButton jButton_actualizar;
    private JEditorPane jEditorPane_cambios;
    private JLabel jLabel1;
    private JLabel jLabel_titulo;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane2;

    public JD_Actualizacion(java.awt.Frame parent, boolean modal){
        super(parent, modal);
        initComponents();
        
        //MAKE THE ENTER KEY CLOSE THE FORM
        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        // Enter is bound at window level to the update action, so pressing it anywhere in the
        // dialog accepts the update.
        Action enterAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jButton_actualizarActionPerformed(null);
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKeyStroke, "ENTER");
        getRootPane().getActionMap().put("ENTER", enterAction);
        // These colors replace the ones initComponents set, so the change list shows white text on
        // a dark background and the title label gets a colored band.
        jEditorPane_cambios.setBackground(Tools.COLOR_DARK);
        jEditorPane_cambios.setForeground(Color.WHITE);
        jLabel_titulo.setBackground(Tools.COLOR_DIGYSOFT_ALT);
        jLabel_titulo.setForeground(Color.WHITE);
        jButton_actualizar.setForeground(Tools.COLOR_DIGYSOFT_ALT);
    }
    
    /**
     * Stores the title and shows it in the header label; the window title stays as set in
     * initComponents.
     */
    public void setTitulo(String _t){
        titulo = _t;
        jLabel_titulo.setText(_t);
    }
    
    /**
     * Because the pane's content type is text/html, the string is parsed and rendered as HTML
     * rather than shown literally.
     */
    public void setCambios(String cambios){
        jEditorPane_cambios.setText(cambios);
    }
    
    public boolean isYes(){
        return this.yes;
    }

    private void initComponents(){
        jPanel1 = new JPanel();
        jLabel_titulo = new JLabel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jEditorPane_cambios = new JEditorPane();
        jButton_actualizar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Nueva versión");
        setIconImage(null);
        setMinimumSize(new Dimension(380, 260));
        setPreferredSize(new Dimension(422, 370));
        setResizable(false);
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setMinimumSize(new Dimension(380, 300));
        jPanel1.setPreferredSize(new Dimension(420, 3655));
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

        jLabel_titulo.setFont(new java.awt.Font("Bookman Old Style", 0, 18));
        jLabel_titulo.setHorizontalAlignment(JLabel.CENTER);
        jLabel_titulo.setText("_TITULO_");
        // The label must be opaque for the background color set in the constructor to be painted.
        jLabel_titulo.setOpaque(true);
        jLabel_titulo.setPreferredSize(new Dimension(420, 22));
        jPanel1.add(jLabel_titulo);

        jPanel3.setMinimumSize(new Dimension(420, 160));
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new Dimension(420, 160));

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/frames/update-available.png"))); // NOI18N
        jLabel1.setPreferredSize(new Dimension(206, 150));
        jPanel3.add(jLabel1);

        jPanel1.add(jPanel3);

        // Only horizontal scrolling is disabled, so a long change list scrolls vertically within
        // the 60 pixel high view.
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setPreferredSize(new Dimension(380, 60));

        jEditorPane_cambios.setEditable(false);
        jEditorPane_cambios.setContentType("text/html");
        jEditorPane_cambios.setFont(new java.awt.Font("Lucida Console", 0, 10));
        jEditorPane_cambios.setForeground(new Color(255, 255, 255));
        jScrollPane2.setViewportView(jEditorPane_cambios);

        jPanel1.add(jScrollPane2);

        jButton_actualizar.setFont(new java.awt.Font("Bookman Old Style", 0, 14));
        jButton_actualizar.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Images/icons/icons8-descargar-desde-la-nube-40-off.png"))); // NOI18N
        jButton_actualizar.setText("Actualizar");
        jButton_actualizar.setPreferredSize(new Dimension(380, 40));
        jButton_actualizar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_actualizarActionPerformed(evt);
            }
        });
        jPanel1.add(jButton_actualizar);

        getContentPane().add(jPanel1);
        pack();
    }

    /**
     * Sets the flag before disposing, so that a modal caller, resumed after dispose, finds isYes
     * true.
     */
    private void jButton_actualizarActionPerformed(java.awt.event.ActionEvent evt) {
        this.yes = true;
        dispose();
    }
}
