/*
 * Shows a dialog where the user picks a company from a list, enters an ID and a secret key for the
 * tax-authority API, tests that pair against a remote service, and then sends it to be stored.
 * Both actions build the same JSON payload from the selected entry and the two text fields, POST
 * it with OkHttp to a URL built from `host` and constants in `Global`, and parse the reply with
 * json-simple. A reply with a `message` key counts as success. A reply with an `error` key, an I/O
 * failure or a parse failure sets `error` and `msg` instead. The buttons enforce an order:
 * choosing an entry enables testing, a successful test enables updating, and a successful update
 * locks the whole form. The caller must supply the user id and the list model through the setters
 * before the buttons are used.
 */
package dialogos;

import consulta.Consultados;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import licencia.IniFileReader;

import main.CodigoRespuesta;
import main.Global;
import main.Tools;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class JD_CredencialesActualizar extends javax.swing.JDialog {
    
    /**
     * Base address of the help page; the constructor sets it, and both the link label's HTML and
     * the browser launch in irPaginaWeb read it.
     */
    private String webpage;
    /**
     * Sent as `id_usuario` in both requests; it stays 0 unless setIdUsuario is called first.
     */
    private int idUsuario;
    /**
     * Status code for the request in progress: reset to `CodigoRespuesta.OK` at the start of each
     * send, and each later stage (parse, inspect keys) runs only while it still equals OK.
     */
    private int error;
    /**
     * Text shown in whichever result label the last request fills; every outcome branch assigns it
     * before the label is updated.
     */
    private String msg;
    /**
     * Prefix of every request URL; read from the ini file in the constructor and replaceable
     * through setHost.
     */
    private String host;
    
    /**
     * Response keys. `message` is checked before `error`, so a reply carrying both is treated as a
     * success.
     */
    private final String KEY_MESSAGE = "message";
    private final String KEY_ERROR = "error";
    
    /**
     * Builds the generated layout first, because every step below writes into components that
     * initComponents creates. It then replaces the designer placeholder texts, sets the starting
     * enabled state and loads the host.
     */
    public JD_CredencialesActualizar(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
                
        // Cerrar ventana al presionar ESC
        KeyStroke escapeKeyStroke=KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Shares the close path with the window's close button, which initComponents sets to
        // DISPOSE_ON_CLOSE.
        Action escapeAction = new AbstractAction(){
            @Override
            public void actionPerformed(ActionEvent ev){
                dispose(); // Close the dialog
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child has focus. The "ESCAPE" name is
        // the only link between this input-map entry and the action-map entry below, so both must
        // use the same key.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Propiedades iniciales
        
        webpage = "https://www.vendor.example/credenciales-de-api-sunat/";
                
        jLabel_info1.setBackground(Tools.COLOR_DIGYSOFT);
        jLabel_info1.setForeground(Color.WHITE);
        jLabel_info1.setText("Se requieren las Credenciales de API SUNAT");
        
        jPanel4.setBackground(Tools.COLOR_DIGYSOFT);
        jLabel_info2.setForeground(Color.WHITE);
        jLabel_webpage.setForeground(Color.WHITE);
        jLabel_info3.setForeground(Color.WHITE);
       
        jLabel_info2.setText("Haz click ");
        // The HTML anchor only gives the word its link styling. A Swing label does not follow
        // href, so the click is handled by the mouse listeners added in initComponents, which open
        // `webpage` through irPaginaWeb.
        jLabel_webpage.setText("<html><a style='color:white' href=\"" + webpage + "\">aquí</a></html>");
        jLabel_info3.setText(" para saber cómo generarlas.");
        
        jList_empresas.setSelectionBackground(Tools.COLOR_DIGYSOFT);
               
        // Clears the designer placeholder text so the user starts from empty fields.
        jTextField_id.setText("");
        jTextField_clave.setText("");
        
        jLabel_resultado_probar.setText("");
        jLabel_resultado_registrar.setText("");
        
        jLabel_resultado_probar.setBackground(Tools.COLOR_DIGYSOFT_ALT);
        jLabel_resultado_probar.setForeground(Color.WHITE);
        // The result labels stay hidden until a request finishes; enviarPrueba and
        // enviarActualizar make them visible.
        jLabel_resultado_probar.setVisible(false);
        
        // Both actions start disabled. Testing is enabled only by a list selection change, and
        // updating only by a test reply containing `message`.
        jButton_probar.setEnabled(false);
        jButton_actualizar.setEnabled(false);
                
        jLabel_resultado_registrar.setBackground(Tools.COLOR_DIGYSOFT_ALT);
        jLabel_resultado_registrar.setForeground(Color.WHITE);
        jLabel_resultado_registrar.setVisible(false);            
        
        // Restores editability explicitly, because a successful update turns these controls off.
        jTextField_id.setEditable(true);     
        jTextField_clave.setEditable(true);
        jList_empresas.setEnabled(true);
        
        // If the ini file cannot be read, the exception is logged and `host` keeps its previous
        // value (null for a new dialog) until setHost provides one.
        try {
            host = IniFileReader.getHostFromIniFile();
        } catch (IOException ex) {
            Logger.getLogger(Consultados.class.getName()).log(Level.SEVERE, null, ex);
        }
       
    }
    
    /**
     * Must be called before either request is sent, or the payload carries 0.
     */
    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }
    
    /**
     * Replaces the designer's placeholder model. Each entry is split on single spaces and its
     * second token is sent as the RUC, so entries must put that value right after the first space.
     * For example, "empresa 2" sends "2".
     */
    public void setModeloListaEmpresas(DefaultListModel modeloListaEmpresas) {
        jList_empresas.setModel(modeloListaEmpresas);
    }
    
    /**
     * Reached from both the link label and the panel around it. Opening the default browser can
     * fail on a malformed address or a missing handler; in either case a warning is shown under
     * the dialog's title.
     */
    private void irPaginaWeb() {
        try {
            Desktop.getDesktop().browse(new URI(webpage));
        } catch (URISyntaxException | IOException ex) {
            Tools.MsgAdvertencia(this.getTitle(), "No se pudo abrir URL.\n" + ex.getMessage());
        }
    }
    
    /**
     * Overrides the value read from the ini file. It takes effect for the next request, since the
     * URL is built fresh in each send method.
     */
    public void setHost(String host) {
        this.host = host;
    }
    
    /**
     * Sends the entered credentials to the test endpoint and shows the outcome in the test result
     * label. The call is synchronous: it returns only after a reply, an I/O error or a timeout (10
     * s connect, 10 s write, 60 s read). Only a reply containing `message` re-enables the update
     * button.
     */
    private void enviarPrueba() {
        
        error = CodigoRespuesta.OK;
        // Updating is turned off before sending, so any failed test leaves it off even if an
        // earlier test had succeeded.
        jButton_actualizar.setEnabled(false);
                
        // DATA que se enviará y devolverá
       
        JSONObject jo = new JSONObject();
        jo.put("id_usuario", idUsuario);
        // The test endpoint receives the RUC under `ruc_cliente`; enviarActualizar sends the same
        // value under `ruc_empresa`.
        jo.put("ruc_cliente", jList_empresas.getSelectedValue().split(" ")[1]);
        jo.put("id_cliente", jTextField_id.getText());
        jo.put("clave_cliente", jTextField_clave.getText());
        
        // Enviar pedido
                
        Tools.logger.debug("Inicia ENVIAR 'Probar credenciales'");
        // La clave no se escribe en el log
        JSONObject joLog = new JSONObject(jo);
        joLog.put("clave_cliente", "****");
        Tools.logger.debug("Consulta(json): " + joLog);

        OkHttpClient client = new OkHttpClient().newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
        
        // The JSON text travels with a text/plain media type, and the header below repeats that
        // type.
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, jo.toJSONString());

        Request request = new Request.Builder()
            .url(host + Global.DIGYSOFT_SERVICES + Global.PROBAR_CREDENCIALES)
            .method("POST", body)
            .addHeader("Content-Type", "text/plain")
            .build();
        
        // Recibir respuesta
        
        Response response = null;
        String rBodyString = null;
            
        try {
            response = client.newCall(request).execute();
            // Reads the whole body into a string. This can also throw IOException, which is
            // handled the same way as a failed call.
            rBodyString = response.body().string();
            Tools.logger.debug("Respuesta(json): " + rBodyString);
        }
        catch (IOException ex) {
            // Error al enviar y/o recibir desde Servidor
            msg = ex.getMessage();
            error = CodigoRespuesta.EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR;
        }

        // Parsing is attempted only if the transport succeeded; otherwise `msg` already holds the
        // exception text.
        if (error == CodigoRespuesta.OK) {
            JSONParser parser = new JSONParser();
            JSONObject jResponse = null;     
            try {
                jResponse = (JSONObject) parser.parse(rBodyString);
            } 
            catch (ParseException ex) {
                // Error en clase JSONParser
                msg = ex.getMessage() + ":\nNo se obtuvo respuesta desde el servidor";
                error = CodigoRespuesta.NO_SE_OBTUVO_RESPUESTA_DESDE_SERVIDOR;
            }

            if (error == CodigoRespuesta.OK) {
                
                // Respuesta es correcta?
                if ( jResponse.containsKey(KEY_MESSAGE) ) {
                    // Success: the server's text becomes the displayed message, and the tested
                    // pair may now be sent for update.
                    msg = (String) jResponse.get(KEY_MESSAGE);
                    jButton_actualizar.setEnabled(true);
                }
                else if( jResponse.containsKey(KEY_ERROR) ) {
                    msg = (String) jResponse.get(KEY_ERROR);              
                    error = CodigoRespuesta.ERROR_EN_RESPUESTA_DESDE_SERVIDOR;
                }
                else {
                    // The reply parsed as an object but had neither expected key.
                    msg = "Error general";
                    error = CodigoRespuesta.ERROR_GENERAL;                
                }
                Tools.logger.debug(msg);
            }
        }
                        
        // Runs for every outcome, so the label always shows the latest `msg`, whether it is a
        // success, a server error or an exception text.
        jLabel_resultado_probar.setVisible(true);
        jLabel_resultado_probar.setText(msg);
    }
    
    /**
     * Sends the same fields as enviarPrueba to the update endpoint and shows the result in the
     * update label. It does not test again; it relies on the button being enabled only after a
     * successful test. The timeouts and the error handling match the test.
     */
    private void enviarActualizar() {
        
        error = CodigoRespuesta.OK;
                
        // DATA que se enviará y devolverá
       
        JSONObject jo = new JSONObject();
        jo.put("id_usuario", idUsuario);
        // This endpoint names the RUC field `ruc_empresa`, unlike `ruc_cliente` in the test
        // payload.
        jo.put("ruc_empresa", jList_empresas.getSelectedValue().split(" ")[1]);
        jo.put("id_cliente", jTextField_id.getText());
        jo.put("clave_cliente", jTextField_clave.getText());
        
        // Enviar pedido
                
        Tools.logger.debug("Inicia ENVIAR 'Actualizar credenciales'");
        // La clave no se escribe en el log
        JSONObject joLog = new JSONObject(jo);
        // Masks the key in the logged copy only; the request still carries the real value.
        joLog.put("clave_cliente", "****");
        Tools.logger.debug("Consulta(json): " + joLog);

        OkHttpClient client = new OkHttpClient().newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
        
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, jo.toJSONString());

        Request request = new Request.Builder()
            .url(host + Global.DIGYSOFT_SERVICES + Global.ACTUALIZAR_CREDENCIALES)
            .method("POST", body)
            .addHeader("Content-Type", "text/plain")
            .build();
        
        // Recibir respuesta
        
        Response response = null;
        String rBodyString = null;
            
        try {
            response = client.newCall(request).execute();
            rBodyString = response.body().string();
            Tools.logger.debug("Respuesta(json): " + rBodyString);
        }
        catch (IOException ex) {
            // Error al enviar y/o recibir desde Servidor
            msg = ex.getMessage();
            error = CodigoRespuesta.EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR;
        }

        if (error == CodigoRespuesta.OK) {
            JSONParser parser = new JSONParser();
            JSONObject jResponse = null;     
            try {
                jResponse = (JSONObject) parser.parse(rBodyString);
            } 
            catch (ParseException ex) {
                // Error en clase JSONParser
                msg = ex.getMessage() + ":\nNo se obtuvo respuesta desde el servidor";
                error = CodigoRespuesta.NO_SE_OBTUVO_RESPUESTA_DESDE_SERVIDOR;
            }

            if (error == CodigoRespuesta.OK) {
                
                // Respuesta es correcta?
                if ( jResponse.containsKey(KEY_MESSAGE) ) {
                    msg = (String) jResponse.get(KEY_MESSAGE);
                    
                    // Deshabilitar todo
                    jList_empresas.setEnabled(false);
                    jTextField_id.setEditable(false);
                    jTextField_clave.setEditable(false);
                    jButton_probar.setEnabled(false);
                    jButton_actualizar.setEnabled(false);
                }
                else if( jResponse.containsKey(KEY_ERROR) ) {
                    msg = (String) jResponse.get(KEY_ERROR);              
                    // On a server or general error the controls stay as they were, so the user can
                    // edit the fields or the selection and test again.
                    error = CodigoRespuesta.ERROR_EN_RESPUESTA_DESDE_SERVIDOR;
                }
                else {
                    msg = "Error general";
                    error = CodigoRespuesta.ERROR_GENERAL;                
                }
                Tools.logger.debug(msg);
            }
        }
                        
        // Shown for every outcome, mirroring the test result label.
        jLabel_resultado_registrar.setVisible(true);
        jLabel_resultado_registrar.setText(msg);
    }
    

    /**
     * Designer-generated layout. The placeholder texts set here are overwritten by the
     * constructor, and the list model is replaced through setModeloListaEmpresas.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel_info1 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel_info2 = new javax.swing.JLabel();
        jLabel_webpage = new javax.swing.JLabel();
        jLabel_info3 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jScrollPane_empresas = new javax.swing.JScrollPane();
        jList_empresas = new javax.swing.JList<>();
        jTextField_id = new javax.swing.JTextField();
        jTextField_clave = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jButton_probar = new javax.swing.JButton();
        jLabel_resultado_probar = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jButton_actualizar = new javax.swing.JButton();
        jLabel_resultado_registrar = new javax.swing.JLabel();

        // Closing the window disposes it, the same as the ESC binding.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 255));
        setResizable(false);
        getContentPane().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setForeground(new java.awt.Color(255, 255, 255));
        // Fixed 440-pixel width with a FlowLayout. Each child is 430 wide, and two of them need
        // 430+5+430 pixels, so every child wraps onto its own row and forms a vertical stack.
        jPanel1.setPreferredSize(new java.awt.Dimension(440, 460));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        jLabel_info1.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jLabel_info1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_info1.setText("_info_");
        jLabel_info1.setOpaque(true);
        jLabel_info1.setPreferredSize(new java.awt.Dimension(430, 20));
        jPanel1.add(jLabel_info1);

        // The hand cursor and click listener on the whole strip make the text around the link
        // clickable too.
        jPanel4.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jPanel4.setPreferredSize(new java.awt.Dimension(430, 20));
        jPanel4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel4MouseClicked(evt);
            }
        });
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jLabel_info2.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jLabel_info2.setText("_info_");
        jPanel4.add(jLabel_info2);

        jLabel_webpage.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jLabel_webpage.setText("_webpage_");
        jLabel_webpage.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabel_webpage.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel_webpageMouseClicked(evt);
            }
        });
        jPanel4.add(jLabel_webpage);

        jLabel_info3.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jLabel_info3.setText("_info_");
        jPanel4.add(jLabel_info3);

        jPanel1.add(jPanel4);

        jSeparator1.setBackground(new java.awt.Color(255, 255, 255));
        jSeparator1.setForeground(new java.awt.Color(255, 255, 255));
        jSeparator1.setPreferredSize(new java.awt.Dimension(430, 20));
        jPanel1.add(jSeparator1);

        jScrollPane_empresas.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "1. Seleccionar RUC", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jScrollPane_empresas.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane_empresas.setOpaque(false);
        jScrollPane_empresas.setPreferredSize(new java.awt.Dimension(430, 75));

        jList_empresas.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jList_empresas.setModel(new javax.swing.AbstractListModel<String>() {
            // Placeholder entries, visible only until setModeloListaEmpresas replaces the model.
            String[] strings = { "empresa 1", "empresa 2", "empresa 2", "empresa 2", "empresa 2", "empresa 2" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        jList_empresas.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jList_empresasMouseClicked(evt);
            }
        });
        // Only this listener enables the test button, so a test needs a selection change first.
        jList_empresas.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jList_empresasValueChanged(evt);
            }
        });
        jScrollPane_empresas.setViewportView(jList_empresas);

        jPanel1.add(jScrollPane_empresas);

        jTextField_id.setFont(new java.awt.Font("Bookman Old Style", 0, 18)); // NOI18N
        jTextField_id.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        jTextField_id.setText("_id_");
        jTextField_id.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "2. Ingrese ID de las Credenciales API SUNAT", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jTextField_id.setOpaque(false);
        jTextField_id.setPreferredSize(new java.awt.Dimension(430, 60));
        jPanel1.add(jTextField_id);

        jTextField_clave.setFont(new java.awt.Font("Bookman Old Style", 0, 18)); // NOI18N
        jTextField_clave.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        jTextField_clave.setText("_clave_");
        jTextField_clave.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "3. Ingrese CLAVE de las Credenciales API SUNAT", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jTextField_clave.setOpaque(false);
        jTextField_clave.setPreferredSize(new java.awt.Dimension(430, 60));
        jPanel1.add(jTextField_clave);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "4. Probar las Credenciales API SUNAT", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(430, 90));

        jButton_probar.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jButton_probar.setText("Probar aquí");
        // Runs the blocking test request directly from the button's event.
        jButton_probar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_probarActionPerformed(evt);
            }
        });
        jPanel2.add(jButton_probar);

        jLabel_resultado_probar.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel_resultado_probar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_resultado_probar.setText("_resultado_");
        jLabel_resultado_probar.setOpaque(true);
        jLabel_resultado_probar.setPreferredSize(new java.awt.Dimension(420, 25));
        jPanel2.add(jLabel_resultado_probar);

        jPanel1.add(jPanel2);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "6. Finalizar", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new java.awt.Dimension(430, 90));
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        jButton_actualizar.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jButton_actualizar.setText("Actualizar aquí");
        // Runs the blocking update request directly from the button's event.
        jButton_actualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_actualizarActionPerformed(evt);
            }
        });
        jPanel3.add(jButton_actualizar);

        jLabel_resultado_registrar.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel_resultado_registrar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_resultado_registrar.setText("_resultado_");
        jLabel_resultado_registrar.setOpaque(true);
        jLabel_resultado_registrar.setPreferredSize(new java.awt.Dimension(420, 25));
        jPanel3.add(jLabel_resultado_registrar);

        jPanel1.add(jPanel3);

        getContentPane().add(jPanel1);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The label has its own listener, so a click on it goes to this handler and not to the
     * panel's, and the page opens once.
     */
    private void jLabel_webpageMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel_webpageMouseClicked
        irPaginaWeb();
    }//GEN-LAST:event_jLabel_webpageMouseClicked

    private void jButton_probarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_probarActionPerformed
        enviarPrueba();
    }//GEN-LAST:event_jButton_probarActionPerformed

    private void jButton_actualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_actualizarActionPerformed
        enviarActualizar();
    }//GEN-LAST:event_jButton_actualizarActionPerformed

    private void jList_empresasMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jList_empresasMouseClicked
    }//GEN-LAST:event_jList_empresasMouseClicked

    /**
     * Any selection change enables testing and disables updating until the newly selected entry
     * has been tested. Nothing disables testing again except a successful update, which also
     * disables the list.
     */
    private void jList_empresasValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_jList_empresasValueChanged
        jButton_probar.setEnabled(true);
        jButton_actualizar.setEnabled(false);
    }//GEN-LAST:event_jList_empresasValueChanged

    /**
     * Handles clicks on the panel's own area outside the labels, such as the prefix and suffix
     * text that have no listener.
     */
    private void jPanel4MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanel4MouseClicked
        irPaginaWeb();
    }//GEN-LAST:event_jPanel4MouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_actualizar;
    private javax.swing.JButton jButton_probar;
    private javax.swing.JLabel jLabel_info1;
    private javax.swing.JLabel jLabel_info2;
    private javax.swing.JLabel jLabel_info3;
    private javax.swing.JLabel jLabel_resultado_probar;
    private javax.swing.JLabel jLabel_resultado_registrar;
    private javax.swing.JLabel jLabel_webpage;
    /**
     * Typed as String, so getSelectedValue returns text that both send methods can split directly.
     */
    private javax.swing.JList<String> jList_empresas;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane_empresas;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextField jTextField_clave;
    private javax.swing.JTextField jTextField_id;
    // End of variables declaration//GEN-END:variables
}
