/*
 * A Swing window that walks the user through three licence steps: copy a machine code, choose a
 * gzip licence file, then activate it. The constructor builds the machine code from the output of
 * a system command and shows it read-only. Activation asks for confirmation and backs up the
 * current ini file under the user profile into a timestamped gzip. It then unpacks the chosen file
 * over that ini and runs ValidarINI, and shows the result in a label and a text area. The shared
 * activado flag decides whether the Salir button exits at once or asks first.
 */
package licencia;

import dialogos.JD_Pregunta;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import main.Tools;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Holds its widgets as fields so the event handlers below can read and update them after
 * initComponents has created them.
 */
public class JF_Licencia extends JFrame {

    /**
     * Used in the window title, the title label, the exit dialog title and the log messages.
     */
    String titulo;
    String mensaje;
    /**
     * Set only by setMensaje; no shown method reads it back.
     */
    String masMensaje;
    boolean mostrarMas = true;
    /**
     * Absolute path of the last licence file accepted in the chooser, kept so the next chooser
     * opens where the previous one ended.
     */
    private String rutaArchivo;
    /**
     * True only after the most recent confirmed activation attempt got a validation response of 0;
     * every confirmed attempt first resets it to false, so a failed retry after a success makes
     * Salir ask again.
     */
    private boolean activado;
    private Box.Filler filler1;
    private Box.Filler filler2;
    private Box.Filler filler3;
    private Box.Filler filler4;
    private JButton jButton_abrir;
    private JButton jButton_aceptar;
    private JButton jButton_activar;
    private JButton jButton_copiar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel_activado;
    private JLabel jLabel_copiado;
    private JLabel jLabel_copyright;
    private JLabel jLabel_titulo;
    private JLabel jLabel_version;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel_11;
    private JPanel jPanel_12;
    private JPanel jPanel_13;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea_resumen;
    private JTextField jTextField_archivo;
    private JTextField jTextField_mensaje;

    /**
     * Creates new form JF_Licencia
     */
    public JF_Licencia() {
        // Must run first: every widget field stays null until initComponents creates it, and the
        // lines below set text and colours on them.
        initComponents();
        Tools.initFormulario(this);
        
        // Overwrites the designer's label text and sets the window title, so the name shown comes
        // from this one assignment.
        titulo = "Activador de Licencia";
        setTitle("Consulta Validez de CP por Servicio WEB - "+titulo);
        jLabel_titulo.setText(titulo);
        
        // OBTENCION DEL CODIGO MAQUINA
        String command = "wmic csproduct get UUID";

        // Collects every line of the command's standard output, each ending in a newline, so the
        // header line can be cut off afterwards.
        StringBuilder output = new StringBuilder();
        
        Process SerNumProcess = null;
        
        try {
            SerNumProcess = Runtime.getRuntime().exec(command);
        } catch (IOException ex) {
            Tools.logger.warn(ex.getMessage());
        }

        // Reads the child process's standard output until the process closes it; the loop below
        // ends when readLine returns null.
        BufferedReader sNumReader = new BufferedReader(new InputStreamReader(SerNumProcess.getInputStream()));

        String line = "";

        try {
            // Each line is kept with its own newline, so the first newline in the buffer marks the
            // end of the header line.
            while ((line = sNumReader.readLine()) != null) {
                output.append(line).append("\n");
            }
        } catch (IOException ex) {
            Tools.logger.warn(ex.getMessage());
        }
        
        // Skip the header line of the command output
        String machineID = output.toString().substring(output.indexOf("\n"), output.length()).trim();
        
        // The machine ID is everything after the first newline, trimmed. For output
        // "UUID\nABC-123\n\n", indexOf gives 4, the substring is "\nABC-123\n\n", and trim leaves
        // "ABC-123". That ID is appended after two fixed fields, each followed by '#'. This field
        // is what the copy button puts on the clipboard.
        jTextField_mensaje.setText("20260624#COBOCOP#"+machineID);
        
        // Replaces the designer placeholder texts with the real company and version strings and
        // empties the file and summary fields.
        jLabel_copyright.setText("<html>EMPRESA EJEMPLO S.A. &#169;</html>");
        jLabel_version.setText("02.02.02 20260624");
        jTextField_archivo.setText("");
        jTextArea_resumen.setText("");
        // Both notice labels stay hidden until a copy or an activation attempt makes one visible.
        jLabel_activado.setVisible(false);
        jLabel_copiado.setVisible(false);
        
        Tools.playSound("click.wav");

        // No licence file chosen yet, so the first chooser has no earlier path to start from.
        rutaArchivo = "";
        
        // Starts unactivated, so pressing Salir before a successful activation asks for
        // confirmation.
        activado = false;
        
        // These colours from Tools replace the designer's fixed dark grey and green on the three
        // output fields.
        jTextField_mensaje.setBackground(Tools.COLOR_DARK);
        jTextField_mensaje.setForeground(Tools.COLOR_TEXTO_NORMAL);
        
        jTextField_archivo.setBackground(Tools.COLOR_DARK);
        jTextField_archivo.setForeground(Tools.COLOR_TEXTO_NORMAL);
        
        jTextArea_resumen.setBackground(Tools.COLOR_DARK);
        jTextArea_resumen.setForeground(Tools.COLOR_TEXTO_NORMAL);
        
        Tools.logger.info(titulo +" de "+ "COBOCOP" +" ha iniciado");
    }

