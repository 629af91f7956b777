/*
 * Shows a dialog where a user enters a RUC, a business name and the ID and key of API credentials,
 * then posts them as JSON to the server set through setHostname. The constructor builds the
 * widgets through initComponents, replaces their placeholder texts and binds Escape to close the
 * dialog. setIdUsuario and setHostname must be called before the button is pressed, because
 * enviarRegistro reads both fields. Clicking the help line opens webpage in the system browser.
 * enviarRegistro records its outcome in error and msg and shows msg in the result label; a reply
 * holding a message locks the form.
 */
package dialogos;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import main.CodigoRespuesta;
import main.Tools;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class JD_UsuarioRegistrar extends JDialog {

    /**
     * Help page address, set in the constructor and used both for the link label's HTML and for
     * irPaginaWeb.
     */
    private String webpage;

    /**
     * Sent as id_usuario; stays 0 if setIdUsuario is never called.
     */
    private int idUsuario;

    /**
     * Outcome code from CodigoRespuesta, reset to OK at the start of each send and overwritten by
     * the first failing step; later steps run only while it is still OK.
     */
    private int error;
    /**
     * Base address prefixed to /registrarCredenciales when the request URL is built; null until
     * setHostname is called.
     */
    private String hostname;

    /**
     * Text put in the result label after a send: the server's message or error, an exception text,
     * or a fixed fallback.
     */
    private String msg;

    /**
     * Reply keys checked by enviarRegistro; message is tested first, so a reply holding both
     * counts as success.
     */
    private final String KEY_MESSAGE = "message";
    private final String KEY_ERROR = "error";

    public JD_UsuarioRegistrar(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        //=============================
        // tecla ESCAPE
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Closes the dialog; it is bound with WHEN_IN_FOCUSED_WINDOW, so Escape works whichever
        // field has focus.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        //=============================

        webpage = "https://www.proveedor.example/credenciales-de-api-sunat/";
        

        // Replaces the placeholder texts set in initComponents with the real captions and colors.
        jLabel_info1.setBackground(Tools.COLOR_DIGYSOFT);
        jLabel_info1.setForeground(Color.WHITE);
        jLabel_info1.setText("Registrese como nuevo usuario");

        jPanel4.setBackground(Tools.COLOR_DIGYSOFT);
        jLabel_info2.setForeground(Color.WHITE);
        jLabel_webpage.setForeground(Color.WHITE);
        jLabel_info3.setForeground(Color.WHITE);

        jLabel_info2.setText("Haz click ");
        // The HTML anchor only styles the word; the click itself is handled by the mouse
        // listeners, which call irPaginaWeb.
        jLabel_webpage.setText("<html><a style='color:white' href=\"" + webpage + "\">aquí</a></html>");
        jLabel_info3.setText(" para saber cómo generarlas.");

        // Empties the placeholder texts so the user starts with blank fields.
        jTextField_ruc.setText("");
        jTextField_razon_social.setText("");
        jTextField_id.setText("");
        jTextField_clave.setText("");

        jLabel_resultado_registrar.setText("");
        
        // Starts enabled and editable; enviarRegistro disables the button and fields after a
        // successful reply, so registering again needs a new dialog.
        jButton_registrar.setEnabled(true);

        jLabel_resultado_registrar.setBackground(Tools.COLOR_DIGYSOFT_ALT);
        jLabel_resultado_registrar.setForeground(Color.WHITE);
        // Hidden until the first send; enviarRegistro shows it with the outcome.
        jLabel_resultado_registrar.setVisible(false);
        
        jTextField_ruc.setEditable(true);
        jTextField_razon_social.setEditable(true);
        jTextField_id.setEditable(true);
        jTextField_clave.setEditable(true);
        
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Opens webpage in the default browser; a malformed URI or an I/O failure is shown in a
     * warning box titled with the dialog title instead of propagating.
     */
    private void irPaginaWeb() {
        try {
            Desktop.getDesktop().browse(new URI(webpage));
        } catch (URISyntaxException | IOException ex) {
            Tools.MsgAdvertencia(this.getTitle(), "No se pudo abrir URL.\n" + ex.getMessage());
        }
    }

    /**
     * Builds a JSON body from idUsuario and the four fields, posts it synchronously and maps the
     * result to error and msg. It is called from the button's action listener, so it runs on the
     * event thread and the dialog waits for the reply, up to the timeouts set below. Each stage
     * runs only if error is still OK, so the first failure decides msg.
     */
    private void enviarRegistro() {
        // Reset so that a failure from an earlier attempt does not skip this attempt's stages.
        error = CodigoRespuesta.OK;

        // crear json payload
        JSONObject jo = new JSONObject();
        // Field texts are sent as typed, without trimming or checks; an empty field sends an empty
        // string.
        jo.put("id_usuario", idUsuario);
        jo.put("ruc_cliente", jTextField_ruc.getText());
        jo.put("razon_social_cliente", jTextField_razon_social.getText());
        jo.put("id_cliente", jTextField_id.getText());
        jo.put("clave_cliente", jTextField_clave.getText());

        Tools.logger.debug("Inicia " + "ENVIAR " + "'Registrar credenciales'");
        // la clave no se escribe en el log
        JSONObject joLog = new JSONObject(jo);
        joLog.put("clave_cliente", "****");
        Tools.logger.debug("Consulta(json): " + joLog);

        // crear cliente
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        // establecer content-type y body
        MediaType mediaType = MediaType.parse("text/plain");
        // The body is the JSON text but declared as text/plain, matching the Content-Type header
        // below.
        RequestBody body = RequestBody.create(mediaType, jo.toJSONString());
        // crear una peticion(Request)
        Request request = new Request.Builder()
                .url(hostname + "/registrarCredenciales")
                .method("POST", body)
                .addHeader("Content-Type", "text/plain")
                .build();

        // Both stay null if execute throws; the OK checks below keep rBodyString from being parsed
        // in that case.
        Response response = null;
        String rBodyString = null;
        try {
            // obtener una respuesta(response)
            response = client.newCall(request).execute();
            // Reads the body whatever the HTTP status, so an error status carrying a JSON body
            // still goes through the key checks.
            rBodyString = response.body().string();
            Tools.logger.debug("Respuesta(json): " + rBodyString);
        } catch (IOException ex) {
            // Connection, timeout or read failure: the exception text becomes the label message.
            msg = ex.getMessage();
            error = CodigoRespuesta.EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR;
        }

        // tranformar respuesta a json
        if (error == CodigoRespuesta.OK) {
            JSONParser parser = new JSONParser();
            JSONObject jResponse = null;
            try {
                // Expects a JSON object; a body that is not valid JSON, such as an HTML error
                // page, raises ParseException and sets the no-response code.
                jResponse = (JSONObject) parser.parse(rBodyString);
            } catch (ParseException ex) {
                msg = ex.getMessage() + ":\nNo se obtuvo respuesta desde el servidor";
                error = CodigoRespuesta.NO_SE_OBTUVO_RESPUESTA_DESDE_SERVIDOR;
            }

            if (error == CodigoRespuesta.OK) {
                // A message key marks success: its text is shown and the inputs and button are
                // locked.
                if (jResponse.containsKey(KEY_MESSAGE)) {
                    msg = (String) jResponse.get(KEY_MESSAGE);


                    jTextField_ruc.setEditable(false);
                    jTextField_razon_social.setEditable(false);
                    jTextField_id.setEditable(false);
                    jTextField_clave.setEditable(false);
                    jButton_registrar.setEnabled(false);

                } else if (jResponse.containsKey(KEY_ERROR)) {
                    // Server-side rejection; the form stays editable so the user can correct the
                    // values and send again.
                    msg = (String) jResponse.get(KEY_ERROR);
                    error = CodigoRespuesta.ERROR_EN_RESPUESTA_DESDE_SERVIDOR;

                } else {
                // Reached for a JSON object that has neither key.
                msg = "Error general";
                    error = CodigoRespuesta.ERROR_GENERAL;
                }
                Tools.logger.debug(msg);
            }
        }
        // Shown on every path, success or failure, since whichever branch ran has set msg.
        jLabel_resultado_registrar.setVisible(true);
        jLabel_resultado_registrar.setText(msg);
    }

    /**
     * Creates and lays out the widgets with placeholder texts that the constructor then replaces.
     * Each row has a fixed 430-pixel preferred width inside the 440-pixel panel, so FlowLayout
     * puts every component on its own line.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel_info1 = new JLabel();
        jPanel4 = new JPanel();
        jLabel_info2 = new JLabel();
        jLabel_webpage = new JLabel();
        jLabel_info3 = new JLabel();
        jSeparator1 = new JSeparator();
        jTextField_ruc = new JTextField();
        jTextField_razon_social = new JTextField();
        jTextField_id = new JTextField();
        jTextField_clave = new JTextField();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jButton_registrar = new JButton();
        jLabel_resultado_registrar = new JLabel();

        // Closing through the window frame disposes the dialog, the same as the Escape action.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 255));
        setResizable(false);
        getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setForeground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(440, 510));
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        jLabel_info1.setFont(new Font("Bookman Old Style", 0, 14));
        jLabel_info1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_info1.setText("_info_");
        jLabel_info1.setOpaque(true);
        jLabel_info1.setPreferredSize(new Dimension(430, 20));
        jPanel1.add(jLabel_info1);

        jPanel4.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jPanel4.setPreferredSize(new Dimension(430, 20));
        // The whole help line is clickable, not only the link word.
        jPanel4.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jPanel4MouseClicked(evt);
            }
        });
        jPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        jLabel_info2.setFont(new Font("Bookman Old Style", 0, 14));
        jLabel_info2.setText("_info_");
        jPanel4.add(jLabel_info2);

        jLabel_webpage.setFont(new Font("Bookman Old Style", 0, 14));
        jLabel_webpage.setText("_webpage_");
        jLabel_webpage.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLabel_webpage.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel_webpageMouseClicked(evt);
            }
        });
        jPanel4.add(jLabel_webpage);

        jLabel_info3.setFont(new Font("Bookman Old Style", 0, 14));
        jLabel_info3.setText("_info_");
        jPanel4.add(jLabel_info3);

        jPanel1.add(jPanel4);

        jSeparator1.setBackground(new java.awt.Color(255, 255, 255));
        jSeparator1.setForeground(new java.awt.Color(255, 255, 255));
        jSeparator1.setPreferredSize(new Dimension(430, 20));
        jPanel1.add(jSeparator1);

        jTextField_ruc.setFont(new Font("Bookman Old Style", 0, 18));
        jTextField_ruc.setHorizontalAlignment(SwingConstants.TRAILING);
        jTextField_ruc.setText("_nombres_");
        jTextField_ruc.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "1. Ingrese Número de RUC", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bookman Old Style", 1, 12)));
        jTextField_ruc.setOpaque(false);
        jTextField_ruc.setPreferredSize(new Dimension(430, 60));
        jPanel1.add(jTextField_ruc);

        jTextField_razon_social.setFont(new Font("Bookman Old Style", 0, 18));
        jTextField_razon_social.setHorizontalAlignment(SwingConstants.TRAILING);
        jTextField_razon_social.setText("_apellidos_");
        jTextField_razon_social.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "2. Ingrese Nombre o Razón Social", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bookman Old Style", 1, 12)));
        jTextField_razon_social.setOpaque(false);
        jTextField_razon_social.setPreferredSize(new Dimension(430, 60));
        jPanel1.add(jTextField_razon_social);

        jTextField_id.setFont(new Font("Bookman Old Style", 0, 18));
        jTextField_id.setHorizontalAlignment(SwingConstants.TRAILING);
        jTextField_id.setText("_correo_electronico_");
        jTextField_id.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "3. Ingrese ID de las Credenciales API SUNAT", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bookman Old Style", 1, 12)));
        jTextField_id.setOpaque(false);
        jTextField_id.setPreferredSize(new Dimension(430, 60));
        jPanel1.add(jTextField_id);

        jTextField_clave.setFont(new Font("Bookman Old Style", 0, 18));
        jTextField_clave.setHorizontalAlignment(SwingConstants.TRAILING);
        jTextField_clave.setText("_telefono_");
        jTextField_clave.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "4. Ingrese CLAVE de las Credenciales API SUNAT", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bookman Old Style", 1, 12)));
        jTextField_clave.setOpaque(false);
        jTextField_clave.setPreferredSize(new Dimension(430, 60));
        jPanel1.add(jTextField_clave);

        // jPanel2 holds nothing; its titled border with an empty title only adds a 90-pixel framed
        // gap above the button panel.
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bookman Old Style", 1, 12)));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(430, 90));
        jPanel1.add(jPanel2);

        jPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "5. Siguiente", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Bookman Old Style", 1, 12)));
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new Dimension(430, 90));
        jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        jButton_registrar.setFont(new Font("Bookman Old Style", 0, 14));
        jButton_registrar.setText("Siguiente");
        jButton_registrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton_registrarActionPerformed(evt);
            }
        });
        jPanel3.add(jButton_registrar);

        jLabel_resultado_registrar.setFont(new Font("Bookman Old Style", 0, 12));
        jLabel_resultado_registrar.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel_resultado_registrar.setText("_resultado_");
        jLabel_resultado_registrar.setOpaque(true);
        jLabel_resultado_registrar.setPreferredSize(new Dimension(420, 25));
        jPanel3.add(jLabel_resultado_registrar);

        jPanel1.add(jPanel3);

        getContentPane().add(jPanel1);

        pack();
    }

    /**
     * The link label and its surrounding panel both open the same page.
     */
    private void jLabel_webpageMouseClicked(MouseEvent evt) {

        irPaginaWeb();
    }

    private void jButton_registrarActionPerformed(ActionEvent evt) {

        enviarRegistro();
    }

    private void jPanel4MouseClicked(MouseEvent evt) {

        irPaginaWeb();
    }
    /**
     * Widget references assigned in initComponents; the constructor and enviarRegistro rely on it
     * having run first.
     */
    private JButton jButton_registrar;
    private JLabel jLabel_info1;
    private JLabel jLabel_info2;
    private JLabel jLabel_info3;
    private JLabel jLabel_resultado_registrar;
    private JLabel jLabel_webpage;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JTextField jTextField_clave;
    private JTextField jTextField_id;
    private JTextField jTextField_razon_social;
    private JTextField jTextField_ruc;
}
