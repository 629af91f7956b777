/*
 * A modal Swing dialog that queries a web service about past consultations for one company RUC and
 * saves the per-group detail as an .xlsx file. The caller configures it through setters: the
 * company list, the user id, the download directory and optionally the host. The user picks a date
 * range and a RUC, and the search button posts the range to the totals service. The reply fills
 * the table through cargarListaTotalConsultados. Selecting a row runs actualizarDirectorioDestino,
 * which builds the output file name and enables download only for rows marked downloadable. The
 * download handler posts that row's hidden process timestamp, converts the returned detail into
 * string rows and hands them to Exportar.
 */
package dialogos;

import consulta.Consultados;

import exportar.Cabecera;
import exportar.ColSalida;
import exportar.Exportar;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import licencia.IniFileReader;

import main.CodigoRespuesta;
import main.Global;
import main.Tools;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class JD_VerificarConsultas extends javax.swing.JDialog {
    
    /**
     * Keys of the totals reply. A top-level "message" key means the server answered with an error
     * instead of data, and both requests check for it first.
     */
    private final String KEY_TOTAL_CONSULTADOS = "total_consultados";
    private final String KEY_MESSAGE = "message";
    private final String KEY_TIPO_CONSULTA = "tipo_consulta";
    private final String KEY_TOTAL = "total";
    private final String KEY_FECHA = "fecha";
    private final String KEY_TIMESTAMP_PROCESO = "timestamp_proceso";
    private final String KEY_DETALLE_DISPONIBLE = "detalle_disponible";
    
    /**
     * Keys of the detail reply: the array sits under this key and each entry's fields come under
     * single letters, which the download handler maps into ColSalida slots.
     */
    private final String KEY_DETALLE_CONSULTADOS = "DC";
    private final String KEY_FECHA_EMISION = "A";
    private final String KEY_TIPO_COMPROBANTE = "B";
    private final String KEY_NUMERO_SERIE = "C";
    private final String KEY_NUMERO_COMPROBANTE = "D";
    private final String KEY_NUMERO_RUC = "E";
    private final String KEY_IMPORTE_TOTAL = "F";
    private final String KEY_ESTADO_COMPROBANTE = "G";
    private final String KEY_ESTADO_RUC = "H";
    private final String KEY_COND_DOMI_RUC = "I";
    private final String KEY_OBSERVACIONES = "J";
    private final String KEY_MENSAJE = "K";
    private final String KEY_CODIGO_ERROR = "L";
    
    String urlOrigen; // origen del archivo
    /**
     * An empty value means the user's Downloads folder, filled in by actualizarDirectorioDestino.
     * It must not be null by the time a table row is clicked, because that method calls isEmpty on
     * it.
     */
    String directorioDestino; // directorio de destino
    /**
     * Built by actualizarDirectorioDestino from the selected RUC and row, and passed to Exportar
     * as the output file name.
     */
    String archivoDestino; // nombre para el archivo de destino
    
    /**
     * Reset to OK at the start of each search and each download, so it only ever reflects the
     * latest of those two actions.
     */
    private int error = CodigoRespuesta.OK; // si tiene algun error
    /**
     * Last status text. The search only logs it, while the download also shows it in its label.
     */
    private String msg;
    private int idUsuario;
    /**
     * Set to null before each parsed search reply is checked, so a failed or error reply never
     * leaves the previous result in the table.
     */
    private JSONArray totalConsultadosJsonArray;
    private JSONArray detalleConsultadosJsonArray;
    private DefaultListModel modeloListaEmpresas;
    private String ultimoRUC;
    /**
     * Gives the yyyy-MM-dd form that is sent as fecha_desde and fecha_hasta.
     */
    private SimpleDateFormat formatoFechaBusqueda;
    /**
     * Rows in table column order (tipo, total, fecha, process timestamp, descargable), rebuilt on
     * every load.
     */
    private ArrayList<Object[]> dataTotalConsultados;
    /**
     * Prefix of both service URLs; Global supplies the rest of each path.
     */
    private String host;
    
    /**
     * Wires the keys, styles the widgets and puts the dialog in its start state: today's date in
     * both choosers, both buttons off and every step label hidden.
     */
    public JD_VerificarConsultas(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Escape closes the dialog from any focused component, since the binding is on the root
        // pane's WHEN_IN_FOCUSED_WINDOW map.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
        
        // Enter runs the same search as the button. The enabled check keeps it from running before
        // a RUC is chosen, because the search reads the selected list value.
        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        Action enterAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // solo buscar cuando ya se selecciono un RUC
                if(jButton_buscar.isEnabled()){
                    jButton_buscarActionPerformed(null);
                }
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKeyStroke, "ENTER");
        this.getRootPane().getActionMap().put("ENTER", enterAction);
        
        // Only a placeholder. The list keeps its generated model until setModeloListaEmpresas
        // supplies the real one.
        modeloListaEmpresas = new DefaultListModel();
        jList_empresas.setSelectionBackground(Tools.COLOR_DIGYSOFT);
        jTable_total_consultas.setSelectionBackground(Tools.COLOR_DIGYSOFT);
        jTable_total_consultas.getTableHeader().setFont(new Font("Bookman Old Style", Font.BOLD, 13));
        jTable_total_consultas.setRowMargin(0);
        jTable_total_consultas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        
        // Column 3 holds the process timestamp. It is squeezed to zero width in both the header
        // and the body so it stays in the model without showing; the download and the file name
        // read it from the model.
        jTable_total_consultas.getTableHeader().getColumnModel().getColumn(3).setMaxWidth(0);
        jTable_total_consultas.getTableHeader().getColumnModel().getColumn(3).setMinWidth(0);
        jTable_total_consultas.getColumnModel().getColumn(3).setMaxWidth(0); 
        jTable_total_consultas.getColumnModel().getColumn(3).setMinWidth(0); 
        jLabel_mensaje.setText("Indicar fecha de consulta y seleccionar RUC");
        jLabel_mensaje.setBackground(Tools.COLOR_DIGYSOFT);
        jLabel_mensaje.setForeground(Color.WHITE);
        jLabel_mensaje_buscar.setForeground(Tools.COLOR_DIGYSOFT_ALT);
        jLabel_mensaje_detalle.setForeground(Tools.COLOR_DIGYSOFT_ALT);
        jLabel_mensaje_descargar.setForeground(Tools.COLOR_DIGYSOFT_ALT);
        formatoFechaBusqueda = new SimpleDateFormat("yyyy-MM-dd");
        // Both ends of the range start at today, so an immediate search covers only the current
        // day.
        jDateChooser_desde.setDate(new Date());
        jDateChooser_hasta.setDate(new Date());
        jButton_buscar.setText("Buscar");
        jButton_descargar.setText("Descargar");
        // Search is enabled by a list selection change, and download by a table row that is marked
        // downloadable.
        jButton_buscar.setEnabled(false);
        jButton_descargar.setEnabled(false);
        jLabel_mensaje_buscar.setVisible(false);
        jLabel_mensaje_detalle.setVisible(false);
        jLabel_mensaje_descargar.setVisible(false);
        
        // If the ini file cannot be read, the error is logged and host stays null until setHost is
        // called. Otherwise request URLs would begin with "null".
        try {
            host = IniFileReader.getHostFromIniFile();
        } catch (IOException ex) {
            Logger.getLogger(Consultados.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Definir directorio de descarga
     * @param directorioDestino
     */
    public void setDirectorioDestino(String directorioDestino) {
        // Used as given, or replaced by the Downloads folder when empty. It must be set before any
        // table click.
        this.directorioDestino = directorioDestino;
    }
    /**
     * Replaces the generated placeholder list. Each entry must contain a space, because the
     * search, download and file-name code all take the second space-separated token as the RUC.
     */
    public void setModeloListaEmpresas(DefaultListModel modeloListaEmpresas) {
        this.modeloListaEmpresas = modeloListaEmpresas;
        jList_empresas.setModel(modeloListaEmpresas);
    }
    public void setUrlOrigen(String urlOrigen) {
        this.urlOrigen = urlOrigen;
    }

    /**
     * Sent as id_usuario in both the totals and the detail request.
     */
    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setUltimoRuc(String ultimoRUC) {
        this.ultimoRUC = ultimoRUC;
    }

    /**
     * Returns the code of the last search or download: 0 for success, -4 for network, -5 for an
     * unparsable response, -6 for a server message, -34 or -35 for a missing result key, and the
     * export's own code when writing the detail file fails.
     */
    public int getError() {
        return error;
    }
    /**
     * Cargar lista de consultados
     */
    public void cargarListaTotalConsultados(){
        // Rebuilds the table from totalConsultadosJsonArray and shows the result count. A null
        // array and an empty one both give an empty table with the no-result message.
        dataTotalConsultados = new ArrayList<>();
        
        jLabel_mensaje_buscar.setVisible(true);
        jLabel_mensaje_detalle.setVisible(false);
        // The rebuilt table has no selected row, so nothing can be downloaded until one is chosen.
        jButton_descargar.setEnabled(false);
        
        // Null covers every failed search that reaches this method: a parse error, a server
        // "message" or a missing totals key.
        if(totalConsultadosJsonArray!=null){
            if(totalConsultadosJsonArray.size()>0) {
                jLabel_mensaje_buscar.setText("Se encontraron "+totalConsultadosJsonArray.size()+" resultados");
            }else{
                jLabel_mensaje_buscar.setText("Ningún resultado para la búsqueda seleccionada");
            }
            Iterator itrTotales = totalConsultadosJsonArray.iterator();
            // Iterando elementos del arreglo
            while (itrTotales.hasNext()) { 
                // Each element is read as a map. Only the five known keys are copied and any other
                // key is ignored, so the order of keys in the reply does not matter.
                Iterator<Map.Entry> itrCampos = ((Map) itrTotales.next()).entrySet().iterator();
                // The JsonTotalConsultados ordinals index this row, and MAX_COL sets its length.
                String[] filaSalida = new String[JsonTotalConsultados.MAX_COL.ordinal()];
                while (itrCampos.hasNext()) {
                    Map.Entry pair = itrCampos.next();
                    if(pair.getKey().equals(KEY_TIPO_CONSULTA)) // Tipos de consultas
                        filaSalida[JsonTotalConsultados.TIPO_CONSULTA.ordinal()] = pair.getValue().toString() ;
                    else
                    if(pair.getKey().equals(KEY_TOTAL))
                        filaSalida[JsonTotalConsultados.TOTAL.ordinal()] = pair.getValue().toString() ;
                    else
                    if(pair.getKey().equals(KEY_FECHA))
                        filaSalida[JsonTotalConsultados.FECHA.ordinal()] = pair.getValue().toString() ;
                    else
                    if(pair.getKey().equals(KEY_TIMESTAMP_PROCESO))
                        filaSalida[JsonTotalConsultados.TIMESTAMP_PROCESO.ordinal()] = pair.getValue().toString() ;
                    else
                    if(pair.getKey().equals(KEY_DETALLE_DISPONIBLE))
                        filaSalida[JsonTotalConsultados.DETALLE_DISPONIBLE.ordinal()] = pair.getValue().toString() ;
                    
                }
                // Every element must carry all five keys. A missing one leaves null in its slot,
                // and the length, split and equals calls below then throw.
                String tipoConsulta = filaSalida[JsonTotalConsultados.TIPO_CONSULTA.ordinal()];
                String total = filaSalida[JsonTotalConsultados.TOTAL.ordinal()];
                // Reverses the three dash-separated parts of a yyyy-MM-dd value, so it shows as
                // dd/MM/yyyy. The value must contain at least two dashes.
                String fecha = filaSalida[JsonTotalConsultados.FECHA.ordinal()].split("-")[2]+"/"+filaSalida[JsonTotalConsultados.FECHA.ordinal()].split("-")[1]+"/"+filaSalida[JsonTotalConsultados.FECHA.ordinal()].split("-")[0]; 
                String timestampProceso = filaSalida[JsonTotalConsultados.TIMESTAMP_PROCESO.ordinal()];
                // Only the exact string "0" means not downloadable. Any other value shows "Sí",
                // and actualizarDirectorioDestino later tests for "No".
                String descargable = filaSalida[JsonTotalConsultados.DETALLE_DISPONIBLE.ordinal()].equals("0")?"No":"Sí";
                // Left-pads to eight characters: tipo "FAC" becomes five spaces plus "FAC", and
                // total "42" becomes "00000042". A value longer than eight keeps only its last
                // eight characters.
                dataTotalConsultados.add(new Object[]{
                    ("        "+tipoConsulta).substring(tipoConsulta.length()), //formato
                    ("00000000"+total).substring(total.length()), //formato
                    fecha,
                    timestampProceso,
                    descargable
                });
            }
            
        }else{
            jLabel_mensaje_buscar.setText("Ningún resultado para la búsqueda seleccionada");
        }
        // TABLE   
        jTable_total_consultas.removeAll();
        // Rows are cleared through the model with setRowCount(0). removeAll only removes child
        // components.
        DefaultTableModel model = (DefaultTableModel) jTable_total_consultas.getModel();
        model.setRowCount(0);
        // Añadiendo filas desde arreglo
        for (int i = dataTotalConsultados.size()-1; i >= 0; i--) {
            model.addRow(dataTotalConsultados.get(i));
        }
        jTable_total_consultas.setModel(model); // actualizando widget tabla
    }
    /**
     * Actualizar destino
     */
    private void actualizarDirectorioDestino(){
        // Every table click or key press starts from "nothing to download" and only turns the
        // button back on for a selected downloadable row.
        jLabel_mensaje_descargar.setVisible(false);
        jButton_descargar.setEnabled(false);
        // USERPROFILE is the Windows profile folder variable, so the default is its Downloads
        // subfolder.
        if(directorioDestino.isEmpty()) {
            directorioDestino = System.getenv("USERPROFILE")+File.separator+"Downloads";
        }
        // sin fila seleccionada no hay nada que descargar
        if(jTable_total_consultas.getSelectedRow() < 0) {
            return;
        }
        // The selected list entry must still hold a RUC as its second space token. For example,
        // entry "X 123" and timestamp "T9" give "R123_T9.xlsx".
        archivoDestino = "R"+jList_empresas.getSelectedValue().split(" ")[1]+"_"+jTable_total_consultas.getModel().getValueAt(jTable_total_consultas.getSelectedRow(), 3)+".xlsx";
        jLabel_mensaje_detalle.setVisible(true);
        
        // Column 4 holds the text built by cargarListaTotalConsultados, so "No" here corresponds
        // to detalle_disponible "0".
        if(jTable_total_consultas.getModel().getValueAt(jTable_total_consultas.getSelectedRow(), 4).equals("No")){
            jLabel_mensaje_detalle.setText("No disponible para descarga");
            jButton_descargar.setEnabled(false);
        }else{
            jLabel_mensaje_detalle.setText("Descargar como "+archivoDestino);
            jButton_descargar.setEnabled(true);    
        }
    }

    /**
     * Overrides the host read from the ini file. Later requests use it because the URL is built at
     * call time.
     */
    public void setHost(String host) {
        this.host = host;
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel_mensaje = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jDateChooser_desde = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        jDateChooser_hasta = new com.toedter.calendar.JDateChooser();
        jScrollPane_empresas = new javax.swing.JScrollPane();
        jList_empresas = new javax.swing.JList<>();
        jPanel18 = new javax.swing.JPanel();
        jButton_buscar = new javax.swing.JButton();
        jLabel_mensaje_buscar = new javax.swing.JLabel();
        jScrollPane_total_consultados = new javax.swing.JScrollPane();
        jTable_total_consultas = new javax.swing.JTable();
        jLabel_mensaje_detalle = new javax.swing.JLabel();
        jPanel19 = new javax.swing.JPanel();
        jButton_descargar = new javax.swing.JButton();
        jLabel_mensaje_descargar = new javax.swing.JLabel();

        // Closing disposes the dialog, the same as Escape. The fixed size matches the preferred
        // sizes of the stacked step panels.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(460, 545));
        setResizable(false);
        getContentPane().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setMinimumSize(new java.awt.Dimension(440, 68));
        jPanel1.setPreferredSize(new java.awt.Dimension(450, 525));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        jLabel_mensaje.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel_mensaje.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_mensaje.setText("_mensaje_");
        jLabel_mensaje.setOpaque(true);
        jLabel_mensaje.setPreferredSize(new java.awt.Dimension(450, 25));
        jPanel1.add(jLabel_mensaje);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "1. Indicar fecha de consulta", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new java.awt.Dimension(420, 60));
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jLabel2.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel2.setText("Desde");
        jPanel3.add(jLabel2);

        jDateChooser_desde.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jDateChooser_desde.setPreferredSize(new java.awt.Dimension(120, 22));
        jPanel3.add(jDateChooser_desde);

        jLabel3.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel3.setText("Hasta");
        jPanel3.add(jLabel3);

        jDateChooser_hasta.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jDateChooser_hasta.setPreferredSize(new java.awt.Dimension(120, 22));
        jPanel3.add(jDateChooser_hasta);

        jPanel1.add(jPanel3);

        jScrollPane_empresas.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "2. Seleccionar RUC", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jScrollPane_empresas.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane_empresas.setOpaque(false);
        jScrollPane_empresas.setPreferredSize(new java.awt.Dimension(420, 75));

        jList_empresas.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jList_empresas.setModel(new javax.swing.AbstractListModel<String>() {
            // Designer sample entries, shown only until setModeloListaEmpresas replaces the model.
            String[] strings = { "empresa 1", "empresa 2", "empresa 2", "empresa 2", "empresa 2", "empresa 2" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        jList_empresas.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jList_empresasMouseClicked(evt);
            }
        });
        jList_empresas.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jList_empresasValueChanged(evt);
            }
        });
        jScrollPane_empresas.setViewportView(jList_empresas);

        jPanel1.add(jScrollPane_empresas);

        jPanel18.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "3. Buscar consultas realizadas", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jPanel18.setOpaque(false);
        jPanel18.setPreferredSize(new java.awt.Dimension(420, 90));

        jButton_buscar.setFont(new java.awt.Font("Bookman Old Style", 1, 12)); // NOI18N
        jButton_buscar.setText("_buscar_");
        jButton_buscar.setPreferredSize(new java.awt.Dimension(120, 30));
        jButton_buscar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_buscarActionPerformed(evt);
            }
        });
        jPanel18.add(jButton_buscar);

        jLabel_mensaje_buscar.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel_mensaje_buscar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_mensaje_buscar.setText("_mensaje_");
        jLabel_mensaje_buscar.setOpaque(true);
        jLabel_mensaje_buscar.setPreferredSize(new java.awt.Dimension(412, 25));
        jPanel18.add(jLabel_mensaje_buscar);

        jPanel1.add(jPanel18);

        jScrollPane_total_consultados.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "4. Lista de consultados por grupos", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jScrollPane_total_consultados.setOpaque(false);
        jScrollPane_total_consultados.setPreferredSize(new java.awt.Dimension(420, 100));

        jTable_total_consultas.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        // Five string columns, none editable. "CUC" is column 3, which holds the process timestamp
        // and is hidden by the constructor.
        jTable_total_consultas.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Tipo", "Total", "Fecha", "CUC", "Descargable"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Both click and release refresh the download state, so the button follows the row under
        // the mouse even when only one of the two events arrives.
        jTable_total_consultas.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable_total_consultasMouseClicked(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTable_total_consultasMouseReleased(evt);
            }
        });
        jTable_total_consultas.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                jTable_total_consultasInputMethodTextChanged(evt);
            }
        });
        jTable_total_consultas.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTable_total_consultasKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                jTable_total_consultasKeyTyped(evt);
            }
        });
        jScrollPane_total_consultados.setViewportView(jTable_total_consultas);
        if (jTable_total_consultas.getColumnModel().getColumnCount() > 0) {
            jTable_total_consultas.getColumnModel().getColumn(0).setResizable(false);
            jTable_total_consultas.getColumnModel().getColumn(1).setResizable(false);
            jTable_total_consultas.getColumnModel().getColumn(2).setResizable(false);
            jTable_total_consultas.getColumnModel().getColumn(3).setResizable(false);
            jTable_total_consultas.getColumnModel().getColumn(4).setResizable(false);
        }

        jPanel1.add(jScrollPane_total_consultados);

        jLabel_mensaje_detalle.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel_mensaje_detalle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_mensaje_detalle.setText("_mensaje_");
        jLabel_mensaje_detalle.setOpaque(true);
        jLabel_mensaje_detalle.setPreferredSize(new java.awt.Dimension(412, 25));
        jPanel1.add(jLabel_mensaje_detalle);

        jPanel19.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "5. Descargar los grupos disponibles", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jPanel19.setOpaque(false);
        jPanel19.setPreferredSize(new java.awt.Dimension(420, 90));

        jButton_descargar.setFont(new java.awt.Font("Bookman Old Style", 1, 12)); // NOI18N
        jButton_descargar.setText("_descargar_");
        jButton_descargar.setPreferredSize(new java.awt.Dimension(120, 30));
        jButton_descargar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_descargarActionPerformed(evt);
            }
        });
        jPanel19.add(jButton_descargar);

        jLabel_mensaje_descargar.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel_mensaje_descargar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_mensaje_descargar.setText("_mensaje_");
        jLabel_mensaje_descargar.setOpaque(true);
        jLabel_mensaje_descargar.setPreferredSize(new java.awt.Dimension(412, 25));
        jPanel19.add(jLabel_mensaje_descargar);

        jPanel1.add(jPanel19);

        getContentPane().add(jPanel1);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Posts the user, RUC and date range to the totals service and refreshes the table from the
     * reply. It runs on the event thread, so the dialog is blocked for as long as the connection
     * and read timeouts allow.
     */
    private void jButton_buscarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_buscarActionPerformed
        error = CodigoRespuesta.OK;
        JSONObject jo = new JSONObject();        
        jo.put("id_usuario", idUsuario); 
        // Throws if no entry is selected. Enter and the button avoid that, because search is only
        // enabled after a selection change.
        jo.put("ruc_empresa", jList_empresas.getSelectedValue().split(" ")[1]);
        // Both dates must be set in the choosers, since format rejects null.
        jo.put("fecha_desde", formatoFechaBusqueda.format(jDateChooser_desde.getDate()));
        jo.put("fecha_hasta", formatoFechaBusqueda.format(jDateChooser_hasta.getDate()));
        
        Tools.logger.debug("Inicia ENVIAR para obtener total de consultas");
        Tools.logger.debug("Consulta(json): "+jo);
        
        // A short 10-second limit for connecting and writing, and up to 60 seconds for the server
        // to answer.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        MediaType mediaType = MediaType.parse("text/plain");
        // The JSON travels as a text/plain body, matching the Content-Type header below.
        RequestBody body = RequestBody.create(mediaType, jo.toJSONString());
        Request request = new Request.Builder()
                .url(host+Global.DIGYSOFT_SERVICES+Global.TOTAL_CONSULTADOS)
                .method("POST", body)
                .addHeader("Content-Type", "text/plain")
                .build();
        Response response = null;
        String rBodyString = null;
        try {
            // On an IOException the table is left untouched and msg is not shown anywhere, because
            // cargarListaTotalConsultados is skipped.
            response = client.newCall(request).execute();
            rBodyString = response.body().string();
            Tools.logger.debug("Respuesta(json): "+rBodyString);
        } catch (IOException ex) {
            msg = ex.getMessage();
            error = CodigoRespuesta.EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR;
        }
        if(error == CodigoRespuesta.OK){
            // leyendo en formato json
            JSONParser parser = new JSONParser();
            JSONObject jResponse = null;
            try {
                // The reply must be a JSON object. A top-level array or scalar would fail this
                // cast instead of landing in the ParseException branch.
                jResponse = (JSONObject) parser.parse(rBodyString);
            } catch (ParseException ex) {
                msg = ex.getMessage()+":\nNo se obtuvo respuesta desde el servidor";
                error = CodigoRespuesta.NO_SE_OBTUVO_RESPUESTA_DESDE_SERVIDOR;
            }
            totalConsultadosJsonArray = null;
            if(error == CodigoRespuesta.OK){
                // A "message" key wins over data, so a reply carrying both is treated as a server
                // error.
                if( !jResponse.containsKey(KEY_MESSAGE) ) {
                    if(jResponse.containsKey(KEY_TOTAL_CONSULTADOS)){
                        totalConsultadosJsonArray = (JSONArray)jResponse.get(KEY_TOTAL_CONSULTADOS);
                        msg = "Conexion Servidor: total-consultados["+totalConsultadosJsonArray+"]";
                    }else{
                        msg = "No existe Key de total-consultados";
                        error = CodigoRespuesta.CLAVE_TOTAL_CONSULTADOS;
                    }
                }else if(jResponse.containsKey(KEY_MESSAGE)){
                    msg = "Respuesta desde servidor: "+ (String)jResponse.get(KEY_MESSAGE);
                    error = CodigoRespuesta.ERROR_EN_RESPUESTA_DESDE_SERVIDOR;
                }else{
                    msg = "Error general";
                    error = CodigoRespuesta.ERROR_GENERAL;
                }
                Tools.logger.debug(msg);
            }
            // Runs for parse failures and server errors too. In those cases the array is null and
            // the table is emptied with the no-result message.
            cargarListaTotalConsultados();
            
        }
    }//GEN-LAST:event_jButton_buscarActionPerformed

    /**
     * Asks the detail service for the selected row's group and writes the entries as an .xlsx file
     * through Exportar. Whatever the outcome, it ends by showing msg in the download label.
     */
    private void jButton_descargarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_descargarActionPerformed
        error = CodigoRespuesta.OK;
        // Turned off first. Only actualizarDirectorioDestino turns it back on, after another row
        // interaction.
        jButton_descargar.setEnabled(false);
        JSONObject jo = new JSONObject();        
        jo.put("id_usuario", idUsuario); 
        jo.put("ruc_empresa", jList_empresas.getSelectedValue().split(" ")[1]);
        // The hidden column 3 value ties this request to the group chosen in the table. A row is
        // always selected here, because the button is only enabled when one is.
        jo.put("timestamp_proceso", String.valueOf(jTable_total_consultas.getModel().getValueAt(jTable_total_consultas.getSelectedRow(), 3)));
        
        Tools.logger.debug("Inicia ENVIAR para descargar detalle de consultas");
        Tools.logger.debug("Consulta(json): "+jo);
        
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, jo.toJSONString());
        Request request = new Request.Builder()
                .url(host+Global.DIGYSOFT_SERVICES+Global.DETALLE_CONSULTADOS)
                .method("POST", body)
                .addHeader("Content-Type", "text/plain")
                .build();
        Response response = null;
        String rBodyString = null;
        try {
            response = client.newCall(request).execute();
            rBodyString = response.body().string();
            Tools.logger.debug("Respuesta(json): "+rBodyString);
        } catch (IOException ex) {
            msg = ex.getMessage();
            error = CodigoRespuesta.EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR;
        }
        if(error == CodigoRespuesta.OK){
            // leyendo en formato json
            JSONParser parser = new JSONParser();
            JSONObject jResponse = null;
            try {
                jResponse = (JSONObject) parser.parse(rBodyString);
            } catch (ParseException ex) {
                msg = ex.getMessage()+":\nNo se obtuvo respuesta desde el servidor";
                error = CodigoRespuesta.NO_SE_OBTUVO_RESPUESTA_DESDE_SERVIDOR;
            }
            // Cleared before the reply is checked, so an error reply leaves no stale detail
            // behind.
            detalleConsultadosJsonArray = null;
            if(error == CodigoRespuesta.OK){
                if( !jResponse.containsKey(KEY_MESSAGE) ) {
                    if(jResponse.containsKey(KEY_DETALLE_CONSULTADOS)){
                        detalleConsultadosJsonArray = (JSONArray)jResponse.get(KEY_DETALLE_CONSULTADOS);
                        msg = "Conexion Servidor: detalle-consultados["+detalleConsultadosJsonArray+"]";
                        
                        // The first row is the header and each entry adds one row, so the export
                        // gets the header plus one row per entry.
                        ArrayList<String[]> data = new ArrayList<>();
                        // Inicializando
                        data.clear(); // reiniciando
                        // The header cells come from a single pipe-separated string. The pipe is
                        // escaped because split takes a regular expression.
                        data.add(Cabecera.FORMATO_01_FILA_01.split("\\|"));
                        // Row number written in the first column, counting from 1 in reply order.
                        int correlativo = 1;
                        Iterator itrDetalle = detalleConsultadosJsonArray.iterator();
                        while (itrDetalle.hasNext()) { // Iterando detalle
                            // Entries are read as maps keyed by single letters. Letters not
                            // matched below are ignored.
                            Iterator<Map.Entry> itrCampos = ((Map) itrDetalle.next()).entrySet().iterator();
                            // The ColSalida ordinals index this scratch row, and MAX_COL sets its
                            // length. The row is only used to collect fields before they are
                            // reordered into the output row.
                            String[] filaSalida = new String[ColSalida.MAX_COL.ordinal()];
                            while (itrCampos.hasNext()) {
                                Map.Entry pair = itrCampos.next();
                                if(pair.getKey().equals(KEY_FECHA_EMISION))
                                    filaSalida[ColSalida.FECHA_EMISION_COMP.ordinal()] = pair.getValue().toString() ;
                                else
                                if(pair.getKey().equals(KEY_TIPO_COMPROBANTE))
                                    filaSalida[ColSalida.COD_TIPO_COMP.ordinal()] = pair.getValue().toString() ;
                                else
                                if(pair.getKey().equals(KEY_NUMERO_SERIE))
                                    filaSalida[ColSalida.NUM_SERIE_COMP.ordinal()] = pair.getValue().toString() ;
                                else
                                if(pair.getKey().equals(KEY_NUMERO_COMPROBANTE))
                                    filaSalida[ColSalida.NUM_COMP.ordinal()] = pair.getValue().toString() ;
                                else
                                if(pair.getKey().equals(KEY_NUMERO_RUC)) // RUC emisor
                                    filaSalida[ColSalida.NUM_RUC_EMISOR_COMP.ordinal()] = pair.getValue().toString() ;
                                else
                                if(pair.getKey().equals(KEY_IMPORTE_TOTAL))
                                    filaSalida[ColSalida.MONTO_TOTAL_COMP.ordinal()] = pair.getValue().toString() ;
                                else
                                if(pair.getKey().equals(KEY_ESTADO_COMPROBANTE))
                                    filaSalida[ColSalida.ESTADO_COMP.ordinal()] = pair.getValue().toString() ;
                                else
                                if(pair.getKey().equals(KEY_ESTADO_RUC))
                                    filaSalida[ColSalida.ESTADO_RUC.ordinal()] = pair.getValue().toString() ;
                                else
                                if(pair.getKey().equals(KEY_COND_DOMI_RUC))
                                    filaSalida[ColSalida.CONDICION_DOMICILIARIA_RUC.ordinal()] = pair.getValue().toString() ;
                                else
                                if(pair.getKey().equals(KEY_OBSERVACIONES))
                                    filaSalida[ColSalida.OBSERVACIONES.ordinal()] = pair.getValue().toString() ;
                                else
                                if(pair.getKey().equals(KEY_MENSAJE))
                                    filaSalida[ColSalida.MENSAJE.ordinal()] = pair.getValue().toString() ;
                            }
                            // Same dash reversal as in the table. A missing "A" key leaves null
                            // here and this line throws.
                            String aux_fecha = filaSalida[ColSalida.FECHA_EMISION_COMP.ordinal()].split("-")[2]+"/"+filaSalida[ColSalida.FECHA_EMISION_COMP.ordinal()].split("-")[1]+"/"+filaSalida[ColSalida.FECHA_EMISION_COMP.ordinal()].split("-")[0]; // en formato dd/mm/yyyy
                            // A non-empty observation gets a leading apostrophe, while an empty
                            // one stays empty. The "J" key must be present, or isEmpty throws.
                            String aux_observaciones = filaSalida[ColSalida.OBSERVACIONES.ordinal()].isEmpty()?"":"'"+filaSalida[ColSalida.OBSERVACIONES.ordinal()];
                            // agregar fila de resultado
                            data.add(new String[] {
                                correlativo+"",
                                filaSalida[ColSalida.NUM_RUC_EMISOR_COMP.ordinal()],
                                filaSalida[ColSalida.COD_TIPO_COMP.ordinal()],
                                filaSalida[ColSalida.NUM_SERIE_COMP.ordinal()],
                                filaSalida[ColSalida.NUM_COMP.ordinal()],
                                aux_fecha, 
                                filaSalida[ColSalida.MONTO_TOTAL_COMP.ordinal()],
                                filaSalida[ColSalida.ESTADO_COMP.ordinal()], 
                                filaSalida[ColSalida.ESTADO_RUC.ordinal()], 
                                filaSalida[ColSalida.CONDICION_DOMICILIARIA_RUC.ordinal()], 
                                aux_observaciones, 
                                filaSalida[ColSalida.MENSAJE.ordinal()]}
                            );

                            correlativo++;
                        }
                        
                        
                        // Exportar hoja de salida en Excel .xlsx
                        Exportar exportar1 = new Exportar();
                        // This count includes the header row, so three entries give four rows.
                        exportar1.setFilas(data.size());
                        // No second data set is passed: the count is -1 and the data is null.
                        exportar1.setFilasNoConsultadas(-1);
                        exportar1.setColumnas(ColSalida.MAX_COL.ordinal());
                        exportar1.setData(data);
                        exportar1.setDataNoConsultada(null);
                        exportar1.setDirectorioDestino(directorioDestino);
                        // Comes from actualizarDirectorioDestino for the selected row, so it
                        // matches the timestamp that was sent.
                        exportar1.setArchivoSalida(archivoDestino);
                        exportar1.crear();
                        // A failed write leaves the export's error code in getError().
                        if(exportar1.getError()==CodigoRespuesta.OK){ 
                            msg = "Se descargó en " + directorioDestino;
                        }
                        else{
                            msg = "El archivo no ha sido creado";
                            error = exportar1.getError();
                        } 
                    }else{
                        msg = "No existe Key de detalle-consultados";
                        error = CodigoRespuesta.CLAVE_DETALLE_CONSULTADOS;
                    }
                }else if(jResponse.containsKey(KEY_MESSAGE)){
                    msg = "Respuesta desde servidor: "+ (String)jResponse.get(KEY_MESSAGE);
                    error = CodigoRespuesta.ERROR_EN_RESPUESTA_DESDE_SERVIDOR;
                }else{
                    msg = "Error general";
                    error = CodigoRespuesta.ERROR_GENERAL;
                }
                Tools.logger.debug(msg);
            }
        }
        // The label shows every outcome, network and parse errors (-4, -5) too. The download
        // button stays disabled until a row is selected again.
        jLabel_mensaje_descargar.setVisible(true);
        jLabel_mensaje_descargar.setText(msg);
    }//GEN-LAST:event_jButton_descargarActionPerformed

    private void jTable_total_consultasInputMethodTextChanged(java.awt.event.InputMethodEvent evt) {//GEN-FIRST:event_jTable_total_consultasInputMethodTextChanged
    }//GEN-LAST:event_jTable_total_consultasInputMethodTextChanged

    /**
     * A click refreshes the file name and the download state for the row just selected.
     */
    private void jTable_total_consultasMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTable_total_consultasMouseClicked
        actualizarDirectorioDestino();
    }//GEN-LAST:event_jTable_total_consultasMouseClicked

    /**
     * Key events also refresh, so moving the selection with the keyboard updates the file name and
     * the button.
     */
    private void jTable_total_consultasKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTable_total_consultasKeyTyped
        actualizarDirectorioDestino();
    }//GEN-LAST:event_jTable_total_consultasKeyTyped

    private void jList_empresasMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jList_empresasMouseClicked
        
    }//GEN-LAST:event_jList_empresasMouseClicked

    /**
     * A new RUC invalidates the shown results. The table is emptied, the download is disabled and
     * every step label is hidden, while search becomes available.
     */
    private void jList_empresasValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_jList_empresasValueChanged
        jButton_buscar.setEnabled(true);
        jButton_descargar.setEnabled(false);
        jLabel_mensaje_buscar.setVisible(false);
        jLabel_mensaje_detalle.setVisible(false);
        jLabel_mensaje_descargar.setVisible(false);
        
        // Same clearing as the search refresh, through setRowCount(0) on the model.
        jTable_total_consultas.removeAll();
        DefaultTableModel model = (DefaultTableModel) jTable_total_consultas.getModel();
        model.setRowCount(0);
        jTable_total_consultas.setModel(model);
    }//GEN-LAST:event_jList_empresasValueChanged

    /**
     * Release fires after the table has updated its selection, so the refresh reads the row that
     * was actually clicked.
     */
    private void jTable_total_consultasMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTable_total_consultasMouseReleased
        actualizarDirectorioDestino();
    }//GEN-LAST:event_jTable_total_consultasMouseReleased

    /**
     * Releasing an arrow key comes after the table has moved the selection on key press, so the
     * refresh sees the new row.
     */
    private void jTable_total_consultasKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTable_total_consultasKeyReleased
        actualizarDirectorioDestino();
    }//GEN-LAST:event_jTable_total_consultasKeyReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_buscar;
    private javax.swing.JButton jButton_descargar;
    private com.toedter.calendar.JDateChooser jDateChooser_desde;
    private com.toedter.calendar.JDateChooser jDateChooser_hasta;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel_mensaje;
    private javax.swing.JLabel jLabel_mensaje_buscar;
    private javax.swing.JLabel jLabel_mensaje_descargar;
    private javax.swing.JLabel jLabel_mensaje_detalle;
    private javax.swing.JList<String> jList_empresas;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane_empresas;
    private javax.swing.JScrollPane jScrollPane_total_consultados;
    private javax.swing.JTable jTable_total_consultas;
    // End of variables declaration//GEN-END:variables
}
