/*
 * Shows a dialog that downloads an update package from a set URL into a chosen folder, expands it
 * into an executable and launches that executable. The caller supplies the source URL and base
 * file name through the setters before the user presses the start button. The start button runs
 * the three stages in order on a background thread: download, expand, launch. The shared error
 * field records the first stage that failed, or 1 once the installer has been launched, and
 * getError exposes it afterwards. After any run, the same button closes the dialog instead of
 * starting again.
 */
package dialogos;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.GZIPInputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

import main.Tools;

/**
 * Descarga, instala y ejecuta actualizacion de la aplicacion.
 * 
 */
public class JD_Actualizar extends javax.swing.JDialog {
    
    /**
     * Default download folder. The worker thread overwrites it with the text field's value when a
     * run starts, so until then the directory chooser opens here rather than at a newly picked
     * folder.
     */
    String ruta = null;
    /**
     * Must be set before starting; the worker reads it only when the download stage begins.
     */
    String urlOrigen;
    /**
     * Base name joined to the folder with the extensions .zip and .exe. If it is null, string
     * concatenation produces a file named from the text null.
     */
    String archivoDestino;
    /**
     * 0 means idle or running, 1 means the installer was launched, and -1 to -6 name the first
     * failing stage. It is never reset, so each dialog instance runs at most once.
     */
    int    error = 0;

    /**
     * Binds Escape and Enter on the root pane so they work from any focused child, then fills the
     * labels and button with their initial texts.
     */
    public JD_Actualizar(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // Escape closes the dialog at any time, even while the worker thread is still running.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        Action enterAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // solo mientras el botón lo permita: no inicia una segunda descarga
                if (jButton_aceptar.isEnabled()) {
                    // The event is never read by the handler, so passing null is enough here.
                    jButton_aceptarActionPerformed(null);
                }
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKeyStroke, "ENTER");
        getRootPane().getActionMap().put("ENTER", enterAction);
        
