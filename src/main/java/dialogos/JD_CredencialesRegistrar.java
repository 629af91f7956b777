/*
 * Collects a taxpayer number, business name and an API id and key, checks them against a remote
 * service, and then registers them. The constructor builds the form, binds Escape to close, clears
 * the placeholder texts, hides both result labels, disables the register button and reads the
 * server host from the ini file. The test button runs enviarPrueba, which posts the id, taxpayer
 * number and key, and turns registration on only when the reply carries a "message" key. The
 * register button runs enviarRegistro, which posts all four fields and locks the form on success.
 * Both sends leave their outcome in the shared error and msg fields, which callers read back
 * through getError and getMsg.
 */
package dialogos;

import consulta.Consultados;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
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

/**
 * Registration is gated on testing: the register button starts disabled, and only a test reply
 * with a "message" key enables it.
 */
public class JD_CredencialesRegistrar extends javax.swing.JDialog {

    /**
     * Address of the help page; it is embedded in the link label and opened by clicks on that
     * label and on its surrounding row panel.
     */
    private String webpage;

    /**
     * Sent as "id_usuario" in both requests and read at send time, so it stays 0 unless
     * setIdUsuario is called before a button is pressed.
     */
    private int idUsuario;
    /**
     * Result code of the latest send. Each send resets it to CodigoRespuesta.OK, and each later
     * step runs only while it is still OK, so the first failure is the one kept.
     */
    private int error;
    /**
     * Text shown in the matching result label: the server's message or error, the exception text,
     * or "Error general". It stays null until a send runs.
     */
    private String msg;
    /**
     * Prefix of every request URL, which is host + Global.DIGYSOFT_SERVICES + the endpoint
     * constant. It is read from the ini file in the constructor and can be replaced through
     * setHost.
     */
    private String host;

    /**
     * Reply keys are tested in this order, so a reply that holds both "message" and "error" counts
     * as success.
     */
    private final String KEY_MESSAGE = "message";
    private final String KEY_ERROR = "error";

    private javax.swing.JButton jButton_probar;
    private javax.swing.JButton jButton_registrar;
    private javax.swing.JLabel jLabel_info1;
    private javax.swing.JLabel jLabel_info2;
    private javax.swing.JLabel jLabel_info3;
    private javax.swing.JLabel jLabel_resultado_probar;
    private javax.swing.JLabel jLabel_resultado_registrar;
    private javax.swing.JLabel jLabel_webpage;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextField jTextField_clave;
    private javax.swing.JTextField jTextField_id;
    private javax.swing.JTextField jTextField_razon_social;
    private javax.swing.JTextField jTextField_ruc;

