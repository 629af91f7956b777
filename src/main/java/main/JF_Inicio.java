/*
 * Builds and runs the main window of a five-step workflow: choose a sales or purchases query,
 * confirm its parameters in a reusable modal dialog, list source files by chooser or drag and
 * drop, pick an output folder, then run. A run starts a worker thread that feeds each listed file
 * to one Importar, passes the collected rows to Exportar, and records the counts through
 * Consultados, all stamped with one shared timestamp. verificarSesion must run after the company,
 * application and trial setters, because its thread enables the controls and reads those values.
 * The parameter text area is shared state: a run is refused while it is empty.
 */
package main;

import consulta.Consultados;
import consulta.JD_Parametros;

import dialogos.JD_AcercaDe;
import dialogos.JD_Actualizacion;
import dialogos.JD_Actualizar;
import dialogos.JD_Ayuda;
import dialogos.JD_CredencialesActualizar;
import dialogos.JD_CredencialesRegistrar;
import dialogos.JD_Finalizado;
import dialogos.JD_Formato;
import dialogos.JD_Log;
import dialogos.JD_Mensaje;
import dialogos.JD_Pregunta;
import dialogos.JD_Procesando;
import dialogos.JD_VerificarConsultas;

import estilo.ScrollbarUIHorizontal;
import estilo.ScrollbarUIVertical;

import exportar.ColSalida;
import exportar.Exportar;

import importar.Importar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.json.simple.JSONArray;

import version.VerificarVersion;

/**
 * The frame keeps all the session state it needs. The user id, license flag and JSON arrays arrive
 * through setters, while the parameter dialog instance and the source-file model live as long as
 * the frame.
 */
public class JF_Inicio extends javax.swing.JFrame {    
    
    /**
     * Extension reported by the parameter dialog. It is read again at each drop and each time the
     * chooser opens, so a change made in that dialog affects the next file added, not files
     * already listed.
     */
    private String extension;
    /**
     * Column layout handed to Importar, taken from the Estructura instance when parameters are
     * confirmed; it stays null until then. Changing the query type clears the parameter text, and
     * a run needs that text, so a run uses the list picked for the currently selected type.
     */
    private ArrayList<Integer> listaColumnas;
    /**
     * Becomes true only when the user confirms the license option, just before the frame is
     * disposed. getActualizarLicencia exposes it so a caller can tell that exit apart from other
     * closes.
     */
    private boolean actualizarLicencia;
    /**
     * Passed unchanged to the About dialog; no other method here reads it.
     */
    private String uuid;    
    /**
     * User id forwarded to Importar, Consultados and the registration, credential and report
     * dialogs; it stays 0 until setIdUsuario is called.
     */
    private int idUsuario;
    /**
     * Absolute path of the most recently added source file, starting empty. Both choosers open at
     * this location when the path exists on disk.
     */
    private String rutaArchivo;
    /**
     * Ordered absolute source paths shown in jList_archivoOrigen; a run imports them in this
     * order.
     */
    DefaultListModel modeloListaArchivoOrigen;
    DefaultListModel modeloListaArchivoCruce;
    /**
     * One modal parameter dialog created once and reopened each time. Its RUC, extension, output
     * name and company list are read again at every run and by several menu dialogs.
     */
    JD_Parametros jD_ParamsConsulta;    
    /**
     * Stays null until a successful session check creates it. The update icon, the title label and
     * the help item read it after that.
     */
    VerificarVersion verificarVersion;
    String rutaOrigenDescarga;
    /**
     * Company data handed to the parameter dialog once the session succeeds.
     */
    private JSONArray empresasJsonArray;
    /**
     * Application data given to revisar, whose result decides whether an update is offered.
     */
    private JSONArray aplicacionesJsonArray;
    /**
     * Compared with Global.PERIODO_PRUEBA at each run. On a match a trial notice appears, but the
     * run still goes ahead.
     */
    private int habilitar;
    /**
     * Day count printed in the trial notice and the log exactly as given; no conversion happens
     * here.
     */
    private long timestampdiff;

    /**
     * Builds the form, then writes runtime values over the designer placeholders (_title_,
     * _program_, _parametros_, _ruta_, _VERSION_), styles the widgets, opens the local database
     * and installs the drop handler. The controls start enabled; verificarSesion disables them and
     * enables them again later.
     */
    public JF_Inicio() {
        initComponents();
        
        setTitle(Global.TITULO);
        Tools.initFormulario(this);
        // Forces the menu bar to lay out left to right, so the options menu sits at the left edge
        // whatever the locale's orientation.
        jMenuBar1.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);        
        
        // Every later add, remove and clear goes through this one model. Handlers reassign it to
        // the list after each change.
        modeloListaArchivoOrigen = new DefaultListModel<>();         
        modeloListaArchivoOrigen.removeAllElements();
        jList_archivoOrigen.setModel(modeloListaArchivoOrigen);        
        modeloListaArchivoCruce = new DefaultListModel<>();
        modeloListaArchivoCruce.removeAllElements();        
        // The choosers check whether this path exists before using it as their start folder, so
        // the start value only has to fail that check cleanly.
        rutaArchivo = "";
        
        // Created before the combo sync below and before any handler can fire, because the drop
        // handler, the run, the report and the credential dialogs all read it.
        jD_ParamsConsulta = new JD_Parametros(this, true);                
        
        // Brings the step 3 heading in line with the combo's default item and clears the
        // placeholder parameter text. The combo starts on VENTAS while the heading was built
        // saying Compras, so this call switches it to the Ventas heading. It also leaves the
        // parameter area empty, which blocks running until parameters are confirmed.
        jComboBox_consultaItemStateChanged(null);
                