    /**
     * Streams the source file through a GZIPOutputStream into the target and returns false on any
     * IOException, for example when the source does not exist. The resources close in reverse
     * order, so the gzip stream writes its trailer before the output file is closed.
     */
    private static boolean compressGzipFile(String file, String gzipFile) {
        try {
            try ( FileInputStream fis = new FileInputStream(file);  
            FileOutputStream fos = new FileOutputStream(gzipFile);  
            GZIPOutputStream gzipOS = new GZIPOutputStream(fos)) {
                // read returns how many bytes it actually filled, so only the first len bytes are
                // written; the last chunk is usually shorter than 1024.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    gzipOS.write(buffer, 0, len);
                }
            }
            
            // Reached only after all three streams have closed, so an error while writing the gzip
            // trailer on close also returns false.
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * The reverse of compressGzipFile. The streams open in the declared order, and the
     * GZIPInputStream constructor reads the gzip header. A source that is not gzip therefore
     * throws before the output file is opened, and the existing target is left untouched.
     */
    private static boolean decompressGzipFile(String gzipFile, String newFile) {
        try {
            try ( FileInputStream fis = new FileInputStream(gzipFile);
            GZIPInputStream gis = new GZIPInputStream(fis);
            FileOutputStream fos = new FileOutputStream(newFile)) {
                byte[] buffer = new byte[1024];
                int len;
                // gis.read returns decompressed bytes and -1 at the end of the compressed data;
                // len bytes of each read are copied out.
                while ((len = gis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            }
            
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Replaces the machine code in the read-only field, so the copy button will copy this text
     * instead.
     */
    public void setMensaje(String _m) {
        masMensaje = _m;
        jTextField_mensaje.setText(_m);
    }
    
    /**
     * Asks before quitting. The answer is read right after setVisible returns, and only a yes ends
     * the JVM; otherwise the window stays open.
     */
    private void cerrarPrograma() {
        Tools.playSound("exit.wav");
        JD_Pregunta d_Pregunta = new JD_Pregunta(this, true);
        d_Pregunta.setLocationRelativeTo(this);
        // The dialog title reuses titulo from the constructor.
        d_Pregunta.setTitulo("Salir de "+titulo);
        d_Pregunta.setMensaje("La activación no ha sido completada. ¿Desea salir del programa de todos modos?");
        d_Pregunta.setVisible(true);
        if (d_Pregunta.isYes()) {
            Tools.logger.info(titulo +" de "+ "COBOCOP" +" ha cerrado sin activar");
            System.exit(0);
        }
    }
    
    /**
     * Confirmation step before activation overwrites the current ini file; returns true only on a
     * yes answer.
     */
    private boolean reemplazarLicencia() {
        Tools.playSound("exit.wav");
        JD_Pregunta d_Pregunta = new JD_Pregunta(this, true);
        d_Pregunta.setLocationRelativeTo(this);
        d_Pregunta.setTitulo("Actualizar Licencia");
        d_Pregunta.setMensaje("La licencia actual será reemplazada por la nueva licencia. ¿Desea continuar de todos modos?");
        d_Pregunta.setVisible(true);
        if (d_Pregunta.isYes()) {
            return true;
        }
        return false;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Designer-generated layout: a white outer panel holding the banner, the title bar, the
        // three step panels, the Salir button and a footer.
        jPanel1 = new JPanel();
        jPanel7 = new JPanel();
        jLabel5 = new JLabel();
        jLabel1 = new JLabel();
        jLabel_titulo = new JLabel();
        jPanel4 = new JPanel();
        jPanel_11 = new JPanel();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jButton_copiar = new JButton();
        // Box.Filler takes minimum, preferred and maximum sizes; its preferred width of 5 puts a
        // 5-pixel gap between the icon button and the text field.
        filler2 = new Box.Filler(new Dimension(0, 0), new Dimension(5, 20), new Dimension(32767, 0));
        jTextField_mensaje = new JTextField();
        jLabel_copiado = new JLabel();
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(59, 10), new Dimension(32767, 0));
        jPanel_12 = new JPanel();
        jLabel4 = new JLabel();
        jPanel5 = new JPanel();
        jButton_abrir = new JButton();
        filler3 = new Box.Filler(new Dimension(0, 0), new Dimension(5, 20), new Dimension(32767, 0));
        jTextField_archivo = new JTextField();
        jPanel_13 = new JPanel();
        jLabel3 = new JLabel();
        jPanel6 = new JPanel();
        jButton_activar = new JButton();
        filler4 = new Box.Filler(new Dimension(0, 0), new Dimension(5, 20), new Dimension(32767, 0));
        jScrollPane1 = new JScrollPane();
        jTextArea_resumen = new JTextArea();
        jLabel_activado = new JLabel();
        jButton_aceptar = new JButton();
        jPanel3 = new JPanel();
        jLabel_copyright = new JLabel();
        jLabel_version = new JLabel();

        // The title-bar control asks first, through Tools.initFormulario.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Zero horizontal and vertical gaps, so the outer panel sits flush in the window and pack
        // below sizes the frame from its preferred size.
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        jPanel1.setMinimumSize(new Dimension(400, 200));
        // Preferred size 500x550 is what pack uses for the window.
        jPanel1.setPreferredSize(new Dimension(500, 550));

        FlowLayout flowLayout1 = new FlowLayout(FlowLayout.CENTER, 0, 5);
        flowLayout1.setAlignOnBaseline(true);
        jPanel1.setLayout(flowLayout1);

        jPanel7.setOpaque(false);
        jPanel7.setPreferredSize(new Dimension(495, 45));
        // AbsoluteLayout places the two banner images at fixed x offsets of 7 and 130 pixels.
        jPanel7.setLayout(new AbsoluteLayout());

        jLabel5.setIcon(new ImageIcon(getClass().getResource("/Images/frames/digysoft_banner_texto_app.png"))); // NOI18N
        // A width and height of -1 in AbsoluteConstraints make the label use its preferred size,
        // which is the image size.
        jPanel7.add(jLabel5, new AbsoluteConstraints(130, 0, -1, -1));

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/Images/frames/digysoft_banner_app.png"))); // NOI18N
        jPanel7.add(jLabel1, new AbsoluteConstraints(7, 0, -1, -1));

        jPanel1.add(jPanel7);

        jLabel_titulo.setBackground(new Color(58, 63, 142));
        jLabel_titulo.setFont(new Font("Bookman Old Style", 0, 14)); // NOI18N
        jLabel_titulo.setForeground(new Color(255, 255, 255));
        jLabel_titulo.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_titulo.setText("Activador de Licencia");
        jLabel_titulo.setOpaque(true);
        jLabel_titulo.setPreferredSize(new Dimension(500, 30));
        jPanel1.add(jLabel_titulo);

        jPanel4.setOpaque(false);
        jPanel4.setPreferredSize(new Dimension(490, 350));

        // A 1-pixel bottom matte border draws the separator line under each step; steps 2 and 3
        // use the same border.
        jPanel_11.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(58, 63, 142)));
        jPanel_11.setMinimumSize(new Dimension(480, 43));
        jPanel_11.setOpaque(false);
        jPanel_11.setPreferredSize(new Dimension(480, 100));

        jLabel2.setFont(new Font("Bookman Old Style", 1, 14)); // NOI18N
        jLabel2.setForeground(new Color(58, 63, 142));
        jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel2.setText("1. Copiar código");
        jLabel2.setPreferredSize(new Dimension(480, 18));
        jPanel_11.add(jLabel2);

        jPanel2.setBackground(new Color(51, 51, 51));
        jPanel2.setPreferredSize(new Dimension(480, 35));

        FlowLayout flowLayout3 = new FlowLayout(FlowLayout.CENTER, 0, 0);
        jPanel2.setLayout(flowLayout3);

        jButton_copiar.setBackground(new Color(51, 51, 51));
        jButton_copiar.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-copiar-dark-24.png"))); // NOI18N
        jButton_copiar.setToolTipText("copiar");
        jButton_copiar.setBorder(null);
        jButton_copiar.setBorderPainted(false);
        jButton_copiar.setContentAreaFilled(false);
        jButton_copiar.setOpaque(true);
        jButton_copiar.setPreferredSize(new Dimension(30, 35));
        jButton_copiar.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jButton_copiarMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jButton_copiarMouseExited(evt);
            }
        });
        jButton_copiar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_copiarActionPerformed(evt);
            }
        });
        jPanel2.add(jButton_copiar);
        jPanel2.add(filler2);

        // Not editable, so the machine code changes only through the constructor or setMensaje,
        // and the copy button takes it as shown.
        jTextField_mensaje.setEditable(false);
        jTextField_mensaje.setBackground(new Color(51, 51, 51));
        jTextField_mensaje.setFont(new Font("Bookman Old Style", 0, 12)); // NOI18N
        jTextField_mensaje.setForeground(new Color(0, 255, 0));
        jTextField_mensaje.setText("_codigo_");
        jTextField_mensaje.setToolTipText("");
        jTextField_mensaje.setBorder(null);
        // 30 for the button plus 5 for the filler plus 445 for the field gives 480, the width of
        // jPanel2, so all three fit on one row.
        jTextField_mensaje.setPreferredSize(new Dimension(445, 35));
        jPanel2.add(jTextField_mensaje);

        jPanel_11.add(jPanel2);

        jLabel_copiado.setBackground(new Color(0, 153, 153));
        jLabel_copiado.setFont(new Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel_copiado.setForeground(new Color(255, 255, 255));
        jLabel_copiado.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_copiado.setText("El código ha sido copiado al portapapeles");
        jLabel_copiado.setOpaque(true);
        jLabel_copiado.setPreferredSize(new Dimension(480, 20));
        jPanel_11.add(jLabel_copiado);
        jPanel_11.add(filler1);

        jPanel4.add(jPanel_11);

        jPanel_12.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(58, 63, 142)));
        jPanel_12.setOpaque(false);
        jPanel_12.setPreferredSize(new Dimension(480, 100));

        jLabel4.setFont(new Font("Bookman Old Style", 1, 14)); // NOI18N
        jLabel4.setForeground(new Color(58, 63, 142));
        jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel4.setText("2. Seleccionar archivo de Licencia");
        jLabel4.setPreferredSize(new Dimension(480, 18));
        jPanel_12.add(jLabel4);

        jPanel5.setBackground(new Color(51, 51, 51));
        jPanel5.setPreferredSize(new Dimension(480, 35));

        FlowLayout flowLayout2 = new FlowLayout(FlowLayout.CENTER, 0, 0);
        jPanel5.setLayout(flowLayout2);

        jButton_abrir.setBackground(new Color(51, 51, 51));
        jButton_abrir.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-abrir-carpeta-dark-24.png"))); // NOI18N
        jButton_abrir.setToolTipText("copiar");
        jButton_abrir.setBorder(null);
        jButton_abrir.setBorderPainted(false);
        jButton_abrir.setContentAreaFilled(false);
        jButton_abrir.setOpaque(true);
        jButton_abrir.setPreferredSize(new Dimension(30, 35));
        jButton_abrir.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jButton_abrirMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jButton_abrirMouseExited(evt);
            }
        });
        jButton_abrir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_abrirActionPerformed(evt);
            }
        });
        jPanel5.add(jButton_abrir);
        jPanel5.add(filler3);

        // Read-only: the file path can be set only through the chooser, and activation reads its
        // path from this field.
        jTextField_archivo.setEditable(false);
        jTextField_archivo.setBackground(new Color(51, 51, 51));
        jTextField_archivo.setForeground(new Color(0, 255, 0));
        jTextField_archivo.setText("_licencia_");
        jTextField_archivo.setBorder(null);
        jTextField_archivo.setPreferredSize(new Dimension(445, 35));
        jPanel5.add(jTextField_archivo);

        jPanel_12.add(jPanel5);

        jPanel4.add(jPanel_12);

        jPanel_13.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(58, 63, 142)));
        jPanel_13.setOpaque(false);
        jPanel_13.setPreferredSize(new Dimension(480, 120));

        jLabel3.setFont(new Font("Bookman Old Style", 1, 14)); // NOI18N
        jLabel3.setForeground(new Color(58, 63, 142));
        jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel3.setText("3. Activar Licencia");
        jLabel3.setPreferredSize(new Dimension(480, 18));
        jPanel_13.add(jLabel3);

        jPanel6.setBackground(new Color(51, 51, 51));
        jPanel6.setPreferredSize(new Dimension(480, 60));

        FlowLayout flowLayout4 = new FlowLayout(FlowLayout.CENTER, 0, 0);
        jPanel6.setLayout(flowLayout4);

        jButton_activar.setBackground(new Color(51, 51, 51));
        jButton_activar.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-llave-dark-24.png"))); // NOI18N
        jButton_activar.setToolTipText("Activar licencia");
        jButton_activar.setBorder(null);
        jButton_activar.setBorderPainted(false);
        jButton_activar.setContentAreaFilled(false);
        jButton_activar.setOpaque(true);
        jButton_activar.setPreferredSize(new Dimension(30, 60));
        jButton_activar.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jButton_activarMouseEntered(evt);
            }
            public void mouseExited(MouseEvent evt) {
                jButton_activarMouseExited(evt);
            }
        });
        jButton_activar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_activarActionPerformed(evt);
            }
        });
        jPanel6.add(jButton_activar);
        jPanel6.add(filler4);

        jScrollPane1.setBackground(new Color(51, 51, 51));
        jScrollPane1.setBorder(null);
        // Same arithmetic as step 1: 30 plus 5 plus 445 fills the 480-pixel row, here 60 pixels
        // high for the three-line summary.
        jScrollPane1.setPreferredSize(new Dimension(445, 60));

        jTextArea_resumen.setEditable(false);
        jTextArea_resumen.setBackground(new Color(51, 51, 51));
        jTextArea_resumen.setColumns(20);
        jTextArea_resumen.setFont(new Font("Bookman Old Style", 0, 12)); // NOI18N
        jTextArea_resumen.setForeground(new Color(0, 255, 0));
        jTextArea_resumen.setRows(3);
        jTextArea_resumen.setText("_datos_licencia_");
        jTextArea_resumen.setToolTipText("");
        jScrollPane1.setViewportView(jTextArea_resumen);

        jPanel6.add(jScrollPane1);

        jPanel_13.add(jPanel6);

        jLabel_activado.setBackground(new Color(0, 153, 153));
        jLabel_activado.setFont(new Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel_activado.setForeground(new Color(255, 255, 255));
        jLabel_activado.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_activado.setText("Licencia ha sido activada satisfactoriamiente");
        jLabel_activado.setOpaque(true);
        jLabel_activado.setPreferredSize(new Dimension(470, 20));
        jPanel_13.add(jLabel_activado);

        jPanel4.add(jPanel_13);

        jPanel1.add(jPanel4);

        // Despite the field name, this button is labelled Salir and its handler exits the program,
        // asking first if activation has not succeeded.
        jButton_aceptar.setFont(new Font("Bookman Old Style", 0, 18)); // NOI18N
        jButton_aceptar.setText("Salir");
        jButton_aceptar.setPreferredSize(new Dimension(120, 40));
        jButton_aceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_aceptarActionPerformed(evt);
            }
        });
        jPanel1.add(jButton_aceptar);

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jLabel_copyright.setFont(new Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel_copyright.setForeground(new Color(58, 63, 142));
        jLabel_copyright.setText("_empresa_");
        jLabel_copyright.setPreferredSize(new Dimension(240, 16));
        jPanel3.add(jLabel_copyright);

        jLabel_version.setFont(new Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel_version.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel_version.setText("_version_");
        jLabel_version.setPreferredSize(new Dimension(240, 16));
        jPanel3.add(jLabel_version);

        jPanel1.add(jPanel3);

        getContentPane().add(jPanel1);

        // Sizes the frame to the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Puts the machine code on the system clipboard, with a null owner so no callback comes when
     * something else replaces it. It then shows the copied notice, which no shown code hides
     * again.
     */
    private void jButton_copiarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_copiarActionPerformed
        StringSelection stringSelection = new StringSelection(jTextField_mensaje.getText());
        Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
        clpbrd.setContents(stringSelection, null);
        jLabel_copiado.setVisible(true);
        Tools.playSound("click.wav");
    }//GEN-LAST:event_jButton_copiarActionPerformed

    /**
     * Opens a chooser restricted to .gz files. When rutaArchivo points at an existing file,
     * JFileChooser opens in that file's folder, because setCurrentDirectory uses the parent of a
     * non-directory; otherwise it opens in the working directory.
     */
    private void jButton_abrirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_abrirActionPerformed
        Path path = Paths.get(rutaArchivo);
        JFileChooser jFileChooser = new JFileChooser();

        if (Files.exists(path)) {
            jFileChooser.setCurrentDirectory(path.toFile());
        } else {
            jFileChooser.setCurrentDirectory(new File("."));
        }

        String extension = "gz";
        // FileNameExtensionFilter compares extensions without regard to case, so ".GZ" files are
        // also listed.
        FileFilter filter = new FileNameExtensionFilter(extension, extension.toLowerCase());

        jFileChooser.setDialogTitle("Seleccionar archivo de licencia (." + extension + ")");
        jFileChooser.setFileFilter(filter);
        //Only files can be selected
        jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        //It is disabled to choose all files as an option
        jFileChooser.setAcceptAllFileFilterUsed(false);

        //Show the file browser.
        if (jFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // Only an approved selection changes the path; cancelling leaves the previous choice
            // and the screen as they were.
            File selectedFile = jFileChooser.getSelectedFile();
            
            // Guarda la ruta absoluta del archivo seleccionado
            rutaArchivo = selectedFile.getAbsolutePath();
            // This field, not rutaArchivo, is what the activation handler reads as the licence to
            // unpack.
            jTextField_archivo.setText(selectedFile.getAbsolutePath());
            // Clears the previous result and notice so that a result from an earlier file is not
            // shown next to the new one.
            jTextArea_resumen.setText("");
            jLabel_activado.setVisible(false);
        }

        // Logged whether or not a file was chosen, so the path shown may be the earlier one.
        Tools.logger.debug("Licence: " + rutaArchivo + " | " + extension);
    }//GEN-LAST:event_jButton_abrirActionPerformed

    /**
     * Activation sequence: check that a file was chosen, confirm, back up the current ini into a
     * timestamped gzip, unpack the chosen gzip over the ini path, then validate. Each step runs
     * only if the previous one succeeded, and each failure shows a red notice with its own
     * message.
     */
    private void jButton_activarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_activarActionPerformed
        // Checks the displayed path; it is non-empty only after an approved chooser selection.
        if (jTextField_archivo.getText().isEmpty()) {
            Tools.playSound("warning.wav");
            String msg = "No se ha seleccionado ninguna licencia";
            Tools.logger.error(msg);
            jTextArea_resumen.setText("");
            jLabel_activado.setText(msg);
            jLabel_activado.setBackground(new Color(255, 0, 0));
            jLabel_activado.setForeground(new Color(255, 255, 255));
            jLabel_activado.setVisible(true);
        } else {
            if (reemplazarLicencia()) {
                // Cleared before anything is touched, so activado becomes true again only on the
                // success branch below.
                activado = false;
                
                // The timestamp in the backup name has one-second resolution, so backups taken in
                // different seconds get different file names.
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                // iniOld and newIni below build the same path in the user profile folder: the
                // backup reads the file that the new licence will overwrite.
                String iniOld = System.getenv("USERPROFILE") + File.separator + ".digysoft" + File.separator + "COBOCOP".toLowerCase() + File.separator + "dys.ini";
                String gzipIniOld = System.getenv("USERPROFILE") + File.separator + ".digysoft" + File.separator + "COBOCOP".toLowerCase() + File.separator + "COBOCOP" + "_licencia_" + dateFormat.format(new Date()) + ".gz";

                Tools.logger.debug("Respaldo licencia: from " + iniOld + " to " + gzipIniOld);
                // The backup has to come first because decompression writes to the same ini path.
                // If the backup cannot be written, for example because the current ini cannot be
                // read, the new licence is not installed.
                if (compressGzipFile(iniOld, gzipIniOld)) {
                    Tools.logger.info("Licencia actual respaldada");
                    
                    String gzipIni = jTextField_archivo.getText();
                    String newIni = System.getenv("USERPROFILE") + File.separator + ".digysoft" + File.separator + "COBOCOP".toLowerCase() + File.separator + "dys.ini";

                    Tools.logger.debug("Creacion licencia: from " + gzipIni + " to " + newIni);
                    // Created with the same fixed program name that the ini path uses.
                    ValidarINI validarINI = new ValidarINI("COBOCOP");
                    
                    if (decompressGzipFile(gzipIni, newIni)) {
                        // Validation runs only after the new ini file has been fully written and
                        // closed by decompressGzipFile.
                        validarINI.validar();
                        Tools.logger.debug("Activar Licencia INI: "+validarINI.getRespuesta());
                        // A response of 0 is the only value this code treats as a valid licence;
                        // any other code goes to the error branch with that code shown.
                        if (validarINI.getRespuesta() == 0) {
                            Tools.logger.info("Nueva licencia activada");
                            
                            Tools.playSound("ok.wav");
                            String msg = "La licencia ha sido activada satisfactoriamente";
                            Tools.logger.info(msg);
                            // On success the summary area shows the licence details returned by
                            // the validator, and activado lets Salir exit without asking.
                            jTextArea_resumen.setText(validarINI.getResumenLicencia());
                            jLabel_activado.setText(msg);
                            jLabel_activado.setBackground(new Color(0, 153, 153));
                            jLabel_activado.setForeground(new Color(255, 255, 255));
                            jLabel_activado.setVisible(true);
                            activado = true;
                        } else {
                            Tools.playSound("warning.wav");
                            String msg = "Error licencia [" + validarINI.getRespuesta() + "]\n" + validarINI.getMsg();
                            // Newlines are replaced with '|' so the error is logged on a single
                            // line.
                            Tools.logger.error(msg.replace("\n", "|"));
                            jTextArea_resumen.setText("Error activando la licencia\nPónganse en contacto con EMPRESA EJEMPLO S.A.");
                            jLabel_activado.setText(msg);
                            jLabel_activado.setBackground(new Color(255, 0, 0));
                            jLabel_activado.setForeground(new Color(255, 255, 255));
                            jLabel_activado.setVisible(true);
                        }
                    } else {
                        // Reached when the chosen file cannot be read or is not gzip; the backup
                        // of the old ini has already been written by this point.
                        Tools.playSound("warning.wav");
                        String msg = "Error durante creacion de licencia";
                        Tools.logger.error(msg);
                        jTextArea_resumen.setText("");
                        jLabel_activado.setText(msg);
                        jLabel_activado.setBackground(new Color(255, 0, 0));
                        jLabel_activado.setForeground(new Color(255, 255, 255));
                        jLabel_activado.setVisible(true);
                    }
                } else {
                    // Nothing has been overwritten yet on this path, so the current ini is
                    // unchanged.
                    Tools.playSound("warning.wav");
                    String msg = "Error durante el respaldo de licencia";
                    Tools.logger.error(msg);
                    jTextArea_resumen.setText("");
                    jLabel_activado.setText(msg);
                    jLabel_activado.setBackground(new Color(255, 0, 0));
                    jLabel_activado.setForeground(new Color(255, 255, 255));
                    jLabel_activado.setVisible(true);
                }
            }
        }
    }//GEN-LAST:event_jButton_activarActionPerformed

    /**
     * Exits at once only after a successful activation; otherwise cerrarPrograma asks, and a no
     * answer keeps the window open.
     */
    private void jButton_aceptarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_aceptarActionPerformed
        if (!activado) {
            cerrarPrograma();
        } else {
            System.exit(0);
        }
    }//GEN-LAST:event_jButton_aceptarActionPerformed

    /**
     * Hover highlight: the selection colour and the light icon while the pointer is over the
     * button; the matching exit handler restores the dark versions.
     */
    private void jButton_copiarMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton_copiarMouseEntered
        jButton_copiar.setBackground(Tools.COLOR_SELECCION);
        jButton_copiar.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-copiar-24.png")));
    }//GEN-LAST:event_jButton_copiarMouseEntered

    private void jButton_copiarMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton_copiarMouseExited
        // Restores Tools.COLOR_DARK rather than the designer's grey, so after the first hover the
        // button takes the theme colour.
        jButton_copiar.setBackground(Tools.COLOR_DARK);
        jButton_copiar.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-copiar-dark-24.png")));
    }//GEN-LAST:event_jButton_copiarMouseExited

    /**
     * Same hover swap for the open-file button, with its own pair of folder icons.
     */
    private void jButton_abrirMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton_abrirMouseEntered
        jButton_abrir.setBackground(Tools.COLOR_SELECCION);
        jButton_abrir.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-abrir-carpeta-24.png")));
    }//GEN-LAST:event_jButton_abrirMouseEntered

    private void jButton_abrirMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton_abrirMouseExited
        jButton_abrir.setBackground(Tools.COLOR_DARK);
        jButton_abrir.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-abrir-carpeta-dark-24.png")));
    }//GEN-LAST:event_jButton_abrirMouseExited

    /**
     * Same hover swap for the activate button, with its own pair of key icons.
     */
    private void jButton_activarMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton_activarMouseEntered
        jButton_activar.setBackground(Tools.COLOR_SELECCION);
        jButton_activar.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-llave-24.png")));
    }//GEN-LAST:event_jButton_activarMouseEntered

    private void jButton_activarMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton_activarMouseExited
        jButton_activar.setBackground(Tools.COLOR_DARK);
        jButton_activar.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-llave-dark-24.png")));
    }//GEN-LAST:event_jButton_activarMouseExited

}
