/*
 * Builds an undecorated about dialog that shows the application title, version, release date, an
 * identifier passed in by the caller, a contact box and an icon. The constructor first lays out
 * every component through initComponents with placeholder texts, then overwrites those
 * placeholders with values from Global and the given id. With no title bar, the dialog is closed
 * through the return button or the Escape key, both of which end in dispose. Clicking the web
 * label asks the desktop to open a browser, and shows a warning if that fails.
 */
package dialogos;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

import main.Global;
import main.Tools;

public class JD_AcercaDe extends javax.swing.JDialog {
    private JButton jButton_salir;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel_email;
    private JLabel jLabel_icon;
    private JLabel jLabel_logo;
    private JLabel jLabel_url;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    private JTextField jTextField_ID;
    private JTextField jTextField_fecha;
    private JTextField jTextField_version;

    /**
     * The id is shown as given, in the right-aligned field under the version line. parent and
     * modal go straight to JDialog, so with modal true the caller blocks until dispose.
     */
    public JD_AcercaDe(java.awt.Frame parent, boolean modal, String id){
        super(parent, modal);
        
        // This must run first: every component field is null until initComponents creates it, so
        // the setText calls below would throw otherwise.
        initComponents();
        
        jTextField_version.setText(Global.VERSION);
        jTextField_fecha.setText(Global.FECHA_LANZAMIENTO);
        // Wrapping the title in HTML lets the label center it and break it across lines within its
        // 220 pixel width, which plain label text does not do.
        jLabel1.setText("<html><center>" + Global.TITULO + "</center><html>");
        jLabel_url.setText("<html><a href=\"www.ejemplo.example\">www.ejemplo.example</a></html>");
        jLabel_email.setText("info@ejemplo.example");
        jTextArea1.setText("La aplicación " + Global.TITULO + " es un producto de "
                + "EJEMPLO S.A.C.");
        
        
        //MAKE THE ESC KEY CLOSE THE FORM
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape is bound on the root pane with WHEN_IN_FOCUSED_WINDOW, so it fires whichever
        // child holds focus. The action reuses the button handler, which never reads its event
        // argument, hence the null.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jButton_salirActionPerformed(null);
            }
        };
        getRootPane().getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        
        //fill data
        jTextField_ID.setText(id);
        // The icon file is chosen by Global.ICON under the icons folder and scaled to 100 by 100,
        // matching the preferred size of jLabel_icon so its line border fits the image.
        jLabel_icon.setIcon(Tools.iconResize(
                getClass().getResource("/Images/icons/" + Global.ICON + ".png"), 100, 100));
        
    }

    /**
     * Creates and nests the components. jPanel1 holds, top to bottom in a centered FlowLayout, the
     * logo, the icon with title and summary, the version line, the id field, the contact box and
     * the return button. Texts set here are placeholders that the constructor replaces. The pack
     * at the end sizes the dialog from these preferred sizes.
     */
    private void initComponents(){
        jPanel1 = new JPanel();
        jLabel_logo = new JLabel();
        jPanel6 = new JPanel();
        jLabel_icon = new JLabel();
        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jTextField_version = new JTextField();
        jLabel5 = new JLabel();
        jTextField_fecha = new JTextField();
        jTextField_ID = new JTextField();
        jPanel5 = new JPanel();
        jLabel_url = new JLabel();
        jLabel_email = new JLabel();
        jPanel3 = new JPanel();
        jButton_salir = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Acerca de");
        setBackground(new Color(255, 255, 255));
        setMinimumSize(new java.awt.Dimension(375, 250));
        // Without decorations there is no title bar or close button, which is why Escape and the
        // return button are the ways out.
        setUndecorated(true);
        setPreferredSize(new Dimension(370, 425));
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setMinimumSize(new java.awt.Dimension(370, 295));
        jPanel1.setPreferredSize(new Dimension(370, 420));
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jLabel_logo.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/Images/frames/Digysoft_logo_340x120.png"))); // NOI18N
        jPanel1.add(jLabel_logo);

        jPanel6.setOpaque(false);
        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 10));

        jLabel_icon.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jLabel_icon.setPreferredSize(new Dimension(100, 100));
        jPanel6.add(jLabel_icon);

        jPanel4.setOpaque(false);
        jPanel4.setPreferredSize(new Dimension(225, 100));
        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));

        jLabel1.setFont(new java.awt.Font("Bookman Old Style", 1, 18));
        jLabel1.setText("_title_");
        jLabel1.setPreferredSize(new Dimension(220, 40));
        jPanel4.add(jLabel1);

        jScrollPane1.setBorder(null);
        // With both scroll bars disabled and word wrap on, the summary wraps inside 220 pixels,
        // and anything taller than 60 pixels is cut off rather than scrolled.
        jScrollPane1.setHorizontalScrollBarPolicy(
                javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(
                javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane1.setOpaque(false);
        jScrollPane1.setPreferredSize(new Dimension(220, 60));

        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setFont(new java.awt.Font("Bookman Old Style", 0, 13));
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setText("_resume_");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setBorder(null);
        jScrollPane1.setViewportView(jTextArea1);

        jPanel4.add(jScrollPane1);

        jPanel6.add(jPanel4);

        jPanel1.add(jPanel6);

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(335, 20));
        // This right-aligned row holds the version label, the version, a dash and the release
        // date. The two value fields are borderless, non-editable text fields on white, so they
        // read as plain text but can still be selected and copied.
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 2));

        jLabel2.setFont(new java.awt.Font("Bookman Old Style", 0, 13));
        jLabel2.setText("Versión:");
        jLabel2.setMaximumSize(new Dimension(50, 16));
        jLabel2.setMinimumSize(new Dimension(50, 16));
        jLabel2.setPreferredSize(new Dimension(60, 16));
        jPanel2.add(jLabel2);

        jTextField_version.setEditable(false);
        jTextField_version.setBackground(new Color(255, 255, 255));
        jTextField_version.setFont(new java.awt.Font("Bookman Old Style", 0, 13));
        jTextField_version.setHorizontalAlignment(JTextField.RIGHT);
        jTextField_version.setText("_version_");
        jTextField_version.setBorder(null);
        jTextField_version.setPreferredSize(new Dimension(75, 16));
        jPanel2.add(jTextField_version);

        jLabel5.setFont(new java.awt.Font("Bookman Old Style", 0, 13));
        jLabel5.setText(" - ");
        jPanel2.add(jLabel5);

        jTextField_fecha.setEditable(false);
        jTextField_fecha.setBackground(new Color(255, 255, 255));
        jTextField_fecha.setFont(new java.awt.Font("Bookman Old Style", 0, 13));
        jTextField_fecha.setHorizontalAlignment(JTextField.RIGHT);
        jTextField_fecha.setText("_released_");
        jTextField_fecha.setBorder(null);
        jTextField_fecha.setPreferredSize(new Dimension(75, 16));
        jPanel2.add(jTextField_fecha);

        jPanel1.add(jPanel2);

        jTextField_ID.setEditable(false);
        jTextField_ID.setBackground(new Color(255, 255, 255));
        jTextField_ID.setFont(new java.awt.Font("Bookman Old Style", 0, 13));
        jTextField_ID.setHorizontalAlignment(JTextField.RIGHT);
        jTextField_ID.setText("_ID_");
        jTextField_ID.setBorder(null);
        jTextField_ID.setPreferredSize(new Dimension(335, 20));
        jPanel1.add(jTextField_ID);

        jPanel5.setBorder(BorderFactory.createTitledBorder(null, "Contacto", 
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
                new java.awt.Font("Bookman Old Style", 0, 13)));
        jPanel5.setOpaque(false);
        jPanel5.setPreferredSize(new Dimension(335, 70));
        jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jLabel_url.setFont(new java.awt.Font("Bookman Old Style", 0, 13));
        jLabel_url.setHorizontalAlignment(JLabel.RIGHT);
        jLabel_url.setText("_webpage_");
        // The hand cursor marks the label as clickable; the link look comes from the HTML set in
        // the constructor.
        jLabel_url.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabel_url.setPreferredSize(new Dimension(315, 16));
        jLabel_url.addMouseListener(new java.awt.event.MouseAdapter(){
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt){
                jLabel_urlMouseClicked(evt);
            }
        });
        jPanel5.add(jLabel_url);

        jLabel_email.setFont(new java.awt.Font("Bookman Old Style", 0, 13));
        jLabel_email.setHorizontalAlignment(JLabel.RIGHT);
        jLabel_email.setText("_email_");
        jLabel_email.setPreferredSize(new Dimension(316, 16));
        jPanel5.add(jLabel_email);

        jPanel1.add(jPanel5);

        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new Dimension(340, 50));
        // A GridLayout with one row and any number of columns stretches the single button to the
        // full panel width, so its 80 pixel preferred width does not apply.
        jPanel3.setLayout(new GridLayout(1, 0));

        jButton_salir.setFont(new java.awt.Font("Bookman Old Style", 0, 14));
        jButton_salir.setText("Regresar");
        jButton_salir.setPreferredSize(new Dimension(80, 30));
        jButton_salir.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_salirActionPerformed(evt);
            }
        });
        jPanel3.add(jButton_salir);

        jPanel1.add(jPanel3);

        getContentPane().add(jPanel1);

        pack();
    }

    /**
     * Shared by the button and the Escape action; evt is not read, so the null passed from the key
     * binding is accepted.
     */
    private void jButton_salirActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Opens a fixed web address in the default browser; the target does not depend on the label
     * text. A malformed URI or an I/O failure is reported as a warning that carries this dialog's
     * title and the exception message.
     */
    private void jLabel_urlMouseClicked(java.awt.event.MouseEvent evt) {
        try {
            java.awt.Desktop.getDesktop().browse(new URI("https://www.ejemplo.example"));
        } catch (URISyntaxException | IOException ex) {
            Tools.MsgAdvertencia(getTitle(), "No se pudo abrir URL.\n" + ex.getMessage());
        }
    }
}