    public JD_CredencialesRegistrar(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        /*
        /   Con este 'KeyStroke' podemos identificar qué evento me causará cierre o cancelará la edición
         */
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

        /*
        /   Con este 'Action' podemos decidir qué hacer al ocurrir el 'KeyStroke'
         */
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        // The binding lives on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape closes the
        // dialog whichever field has focus. The "ESCAPE" name links the input map to the action
        // map on the next line, and the two must match.
        getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        this.webpage = "https://www.proveedor.example/credenciales-de-api-sunat/";

        this.jLabel_info1.setBackground(Tools.COLOR_DIGYSOFT);
        this.jLabel_info1.setForeground(Color.WHITE);
        this.jLabel_info1.setText("Se requieren las Credenciales de API SUNAT");

        this.jPanel4.setBackground(Tools.COLOR_DIGYSOFT);
        this.jLabel_info2.setForeground(Color.WHITE);
        this.jLabel_webpage.setForeground(Color.WHITE);
        this.jLabel_info3.setForeground(Color.WHITE);
        this.jLabel_info2.setText("Haz click ");
        // The HTML wrapper lets the label draw a white anchor, but the page is opened by the mouse
        // listener, not by the HTML.
        this.jLabel_webpage.setText("<html><a style='color:white' href=\"" + this.webpage + "\">aquí</a></html>");
        this.jLabel_info3.setText(" para saber cómo generarlas.");

        // Replaces placeholder texts such as "_ruc_" that initComponents puts in the fields.
        this.jTextField_ruc.setText("");
        this.jTextField_razon_social.setText("");
        this.jTextField_id.setText("");
        this.jTextField_clave.setText("");

        this.jLabel_resultado_probar.setText("");
        this.jLabel_resultado_registrar.setText("");

        this.jLabel_resultado_probar.setBackground(Tools.COLOR_DIGYSOFT_ALT);
        this.jLabel_resultado_probar.setForeground(Color.WHITE);
        // Both result labels stay hidden until a send finishes; each send makes its own label
        // visible.
        this.jLabel_resultado_probar.setVisible(false);

        // Stays off until a test succeeds. enviarPrueba disables it again at its start, so a
        // failed retest leaves it off.
        this.jButton_registrar.setEnabled(false);
        this.jLabel_resultado_registrar.setBackground(Tools.COLOR_DIGYSOFT_ALT);
        this.jLabel_resultado_registrar.setForeground(Color.WHITE);
        this.jLabel_resultado_registrar.setVisible(false);

        // Resets the editable state that a successful enviarRegistro turns off.
        this.jTextField_ruc.setEditable(true);
        this.jTextField_razon_social.setEditable(true);
        this.jTextField_id.setEditable(true);
        this.jTextField_clave.setEditable(true);
        this.jButton_probar.setEnabled(true);

        /*
        /   Obtenemos el HOST de nuestro servidor de VALIDEZCP
         */
        try {
            // If the ini file cannot be read, the exception is only logged and host keeps its
            // previous value unless setHost sets it.
            this.host = IniFileReader.getHostFromIniFile();
        } catch (IOException ex) {
            Logger.getLogger(Consultados.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Must be called before the user presses a button, because both sends read the field when they
     * build their payload.
     */
    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    /**
     * Returns the text from the most recent send, whichever button ran it, or null if neither has
     * run.
     */
    public String getMsg() {
        return this.msg;
    }

    /**
     * Returns the code from the most recent of the two sends. A later send overwrites an earlier
     * result.
     */
    public int getError() {
        return this.error;
    }

    /**
     * Overrides the ini host. It takes effect on the next send, because the URL is built on each
     * call.
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Runs synchronously on the calling thread, which is the Swing event thread when the button
     * triggers it. Failures end in one of three codes: an IOException, unparsable text, or a reply
     * with an "error" key (or with neither key). Only a reply with a "message" key enables
     * registration.
     */
    private void enviarPrueba() {

        // Resets the code so that the checks below can treat any non-OK value as a failure from
        // this send.
        this.error = CodigoRespuesta.OK;

        // Disabling first means registration reflects only the latest test. For example, a success
        // followed by a failed retest leaves the button off.
        this.jButton_registrar.setEnabled(false);

        JSONObject jo = new JSONObject();
        // The test payload has no business name; only enviarRegistro sends "razon_social_cliente".
        jo.put("id_usuario", this.idUsuario);
        jo.put("ruc_cliente", this.jTextField_ruc.getText());
        jo.put("id_cliente", this.jTextField_id.getText());
        jo.put("clave_cliente", this.jTextField_clave.getText());

        Tools.logger.debug("Inicia ENVIAR 'Probar credenciales'");
        // La clave no se escribe en el log
        JSONObject joLog = new JSONObject(jo);
        joLog.put("clave_cliente", "****");
        Tools.logger.debug("Consulta(json): " + joLog);

        // A new client is built per send: connecting and writing may take up to 10 s each and
        // reading up to 60 s, so a button press can wait well over a minute before the label
        // updates.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build();
        // The JSON text goes out with a text/plain media type, and the header on the request
        // repeats the same type.
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, jo.toJSONString());
        Request request = new Request.Builder()
                .url(this.host + Global.DIGYSOFT_SERVICES + Global.PROBAR_CREDENCIALES)
                .method("POST", body)
                .addHeader("Content-Type", "text/plain")
                .build();

        Response response = null;
        String rBodyString = null;
        try {
            // execute() blocks until a reply or a timeout. Any IOException, such as a refused
            // connection or a timeout, is stored as EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR. The
            // HTTP status is not checked, so an error status with a JSON body still reaches the
            // key checks.
            response = client.newCall(request).execute();
            rBodyString = response.body().string();
            Tools.logger.debug("Respuesta(json): " + rBodyString);
        } catch (IOException ex) {
            this.msg = ex.getMessage();
            this.error = CodigoRespuesta.EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR;
        }

        if (this.error == CodigoRespuesta.OK) {

            JSONParser parser = new JSONParser();
            JSONObject jResponse = null;
            try {
                // Text that is not JSON sets NO_SE_OBTUVO_RESPUESTA_DESDE_SERVIDOR and appends an
                // explanation to the parser message.
                jResponse = (JSONObject) parser.parse(rBodyString);
            } catch (ParseException ex) {
                this.msg = ex.getMessage() + ":\nNo se obtuvo respuesta desde el servidor";
                this.error = CodigoRespuesta.NO_SE_OBTUVO_RESPUESTA_DESDE_SERVIDOR;
            }

            if (this.error == CodigoRespuesta.OK) {
                // Three outcomes: "message" means success and enables registration; "error" means
                // the server refused and its text is shown; neither key gives ERROR_GENERAL with
                // "Error general". Each value is cast to String.
                if (jResponse.containsKey(KEY_MESSAGE)) {
                    this.msg = (String) jResponse.get(KEY_MESSAGE);
                    this.jButton_registrar.setEnabled(true);
                } else if (jResponse.containsKey(KEY_ERROR)) {
                    this.msg = (String) jResponse.get(KEY_ERROR);
                    this.error = CodigoRespuesta.ERROR_EN_RESPUESTA_DESDE_SERVIDOR;
                } else {
                    this.msg = "Error general";
                    this.error = CodigoRespuesta.ERROR_GENERAL;
                }
                Tools.logger.debug(this.msg);
            }
        }

        // Reached on every path, so the label always shows the latest msg, including exception
        // text.
        this.jLabel_resultado_probar.setVisible(true);
        this.jLabel_resultado_probar.setText(this.msg);
    }

    /**
     * Uses the same request and reply pipeline as enviarPrueba, with four differences: it adds the
     * business name, posts to Global.REGISTRAR_CREDENCIALES, does not disable the register button
     * first, and on a "message" reply locks every field and both buttons, so the dialog can then
     * only be closed.
     */
    private void enviarRegistro() {

        // Resets the code so that only failures from this send are reported.
        this.error = CodigoRespuesta.OK;

        JSONObject jo = new JSONObject();
        jo.put("id_usuario", this.idUsuario);
        jo.put("ruc_cliente", this.jTextField_ruc.getText());
        // Only the registration payload carries the business name, which the test step never
        // checks.
        jo.put("razon_social_cliente", this.jTextField_razon_social.getText());
        jo.put("id_cliente", this.jTextField_id.getText());
        jo.put("clave_cliente", this.jTextField_clave.getText());

        Tools.logger.debug("Inicia ENVIAR 'Registrar credenciales'");
        // La clave no se escribe en el log
        JSONObject joLog = new JSONObject(jo);
        joLog.put("clave_cliente", "****");
        Tools.logger.debug("Consulta(json): " + joLog);

        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, jo.toJSONString());
        // The endpoint differs from the test step; the body, headers and timeouts are the same.
        Request request = new Request.Builder()
                .url(this.host + Global.DIGYSOFT_SERVICES + Global.REGISTRAR_CREDENCIALES)
                .method("POST", body)
                .addHeader("Content-Type", "text/plain")
                .build();

        Response response = null;
        String rBodyString = null;
        try {
            // As in the test step, IOExceptions set EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR and the
            // HTTP status is ignored.
            response = client.newCall(request).execute();
            rBodyString = response.body().string();
            Tools.logger.debug("Respuesta(json): " + rBodyString);
        } catch (IOException ex) {
            this.msg = ex.getMessage();
            this.error = CodigoRespuesta.EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR;
        }

        if (this.error == CodigoRespuesta.OK) {

            JSONParser parser = new JSONParser();
            JSONObject jResponse = null;
            try {
                jResponse = (JSONObject) parser.parse(rBodyString);
            } catch (ParseException ex) {
                this.msg = ex.getMessage() + ":\nNo se obtuvo respuesta desde el servidor";
                this.error = CodigoRespuesta.NO_SE_OBTUVO_RESPUESTA_DESDE_SERVIDOR;
            }

            if (this.error == CodigoRespuesta.OK) {
                // On success everything is frozen so the registered values cannot be edited or
                // sent again from this dialog. On an error reply the form stays editable and the
                // register button stays enabled for a retry.
                if (jResponse.containsKey(KEY_MESSAGE)) {
                    this.msg = (String) jResponse.get(KEY_MESSAGE);
                    this.jTextField_ruc.setEditable(false);
                    this.jTextField_razon_social.setEditable(false);
                    this.jTextField_id.setEditable(false);
                    this.jTextField_clave.setEditable(false);
                    this.jButton_probar.setEnabled(false);
                    this.jButton_registrar.setEnabled(false);
                } else if (jResponse.containsKey(KEY_ERROR)) {
                    this.msg = (String) jResponse.get(KEY_ERROR);
                    this.error = CodigoRespuesta.ERROR_EN_RESPUESTA_DESDE_SERVIDOR;
                } else {
                    this.msg = "Error general";
                    this.error = CodigoRespuesta.ERROR_GENERAL;
                }
                Tools.logger.debug(this.msg);
            }
        }

        // Shows the outcome under the register button, whether it succeeded or failed.
        this.jLabel_resultado_registrar.setVisible(true);
        this.jLabel_resultado_registrar.setText(this.msg);
    }

    /**
     * Creates every component, so it must run before the constructor touches any field. Inside the
     * 455x525 dialog, jPanel1 (440x510) stacks 430-wide rows with FlowLayout: header, link row,
     * spacer, four numbered fields, test box and finish box.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        this.jPanel1 = new javax.swing.JPanel();
        this.jLabel_info1 = new javax.swing.JLabel();
        this.jPanel4 = new javax.swing.JPanel();
        this.jLabel_info2 = new javax.swing.JLabel();
        this.jLabel_webpage = new javax.swing.JLabel();
        this.jLabel_info3 = new javax.swing.JLabel();
        this.jSeparator1 = new javax.swing.JSeparator();
        this.jTextField_ruc = new javax.swing.JTextField();
        this.jTextField_razon_social = new javax.swing.JTextField();
        this.jTextField_id = new javax.swing.JTextField();
        this.jTextField_clave = new javax.swing.JTextField();
        this.jPanel2 = new javax.swing.JPanel();
        this.jButton_probar = new javax.swing.JButton();
        this.jLabel_resultado_probar = new javax.swing.JLabel();
        this.jPanel3 = new javax.swing.JPanel();
        this.jButton_registrar = new javax.swing.JButton();
        this.jLabel_resultado_registrar = new javax.swing.JLabel();

        // Closing from the title bar disposes the dialog, just as Escape does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 255));
        setPreferredSize(new java.awt.Dimension(455, 525));
        setResizable(false);
        getContentPane().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        this.jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        this.jPanel1.setForeground(new java.awt.Color(255, 255, 255));
        this.jPanel1.setPreferredSize(new java.awt.Dimension(440, 510));
        this.jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        this.jLabel_info1.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 14)); // NOI18N
        this.jLabel_info1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel_info1.setText("_info_");
        this.jLabel_info1.setOpaque(true);
        this.jLabel_info1.setPreferredSize(new java.awt.Dimension(430, 20));
        this.jPanel1.add(this.jLabel_info1);

        // The whole link row gets a hand cursor and a click listener, so clicks beside the "aquí"
        // label also open the page.
        this.jPanel4.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        this.jPanel4.setPreferredSize(new java.awt.Dimension(430, 20));
        this.jPanel4.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel4MouseClicked(evt);
            }
        });
        // Zero gaps let the three labels read as one sentence.
        this.jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        this.jLabel_info2.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 14)); // NOI18N
        this.jLabel_info2.setText("_info_");
        this.jPanel4.add(this.jLabel_info2);

        this.jLabel_webpage.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 14)); // NOI18N
        this.jLabel_webpage.setText("_webpage_");
        this.jLabel_webpage.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        this.jLabel_webpage.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel_webpageMouseClicked(evt);
            }
        });
        this.jPanel4.add(this.jLabel_webpage);

        this.jLabel_info3.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 14)); // NOI18N
        this.jLabel_info3.setText("_info_");
        this.jPanel4.add(this.jLabel_info3);

        this.jPanel1.add(this.jPanel4);

        // White on a white panel, the separator acts as a 20-px vertical spacer.
        this.jSeparator1.setBackground(new java.awt.Color(255, 255, 255));
        this.jSeparator1.setForeground(new java.awt.Color(255, 255, 255));
        this.jSeparator1.setPreferredSize(new java.awt.Dimension(430, 20));
        this.jPanel1.add(this.jSeparator1);

        this.jTextField_ruc.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 18)); // NOI18N
        this.jTextField_ruc.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        this.jTextField_ruc.setText("_ruc_");
        // Titled borders number the steps 1 to 4; steps 5 and 6 are the two boxes below.
        this.jTextField_ruc.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "1. Ingrese Número de RUC", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", java.awt.Font.BOLD, 12))); // NOI18N
        this.jTextField_ruc.setOpaque(false);
        this.jTextField_ruc.setPreferredSize(new java.awt.Dimension(430, 60));
        this.jPanel1.add(this.jTextField_ruc);

        this.jTextField_razon_social.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 18)); // NOI18N
        this.jTextField_razon_social.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        this.jTextField_razon_social.setText("_razon_social_");
        this.jTextField_razon_social.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "2. Ingrese Nombre o Razón Social", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", java.awt.Font.BOLD, 12))); // NOI18N
        this.jTextField_razon_social.setOpaque(false);
        this.jTextField_razon_social.setPreferredSize(new java.awt.Dimension(430, 60));
        this.jPanel1.add(this.jTextField_razon_social);

        this.jTextField_id.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 18)); // NOI18N
        this.jTextField_id.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        this.jTextField_id.setText("_id_");
        this.jTextField_id.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "3. Ingrese ID de las Credenciales API SUNAT", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", java.awt.Font.BOLD, 12))); // NOI18N
        this.jTextField_id.setOpaque(false);
        this.jTextField_id.setPreferredSize(new java.awt.Dimension(430, 60));
        this.jPanel1.add(this.jTextField_id);

        this.jTextField_clave.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 18)); // NOI18N
        this.jTextField_clave.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        this.jTextField_clave.setText("_clave_");
        this.jTextField_clave.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "4. Ingrese CLAVE de las Credenciales API SUNAT", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", java.awt.Font.BOLD, 12))); // NOI18N
        this.jTextField_clave.setOpaque(false);
        this.jTextField_clave.setPreferredSize(new java.awt.Dimension(430, 60));
        this.jPanel1.add(this.jTextField_clave);

        // jPanel2 keeps the default FlowLayout. The 420-px result label cannot fit beside the
        // button in 430 px, so it wraps under it, and the height of 90 leaves room for both rows.
        this.jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "5. Probar las Credenciales API SUNAT", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", java.awt.Font.BOLD, 12))); // NOI18N
        this.jPanel2.setOpaque(false);
        this.jPanel2.setPreferredSize(new java.awt.Dimension(430, 90));

        this.jButton_probar.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 14)); // NOI18N
        this.jButton_probar.setText("Probar aquí");
        this.jButton_probar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_probarActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.jButton_probar);

        this.jLabel_resultado_probar.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 12)); // NOI18N
        this.jLabel_resultado_probar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel_resultado_probar.setText("_resultado_");
        this.jLabel_resultado_probar.setOpaque(true);
        this.jLabel_resultado_probar.setPreferredSize(new java.awt.Dimension(420, 25));
        this.jPanel2.add(this.jLabel_resultado_probar);

        this.jPanel1.add(this.jPanel2);

        this.jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "6. Finalizar", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", java.awt.Font.BOLD, 12))); // NOI18N
        this.jPanel3.setOpaque(false);
        this.jPanel3.setPreferredSize(new java.awt.Dimension(430, 90));
        // With a 15-px horizontal gap, the 420-px label again wraps below the register button.
        this.jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        this.jButton_registrar.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 14)); // NOI18N
        this.jButton_registrar.setText("Registrar aquí");
        this.jButton_registrar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_registrarActionPerformed(evt);
            }
        });
        this.jPanel3.add(this.jButton_registrar);

        this.jLabel_resultado_registrar.setFont(new java.awt.Font("Bookman Old Style", java.awt.Font.PLAIN, 12)); // NOI18N
        this.jLabel_resultado_registrar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        this.jLabel_resultado_registrar.setText("_resultado_");
        this.jLabel_resultado_registrar.setOpaque(true);
        this.jLabel_resultado_registrar.setPreferredSize(new java.awt.Dimension(420, 25));
        this.jPanel3.add(this.jLabel_resultado_registrar);

        this.jPanel1.add(this.jPanel3);

        getContentPane().add(this.jPanel1);

        // pack() sizes the dialog from the preferred sizes set above.
        pack();
    }

    /**
     * Opens the same page as clicks on the surrounding row panel.
     */
    private void jLabel_webpageMouseClicked(java.awt.event.MouseEvent evt) {
        Tools.irPaginaWeb(this.webpage);
    }

    /**
     * Delegates so that the test can be run apart from the event object.
     */
    private void jButton_probarActionPerformed(java.awt.event.ActionEvent evt) {
        this.enviarPrueba();
    }

    /**
     * Only reachable after a successful test, because the button starts disabled.
     */
    private void jButton_registrarActionPerformed(java.awt.event.ActionEvent evt) {
        this.enviarRegistro();
    }

    /**
     * Covers clicks on the row outside the link label.
     */
    private void jPanel4MouseClicked(java.awt.event.MouseEvent evt) {
        Tools.irPaginaWeb(this.webpage);
    }
}