        // If USERPROFILE is unset, getenv returns null and the path starts with the text null. The
        // chooser then finds no such folder and falls back to the workspace directory.
        ruta = System.getenv("USERPROFILE") + File.separator + "Downloads";
        jTextField_directorioDestino.setText(ruta);
        jLabel_titulo.setText("Seleccionar una ruta para la descarga");
        jLabel_mensaje.setText("La aplicación se cerrará al finalizar la descarga.");
        jLabel_mensaje.setBackground(Color.GREEN);
        jLabel_mensaje.setForeground(Tools.COLOR_DARK);
        jButton_aceptar.setText("Iniciar");
        jButton_aceptar.setEnabled(true);
    }

    /**
     * URL origen de la descarga
     */
    public void setUrlOrigen(String urlOrigen) {
        // Only stored. The download stage reads this value and wraps it in a URL.
        this.urlOrigen = urlOrigen;
    }
    
    /**
     * Nombre del archivo destino (sin extensiones).
     */
    public void setArchivoDestino(String archivoDestino) {
        this.archivoDestino = archivoDestino;
    }

    /**
     * Returns 1 after a successful launch, a negative stage code after a failure, and 0 if no run
     * has finished.
     */
    public int getError() {
        return error;
    }

    /**
     * Builds the component tree. A white panel holds the title, a dark row with the read-only path
     * field and folder button, the action button, and the status label.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel_titulo = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        // A spacer with zero minimum width and 5 pixels preferred width, which pads the left side
        // of the path row.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(5, 20), new java.awt.Dimension(32767, 0));
        jTextField_directorioDestino = new javax.swing.JTextField();
        filler4 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(5, 20), new java.awt.Dimension(32767, 0));
        jButton_seleccionarDirectorio = new javax.swing.JButton();
        jPanel18 = new javax.swing.JPanel();
        jButton_aceptar = new javax.swing.JButton();
        jLabel_mensaje = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(480, 150));

        jLabel_titulo.setFont(new java.awt.Font("Bookman Old Style", 1, 18)); // NOI18N
        jLabel_titulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_titulo.setText("_titulo_");
        jLabel_titulo.setPreferredSize(new java.awt.Dimension(440, 22));
        jPanel1.add(jLabel_titulo);

        jPanel2.setBackground(new java.awt.Color(51, 51, 51));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
        jPanel2.add(filler1);

        // Not editable, so the folder can only be changed through the chooser button.
        jTextField_directorioDestino.setEditable(false);
        jTextField_directorioDestino.setBackground(new java.awt.Color(51, 51, 51));
        jTextField_directorioDestino.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jTextField_directorioDestino.setForeground(new java.awt.Color(0, 255, 0));
        jTextField_directorioDestino.setText("_ruta_");
        jTextField_directorioDestino.setBorder(null);
        jTextField_directorioDestino.setPreferredSize(new java.awt.Dimension(390, 35));
        jPanel2.add(jTextField_directorioDestino);
        jPanel2.add(filler4);

        jButton_seleccionarDirectorio.setBackground(new java.awt.Color(51, 51, 51));
        jButton_seleccionarDirectorio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-guardar-dark-24.png"))); // NOI18N
        jButton_seleccionarDirectorio.setToolTipText("Seleccionar directorio");
        jButton_seleccionarDirectorio.setBorder(null);
        jButton_seleccionarDirectorio.setBorderPainted(false);
        jButton_seleccionarDirectorio.setContentAreaFilled(false);
        jButton_seleccionarDirectorio.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton_seleccionarDirectorio.setOpaque(true);
        jButton_seleccionarDirectorio.setPreferredSize(new java.awt.Dimension(35, 35));
        jButton_seleccionarDirectorio.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton_seleccionarDirectorioMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton_seleccionarDirectorioMouseExited(evt);
            }
        });
        jButton_seleccionarDirectorio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_seleccionarDirectorioActionPerformed(evt);
            }
        });
        jPanel2.add(jButton_seleccionarDirectorio);

        jPanel1.add(jPanel2);

        jPanel18.setOpaque(false);
        jPanel18.setPreferredSize(new java.awt.Dimension(450, 40));

        jButton_aceptar.setFont(new java.awt.Font("Bookman Old Style", 1, 12)); // NOI18N
        jButton_aceptar.setText("_accion_");
        jButton_aceptar.setPreferredSize(new java.awt.Dimension(120, 30));
        jButton_aceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_aceptarActionPerformed(evt);
            }
        });
        jPanel18.add(jButton_aceptar);

        jPanel1.add(jPanel18);

        jLabel_mensaje.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel_mensaje.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_mensaje.setText("_mensaje_");
        jLabel_mensaje.setOpaque(true);
        jLabel_mensaje.setPreferredSize(new java.awt.Dimension(435, 25));
        jPanel1.add(jLabel_mensaje);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The flexible gaps before and after jPanel1, in both directions, keep the fixed-size
        // panel centred in the content pane.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Sizes the dialog to the panel's preferred 480 by 150 plus the window decorations.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hover highlight. The enabled check keeps the disabled look while a run is in progress.
     */
    private void jButton_seleccionarDirectorioMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton_seleccionarDirectorioMouseEntered
        if (jButton_seleccionarDirectorio.isEnabled()) {
            jButton_seleccionarDirectorio.setBackground(Tools.COLOR_SELECCION);
            jButton_seleccionarDirectorio.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/Images/icons/icons8-guardar-24.png")));
        }
    }//GEN-LAST:event_jButton_seleccionarDirectorioMouseEntered

    /**
     * Reverses the hover highlight, again only while the button is enabled.
     */
    private void jButton_seleccionarDirectorioMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton_seleccionarDirectorioMouseExited
        if (jButton_seleccionarDirectorio.isEnabled()) {
            jButton_seleccionarDirectorio.setBackground(Tools.COLOR_DARK);
            jButton_seleccionarDirectorio.setIcon(new javax.swing.ImageIcon(
                    getClass().getResource("/Images/icons/icons8-guardar-dark-24.png")));
        }
    }//GEN-LAST:event_jButton_seleccionarDirectorioMouseExited

    /**
     * Lets the user pick a destination folder. The choice only updates the text field; the worker
     * copies it into ruta later.
     */
    private void jButton_seleccionarDirectorioActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_seleccionarDirectorioActionPerformed
        Path path = Paths.get(ruta);
        JFileChooser chooser = new JFileChooser();

        // Starts in the default or last-used folder if it exists, otherwise in a workspace folder
        // under the working directory.
        if (Files.exists(path)) {
            chooser.setCurrentDirectory(path.toFile());
        } else {
            chooser.setCurrentDirectory(new File(System.getProperty("user.dir") + File.separator + "workspace"));
        }

        chooser.setDialogTitle("Selecciona directorio destino");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        // A cancelled or closed chooser leaves the current path untouched.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            jTextField_directorioDestino.setText(chooser.getSelectedFile().toString());
        }
    }//GEN-LAST:event_jButton_seleccionarDirectorioActionPerformed

    /**
     * Starts a run when error is still 0. Otherwise it closes the dialog, which is what happens
     * after a failure, when the button reads Cerrar.
     */
    private void jButton_aceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_aceptarActionPerformed
        if (error == 0) {
            // Disabled on the calling thread before the worker starts, so a quick second click or
            // Enter press cannot launch a second download.
            jButton_aceptar.setEnabled(false);
            new Thread(new Runnable() {
                public void run() {
                    // Also locks folder selection, so the path cannot change while the three
                    // stages run.
                    jButton_seleccionarDirectorio.setEnabled(false);
                    jButton_aceptar.setEnabled(false);
                    jButton_aceptar.setText("Procesando...");

                    // The path is read here, at run time, so a folder picked after the dialog
                    // opened is used.
                    ruta = jTextField_directorioDestino.getText();
                    Tools.playSound("click.wav");

                    File              verificarArchivo = new File(ruta);
                    // Empty until the stage that builds it succeeds. new File("") does not exist,
                    // so the later existence checks fail for stages that never ran.
                    String            archivoGzip = "";                    
                    String            archivoExe = "";
                    
                    //Determinar si se baja el archivo
                    if (verificarArchivo.exists()) {
                        // For example, folder C:\Users\x\Downloads and base name app give
                        // C:\Users\x\Downloads\app.zip.
                        archivoGzip = ruta + File.separator + archivoDestino + ".zip";
                        //Descargar archivo de urlOrigen
                        try {
                            URL url = new URL(urlOrigen);
                            Tools.logger.debug("Descargando: " + url);
                            jLabel_mensaje.setBackground(Tools.COLOR_TEXTO_NORMAL);
                            jLabel_mensaje.setForeground(Color.WHITE);
                            jLabel_mensaje.setText("Descargando actualización...");

                            // Streams the response body straight to disk in 1024-byte chunks, so
                            // memory use does not grow with the file size.
                            URLConnection conn = url.openConnection();
                            try (InputStream in = conn.getInputStream()) {
                                try (FileOutputStream out = new FileOutputStream(archivoGzip)) {
                                    byte[] buffer = new byte[1024];
                                    int numRead;
                                    // read returns -1 at end of stream. With a non-empty buffer it
                                    // never returns 0, so the loop always moves forward.
                                    while ((numRead = in.read(buffer)) >= 0) {
                                        out.write(buffer, 0, numRead);
                                    }
                                    out.flush();
                                }
                            }
                            Tools.logger.debug("Instalador " + archivoGzip + " ha sido descargado.");
                        } catch (IOException ex) {
                            // Keeps any earlier code. Every stage uses this pattern so that the
                            // first failure is the one reported.
                            error = (error == 0) ? -4 : error;
                        }
                    } else {
                        // The chosen folder does not exist, so nothing is downloaded. Trace: error
                        // becomes -1, the next two stages see a nonzero error, and both keep -1.
                        error = (error == 0) ? -1 : error;
                    }  
                    
                    //Determinar si existe el archivo comprimido para descomprimirlo (solo el recién descargado)
                    verificarArchivo = new File(archivoGzip);
                    // Runs only after a successful download, so an older archive left in the
                    // folder is never expanded.
                    if (error == 0 && verificarArchivo.exists()) {
                        // Same folder and base name as the archive, for example app.exe next to
                        // app.zip.
                        archivoExe = ruta + File.separator + archivoDestino + ".exe";
                        jLabel_mensaje.setBackground(Tools.COLOR_TEXTO_NORMAL);
                        jLabel_mensaje.setForeground(Color.WHITE);
                        jLabel_mensaje.setText("Creando instalador...");
                        Tools.logger.debug("Crear instalador: from " + archivoGzip + " to " + archivoExe);
                        try {
                            // The downloaded bytes are read as a gzip stream and the expanded
                            // bytes are written as the executable. Content that is not gzip throws
                            // an IOException and gives -5.
                            try (FileInputStream fis = new FileInputStream(archivoGzip); GZIPInputStream gis = new GZIPInputStream(fis)) {
                                try (FileOutputStream fos = new FileOutputStream(archivoExe)) {
                                    byte[] buffer = new byte[1024];
                                    int len;
                                    while ((len = gis.read(buffer)) != -1) {
                                        fos.write(buffer, 0, len);
                                    }
                                    fos.close();                
                                    gis.close();
                                    Tools.logger.debug("Instalador: " + archivoExe + " ha sido creado");   
                                }
                            }
                        } catch (IOException ex) {
                            error = (error == 0) ? -5 : error;
                        }
                    } else {
                        // Reached after -1 or -4, when the code is kept, or when the archive is
                        // absent despite a successful download, when the code becomes -2.
                        error = (error == 0) ? -2 : error;
                    }
                            
                    //Determinar si existe el instalador para ejecutarlo (solo el recién creado)
                    verificarArchivo = new File(archivoExe);
                    // Launches only the executable created in this run.
                    if (error == 0 && verificarArchivo.exists()) {
                        //Ejecutar instalador
                        try {
                            jLabel_mensaje.setBackground(Tools.COLOR_TEXTO_NORMAL);
                            jLabel_mensaje.setForeground(Color.WHITE);
                            jLabel_mensaje.setText("Ejecutando instalador...");
                            // Starts the installer as a separate process and does not wait for it.
                            // The dialog closes right away.
                            Runtime.getRuntime().exec(new String[] { archivoExe });
                            Tools.logger.debug("Instalador: " + archivoExe + " ha sido ejecutado");
                            // Set before dispose, so a caller reading getError after the dialog
                            // closes sees 1.
                            error = 1;
                            
                            dispose();
                        } catch (Exception ex) {
                            // Catches any exception from the launch, such as a missing or
                            // non-executable file, and records -6.
                            error = (error == 0) ? -6 : error;
                        }
                    } else {
                        // Together with the branches above, this ensures error is never 0 when the
                        // worker ends: it is 1 on success or one of -1 to -6.
                        error = (error == 0) ? -3 : error;
                    }
                    
                    // Maps each failure code to a log entry and a short status message. Success
                    // (1) has no case because the dialog is already closed.
                    switch (error)
                    {
                        case -1:
                            Tools.logger.debug("La ruta destino " + ruta + " no existe.");
                            jLabel_mensaje.setText("No existe ruta destino.");
                            break;
                        case -2:
                            Tools.logger.debug("El archivo (gZip) " + archivoGzip + " no existe.");
                            jLabel_mensaje.setText("No existe instalador (zip).");
                            break;    
                        case -3:
                            Tools.logger.debug("El archivo (exe) " + archivoExe + " no existe.");
                            jLabel_mensaje.setText("No existe instalador (exe).");
                            break; 
                        case -4:
                            Tools.logger.debug("Instalador " + archivoGzip + " no se ha podido descargar.");
                            jLabel_mensaje.setText("No se pudo descargar (zip).");
                            break;
                        case -5:
                            Tools.logger.debug("Instalador " + archivoGzip + " no se ha podido descomprimir.");
                            jLabel_mensaje.setText("No se pudo descomprimir (zip).");
                            break;  
                        case -6:
                            Tools.logger.debug("Instalador " + archivoExe + " no se ha podido ejecutar.");
                            jLabel_mensaje.setText("No se pudo ejecutar (exe).");
                            break;                            
                    } 
                    
                    // On failure, the status turns red and the button is re-enabled as Cerrar.
                    // Because error is now nonzero, the next press goes to the dispose branch.
                    if (error < 0) {
                        Tools.playSound("warning.wav");
                        jLabel_mensaje.setBackground(Color.RED);
                        jLabel_mensaje.setForeground(Color.WHITE);
                        jButton_aceptar.setEnabled(true);
                        jButton_aceptar.setText("Cerrar");
                    }
                }
            }, "ACTUALIZANDO").start();
            
            // Logged as soon as the thread starts, not when the installation finishes.
            Tools.logger.debug("La instalacion se ha iniciado.");
        } else {
            // Reached after a failed run, and also after a successful run if the button could
            // still be pressed.
            dispose();
        }
    }//GEN-LAST:event_jButton_aceptarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler4;
    /**
     * One button serves as both start and close, depending on the value of error.
     */
    private javax.swing.JButton jButton_aceptar;
    private javax.swing.JButton jButton_seleccionarDirectorio;
    private javax.swing.JLabel jLabel_mensaje;
    private javax.swing.JLabel jLabel_titulo;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField jTextField_directorioDestino;
    // End of variables declaration//GEN-END:variables
}