        // Binds Enter to the same handler as the run button, so every check that handler makes
        // applies to the key as well.
        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        Action enterAction = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                jButton_ejecutarActionPerformed(null);
            }
        };
        
        // WHEN_IN_FOCUSED_WINDOW fires the binding whichever child has focus. The string ENTER
        // links the input-map entry to the action-map entry below, so both must use the same key
        // string.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKeyStroke, "ENTER");
        getRootPane().getActionMap().put("ENTER", enterAction);
        
        Tools.logger.info("COBOCOP ha iniciado");
        
        // Shows the program title in place of the placeholder. The tooltip names the help page,
        // which a click opens through the version check.
        jLabel_titulo.setText(Global.TITULO);
        jLabel_titulo.setToolTipText("Ir a la ayuda de " + Global.TITULO);
        
        // Clears the placeholder path, so the run's destination check fails until a folder is
        // chosen or a source file is added.
        jTextField_directorioDestino.setText("");
        
        actualizarLicencia = false;
        
        // Each scroll pane gets custom 15-pixel bars and a dark corner button. The 15 by 15 corner
        // fills the square where the vertical and horizontal bars meet, so it matches them instead
        // of showing the default background. The bars use 15 by 0 and 0 by 15 preferred sizes:
        // only the thickness is fixed and the layout supplies the length.
        JButton esquinaJscrollP_2 = new JButton();
        esquinaJscrollP_2.setBackground(Tools.COLOR_DARK);
        esquinaJscrollP_2.setBorder(null);
        esquinaJscrollP_2.setBorderPainted(false);
        esquinaJscrollP_2.setContentAreaFilled(false);
        esquinaJscrollP_2.setOpaque(true);
        esquinaJscrollP_2.setPreferredSize(new Dimension(15, 15));
        jScrollPane_2.getVerticalScrollBar().setUI(new ScrollbarUIVertical());
        jScrollPane_2.getVerticalScrollBar().setPreferredSize(new Dimension(15, 0));
        jScrollPane_2.getHorizontalScrollBar().setUI(new ScrollbarUIHorizontal());
        jScrollPane_2.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 15));
        jScrollPane_2.setCorner(JScrollPane.LOWER_RIGHT_CORNER, esquinaJscrollP_2);
        
        // Same styling for the scroll pane that holds the source-file list.
        JButton esquinaJscrollP_3 = new JButton();
        esquinaJscrollP_3.setBackground(Tools.COLOR_DARK);
        esquinaJscrollP_3.setBorder(null);
        esquinaJscrollP_3.setBorderPainted(false);
        esquinaJscrollP_3.setContentAreaFilled(false);
        esquinaJscrollP_3.setOpaque(true);
        esquinaJscrollP_3.setPreferredSize(new Dimension(15, 15));
        jScrollPane_3.getVerticalScrollBar().setUI(new ScrollbarUIVertical());
        jScrollPane_3.getVerticalScrollBar().setPreferredSize(new Dimension(15, 0));
        jScrollPane_3.getHorizontalScrollBar().setUI(new ScrollbarUIHorizontal());
        jScrollPane_3.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 15));
        jScrollPane_3.setCorner(JScrollPane.LOWER_RIGHT_CORNER, esquinaJscrollP_3);       
        
        // The same version that verificarSesion gives to the update check.
        jLabel_version.setText("Ver. " + Global.VERSION);
        
        // Colors
        jTextArea_parametros.setBackground(Tools.COLOR_DARK); 
        jTextArea_parametros.setForeground(Tools.COLOR_TEXTO_NORMAL);        
        
        // The list, the parameter area and the destination field take the Tools dark background
        // and normal text colour, overriding the colours given in initComponents. The list also
        // gets the Tools selection colour.
        jList_archivoOrigen.setBackground(Tools.COLOR_DARK);
        jList_archivoOrigen.setForeground(Tools.COLOR_TEXTO_NORMAL);
        jList_archivoOrigen.setSelectionBackground(Tools.COLOR_SELECCION);        
        
        jTextField_directorioDestino.setBackground(Tools.COLOR_DARK); 
        jTextField_directorioDestino.setForeground(Tools.COLOR_TEXTO_NORMAL);        
                
        // The five numbered section headings take a shared Tools colour, replacing the fixed
        // colour they were built with.
        jLabel_1.setForeground(Tools.COLOR_DIGYSOFT);
        jLabel_2.setForeground(Tools.COLOR_DIGYSOFT);
        jLabel_3.setForeground(Tools.COLOR_DIGYSOFT);
        jLabel_4.setForeground(Tools.COLOR_DIGYSOFT);
        jLabel_5.setForeground(Tools.COLOR_DIGYSOFT);
        
        // The result is thrown away. The call only matters for whatever the first getInstance call
        // sets up, which then happens at startup rather than at the first parameter confirmation.
        Estructura.getInstance();
                
        // The update icon and its caption start hidden. Only a session check that finds a newer
        // version shows them, which also guarantees verificarVersion is set before the icon can be
        // clicked.
        jLabel_existe_update.setVisible(false);
        jLabel_texto_actualizar.setVisible(false);
        
        jLabel_titulo_conexion.setBackground(Tools.COLOR_DIGYSOFT_ALT);
        jLabel_titulo.setBackground(Tools.COLOR_DIGYSOFT);
        
        // Connects first, then runs iniciar_tablas, then calls ejecutarCommit(true). This runs
        // synchronously in the constructor, so it finishes before any handler or the session
        // thread calls ConectarDB again.
        ConectarDB.connect();        
        ConectarDB.iniciar_tablas();
        ConectarDB.ejecutarCommit(true);
        
        // Replaces the list's drop target with one that takes file drops as a copy and filters
        // them by extension.
        jList_archivoOrigen.setDropTarget(new DropTarget() {
            
            @Override
            public synchronized void drop(DropTargetDropEvent evt) {
                try {
                    // Read at each drop, so it follows whatever the parameter dialog currently
                    // reports.
                    extension = jD_ParamsConsulta.getExtension();
                    
                    // The drop is accepted as a copy first; the file-list flavor then returns the
                    // dropped items as File objects.
                    evt.acceptDrop(DnDConstants.ACTION_COPY);
                    List<File> droppedFiles = (List<File>)
                    evt.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    
                    // A dropped item is kept only if its lower-cased name ends with the
                    // lower-cased extension; other items are skipped without notice. For example,
                    // with an extension of XLSX, Ventas.xlsx becomes ventas.xlsx and is added,
                    // while notes.txt is ignored. Folders are tested by name in the same way.
                    for (File selectedFile : droppedFiles) {
                        
                        String name = selectedFile.getName().toLowerCase();
                        
                        if (name.endsWith(extension.toLowerCase())){
                            agregarArchivoOrigen(selectedFile, extension);
                        }                        
                    }
                    
                } catch (Exception ex) {
                    // Any failure, such as a drop that carries no file list, is only logged as a
                    // warning. Nothing is shown to the user, and files added before the failure
                    // stay in the list.
                    Tools.logger.warn("Error durante drag&drop: " + ex.getMessage());
                }
            }
        });
    }

    // Agrega el archivo a la lista de origen y toma su carpeta como directorio destino
    private void agregarArchivoOrigen(File selectedFile, String extension){
        
        // The drag-and-drop hint is painted over the list in the same absolute-layout panel, so it
        // has to be hidden once the list has an entry.
        jLabel_dragdrop.setVisible(false);
        rutaArchivo = selectedFile.getAbsolutePath();
        // Paths are appended at the end without comparing them to existing entries. A repeated
        // path becomes a second entry and is imported again during the run.
        modeloListaArchivoOrigen.addElement(selectedFile.getAbsolutePath());
        jList_archivoOrigen.setModel(modeloListaArchivoOrigen);
        // Each added file resets the destination to its own folder, replacing any folder chosen
        // before. When several files are added, the last one sets the folder.
        jTextField_directorioDestino.setText(selectedFile.getParentFile().toString());
        
        Tools.logger.debug("Import: " + rutaArchivo + " | " + extension + " | " + jTextField_directorioDestino.getText());
    }
    

    public boolean getActualizarLicencia(){
        return actualizarLicencia;
    }

    public void setUuid(String _id){
        uuid = _id;
    }    
    
    public void setIdUsuario(int idUsuario){
        this.idUsuario = idUsuario;
    }
    
    public void setEmpresasJsonArray(JSONArray empresasJsonArray){
        this.empresasJsonArray = empresasJsonArray;
    }

    public void setAplicacionesJsonArray(JSONArray aplicacionesJsonArray) {
        this.aplicacionesJsonArray = aplicacionesJsonArray;
    }
    
    public void setHabilitar(int habilitar) {
        this.habilitar = habilitar;
    }
    
    public void setTimestampdiff(long timestampdiff) {
        this.timestampdiff = timestampdiff;
    }

    /**
     * Plays a click, then shows a modal yes/no question. setVisible blocks until the dialog
     * closes, so isYes reads the user's final answer. Returns true only when the user agrees to
     * clear the whole source list.
     */
    private boolean eliminarListaCompleta(){
        
        Tools.playSound("click.wav");
        JD_Pregunta d_Pregunta = new JD_Pregunta(this, true);              
        d_Pregunta.setLocationRelativeTo(this);
        d_Pregunta.setTitulo("Eliminar lista");
        d_Pregunta.setMensaje("¿Desea eliminar toda la lista?");
        d_Pregunta.setVisible(true);
        
        return d_Pregunta.isYes();    
    }
    
    // METODO USADO PARA INHABILITAR UN JPanel Y sus componentes dentro de el
    void setPanelEnabled(JPanel panel, Boolean isEnabled) {
        // Recurses depth first. A nested JPanel has its whole subtree set first, and then its own
        // flag is set again by the loop. Only JPanel children are descended into, so components
        // inside a JScrollPane or any other container type keep their state. A null isEnabled
        // fails when it is unboxed.
        panel.setEnabled(isEnabled);

        Component[] components = panel.getComponents();

        for (Component component : components) {
            if (component instanceof JPanel) {
                setPanelEnabled((JPanel) component, isEnabled);
            }
            component.setEnabled(isEnabled);
        }
    }
    
    /**
     * Handles the session outcome on a thread named SESION, so the caller returns at once. The
     * controls are disabled first. A code of 0 enables them again, hands the stored RUC and the
     * company list to the parameter dialog, and runs the version check. Any other code leaves them
     * disabled and shows respuestaSesion in a warning.
     */
    public void verificarSesion(boolean start, int codigoSesion, String respuestaSesion){
        
        Thread proceso = new Thread(new Runnable() {

            @Override
            public void run() {
             
                // The title label and the connection label share one 25-pixel strip, so one is
                // hidden while the other is shown.
                jLabel_titulo.setVisible(false);
                jLabel_titulo_conexion.setVisible(true);
                
                jMenu_ayuda.setEnabled(false);
                
                jButton_reporte.setEnabled(false);
                jButton_configuracion.setEnabled(false);
                jButton_eliminarTodoParams.setEnabled(false);
                jButton_importarOrigen.setEnabled(false);
                jButton_eliminarOrigen.setEnabled(false);
                jButton_seleccionarDirectorio.setEnabled(false);
                jButton_abrirDir.setEnabled(false);
                jButton_nuevo.setEnabled(false);
                jComboBox_consulta.setEnabled(false);
                jButton_ejecutar.setEnabled(false);
                
                // The options menu ends up enabled in both outcomes, so help, log, license and
                // exit stay available even when the session fails.
                jMenu_ayuda.setEnabled(true);
                
                // Zero is the only success code; every other value takes the failure branch.
                if (codigoSesion == 0){ // Login OK
                    
                    Tools.playSound("start.wav");
                    Tools.logger.info("Sesion iniciada satisfactoriamente");
                    
                    // Gives the parameter dialog the RUC last stored through ConectarDB and the
                    // company array from the setter. That array must therefore be set before this
                    // thread reaches this point.
                    jD_ParamsConsulta.setUltimoRuc(ConectarDB.select_ruc_ts_sistema());
                    jD_ParamsConsulta.setEmpresasJsonArray(empresasJsonArray);
                    
                    jLabel_titulo.setVisible(true);
                    jLabel_titulo_conexion.setVisible(false);
                    
                    jButton_reporte.setEnabled(true);
                    jButton_configuracion.setEnabled(true);
                    jButton_eliminarTodoParams.setEnabled(true);
                    jButton_importarOrigen.setEnabled(true);
                    jButton_eliminarOrigen.setEnabled(true);
                    jButton_seleccionarDirectorio.setEnabled(true);
                    jButton_abrirDir.setEnabled(true);
                    jButton_nuevo.setEnabled(true);
                    jComboBox_consulta.setEnabled(true);
                    jButton_ejecutar.setEnabled(true);
                    
                    //Verificar Version
                    verificarVersion = new VerificarVersion();     
                    // The check receives this build's code, release date and version. revisar then
                    // compares them with the application array, and a true result means an update
                    // is offered.
                    verificarVersion.setCodigo(Global.CODIGO);
                    verificarVersion.setFechaLanzamiento(Global.FECHA_LANZAMIENTO);
                    verificarVersion.setVersion(Global.VERSION);
                    if (verificarVersion.revisar(aplicacionesJsonArray)) { 
                        
                        jLabel_existe_update.setVisible(true);
                        jLabel_texto_actualizar.setForeground(Tools.COLOR_DIGYSOFT_ALT);
                        jLabel_texto_actualizar.setVisible(true);
                        
                        // This modal dialog blocks the SESION thread, not the event thread, until
                        // the user answers. A yes goes straight to the installer download, which
                        // can end the program.
                        JD_Actualizacion jD_Actualizacion = new JD_Actualizacion(JF_Inicio.this, true);
                        jD_Actualizacion.setLocationRelativeTo(JF_Inicio.this);
                        jD_Actualizacion.setTitulo(verificarVersion.getMensaje());
                        jD_Actualizacion.setCambios(verificarVersion.getCambios());
                        jD_Actualizacion.setVisible(true);
                        
                        if (jD_Actualizacion.isYes()){
                            jLabel_existe_updateMouseClicked(null);
                        }
                        
                        // The ANIM thread swaps the two cloud icons every 500 ms, one on-off cycle
                        // per second, and keeps going while the update label stays visible. It
                        // starts only after the update dialog has closed.
                        Thread animacion = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (jLabel_existe_update.isVisible()){
                                    try {
                                        jLabel_existe_update.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-descargar-desde-la-nube-40.png")));
                                        Thread.sleep(500);
                                        jLabel_existe_update.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-descargar-desde-la-nube-40-off.png")));
                                        Thread.sleep(500);
                                    } catch (InterruptedException ex) {
                                        Logger.getLogger(JF_Inicio.class.getName()).log(Level.SEVERE, null, ex);
                                    }
                                }
                            }
                        }, "ANIM");
                        animacion.start();
                        
                    } else {
                        
                        // No newer version: both update widgets stay hidden.
                        jLabel_existe_update.setVisible(false);
                        jLabel_texto_actualizar.setVisible(false);
                    }
                    
                } else {
                    // On failure the connection label stays in view with the failure text, and the
                    // title label stays hidden.
                    jLabel_titulo_conexion.setText("No se pudo iniciar sesion");
                    Tools.MsgAdvertencia(JF_Inicio.this.getTitle(), "No se pudo iniciar sesion\n" + respuestaSesion);
                }
                
            }
        }, "SESION");

        proceso.start();
    }
    
    /**
     * Opens the modal report dialog, reached from the report button, the options menu's own action
     * and its menu item. The dialog receives the user id, the RUC last stored in the database, the
     * current destination text (which may be empty) and the company list model held by the
     * parameter dialog.
     */
    private void verificarConsultasRealizadas(){
        JD_VerificarConsultas jD_TotalConsultados = new JD_VerificarConsultas(this, true);
        jD_TotalConsultados.setLocationRelativeTo(this);
        jD_TotalConsultados.setTitle(jMenuItem_verificarConsultasRealizadas.getText());
        jD_TotalConsultados.setIdUsuario(idUsuario);
        jD_TotalConsultados.setUltimoRuc(ConectarDB.select_ruc_ts_sistema());
        jD_TotalConsultados.setDirectorioDestino(jTextField_directorioDestino.getText());
        jD_TotalConsultados.setModeloListaEmpresas(jD_ParamsConsulta.getModeloListaEmpresas());
        jD_TotalConsultados.setVisible(true);            
    }
    
    
    /**
     * Builds the whole widget tree: a centred flow-layout content pane holding one column panel,
     * which stacks the banner, the title strip and the five numbered step sections, plus the
     * options menu. In each section the children's preferred widths add up to the row width, which
     * keeps each row on one line. Listeners only forward events to the handler methods below.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel5 = new javax.swing.JPanel();
        jPanel_11 = new javax.swing.JPanel();
        jLabel_texto_actualizar = new javax.swing.JLabel();
        jLabel_digysoft = new javax.swing.JLabel();
        jLabel_existe_update = new javax.swing.JLabel();
        jLabel_digysoft_banner_fondo = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabel_titulo = new javax.swing.JLabel();
        jLabel_titulo_conexion = new javax.swing.JLabel();
        jPanel_12 = new javax.swing.JPanel();
        jLabel_1 = new javax.swing.JLabel();
        jButton_reporte = new javax.swing.JButton();
        jComboBox_consulta = new javax.swing.JComboBox<>();
        jButton_nuevo = new javax.swing.JButton();
        jPanel_13 = new javax.swing.JPanel();
        jLabel_2 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jButton_configuracion = new javax.swing.JButton();
        filler8 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(20, 40), new java.awt.Dimension(0, 32767));
        jButton_eliminarTodoParams = new javax.swing.JButton();
        filler7 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(5, 20), new java.awt.Dimension(32767, 0));
        jScrollPane_2 = new javax.swing.JScrollPane();
        jTextArea_parametros = new javax.swing.JTextArea();
        jPanel_14 = new javax.swing.JPanel();
        jLabel_3 = new javax.swing.JLabel();
        jPanel_18 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jButton_importarOrigen = new javax.swing.JButton();
        filler9 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(20, 20), new java.awt.Dimension(0, 32767));
        jButton_eliminarOrigen = new javax.swing.JButton();
        filler6 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(5, 20), new java.awt.Dimension(32767, 0));
        jPanel2 = new javax.swing.JPanel();
        jLabel_dragdrop = new javax.swing.JLabel();
        jScrollPane_3 = new javax.swing.JScrollPane();
        jList_archivoOrigen = new javax.swing.JList<>();
        jPanel_16 = new javax.swing.JPanel();
        jLabel_4 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jButton_seleccionarDirectorio = new javax.swing.JButton();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(5, 20), new java.awt.Dimension(32767, 0));
        jTextField_directorioDestino = new javax.swing.JTextField();
        filler4 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(5, 20), new java.awt.Dimension(32767, 0));
        jButton_abrirDir = new javax.swing.JButton();
        jPanel_17 = new javax.swing.JPanel();
        jLabel_5 = new javax.swing.JLabel();
        jButton_ejecutar = new javax.swing.JButton();
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(145, 10), new java.awt.Dimension(0, 0));
        jLabel_version = new javax.swing.JLabel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu_ayuda = new javax.swing.JMenu();
        jMenuItem_ayuda = new javax.swing.JMenuItem();
        jMenuItem_sonido = new javax.swing.JMenuItem();
        jMenuItem_estructura = new javax.swing.JMenuItem();
        jMenuItem_verificarConsultasRealizadas = new javax.swing.JMenuItem();
        jMenuItem_registrarEmpresa = new javax.swing.JMenuItem();
        jMenuItem_actualizarCredenciales = new javax.swing.JMenuItem();
        jMenuItem_actualizarLicencia = new javax.swing.JMenuItem();
        jMenuItem_acercade = new javax.swing.JMenuItem();
        jMenuItem_log = new javax.swing.JMenuItem();
        jMenuItem_salir = new javax.swing.JMenuItem();

        // The close button has no built-in effect. Closing has to come from a window listener or
        // from handlers such as the Salir item.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("_title_");
        setBackground(new java.awt.Color(255, 255, 255));
        // The 495 by 750 size set here is replaced by pack at the end of this method, which sizes
        // the frame to its contents' preferred sizes. The frame cannot be resized after that.
        setMinimumSize(new java.awt.Dimension(400, 435));
        setResizable(false);
        setSize(new java.awt.Dimension(495, 750));
        getContentPane().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        // Column panel holding every section; its 5-pixel vertical gap spaces each section from
        // the next.
        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setMinimumSize(new java.awt.Dimension(515, 715));
        jPanel5.setPreferredSize(new java.awt.Dimension(490, 590));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        jPanel_11.setBackground(new java.awt.Color(255, 255, 255));
        jPanel_11.setPreferredSize(new java.awt.Dimension(495, 45));
        // Absolute layout lets the banner background, the text banner and the update icon overlap
        // at fixed coordinates.
        jPanel_11.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel_texto_actualizar.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel_texto_actualizar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_texto_actualizar.setText("actualizar");
        // Caption under the update icon, at x 420 with width 60, so its centre at 450 lines up
        // with the 40-pixel icon placed at x 430.
        jPanel_11.add(jLabel_texto_actualizar, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 30, 60, -1));

        jLabel_digysoft.setBackground(new java.awt.Color(255, 255, 255));
        jLabel_digysoft.setFont(new java.awt.Font("Broadway", 0, 36)); // NOI18N
        jLabel_digysoft.setForeground(new java.awt.Color(58, 63, 142));
        jLabel_digysoft.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_digysoft.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/frames/digysoft_banner_texto_app.png"))); // NOI18N
        jLabel_digysoft.setToolTipText("www.acme.example");
        jLabel_digysoft.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabel_digysoft.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabel_digysoft.setMaximumSize(new java.awt.Dimension(500, 45));
        jLabel_digysoft.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel_digysoftMouseClicked(evt);
            }
        });
        // The text banner sits at x 147. In an absolute layout the component added first is
        // painted on top, so the background image added last ends up beneath both the caption and
        // the icons.
        jPanel_11.add(jLabel_digysoft, new org.netbeans.lib.awtextra.AbsoluteConstraints(147, 0, -1, -1));

        jLabel_existe_update.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_existe_update.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-descargar-desde-la-nube-40.png"))); // NOI18N
        jLabel_existe_update.setToolTipText("Nueva versión está disponible");
        jLabel_existe_update.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabel_existe_update.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        // Clicking the update icon starts the installer download. The session check also calls the
        // same handler when the user accepts the update.
        jLabel_existe_update.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel_existe_updateMouseClicked(evt);
            }
        });
        jPanel_11.add(jLabel_existe_update, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 0, 40, 40));

        jLabel_digysoft_banner_fondo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/frames/digysoft_banner_app.png"))); // NOI18N
        jPanel_11.add(jLabel_digysoft_banner_fondo, new org.netbeans.lib.awtextra.AbsoluteConstraints(7, 0, -1, -1));

        jPanel5.add(jPanel_11);

        // The title strip holds two labels, each 495 by 25. Flow layout places only visible
        // components, so whichever label is shown takes the single row.
        jPanel6.setBackground(new java.awt.Color(58, 63, 142));
        jPanel6.setOpaque(false);
        jPanel6.setPreferredSize(new java.awt.Dimension(495, 25));
        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jLabel_titulo.setBackground(new java.awt.Color(58, 63, 142));
        jLabel_titulo.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jLabel_titulo.setForeground(new java.awt.Color(255, 255, 255));
        jLabel_titulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_titulo.setText("_program_");
        jLabel_titulo.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(58, 63, 142), 1, true));
        jLabel_titulo.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabel_titulo.setOpaque(true);
        jLabel_titulo.setPreferredSize(new java.awt.Dimension(495, 25));
        // Hover swaps the strip's colours and weight; a click opens the information page from the
        // version check.
        jLabel_titulo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel_tituloMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabel_tituloMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jLabel_tituloMouseExited(evt);
            }
        });
        jPanel6.add(jLabel_titulo);

        jLabel_titulo_conexion.setBackground(new java.awt.Color(255, 102, 51));
        jLabel_titulo_conexion.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jLabel_titulo_conexion.setForeground(new java.awt.Color(255, 255, 255));
        jLabel_titulo_conexion.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_titulo_conexion.setText("Conectando con el servicio de Acme");
        jLabel_titulo_conexion.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(58, 63, 142), 1, true));
        jLabel_titulo_conexion.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabel_titulo_conexion.setOpaque(true);
        jLabel_titulo_conexion.setPreferredSize(new java.awt.Dimension(495, 25));
        jLabel_titulo_conexion.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel_titulo_conexionMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabel_titulo_conexionMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jLabel_titulo_conexionMouseExited(evt);
            }
        });
        jPanel6.add(jLabel_titulo_conexion);
        jLabel_titulo_conexion.getAccessibleContext().setAccessibleName("Conectando con el servicio  de Acme");

        jPanel5.add(jPanel6);

        // Step 1 row: the heading, then the report button (40), the query combo (355) and the
        // reset button (75). The three controls total 470 pixels, inside the 495-pixel row.
        jPanel_12.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(58, 63, 142)));
        jPanel_12.setMinimumSize(new java.awt.Dimension(200, 100));
        jPanel_12.setOpaque(false);
        jPanel_12.setPreferredSize(new java.awt.Dimension(495, 75));
        jPanel_12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        jLabel_1.setBackground(new java.awt.Color(255, 255, 255));
        jLabel_1.setFont(new java.awt.Font("Bookman Old Style", 1, 14)); // NOI18N
        jLabel_1.setForeground(new java.awt.Color(58, 63, 142));
        jLabel_1.setText("    1. Seleccionar Tipo de Consulta");
        jLabel_1.setOpaque(true);
        jLabel_1.setPreferredSize(new java.awt.Dimension(495, 25));
        jPanel_12.add(jLabel_1);

        jButton_reporte.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-verificar-documento-24.png"))); // NOI18N
        jButton_reporte.setToolTipText("Verificar Consultas Realizadas");
        jButton_reporte.setBorder(null);
        jButton_reporte.setBorderPainted(false);
        jButton_reporte.setContentAreaFilled(false);
        jButton_reporte.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton_reporte.setPreferredSize(new java.awt.Dimension(40, 30));
        jButton_reporte.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton_reporteMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton_reporteMouseExited(evt);
            }
        });
        jButton_reporte.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_reporteActionPerformed(evt);
            }
        });
        jPanel_12.add(jButton_reporte);

        jComboBox_consulta.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        // Only two query types exist. Handlers test the selected text for VENTAS or COMPRAS to
        // pick the heading and the column list.
        jComboBox_consulta.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "VENTAS", "COMPRAS" }));
        jComboBox_consulta.setToolTipText("Seleccionar Reporte");
        jComboBox_consulta.setPreferredSize(new java.awt.Dimension(355, 30));
        // A combo fires one item event for the deselected item and one for the newly selected item
        // on each change. The handler gives the same result however often it runs, so running it
        // twice is harmless.
        jComboBox_consulta.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBox_consultaItemStateChanged(evt);
            }
        });
        jComboBox_consulta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_consultaActionPerformed(evt);
            }
        });
        jPanel_12.add(jComboBox_consulta);

        jButton_nuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-reiniciar-color-32.png"))); // NOI18N
        jButton_nuevo.setToolTipText("Nuevo");
        jButton_nuevo.setBorder(null);
        jButton_nuevo.setBorderPainted(false);
        jButton_nuevo.setContentAreaFilled(false);
        jButton_nuevo.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton_nuevo.setPreferredSize(new java.awt.Dimension(75, 30));
        jButton_nuevo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton_nuevoMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton_nuevoMouseExited(evt);
            }
        });
        jButton_nuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_nuevoActionPerformed(evt);
            }
        });
        jPanel_12.add(jButton_nuevo);

        jPanel5.add(jPanel_12);

        jPanel_13.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(58, 63, 142)));
        jPanel_13.setOpaque(false);
        jPanel_13.setPreferredSize(new java.awt.Dimension(495, 140));
        jPanel_13.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 2));

        jLabel_2.setBackground(new java.awt.Color(255, 255, 255));
        jLabel_2.setFont(new java.awt.Font("Bookman Old Style", 1, 14)); // NOI18N
        jLabel_2.setForeground(new java.awt.Color(58, 63, 142));
        jLabel_2.setText("    2. Establecer parámetros");
        jLabel_2.setOpaque(true);
        jLabel_2.setPreferredSize(new java.awt.Dimension(495, 25));
        jPanel_13.add(jLabel_2);

        // Step 2 row, 470 wide: a 30-pixel button column, a 5-pixel filler and the 435-pixel
        // parameter pane add up to exactly 470.
        jPanel4.setBackground(new java.awt.Color(51, 51, 51));
        jPanel4.setPreferredSize(new java.awt.Dimension(470, 100));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        // The 30-pixel column is 100 high: a 30-pixel button, a 40-pixel filler and another
        // 30-pixel button. Each item fills the narrow width, so the flow layout stacks them
        // vertically.
        jPanel7.setOpaque(false);
        jPanel7.setPreferredSize(new java.awt.Dimension(30, 100));
        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jButton_configuracion.setBackground(new java.awt.Color(51, 51, 51));
        jButton_configuracion.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-ajustes-dark-24.png"))); // NOI18N
        jButton_configuracion.setToolTipText("Establecer parametros");
        jButton_configuracion.setBorder(null);
        jButton_configuracion.setBorderPainted(false);
        jButton_configuracion.setContentAreaFilled(false);
        jButton_configuracion.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton_configuracion.setOpaque(true);
        jButton_configuracion.setPreferredSize(new java.awt.Dimension(30, 30));
        jButton_configuracion.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton_configuracionMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton_configuracionMouseExited(evt);
            }
        });
        jButton_configuracion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_configuracionActionPerformed(evt);
            }
        });
        jPanel7.add(jButton_configuracion);
        jPanel7.add(filler8);

        jButton_eliminarTodoParams.setBackground(new java.awt.Color(51, 51, 51));
        jButton_eliminarTodoParams.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-basura-dark-24.png"))); // NOI18N
        jButton_eliminarTodoParams.setToolTipText("Remover todos los parámetros");
        jButton_eliminarTodoParams.setBorder(null);
        jButton_eliminarTodoParams.setBorderPainted(false);
        jButton_eliminarTodoParams.setContentAreaFilled(false);
        jButton_eliminarTodoParams.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton_eliminarTodoParams.setOpaque(true);
        jButton_eliminarTodoParams.setPreferredSize(new java.awt.Dimension(30, 30));
        jButton_eliminarTodoParams.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton_eliminarTodoParamsMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton_eliminarTodoParamsMouseExited(evt);
            }
        });
        jButton_eliminarTodoParams.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_eliminarTodoParamsActionPerformed(evt);
            }
        });
        jPanel7.add(jButton_eliminarTodoParams);

        jPanel4.add(jPanel7);
        jPanel4.add(filler7);

        jScrollPane_2.setBorder(null);
        jScrollPane_2.setPreferredSize(new java.awt.Dimension(435, 100));

        // Read-only. Parameter text appears only when the parameter dialog is confirmed, and the
        // combo, reset, structure and delete handlers clear it.
        jTextArea_parametros.setEditable(false);
        jTextArea_parametros.setBackground(new java.awt.Color(51, 51, 51));
        jTextArea_parametros.setColumns(20);
        jTextArea_parametros.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jTextArea_parametros.setForeground(new java.awt.Color(0, 255, 0));
        jTextArea_parametros.setRows(3);
        jTextArea_parametros.setText("_parametros_");
        jScrollPane_2.setViewportView(jTextArea_parametros);

        jPanel4.add(jScrollPane_2);

        jPanel_13.add(jPanel4);

        jPanel5.add(jPanel_13);

        jPanel_14.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(58, 63, 142)));
        jPanel_14.setOpaque(false);
        jPanel_14.setPreferredSize(new java.awt.Dimension(495, 110));
        jPanel_14.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 2));

        jLabel_3.setBackground(new java.awt.Color(255, 255, 255));
        jLabel_3.setFont(new java.awt.Font("Bookman Old Style", 1, 14)); // NOI18N
        jLabel_3.setForeground(new java.awt.Color(58, 63, 142));
        jLabel_3.setText("    3. Importar Registro de Compras");
        jLabel_3.setOpaque(true);
        jLabel_3.setPreferredSize(new java.awt.Dimension(495, 25));
        jPanel_14.add(jLabel_3);

        // Step 3 row: a 30-pixel button column, a 5-pixel filler and the 435-pixel list panel give
        // the same 470 total as step 2.
        jPanel_18.setBackground(new java.awt.Color(51, 51, 51));
        jPanel_18.setPreferredSize(new java.awt.Dimension(470, 80));
        jPanel_18.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jPanel3.setBackground(new java.awt.Color(51, 51, 51));
        jPanel3.setMinimumSize(new java.awt.Dimension(65, 25));
        // The 80-pixel height fits 30 + 20 filler + 30, stacked the same way as the step 2
        // buttons.
        jPanel3.setPreferredSize(new java.awt.Dimension(30, 80));
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jButton_importarOrigen.setBackground(new java.awt.Color(51, 51, 51));
        jButton_importarOrigen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-agregar-archivo-dark-24.png"))); // NOI18N
        jButton_importarOrigen.setToolTipText("Importar nuevo archivo");
        jButton_importarOrigen.setBorder(null);
        jButton_importarOrigen.setBorderPainted(false);
        jButton_importarOrigen.setContentAreaFilled(false);
        jButton_importarOrigen.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton_importarOrigen.setOpaque(true);
        jButton_importarOrigen.setPreferredSize(new java.awt.Dimension(30, 30));
        jButton_importarOrigen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton_importarOrigenMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton_importarOrigenMouseExited(evt);
            }
        });
        jButton_importarOrigen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_importarOrigenActionPerformed(evt);
            }
        });
        jPanel3.add(jButton_importarOrigen);
        jPanel3.add(filler9);

        jButton_eliminarOrigen.setBackground(new java.awt.Color(51, 51, 51));
        jButton_eliminarOrigen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-basura-dark-24.png"))); // NOI18N
        jButton_eliminarOrigen.setToolTipText("Remover de la lista");
        jButton_eliminarOrigen.setBorder(null);
        jButton_eliminarOrigen.setBorderPainted(false);
        jButton_eliminarOrigen.setContentAreaFilled(false);
        jButton_eliminarOrigen.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton_eliminarOrigen.setOpaque(true);
        jButton_eliminarOrigen.setPreferredSize(new java.awt.Dimension(30, 30));
        jButton_eliminarOrigen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton_eliminarOrigenMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton_eliminarOrigenMouseExited(evt);
            }
        });
        jButton_eliminarOrigen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_eliminarOrigenActionPerformed(evt);
            }
        });
        jPanel3.add(jButton_eliminarOrigen);

        jPanel_18.add(jPanel3);
        jPanel_18.add(filler6);

        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(435, 80));
        // Absolute layout stacks the drag-and-drop hint over the list. The hint is added first, so
        // it is painted on top until hidden.
        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel_dragdrop.setForeground(new java.awt.Color(153, 153, 153));
        jLabel_dragdrop.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_dragdrop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-drag-and-drop-64.png"))); // NOI18N
        jLabel_dragdrop.setText("arrastra y suelta los archivos aquí");
        jLabel_dragdrop.setPreferredSize(new java.awt.Dimension(64, 64));
        // The hint sits at x 70, y 10, 250 by 60, inside the 435 by 80 list area.
        jPanel2.add(jLabel_dragdrop, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 10, 250, 60));

        jScrollPane_3.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane_3.setBorder(null);
        jScrollPane_3.setOpaque(false);
        jScrollPane_3.setPreferredSize(new java.awt.Dimension(435, 80));

        jList_archivoOrigen.setBackground(new java.awt.Color(0, 51, 51));
        jList_archivoOrigen.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jList_archivoOrigen.setForeground(new java.awt.Color(0, 255, 0));
        jList_archivoOrigen.setSelectionBackground(new java.awt.Color(0, 255, 0));
        jScrollPane_3.setViewportView(jList_archivoOrigen);

        jPanel2.add(jScrollPane_3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

        jPanel_18.add(jPanel2);

        jPanel_14.add(jPanel_18);

        jPanel5.add(jPanel_14);

        jPanel_16.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(58, 63, 142)));
        jPanel_16.setOpaque(false);
        jPanel_16.setPreferredSize(new java.awt.Dimension(495, 70));
        jPanel_16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 2));

        jLabel_4.setBackground(new java.awt.Color(255, 255, 255));
        jLabel_4.setFont(new java.awt.Font("Bookman Old Style", 1, 14)); // NOI18N
        jLabel_4.setForeground(new java.awt.Color(58, 63, 142));
        jLabel_4.setText("    4. Seleccionar directorio destino");
        jLabel_4.setOpaque(true);
        jLabel_4.setPreferredSize(new java.awt.Dimension(495, 25));
        jPanel_16.add(jLabel_4);

        // Step 4 row: 35 + 5 + 390 + 5 + 35 = 470 pixels, for the choose-folder button, the path
        // field and the open-folder button.
        jPanel1.setBackground(new java.awt.Color(51, 51, 51));
        jPanel1.setPreferredSize(new java.awt.Dimension(470, 35));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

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
        jPanel1.add(jButton_seleccionarDirectorio);
        jPanel1.add(filler1);

        // Not editable, so the folder changes only through the chooser or when a source file is
        // added.
        jTextField_directorioDestino.setEditable(false);
        jTextField_directorioDestino.setBackground(new java.awt.Color(51, 51, 51));
        jTextField_directorioDestino.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jTextField_directorioDestino.setForeground(new java.awt.Color(0, 255, 0));
        jTextField_directorioDestino.setText("_ruta_");
        jTextField_directorioDestino.setBorder(null);
        jTextField_directorioDestino.setPreferredSize(new java.awt.Dimension(390, 35));
        jPanel1.add(jTextField_directorioDestino);
        jPanel1.add(filler4);

        jButton_abrirDir.setBackground(new java.awt.Color(51, 51, 51));
        jButton_abrirDir.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jButton_abrirDir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-abrir-en-windows-dark-24.png"))); // NOI18N
        jButton_abrirDir.setToolTipText("Abrir en windows");
        jButton_abrirDir.setBorder(null);
        jButton_abrirDir.setBorderPainted(false);
        jButton_abrirDir.setContentAreaFilled(false);
        jButton_abrirDir.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton_abrirDir.setOpaque(true);
        jButton_abrirDir.setPreferredSize(new java.awt.Dimension(35, 35));
        jButton_abrirDir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton_abrirDirMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton_abrirDirMouseExited(evt);
            }
        });
        jButton_abrirDir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_abrirDirActionPerformed(evt);
            }
        });
        jPanel1.add(jButton_abrirDir);

        jPanel_16.add(jPanel1);

        jPanel5.add(jPanel_16);

        jPanel_17.setBackground(new java.awt.Color(255, 255, 255));
        jPanel_17.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(58, 63, 142)));
        jPanel_17.setForeground(new java.awt.Color(58, 63, 142));
        jPanel_17.setOpaque(false);
        jPanel_17.setPreferredSize(new java.awt.Dimension(495, 70));
        // Step 5 row, 495 wide: heading 145, run button 205 and filler 145 sum to 495, so the
        // 480-wide version label wraps onto its own line below them.
        jPanel_17.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        jLabel_5.setBackground(new java.awt.Color(255, 255, 255));
        jLabel_5.setFont(new java.awt.Font("Bookman Old Style", 1, 14)); // NOI18N
        jLabel_5.setForeground(new java.awt.Color(58, 63, 142));
        jLabel_5.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel_5.setText("    5. Ejecutar");
        jLabel_5.setOpaque(true);
        jLabel_5.setPreferredSize(new java.awt.Dimension(145, 20));
        jPanel_17.add(jLabel_5);

        jButton_ejecutar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/boton_play.png"))); // NOI18N
        jButton_ejecutar.setToolTipText("Ejecutar");
        jButton_ejecutar.setBorder(null);
        jButton_ejecutar.setBorderPainted(false);
        jButton_ejecutar.setContentAreaFilled(false);
        jButton_ejecutar.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton_ejecutar.setPreferredSize(new java.awt.Dimension(205, 45));
        jButton_ejecutar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButton_ejecutarMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jButton_ejecutarMouseExited(evt);
            }
        });
        jButton_ejecutar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_ejecutarActionPerformed(evt);
            }
        });
        jPanel_17.add(jButton_ejecutar);
        jPanel_17.add(filler3);

        jLabel_version.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel_version.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel_version.setText("_VERSION_");
        jLabel_version.setPreferredSize(new java.awt.Dimension(480, 15));
        jPanel_17.add(jLabel_version);

        jPanel5.add(jPanel_17);

        getContentPane().add(jPanel5);

        jMenuBar1.setBackground(new java.awt.Color(255, 255, 255));

        jMenu_ayuda.setBackground(new java.awt.Color(255, 255, 255));
        // One menu holds every secondary action; items appear in the order they are added below.
        jMenu_ayuda.setText("Más Opciones");
        jMenu_ayuda.setContentAreaFilled(false);
        jMenu_ayuda.setFont(new java.awt.Font("Bookman Old Style", 0, 15)); // NOI18N
        jMenu_ayuda.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // An action listener on the menu itself also opens the report dialog.
        jMenu_ayuda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenu_ayudaActionPerformed(evt);
            }
        });

        jMenuItem_ayuda.setBackground(new java.awt.Color(255, 255, 255));
        jMenuItem_ayuda.setFont(new java.awt.Font("Bookman Old Style", 0, 15)); // NOI18N
        jMenuItem_ayuda.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-signo-de-interrogación-24.png"))); // NOI18N
        jMenuItem_ayuda.setText("Ayuda");
        jMenuItem_ayuda.setToolTipText("Ayuda");
        jMenuItem_ayuda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_ayudaActionPerformed(evt);
            }
        });
        jMenu_ayuda.add(jMenuItem_ayuda);

        jMenuItem_sonido.setBackground(new java.awt.Color(255, 255, 255));
        jMenuItem_sonido.setFont(new java.awt.Font("Bookman Old Style", 0, 15)); // NOI18N
        jMenuItem_sonido.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-altavoz-24.png"))); // NOI18N
        jMenuItem_sonido.setText("Sonido On");
        jMenuItem_sonido.setToolTipText("Sonido ON/OFF");
        jMenuItem_sonido.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_sonidoActionPerformed(evt);
            }
        });
        jMenu_ayuda.add(jMenuItem_sonido);

        jMenuItem_estructura.setFont(new java.awt.Font("Bookman Old Style", 0, 15)); // NOI18N
        jMenuItem_estructura.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-ms-excel-24.png"))); // NOI18N
        jMenuItem_estructura.setText("Estructura Excel");
        jMenuItem_estructura.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_estructuraActionPerformed(evt);
            }
        });
        jMenu_ayuda.add(jMenuItem_estructura);

        jMenuItem_verificarConsultasRealizadas.setFont(new java.awt.Font("Bookman Old Style", 0, 15)); // NOI18N
        jMenuItem_verificarConsultasRealizadas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-verificar-documento-24.png"))); // NOI18N
        jMenuItem_verificarConsultasRealizadas.setText("Verificar Consultas Realizadas");
        jMenuItem_verificarConsultasRealizadas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_verificarConsultasRealizadasActionPerformed(evt);
            }
        });
        jMenu_ayuda.add(jMenuItem_verificarConsultasRealizadas);

        jMenuItem_registrarEmpresa.setFont(new java.awt.Font("Bookman Old Style", 0, 15)); // NOI18N
        jMenuItem_registrarEmpresa.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-nueva-compañía-24.png"))); // NOI18N
        jMenuItem_registrarEmpresa.setText("Registrar Nueva Empresa");
        jMenuItem_registrarEmpresa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_registrarEmpresaActionPerformed(evt);
            }
        });
        jMenu_ayuda.add(jMenuItem_registrarEmpresa);

        jMenuItem_actualizarCredenciales.setFont(new java.awt.Font("Bookman Old Style", 0, 15)); // NOI18N
        jMenuItem_actualizarCredenciales.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-diploma-24.png"))); // NOI18N
        jMenuItem_actualizarCredenciales.setText("Actualizar Credenciales API SUNAT");
        jMenuItem_actualizarCredenciales.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_actualizarCredencialesActionPerformed(evt);
            }
        });
        jMenu_ayuda.add(jMenuItem_actualizarCredenciales);

        jMenuItem_actualizarLicencia.setBackground(new java.awt.Color(255, 255, 255));
        jMenuItem_actualizarLicencia.setFont(new java.awt.Font("Bookman Old Style", 0, 15)); // NOI18N
        jMenuItem_actualizarLicencia.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-llave-24.png"))); // NOI18N
        jMenuItem_actualizarLicencia.setText("Actualizar Licencia");
        jMenuItem_actualizarLicencia.setToolTipText("Actualizar Licencia");
        jMenuItem_actualizarLicencia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_actualizarLicenciaActionPerformed(evt);
            }
        });
        jMenu_ayuda.add(jMenuItem_actualizarLicencia);

        jMenuItem_acercade.setBackground(new java.awt.Color(255, 255, 255));
        jMenuItem_acercade.setFont(new java.awt.Font("Bookman Old Style", 0, 15)); // NOI18N
        jMenuItem_acercade.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-acerca-de-24.png"))); // NOI18N
        jMenuItem_acercade.setText("Acerca de");
        jMenuItem_acercade.setToolTipText("Acerca de");
        jMenuItem_acercade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_acercadeActionPerformed(evt);
            }
        });
        jMenu_ayuda.add(jMenuItem_acercade);

        jMenuItem_log.setFont(new java.awt.Font("Bookman Old Style", 0, 15)); // NOI18N
        jMenuItem_log.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-iniciar-sesión-24.png"))); // NOI18N
        jMenuItem_log.setText("Historial de LOG");
        jMenuItem_log.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_logActionPerformed(evt);
            }
        });
        jMenu_ayuda.add(jMenuItem_log);

        jMenuItem_salir.setBackground(new java.awt.Color(255, 255, 255));
        jMenuItem_salir.setFont(new java.awt.Font("Bookman Old Style", 0, 15)); // NOI18N
        jMenuItem_salir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-apagar-24.png"))); // NOI18N
        jMenuItem_salir.setText("Salir");
        jMenuItem_salir.setToolTipText("Salir");
        jMenuItem_salir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem_salirActionPerformed(evt);
            }
        });
        jMenu_ayuda.add(jMenuItem_salir);

        jMenuBar1.add(jMenu_ayuda);

        // The menu bar is installed before pack, so its height is counted in the frame size.
        setJMenuBar(jMenuBar1);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a file chooser limited to the current parameter extension. The chosen file goes
     * through agregarArchivoOrigen, the same path drag and drop uses.
     */
    private void jButton_importarOrigenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_importarOrigenActionPerformed
        
        Path path = Paths.get(rutaArchivo);          
	JFileChooser jFileChooser = new JFileChooser();
        // Starts at the last added file when that path still exists, otherwise in the working
        // directory. When given a file rather than a folder, JFileChooser opens the file's parent
        // folder.
        if (Files.exists(path)){
            jFileChooser.setCurrentDirectory(path.toFile());
        } else {
            jFileChooser.setCurrentDirectory(new File(".")); 
        }                
        
        FileFilter filter = null;
        extension = jD_ParamsConsulta.getExtension();
        // FileNameExtensionFilter matches extensions without regard to case; the raw extension
        // doubles as the filter's description.
        filter = new FileNameExtensionFilter(extension, extension.toLowerCase());

        jFileChooser.setDialogTitle("Elegir archivo " + extension);
        jFileChooser.setFileFilter(filter);
        jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Turning off the all-files filter leaves the extension filter as the only choice.
        jFileChooser.setAcceptAllFileFilterUsed(false);

        // Cancelling or closing the chooser adds nothing and leaves every field unchanged.
        if (jFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) { 

            File selectedFile = jFileChooser.getSelectedFile();

            agregarArchivoOrigen(selectedFile, extension);
        }
        
    }//GEN-LAST:event_jButton_importarOrigenActionPerformed

    /**
     * Validates the form, then hands the work to a worker thread and blocks the event thread in
     * the modal progress dialog until the worker disposes it. The run button and the Enter binding
     * both reach this handler.
     */
    private void jButton_ejecutarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_ejecutarActionPerformed
                
        // Checks run in order and the first failure returns: parameters first, then destination.
        // Each warning quotes the heading of the section to complete.
        if (jTextArea_parametros.getText().isEmpty()) {
            Tools.MsgAdvertencia(JF_Inicio.this.getTitle(), "Falta información."
                    + "\nPor favor, complete la informacion en la seccion " + jLabel_2.getText());
            return;
        }
        
        if (jTextField_directorioDestino.getText().isEmpty()) {
            Tools.MsgAdvertencia(JF_Inicio.this.getTitle(), "Falta información."
                    + "\nPor favor, complete la informacion en la seccion " + jLabel_4.getText());
            return;
        }
        
        // The trial notice is modal and informational only; once it closes, the run continues.
        if (habilitar == Global.PERIODO_PRUEBA) {
            Tools.logger.info("Periodo de prueba finaliza en " + timestampdiff + " días.");
            JD_Mensaje jD_Mensaje = new JD_Mensaje(this, true);
            jD_Mensaje.setTitulo("Consulta Validez de CP por Servicio WEB - Período de Prueba");
            jD_Mensaje.setMasMensaje("Su período de prueba finalizará en " + timestampdiff + " días.\n\nContacto: " + "info@acme.example" + "\nWEB: " + "www.acme.example");
            jD_Mensaje.setVisible(true);
        }

        // Each parameter line must contain a colon. The text between the first and second colon is
        // kept, followed by a bar. For example, the lines RUC:123 and Tipo:A give 123|A| for the
        // log entry, and a line like A:b:c contributes only b|.
        String[] aux_inicio = jTextArea_parametros.getText().split("\n");
        String inicio = "";

        for (int i = 0; i < aux_inicio.length; i++) {
            inicio += aux_inicio[i].split(":")[1] + "|";
        }
        
        Tools.logger.info("Inicio << [" + inicio + "]");
        
        Tools.playSound("click.wav");        
        // Both dialogs are built on the event thread before the worker starts. The worker only
        // sets messages, shows the summary and disposes the progress dialog.
        JD_Procesando jd_Procesando = new JD_Procesando(this, true);
        jd_Procesando.setLocationRelativeTo(this);
        JD_Finalizado d_Finalizado = new JD_Finalizado(this, true);
        d_Finalizado.setLocationRelativeTo(this);
        
        // The worker thread is named after the selected query type, for example VENTAS.
        Thread proceso = new Thread(new Runnable() { 
            
            // Set when import or export fails, so a general stop warning follows the specific one.
            boolean error = false;

            @Override
            public void run() {
                try {
                    
                    // DataIn
                    int numeroComprobantesConsultados = 0;
                    int numeroComprobantesNoConsultados = 0;
                    double tiempoTotalFilasLeidas = 0;
                    
                    // One millisecond timestamp ties the parameter dialog, the importer and the
                    // report record to the same run.
                    long timestampProceso = System.currentTimeMillis();
                
                    jd_Procesando.setMessage("Importando Registro de " + jComboBox_consulta.getSelectedItem().toString().toUpperCase());
                    jD_ParamsConsulta.setTimestampProceso(timestampProceso);

                    // One Importar serves every listed file. Its settings are fixed before the
                    // loop, and only the file changes on each pass.
                    Importar importar = new Importar(); 
                    importar.setIdUsuario(idUsuario);
                    importar.setDialog(jd_Procesando);
                    importar.setListaColumnas(listaColumnas);                    
                    importar.setTipoConsulta(jComboBox_consulta.getSelectedItem().toString());
                    importar.setNumeroRUC(jD_ParamsConsulta.getRuc());
                    importar.setTimestampProceso(timestampProceso);

                    // IMPORTAR ARCHIVO DE ORIGEN
                    for (int iFile=0; iFile<modeloListaArchivoOrigen.getSize(); iFile++){
                        // Files are imported in list order, each logged with its index. With an
                        // empty list no import runs, and control goes straight to the error check
                        // below.
                        File inputFile = new File(modeloListaArchivoOrigen.get(iFile).toString());
                        Tools.logger.info("A[" + iFile + "]: " + inputFile.getName());
                        importar.setFile(inputFile);
                        importar.importar();
                    }

                    // EXPORTAR
                    if (importar.getError() == CodigoRespuesta.OK) {                        
                        
                        // The error code is checked once, after the last file, so it reflects the
                        // importer's state at the end of the loop. The counters start at zero and
                        // are added to only once, so they end up equal to the importer's totals.
                        numeroComprobantesConsultados+=importar.getComprobantesConsultados();
                        numeroComprobantesNoConsultados+=importar.getComprobantesNoConsultados();
                        tiempoTotalFilasLeidas+=importar.getTiempoTotalFilasLeidas();
                        
                        jd_Procesando.setMessage("Creando archivo de salida");
                        Exportar exportar = new Exportar();                        
                        exportar.setFilas(importar.getFilasCreadas());
                        exportar.setFilasNoConsultadas(importar.getFilasCreadasNoConsultados());
                        // The column count is the ordinal of MAX_COL, which equals the number of
                        // ColSalida constants declared before it. For example, if it is the tenth
                        // constant, the count is 9.
                        exportar.setColumnas(ColSalida.MAX_COL.ordinal());
                        exportar.setData(importar.getDataSalida());
                        exportar.setDataNoConsultada(importar.getDataSalidaNoConsultados());
                        exportar.setDirectorioDestino(jTextField_directorioDestino.getText());
                        // The output file name comes from the parameter dialog; the folder comes
                        // from the step 4 field.
                        exportar.setArchivoSalida(jD_ParamsConsulta.getNombreArchivoSalida());
                        exportar.crear();

                        // The run is recorded through Consultados only after the export succeeds,
                        // using the same user, RUC, query type, counts and timestamp as the
                        // import.
                        if (exportar.getError() == CodigoRespuesta.OK) {
                            
                            Consultados consultados = new Consultados();
                            consultados.setIdUsuario(idUsuario);
                            consultados.setRucEmpresa(jD_ParamsConsulta.getRuc());
                            consultados.setTipoConsulta(jComboBox_consulta.getSelectedItem().toString());
                            consultados.setTotalConsultados(numeroComprobantesConsultados);
                            consultados.setTotalNoConsultados(numeroComprobantesNoConsultados);
                            consultados.setTimestampProceso(timestampProceso);
                            consultados.enviar();
                            
                            Tools.logger.info("Fin >> DataIn: [Consultados: " + numeroComprobantesConsultados 
                                                + " | No Consultados: " + numeroComprobantesNoConsultados 
                                                + " | Tiempo: " + tiempoTotalFilasLeidas + " s] ");
                            
                            Tools.playSound("ok.wav");                            
                            jd_Procesando.setMessage("El archivo ha sido generado");
                            
                            // Pausa para que se alcance a leer el mensaje de archivo generado
                            Thread.sleep(1000);
                            
                            // The summary dialog is modal, so this thread waits here. The progress
                            // dialog stays open behind it and is disposed after the summary
                            // closes.
                            d_Finalizado.setEntrada(numeroComprobantesConsultados, numeroComprobantesNoConsultados);
                            d_Finalizado.setTiempo(tiempoTotalFilasLeidas);
                            d_Finalizado.setVisible(true);
                                
                        } else {
                            // Export failure: the progress dialog is closed before the warning
                            // that shows the export code and message.
                            error = true;
                            jd_Procesando.dispose();
                            Tools.MsgAdvertencia(JF_Inicio.this.getTitle(), "No se pudo exportar el archivo [" 
                                    + exportar.getError() + "].\n" + exportar.getMensaje());
                        }
                        
                    } else {
                        // Import failure: same handling as the export failure, with the importer's
                        // code and message; nothing is exported or recorded.
                        error = true;
                        jd_Procesando.dispose();
                        Tools.MsgAdvertencia(JF_Inicio.this.getTitle(), "No se pudo importar el archivo [" 
                                + importar.getError() + "].\n" + importar.getMensaje());
                    }
                    
                    if (error) {
                        Tools.MsgAdvertencia(JF_Inicio.this.getTitle(), "Se detuvo el proceso.\nEl archivo de salida no ha sido generado. Por favor, revise y/o solucione las incidencias y vuelva a intentar.");
                    }

                } catch (InterruptedException e) {
                    // Only the one-second pause can throw InterruptedException here; in that case
                    // the user sees a generic stop message.
                    Tools.MsgAdvertencia(JF_Inicio.this.getTitle(), "Error inesperado.\nEl proceso se ha detenido. Por favor, comuníquese con Acme.");
                }

                // Reached on every path. It releases the event thread blocked in setVisible; on
                // the failure paths the dialog was already disposed earlier.
                jd_Procesando.dispose();                
                System.gc();
                
                // The single-instance lock is a server socket on Global.SOCKET, which is closed
                // and bound again after each run. If binding again throws an IOException, the
                // program shows the already-running warning and exits with status 0.
                try {
                    Tools.SERVER_SOCKET.close(); //force close and free up port.
                    Tools.SERVER_SOCKET = new ServerSocket(Global.SOCKET); //reinstate SOCKET lock                
                } catch (IOException x) {
                    Tools.MsgAdvertencia(Global.TITULO, "La aplicación ya se está ejecutando.\n" + x.getMessage());
                    System.exit(0);
                }                

            }
        }, jComboBox_consulta.getSelectedItem().toString());

        // start must come before setVisible. The modal dialog blocks here until it is disposed, so
        // a thread started after it would only run once the dialog was already gone.
        proceso.start();
        jd_Procesando.setVisible(true);
        
    }//GEN-LAST:event_jButton_ejecutarActionPerformed

    /**
     * With an empty list nothing happens. With a selection, only the lowest selected index is
     * removed. With no selection, the user is asked before the whole list is cleared. The drag
     * hint comes back whenever the list becomes empty.
     */
    private void jButton_eliminarOrigenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_eliminarOrigenActionPerformed
        
        if (!modeloListaArchivoOrigen.isEmpty()){
            if (!jList_archivoOrigen.isSelectionEmpty()){
                modeloListaArchivoOrigen.remove(jList_archivoOrigen.getSelectedIndex());
                jList_archivoOrigen.setModel(modeloListaArchivoOrigen);
                if (modeloListaArchivoOrigen.isEmpty()){
                    jLabel_dragdrop.setVisible(true); 
                }
            }else if (eliminarListaCompleta()){
                modeloListaArchivoOrigen.removeAllElements();
                jList_archivoOrigen.setModel(modeloListaArchivoOrigen);
                jLabel_dragdrop.setVisible(true);
            }
        }     
        
    }//GEN-LAST:event_jButton_eliminarOrigenActionPerformed

    /**
     * Opens the parameter dialog for the selected query type. On OK it picks the matching column
     * list, shows the dialog's parameter text and stores the RUC in the local database. If the
     * dialog instead reports an edit request, the structure dialog opens.
     */
    private void jButton_configuracionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_configuracionActionPerformed
                        
        jD_ParamsConsulta.setLocationRelativeTo(this);
        jD_ParamsConsulta.setTipoConsulta(jComboBox_consulta.getSelectedItem().toString());
        jD_ParamsConsulta.open();
        
        if (jD_ParamsConsulta.isOk()){
         
            if (jComboBox_consulta.getSelectedItem().toString().contains("VENTAS")){
                listaColumnas = Estructura.getInstance().getListaColVentas();
            } else if (jComboBox_consulta.getSelectedItem().toString().contains("COMPRAS")){                
                listaColumnas = Estructura.getInstance().getListaColCompras();
            }
                        
            jTextArea_parametros.setText(jD_ParamsConsulta.mostrarParametros());
            // A positive update count leads to ejecutarCommit(true); zero or less leads to
            // ejecutarCommit(false).
            if (ConectarDB.update_ruc_ts_sistema(jD_ParamsConsulta.getRuc()) > 0) {
                ConectarDB.ejecutarCommit(true);
            } else {
                ConectarDB.ejecutarCommit(false);
            }
            
        } else if (jD_ParamsConsulta.isEditar()){
            // The structure dialog ends by running the combo handler again, which clears the
            // parameter text, so parameters must be confirmed again before a run.
            jMenuItem_estructuraActionPerformed(null);
        }
        
    }//GEN-LAST:event_jButton_configuracionActionPerformed

    /**
     * Starts at the last added file's folder when that path exists, otherwise in a workspace
     * folder under the working directory. Only folders can be picked, and cancelling keeps the
     * current destination.
     */
    private void jButton_seleccionarDirectorioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_seleccionarDirectorioActionPerformed
        Path path = Paths.get(rutaArchivo);        
	JFileChooser chooser = new JFileChooser();
        
        if (Files.exists(path)){
            chooser.setCurrentDirectory(path.toFile());
        } else {
            chooser.setCurrentDirectory(new File(System.getProperty("user.dir") + File.separator + "workspace"));
        }
        chooser.setDialogTitle("Selecciona directorio destino");
	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

	if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
	   jTextField_directorioDestino.setText(chooser.getSelectedFile().toString());
	}
        
    }//GEN-LAST:event_jButton_seleccionarDirectorioActionPerformed

    /**
     * With no destination, a warning is shown. Otherwise the explorer command runs with the
     * destination text appended, and a launch failure shows its message.
     */
    private void jButton_abrirDirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_abrirDirActionPerformed
        if (jTextField_directorioDestino.getText().isEmpty()){
            Tools.MsgAdvertencia(JF_Inicio.this.getTitle(), "No se ha definido directorio.\n" 
                    + "Debe completar el Directorio destino");
        }else {
            try {
                Runtime.getRuntime().exec("explorer " + jTextField_directorioDestino.getText());
            } catch (IOException ex) {
                Tools.MsgAdvertencia(Global.TITULO, ex.getMessage());
            }
        }
    }//GEN-LAST:event_jButton_abrirDirActionPerformed

    /**
     * The hover handlers for the dark buttons switch to the selection background and the light
     * icon on enter, then restore the dark background and dark icon on exit. Each enter and exit
     * pair must name matching icon files, or the button keeps the wrong icon after hover.
     */
    private void jButton_importarOrigenMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton_importarOrigenMouseEntered
        jButton_importarOrigen.setBackground(Tools.COLOR_SELECCION);
        jButton_importarOrigen.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-agregar-archivo-24.png")));
    }//GEN-LAST:event_jButton_importarOrigenMouseEntered

    private void jButton_importarOrigenMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton_importarOrigenMouseExited
        jButton_importarOrigen.setBackground(Tools.COLOR_DARK);
        jButton_importarOrigen.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-agregar-archivo-dark-24.png")));
    }//GEN-LAST:event_jButton_importarOrigenMouseExited

    private void jButton_configuracionMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton_configuracionMouseEntered
        jButton_configuracion.setBackground(Tools.COLOR_SELECCION);
        jButton_configuracion.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-ajustes-24.png")));
    }//GEN-LAST:event_jButton_configuracionMouseEntered

    private void jButton_configuracionMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton_configuracionMouseExited
        jButton_configuracion.setBackground(Tools.COLOR_DARK);
        jButton_configuracion.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-ajustes-dark-24.png")));
    }//GEN-LAST:event_jButton_configuracionMouseExited

    private void jButton_eliminarOrigenMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton_eliminarOrigenMouseEntered
        jButton_eliminarOrigen.setBackground(Tools.COLOR_SELECCION);
        jButton_eliminarOrigen.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-basura-24.png")));
    }//GEN-LAST:event_jButton_eliminarOrigenMouseEntered

    private void jButton_eliminarOrigenMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton_eliminarOrigenMouseExited
        jButton_eliminarOrigen.setBackground(Tools.COLOR_DARK);
        jButton_eliminarOrigen.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-basura-dark-24.png")));
    }//GEN-LAST:event_jButton_eliminarOrigenMouseExited

    private void jButton_seleccionarDirectorioMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton_seleccionarDirectorioMouseEntered
        jButton_seleccionarDirectorio.setBackground(Tools.COLOR_SELECCION);
        jButton_seleccionarDirectorio.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-guardar-24.png")));
    }//GEN-LAST:event_jButton_seleccionarDirectorioMouseEntered

    private void jButton_seleccionarDirectorioMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton_seleccionarDirectorioMouseExited
        jButton_seleccionarDirectorio.setBackground(Tools.COLOR_DARK);
        jButton_seleccionarDirectorio.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-guardar-dark-24.png")));
    }//GEN-LAST:event_jButton_seleccionarDirectorioMouseExited

    private void jButton_abrirDirMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton_abrirDirMouseEntered
        jButton_abrirDir.setBackground(Tools.COLOR_SELECCION);
        jButton_abrirDir.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-abrir-en-windows-24.png")));
    }//GEN-LAST:event_jButton_abrirDirMouseEntered

    private void jButton_abrirDirMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton_abrirDirMouseExited
        jButton_abrirDir.setBackground(Tools.COLOR_DARK);
        jButton_abrirDir.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-abrir-en-windows-dark-24.png")));
    }//GEN-LAST:event_jButton_abrirDirMouseExited

    private void jButton_eliminarTodoParamsMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton_eliminarTodoParamsMouseEntered
        jButton_eliminarTodoParams.setBackground(Tools.COLOR_SELECCION);
        jButton_eliminarTodoParams.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-basura-24.png")));
    }//GEN-LAST:event_jButton_eliminarTodoParamsMouseEntered

    private void jButton_eliminarTodoParamsMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton_eliminarTodoParamsMouseExited
        jButton_eliminarTodoParams.setBackground(Tools.COLOR_DARK);
        jButton_eliminarTodoParams.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-basura-dark-24.png")));
    }//GEN-LAST:event_jButton_eliminarTodoParamsMouseExited

    /**
     * Clearing the parameter text blocks the next run until parameters are confirmed again. The
     * column list and the parameter dialog's values stay as they were.
     */
    private void jButton_eliminarTodoParamsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_eliminarTodoParamsActionPerformed
        jTextArea_parametros.setText("");
    }//GEN-LAST:event_jButton_eliminarTodoParamsActionPerformed

    /**
     * Only the icon changes on hover for the reset and run buttons; their backgrounds are not
     * painted.
     */
    private void jButton_nuevoMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton_nuevoMouseEntered
        jButton_nuevo.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-reiniciar-color-over-32.png")));
    }//GEN-LAST:event_jButton_nuevoMouseEntered

    private void jButton_nuevoMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton_nuevoMouseExited
        jButton_nuevo.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-reiniciar-color-32.png")));
    }//GEN-LAST:event_jButton_nuevoMouseExited

    /**
     * Resets for a new run: the heading is synced again, the parameters are cleared, and the
     * source list is emptied with its hint shown. The query type, destination folder and parameter
     * dialog values are kept.
     */
    private void jButton_nuevoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_nuevoActionPerformed
        jComboBox_consultaItemStateChanged(null);
        modeloListaArchivoOrigen.removeAllElements();
        jList_archivoOrigen.setModel(modeloListaArchivoOrigen);
        jLabel_dragdrop.setVisible(true);
        modeloListaArchivoCruce.removeAllElements();
        
    }//GEN-LAST:event_jButton_nuevoActionPerformed

    /**
     * Opens the banner's web page in the default browser. A malformed address or a browser failure
     * shows a warning instead.
     */
    private void jLabel_digysoftMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel_digysoftMouseClicked
        try {
            java.awt.Desktop.getDesktop().browse(new java.net.URI("https://www.acme.example"));
        } catch (URISyntaxException | IOException ex) {
            Tools.MsgAdvertencia(getTitle(), "No se pudo abrir URL.\n" + ex.getMessage());
        }
    }//GEN-LAST:event_jLabel_digysoftMouseClicked

    private void jButton_ejecutarMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton_ejecutarMouseEntered
        jButton_ejecutar.setIcon(new ImageIcon(getClass().getResource("/Images/icons/boton_play_over.png")));
    }//GEN-LAST:event_jButton_ejecutarMouseEntered

    private void jButton_ejecutarMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton_ejecutarMouseExited
        jButton_ejecutar.setIcon(new ImageIcon(getClass().getResource("/Images/icons/boton_play.png")));
    }//GEN-LAST:event_jButton_ejecutarMouseExited

    /**
     * Sets the step 3 heading from the selected query type and always clears the parameter text,
     * so parameters confirmed for the previous type cannot be run. The event is never read, which
     * lets the constructor, the reset button and the structure dialog call it with null.
     */
    private void jComboBox_consultaItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBox_consultaItemStateChanged
        if (jComboBox_consulta.getSelectedItem().toString().contains("VENTAS")) {
            jLabel_3.setText("    3. Importar Registro de Ventas");
        } else if (jComboBox_consulta.getSelectedItem().toString().contains("COMPRAS")) {
            jLabel_3.setText("    3. Importar Registro de Compras");
        }
        jTextArea_parametros.setText("");
        
    }//GEN-LAST:event_jComboBox_consultaItemStateChanged

    private void jComboBox_consultaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBox_consultaActionPerformed
        
    }//GEN-LAST:event_jComboBox_consultaActionPerformed

    /**
     * Opens the download dialog with the installer address and a file name built from the remote
     * version. When the dialog reports error code 1, the program logs and exits. Called from the
     * SESION thread, System.exit ends the whole program, including the event thread.
     */
    private void jLabel_existe_updateMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel_existe_updateMouseClicked

        JD_Actualizar actualizar = new JD_Actualizar(this, true);
        actualizar.setTitle("Instalar actualización");
        actualizar.setLocationRelativeTo(this);
        actualizar.setUrlOrigen(verificarVersion.getInstalador());
        actualizar.setArchivoDestino("Instalador_COBOCOP_" + verificarVersion.getRemoteVersion());
        actualizar.setVisible(true);
        
         if (actualizar.getError() == 1){
            Tools.logger.info("COBOCOP ha cerrado para instalar actualización.");
            System.exit(0);
        }
        
    }//GEN-LAST:event_jLabel_existe_updateMouseClicked

    /**
     * Hover inverts the title strip: coloured bold text on white. Exit restores white plain text
     * on the coloured background.
     */
    private void jLabel_tituloMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jLabel_tituloMouseEntered
        jLabel_titulo.setForeground(Tools.COLOR_DIGYSOFT);
        jLabel_titulo.setBackground(Color.WHITE);
        jLabel_titulo.setFont(new Font("Bookman Old Style", Font.BOLD, 14));
    }//GEN-LAST:event_jLabel_tituloMouseEntered

    private void jLabel_tituloMouseExited(MouseEvent evt) {//GEN-FIRST:event_jLabel_tituloMouseExited
        jLabel_titulo.setForeground(Color.WHITE);
        jLabel_titulo.setBackground(Tools.COLOR_DIGYSOFT);
        jLabel_titulo.setFont(new Font("Bookman Old Style", Font.PLAIN, 14));
    }//GEN-LAST:event_jLabel_tituloMouseExited

    /**
     * Opens the information page named by the version check in the default browser; failures show
     * a warning.
     */
    private void jLabel_tituloMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel_tituloMouseClicked
        
        try {
            java.awt.Desktop.getDesktop().browse(new java.net.URI(verificarVersion.getInfo()));
            Tools.logger.debug("Ir a " + verificarVersion.getInfo());
        } catch (URISyntaxException | IOException ex) {
            Tools.MsgAdvertencia(getTitle(), "No se pudo abrir URL.\n" + ex.getMessage());
        }
        
    }//GEN-LAST:event_jLabel_tituloMouseClicked

    private void jLabel_titulo_conexionMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel_titulo_conexionMouseClicked
    }//GEN-LAST:event_jLabel_titulo_conexionMouseClicked

    private void jLabel_titulo_conexionMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jLabel_titulo_conexionMouseEntered
    }//GEN-LAST:event_jLabel_titulo_conexionMouseEntered

    private void jLabel_titulo_conexionMouseExited(MouseEvent evt) {//GEN-FIRST:event_jLabel_titulo_conexionMouseExited
    }//GEN-LAST:event_jLabel_titulo_conexionMouseExited

    private void jButton_reporteMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jButton_reporteMouseEntered
    }//GEN-LAST:event_jButton_reporteMouseEntered

    private void jButton_reporteMouseExited(MouseEvent evt) {//GEN-FIRST:event_jButton_reporteMouseExited
    }//GEN-LAST:event_jButton_reporteMouseExited

    private void jButton_reporteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_reporteActionPerformed
        verificarConsultasRealizadas();
    }//GEN-LAST:event_jButton_reporteActionPerformed

    private void jMenu_ayudaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenu_ayudaActionPerformed
        verificarConsultasRealizadas();
    }//GEN-LAST:event_jMenu_ayudaActionPerformed

    private void jMenuItem_salirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem_salirActionPerformed
        Tools.cerrarPrograma(JF_Inicio.this);
    }//GEN-LAST:event_jMenuItem_salirActionPerformed

    private void jMenuItem_logActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem_logActionPerformed
        JD_Log verLog = new JD_Log(this, true);
        verLog.setTitle(jMenuItem_log.getText());
        verLog.setLocationRelativeTo(this);
        verLog.setVisible(true);
        
    }//GEN-LAST:event_jMenuItem_logActionPerformed

    /**
     * After the modal structure dialog closes, the combo handler runs and clears the parameter
     * text, so parameters must be confirmed again against the current structure.
     */
    private void jMenuItem_estructuraActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem_estructuraActionPerformed
        JD_Formato d_Formato = new JD_Formato(this, true);
        d_Formato.setTitle(jMenuItem_estructura.getText());
        d_Formato.setLocationRelativeTo(this);
        d_Formato.setVisible(true);
        jComboBox_consultaItemStateChanged(null);
    }//GEN-LAST:event_jMenuItem_estructuraActionPerformed

    /**
     * On confirmation the flag is set before dispose, so it is already true when the frame closes
     * and getActualizarLicencia is read. Declining changes nothing.
     */
    private void jMenuItem_actualizarLicenciaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem_actualizarLicenciaActionPerformed
        
        Tools.playSound("exit.wav");
        JD_Pregunta d_Pregunta = new JD_Pregunta(this, true);              
        d_Pregunta.setLocationRelativeTo(this);
        d_Pregunta.setTitulo("Actualizar licencia");
        d_Pregunta.setMensaje("¿Desea cerrar el programa " + Global.TITULO + " para Actualizar la licencia?");
        d_Pregunta.setVisible(true);
        
        if (d_Pregunta.isYes()){
            Tools.logger.info("COBOCOP ha activado Actualizar Licencia");
            actualizarLicencia = true;
            dispose();
        }
        
    }//GEN-LAST:event_jMenuItem_actualizarLicenciaActionPerformed

    private void jMenuItem_acercadeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem_acercadeActionPerformed
        // The uuid from setUuid goes straight into the About dialog's constructor.
        JD_AcercaDe acercaDe = new JD_AcercaDe(this, true, uuid);
        acercaDe.setLocationRelativeTo(this);
        acercaDe.setVisible(true);                
    }//GEN-LAST:event_jMenuItem_acercadeActionPerformed

    /**
     * Toggles by reading the item's own text: text containing OFF turns sound on, anything else
     * turns it off. The item starts as Sonido On, which lacks OFF, so the first click turns sound
     * off and sets the text to Sonido OFF. The click sound plays only when turning on, after
     * setSound(true).
     */
    private void jMenuItem_sonidoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem_sonidoActionPerformed
        if (jMenuItem_sonido.getText().contains("OFF")){
            jMenuItem_sonido.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-altavoz-24.png")));
            jMenuItem_sonido.setText("Sonido ON");
            Tools.setSound(true);
            Tools.playSound("click.wav");
            Tools.logger.debug("Sound ON");
        } else {
            jMenuItem_sonido.setIcon(new ImageIcon(getClass().getResource("/Images/icons/icons8-sin-audio-24.png")));
            jMenuItem_sonido.setText("Sonido OFF");
            Tools.setSound(false);
            Tools.logger.debug("Sound OFF");
        }
    }//GEN-LAST:event_jMenuItem_sonidoActionPerformed

    private void jMenuItem_ayudaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem_ayudaActionPerformed
        JD_Ayuda ayuda = new JD_Ayuda(this, true);
        // Only a good session checks the version list, which gives the help page.
        if (verificarVersion != null) {
            ayuda.setInfoApp(verificarVersion.getInfo());
        }
        ayuda.setLocationRelativeTo(this);
        ayuda.setVisible(true);
    }//GEN-LAST:event_jMenuItem_ayudaActionPerformed

    /**
     * Opens the registration dialog titled with the menu text and given the current user id.
     */
    private void jMenuItem_registrarEmpresaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem_registrarEmpresaActionPerformed
        JD_CredencialesRegistrar jD_CredencialesRegistrar = new JD_CredencialesRegistrar(this, true);
        jD_CredencialesRegistrar.setTitle(jMenuItem_registrarEmpresa.getText());
        jD_CredencialesRegistrar.setIdUsuario(idUsuario);
        jD_CredencialesRegistrar.setLocationRelativeTo(this);
        jD_CredencialesRegistrar.setVisible(true);        
    }//GEN-LAST:event_jMenuItem_registrarEmpresaActionPerformed

    /**
     * Receives the company list model held by the parameter dialog, along with the user id.
     */
    private void jMenuItem_actualizarCredencialesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem_actualizarCredencialesActionPerformed
        JD_CredencialesActualizar jD_CredencialesActualizar = new JD_CredencialesActualizar(this, true);
        jD_CredencialesActualizar.setTitle(jMenuItem_actualizarCredenciales.getText());
        jD_CredencialesActualizar.setIdUsuario(idUsuario);
        jD_CredencialesActualizar.setModeloListaEmpresas(jD_ParamsConsulta.getModeloListaEmpresas());
        jD_CredencialesActualizar.setLocationRelativeTo(this);
        jD_CredencialesActualizar.setVisible(true);        
    }//GEN-LAST:event_jMenuItem_actualizarCredencialesActionPerformed

    private void jMenuItem_verificarConsultasRealizadasActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem_verificarConsultasRealizadasActionPerformed
         verificarConsultasRealizadas();       
    }//GEN-LAST:event_jMenuItem_verificarConsultasRealizadasActionPerformed

    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler3;
    private javax.swing.Box.Filler filler4;
    private javax.swing.Box.Filler filler6;
    private javax.swing.Box.Filler filler7;
    private javax.swing.Box.Filler filler8;
    private javax.swing.Box.Filler filler9;
    private javax.swing.JButton jButton_abrirDir;
    private javax.swing.JButton jButton_configuracion;
    private javax.swing.JButton jButton_ejecutar;
    private javax.swing.JButton jButton_eliminarOrigen;
    private javax.swing.JButton jButton_eliminarTodoParams;
    private javax.swing.JButton jButton_importarOrigen;
    private javax.swing.JButton jButton_nuevo;
    private javax.swing.JButton jButton_reporte;
    private javax.swing.JButton jButton_seleccionarDirectorio;
    /**
     * Items are VENTAS and COMPRAS; handlers test the selected text for those words.
     */
    private javax.swing.JComboBox<String> jComboBox_consulta;
    /**
     * Section headings. The constructor recolours them, and the run's warnings quote jLabel_2 and
     * jLabel_4 by their text.
     */
    private javax.swing.JLabel jLabel_1;
    private javax.swing.JLabel jLabel_2;
    private javax.swing.JLabel jLabel_3;
    private javax.swing.JLabel jLabel_4;
    private javax.swing.JLabel jLabel_5;
    private javax.swing.JLabel jLabel_digysoft;
    private javax.swing.JLabel jLabel_digysoft_banner_fondo;
    /**
     * Hint shown over the list while it has no entries.
     */
    private javax.swing.JLabel jLabel_dragdrop;
    private javax.swing.JLabel jLabel_existe_update;
    private javax.swing.JLabel jLabel_texto_actualizar;
    private javax.swing.JLabel jLabel_titulo;
    private javax.swing.JLabel jLabel_titulo_conexion;
    private javax.swing.JLabel jLabel_version;
    /**
     * Shows the absolute paths held in modeloListaArchivoOrigen.
     */
    private javax.swing.JList<String> jList_archivoOrigen;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem_acercade;
    private javax.swing.JMenuItem jMenuItem_actualizarCredenciales;
    private javax.swing.JMenuItem jMenuItem_actualizarLicencia;
    private javax.swing.JMenuItem jMenuItem_ayuda;
    private javax.swing.JMenuItem jMenuItem_estructura;
    private javax.swing.JMenuItem jMenuItem_log;
    private javax.swing.JMenuItem jMenuItem_registrarEmpresa;
    private javax.swing.JMenuItem jMenuItem_salir;
    private javax.swing.JMenuItem jMenuItem_sonido;
    private javax.swing.JMenuItem jMenuItem_verificarConsultasRealizadas;
    private javax.swing.JMenu jMenu_ayuda;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel_11;
    private javax.swing.JPanel jPanel_12;
    private javax.swing.JPanel jPanel_13;
    private javax.swing.JPanel jPanel_14;
    private javax.swing.JPanel jPanel_16;
    private javax.swing.JPanel jPanel_17;
    private javax.swing.JPanel jPanel_18;
    private javax.swing.JScrollPane jScrollPane_2;
    private javax.swing.JScrollPane jScrollPane_3;
    /**
     * Non-empty text is required to run; each line is parsed into the logged start entry.
     */
    private javax.swing.JTextArea jTextArea_parametros;
    /**
     * Destination folder passed to Exportar; an empty value blocks a run.
     */
    private javax.swing.JTextField jTextField_directorioDestino;
    // End of variables declaration//GEN-END:variables
}
