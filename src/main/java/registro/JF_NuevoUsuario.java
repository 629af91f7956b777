/*
 * Swing window that signs up a new user and then a company. The user enters names, surnames, email
 * and mobile number, and the terms checkbox unlocks the register button. The button handler
 * validates the fields and calls registrarUsuario, which posts them as JSON to the server's
 * registration handler. A reply carrying message and id_usuario stores idUsuario, locks the form
 * and unlocks the company button. The company handler passes idUsuario to
 * JD_CredencialesRegistrar; on success it asks whether to start, records the answer in estado and
 * disposes the frame. Set uuid through setUuid before registering, because it is sent exactly as
 * held.
 */
package registro;

import consulta.Consultados;

import dialogos.JD_CredencialesRegistrar;
import dialogos.JD_Pregunta;

import java.awt.Color;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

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

public class JF_NuevoUsuario extends javax.swing.JFrame
{

    /**
     * Window title text, used both in the frame title and in the heading label.
     */
    String titulo;
    String mensaje;
    String masMensaje;
    
    /**
     * Outcome code of the last registrarUsuario call. It is reset to OK at the start, and each
     * failing step overwrites it so the steps after it are skipped.
     */
    private int error;
    /**
     * Text shown in the user result label after an attempt: the server's message or error, an
     * exception message, or a generic fallback.
     */
    private String msg;
    private String uuid;
    /**
     * Zero until a registration reply carries id_usuario; the company dialog receives this value.
     */
    private int idUsuario;
    private String politicasPrivacidad;
    private String terminosCondiciones;
    
    /**
     * Base URL placed before the handler path. The constructor reads it from the ini file, and
     * setHost can replace it; if the read fails it stays null.
     */
    private String host;
    
    /**
     * Null until company registration succeeds. It is then REINCIAR_APP if the user answered yes
     * to starting, and CERRAR_APP otherwise.
     */
    private EstadoNU estado;
    
    /**
     * Choice made at the end of the flow, read through getEstado once the frame is disposed.
     */
    public enum EstadoNU{REINCIAR_APP, CERRAR_APP};

    /**
     * JSON keys looked up in the registration reply; message takes priority over error.
     */
    private final String KEY_MESSAGE="message";
    private final String KEY_ERROR="error";
    private final String KEY_ID_USUARIO="id_usuario";
    
    public static enum RespuestaNI
    {
        ID_USUARIO, MAX_COL
    }
    
    /**
     * Creates new form JF_NuevoUsuario
     */
    public JF_NuevoUsuario()
    {
        // Must run first, because every component field is created there; the steps below
        // overwrite the designer's placeholder texts and states.
        this.initComponents();
        Tools.initFormulario(this);
        titulo="Registrar Nuevo Usuario";
        this.setTitle(Global.TITULO + " - " + titulo);

        jLabel_titulo.setText(titulo);
        jLabel_titulo.setBackground(Tools.COLOR_DIGYSOFT);
        
        jLabel_copyright.setText("<html>Ejemplo Sistemas E.I.R.L &#169;</html>");
        jLabel_version.setText(Global.VERSION + " " + Global.FECHA_LANZAMIENTO);
        
        // Sonido
        Tools.playSound("click.wav");

        // Componentes
        jButton_registrar_usuario.setEnabled(false);
        
        // The company step stays locked until registrarUsuario receives a user id.
        jButton_registrar_empresa.setEnabled(false);
        
        // Clears the designer placeholders such as "_nombres_", so the emptiness checks in the
        // register handler see truly empty fields.
        jTextField_nombre.setText("");
        jTextField_apellido.setText("");
        jTextField_correo.setText("");
        jTextField_telefono.setText("");
        
        // Both result labels stay hidden until an attempt fills them.
        jLabel_resultado_usuario.setBackground(Tools.COLOR_DIGYSOFT_ALT);
        jLabel_resultado_usuario.setForeground(Color.WHITE);
        jLabel_resultado_usuario.setVisible(false);
        
        jLabel_resultado_empresa.setBackground(Tools.COLOR_DIGYSOFT_ALT);
        jLabel_resultado_empresa.setForeground(Color.WHITE);
        jLabel_resultado_empresa.setVisible(false);
        
        // Boton "Comenzar"
        jButton_comenzar.setEnabled(false);
        jButton_comenzar.setText("Comenzar con " + Global.TITULO);
        
        try
        {
            // On IOException the error is only logged, and host keeps its current value unless
            // setHost is called before registering.
            host=IniFileReader.getHostFromIniFile();
        }
        catch (IOException ex)
        {
            Logger.getLogger(Consultados.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Stores the URL that the label's click handler opens. The anchor markup only styles the label
     * as a link; the click itself is handled by the mouse listener.
     */
    public void setPoliticasPrivacidad(String politicasPrivacidad)
    {
        this.politicasPrivacidad = politicasPrivacidad;
        jLabel_politicas_privacidad.setText("<html><a href=\""+politicasPrivacidad+"\">Políticas de Privacidad</a></html>");
    }
    
    /**
     * Same pattern as the privacy setter: the URL is kept for the click handler and shown as
     * link-styled text.
     */
    public void setTerminosCondiciones(String terminosCondiciones)
    {
        this.terminosCondiciones = terminosCondiciones;
        jLabel_terminos_condiciones.setText("<html><a href=\""+terminosCondiciones+"\">Términos y Condiciones</a></html>");
    }
    
    public void setMensaje(String _m)
    {
        masMensaje = _m;
    }

    /**
     * Null unless the company handler ran to success, since that handler is the only place estado
     * is assigned.
     */
    public EstadoNU getEstado()
    {
        return estado;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }
    
    /**
     * Zero until a successful registration reply has been parsed.
     */
    public int getIdUsuario()
    {
        return idUsuario;
    }
    
    public void setHost(String host)
    {
        this.host = host;
    }

    /**
     * Sends the form to the server and reflects the outcome in the UI. On success it freezes the
     * user fields and hands over to the company step; on every path it ends by showing msg.
     */
    private void registrarUsuario()
    {
        // Resets the code so each click starts from OK; every later block runs only while the code
        // is still OK.
        error=CodigoRespuesta.OK;

        // Componentes
        jButton_registrar_empresa.setEnabled(false);
        
        // Hides the company result left over from an earlier attempt.
        jLabel_resultado_empresa.setVisible(false);
        
        jLabel_resultado_usuario.setText("Registrando... espere por favor");

        // The first word is paterno and the rest materno: "Pérez Gómez" gives "Pérez" and
        // "Gómez", "Pérez de la Cruz" gives "Pérez" and "de la Cruz". Spaces before, after and
        // between the two are ignored. Text made only of spaces passes the empty check in the
        // button handler and goes out as an empty paterno.
        String[] ap = jTextField_apellido.getText().trim().split("\\s+", 2);
        String ap_paterno = "";
        String ap_materno = "";
        
        // A trimmed split with limit 2 always yields one or two elements, so exactly one of these
        // branches runs.
        if (ap.length==1)
        {
            // Un solo apellido: el materno se envía como un espacio
            ap_paterno=ap[0];
            ap_materno=" ";
        }
        else if (ap.length>=2)
        {
            // The second element keeps every remaining word with its inner spacing, so "Pérez de
            // la Cruz" sends "de la Cruz" as one value.
            ap_paterno=ap[0];
            ap_materno=ap[1];
        }
        
        // Names, email and phone go out exactly as typed, untrimmed. codigo is a fixed literal,
        // and habilitar takes Global.PERIODO_PRUEBA.
        JSONObject jo = new JSONObject();
        jo.put("uuid", uuid);
        jo.put("codigo", "COBOCOP");
        jo.put("nombres", jTextField_nombre.getText());
        jo.put("ap_paterno", ap_paterno);
        jo.put("ap_materno", ap_materno);
        jo.put("correo_electronico", jTextField_correo.getText());
        jo.put("telefono", jTextField_telefono.getText());
        jo.put("habilitar", Global.PERIODO_PRUEBA);

        Tools.logger.debug("Inicia ENVIAR 'Registrar nuevo usuario'");
        Tools.logger.debug("Consulta(json): "+jo);

        // A new client is built per call, with 10-second connect and write timeouts and a
        // 60-second read timeout; hitting any of them raises the IOException caught below.
        OkHttpClient client = new OkHttpClient().newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
        // The body is the JSON text, sent with a text/plain media type that is also repeated as an
        // explicit header.
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, jo.toJSONString());
        // The route travels in the query string after handler.php, so the final URL is host +
        // "/validezcp/handler.php?/registrarUsuario".
        Request request = new Request.Builder()
            .url(host+"/validezcp/handler.php?"+"/registrarUsuario")
            .method("POST", body)
            .addHeader("Content-Type", "text/plain")
            .build();
        Response response=null;
        String rBodyString=null;
        try
        {
            // The status code is never read, so the body of any reply goes to the parser; a body
            // that isn't JSON ends in the ParseException branch.
            response = client.newCall(request).execute();
            rBodyString=response.body().string();
            
            Tools.logger.debug("Respuesta(json): "+rBodyString);
        }
        catch (IOException ex)
        {
            // Network failures keep the exception text for the label and set a code that skips all
            // parsing.
            msg = ex.getMessage();
            error = CodigoRespuesta.EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR;
        }
        
        if (error==CodigoRespuesta.OK)
        {
            JSONParser parser = new JSONParser();
            JSONObject jResponse = null;
            try
            {
                // json-simple returns numbers as Long and objects as JSONObject; the cast expects
                // the top-level value to be an object.
                jResponse = (JSONObject) parser.parse(rBodyString);
            }
            catch (ParseException ex)
            {
                msg=ex.getMessage()+":\n"+"No se obtuvo respuesta desde el servidor";
                error=CodigoRespuesta.NO_SE_OBTUVO_RESPUESTA_DESDE_SERVIDOR;
            }
            
            if (error==CodigoRespuesta.OK)
            {
                //Formato esperado:
                //{
                // "id_usuario": 2,
                // "message": "Fue dado de alta al usuario"
                //}
                //{
                // "error": "No fue dado de alta al usuario"
                //}

                jLabel_resultado_usuario.setVisible(true);
                
                // Message is checked before error, so a reply holding both counts as a message. A
                // message without id_usuario is shown but leaves the form editable and the code at
                // OK.
                if (jResponse.containsKey(KEY_MESSAGE))
                {
                    msg = (String)jResponse.get(KEY_MESSAGE);
                
                    if (jResponse.containsKey(KEY_ID_USUARIO))
                    {
                        // Going through String.valueOf accepts the id whether it was parsed as a
                        // number or a string: 2 parses as Long 2, becomes "2" and then the int 2.
                        idUsuario = Integer.valueOf(String.valueOf(jResponse.get(KEY_ID_USUARIO)));
                        
                        // Locks the registered data, and the checkbox too, so its listener cannot
                        // re-enable the register button.
                        jTextField_nombre.setEnabled(false);
                        jTextField_apellido.setEnabled(false);
                        jTextField_correo.setEnabled(false);
                        jTextField_telefono.setEnabled(false);
                        jCheckBox_terminos.setEnabled(false);
                        
                        // Disabling the button stops a second registration of the same person.
                        jButton_registrar_usuario.setEnabled(false);
                        
                        jButton_registrar_empresa.setEnabled(true);
                    }
                }
                else if (jResponse.containsKey(KEY_ERROR))
                {
                    // A server-side rejection: its text is shown and the code marks an error
                    // reply.
                    msg = (String)jResponse.get(KEY_ERROR);
                    error=CodigoRespuesta.ERROR_EN_RESPUESTA_DESDE_SERVIDOR;
                }
                else
                {
                    // A reply with neither key falls back to a generic message and code.
                    msg="Error general";
                    error=CodigoRespuesta.ERROR_GENERAL;
                }

                Tools.logger.debug(msg);
            }
        }
        
        // Runs on every path, so the label always shows the latest outcome, including exception
        // text.
        jLabel_resultado_usuario.setText(msg);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel_titulo = new javax.swing.JLabel();
        jPanel_11 = new javax.swing.JPanel();
        jTextField_nombre = new javax.swing.JTextField();
        jTextField_apellido = new javax.swing.JTextField();
        jTextField_correo = new javax.swing.JTextField();
        jTextField_telefono = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel_politicas_privacidad = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel_terminos_condiciones = new javax.swing.JLabel();
        jCheckBox_terminos = new javax.swing.JCheckBox();
        jPanel5 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jButton_registrar_usuario = new javax.swing.JButton();
        jLabel_resultado_usuario = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jButton_registrar_empresa = new javax.swing.JButton();
        jLabel_resultado_empresa = new javax.swing.JLabel();
        jButton_comenzar = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel_copyright = new javax.swing.JLabel();
        jLabel_version = new javax.swing.JLabel();

        // The title-bar close button does nothing; the only close shown here is dispose in the
        // company handler.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setMinimumSize(new java.awt.Dimension(400, 200));
        jPanel1.setPreferredSize(new java.awt.Dimension(500, 610));

        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5);
        flowLayout1.setAlignOnBaseline(true);
        jPanel1.setLayout(flowLayout1);

        jPanel7.setOpaque(false);
        jPanel7.setPreferredSize(new java.awt.Dimension(495, 45));
        jPanel7.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/frames/digysoft_banner_texto_app.png"))); // NOI18N
        jPanel7.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 0, -1, -1));

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/frames/digysoft_banner_app.png"))); // NOI18N
        jPanel7.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(7, 0, -1, -1));

        jPanel1.add(jPanel7);

        jLabel_titulo.setBackground(new java.awt.Color(58, 63, 142));
        jLabel_titulo.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel_titulo.setForeground(new java.awt.Color(255, 255, 255));
        jLabel_titulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_titulo.setText("Consulta Integrada de Validez de Comprobantes de Pago - SUNAT");
        jLabel_titulo.setOpaque(true);
        jLabel_titulo.setPreferredSize(new java.awt.Dimension(500, 30));
        jPanel1.add(jLabel_titulo);

        jPanel_11.setMinimumSize(new java.awt.Dimension(480, 43));
        jPanel_11.setOpaque(false);
        jPanel_11.setPreferredSize(new java.awt.Dimension(480, 230));
        // One grid row per field, in the same order as the numbered steps in their borders.
        jPanel_11.setLayout(new java.awt.GridLayout(4, 1, 5, 5));

        jTextField_nombre.setFont(new java.awt.Font("Bookman Old Style", 0, 18)); // NOI18N
        jTextField_nombre.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        // Placeholder text, replaced with an empty string by the constructor.
        jTextField_nombre.setText("_nombres_");
        jTextField_nombre.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "1. Ingrese sus Nombres", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jTextField_nombre.setOpaque(false);
        jTextField_nombre.setPreferredSize(new java.awt.Dimension(430, 60));
        jPanel_11.add(jTextField_nombre);

        jTextField_apellido.setFont(new java.awt.Font("Bookman Old Style", 0, 18)); // NOI18N
        jTextField_apellido.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        jTextField_apellido.setText("_apellidos_");
        jTextField_apellido.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "2. Ingrese sus Apellidos", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jTextField_apellido.setOpaque(false);
        jTextField_apellido.setPreferredSize(new java.awt.Dimension(430, 60));
        jPanel_11.add(jTextField_apellido);

        jTextField_correo.setFont(new java.awt.Font("Bookman Old Style", 0, 18)); // NOI18N
        jTextField_correo.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        jTextField_correo.setText("_correo_electronico_");
        jTextField_correo.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "3. Ingrese su Correo Electrónico", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jTextField_correo.setOpaque(false);
        jTextField_correo.setPreferredSize(new java.awt.Dimension(430, 60));
        jPanel_11.add(jTextField_correo);

        jTextField_telefono.setFont(new java.awt.Font("Bookman Old Style", 0, 18)); // NOI18N
        jTextField_telefono.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        jTextField_telefono.setText("_telefono_");
        jTextField_telefono.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "4. Ingrese su Número Celular", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jTextField_telefono.setOpaque(false);
        jTextField_telefono.setPreferredSize(new java.awt.Dimension(430, 60));
        jPanel_11.add(jTextField_telefono);

        jPanel1.add(jPanel_11);

        jPanel6.setOpaque(false);
        jPanel6.setPreferredSize(new java.awt.Dimension(480, 26));
        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 2));

        jLabel4.setFont(new java.awt.Font("Bookman Old Style", 2, 12)); // NOI18N
        jLabel4.setText("He leído las");
        jPanel6.add(jLabel4);

        jLabel_politicas_privacidad.setFont(new java.awt.Font("Bookman Old Style", 2, 12)); // NOI18N
        jLabel_politicas_privacidad.setText("Políticas de Privacidad");
        jLabel_politicas_privacidad.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // Click opens the URL stored by setPoliticasPrivacidad.
        jLabel_politicas_privacidad.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                jLabel_politicas_privacidadMouseClicked(evt);
            }
        });
        jPanel6.add(jLabel_politicas_privacidad);

        jLabel6.setFont(new java.awt.Font("Bookman Old Style", 2, 12)); // NOI18N
        jLabel6.setText("y los");
        jPanel6.add(jLabel6);

        jLabel_terminos_condiciones.setFont(new java.awt.Font("Bookman Old Style", 2, 12)); // NOI18N
        jLabel_terminos_condiciones.setText("Términos y Condiciones");
        jLabel_terminos_condiciones.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jLabel_terminos_condiciones.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                jLabel_terminos_condicionesMouseClicked(evt);
            }
        });
        jPanel6.add(jLabel_terminos_condiciones);

        // Every tick or untick of the checkbox switches the register button on or off.
        jCheckBox_terminos.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                jCheckBox_terminosItemStateChanged(evt);
            }
        });
        jPanel6.add(jCheckBox_terminos);

        jPanel1.add(jPanel6);

        jPanel5.setOpaque(false);
        jPanel5.setPreferredSize(new java.awt.Dimension(480, 175));
        // Two equal rows: the user step on top, the company step below.
        jPanel5.setLayout(new java.awt.GridLayout(2, 1, 5, 5));

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "5. Registrar Nuevo Usuario", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jPanel2.setOpaque(false);

        jButton_registrar_usuario.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jButton_registrar_usuario.setText("Registrar");
        jButton_registrar_usuario.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton_registrar_usuarioActionPerformed(evt);
            }
        });
        jPanel2.add(jButton_registrar_usuario);

        jLabel_resultado_usuario.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel_resultado_usuario.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_resultado_usuario.setText("_resultado_");
        jLabel_resultado_usuario.setOpaque(true);
        jLabel_resultado_usuario.setPreferredSize(new java.awt.Dimension(460, 25));
        jPanel2.add(jLabel_resultado_usuario);

        jPanel5.add(jPanel2);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "6. Registra tu Empresa", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jPanel4.setOpaque(false);
        jPanel4.setPreferredSize(new java.awt.Dimension(430, 90));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        jButton_registrar_empresa.setFont(new java.awt.Font("Bookman Old Style", 0, 14)); // NOI18N
        jButton_registrar_empresa.setText("Registrar Empresa");
        jButton_registrar_empresa.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton_registrar_empresaActionPerformed(evt);
            }
        });
        jPanel4.add(jButton_registrar_empresa);

        jLabel_resultado_empresa.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jLabel_resultado_empresa.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_resultado_empresa.setText("_resultado_");
        jLabel_resultado_empresa.setOpaque(true);
        jLabel_resultado_empresa.setPreferredSize(new java.awt.Dimension(460, 25));
        jPanel4.add(jLabel_resultado_empresa);

        jPanel5.add(jPanel4);

        jPanel1.add(jPanel5);

        jButton_comenzar.setText("Comenzar");
        jButton_comenzar.setPreferredSize(new java.awt.Dimension(84, 26));
        jPanel1.add(jButton_comenzar);

        jPanel3.setOpaque(false);
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jLabel_copyright.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel_copyright.setForeground(new java.awt.Color(58, 63, 142));
        jLabel_copyright.setText("_empresa_");
        jLabel_copyright.setPreferredSize(new java.awt.Dimension(240, 16));
        jPanel3.add(jLabel_copyright);

        jLabel_version.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel_version.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel_version.setText("_version_");
        jLabel_version.setPreferredSize(new java.awt.Dimension(240, 16));
        jPanel3.add(jLabel_version);

        jPanel1.add(jPanel3);

        getContentPane().add(jPanel1);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The dialog is modal, so setVisible blocks until it closes, and getError and getMsg read
     * afterwards reflect what happened inside it.
     */
    private void jButton_registrar_empresaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_registrar_empresaActionPerformed
    {//GEN-HEADEREND:event_jButton_registrar_empresaActionPerformed
        JD_CredencialesRegistrar jD_CredencialesRegistrar =
                new JD_CredencialesRegistrar(this, true);
        jD_CredencialesRegistrar.setTitle(jButton_registrar_empresa.getText());
        // Hands the dialog the id obtained by registrarUsuario; it stays zero if no registration
        // reply set it.
        jD_CredencialesRegistrar.setIdUsuario(idUsuario);
        jD_CredencialesRegistrar.setLocationRelativeTo(this);
        jD_CredencialesRegistrar.setVisible(true);
        
        // Only a successful company registration leads to the start question and the closing of
        // this frame.
        if (jD_CredencialesRegistrar.getError()==CodigoRespuesta.OK)
        {
            Tools.playSound("ok.wav");
            JD_Pregunta d_Pregunta = new JD_Pregunta(this, true);
            d_Pregunta.setLocationRelativeTo(this);
            d_Pregunta.setTitulo("Se completó el registro");
            d_Pregunta.setMensaje("¿Desea comenzar con la Validación de Comprobantes de Pago?");
            d_Pregunta.setVisible(true);

            // A yes asks for a restart into the main flow, and any other answer asks to close.
            if (d_Pregunta.isYes())
            {
                estado=EstadoNU.REINCIAR_APP;
            }
            else
            {
                estado=EstadoNU.CERRAR_APP;
            }

            // Closes the frame; from here on getEstado returns the choice just recorded.
            dispose();
        }
        
        // Shows the dialog's message whether or not it succeeded, so after a failure the user sees
        // why and can click again.
        jLabel_resultado_empresa.setVisible(true);
        jLabel_resultado_empresa.setText(jD_CredencialesRegistrar.getMsg());
    }//GEN-LAST:event_jButton_registrar_empresaActionPerformed

    /**
     * Checks run in order and only the first failing one is reported; registrarUsuario runs only
     * when all pass.
     */
    private void jButton_registrar_usuarioActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton_registrar_usuarioActionPerformed
    {//GEN-HEADEREND:event_jButton_registrar_usuarioActionPerformed
        jLabel_resultado_usuario.setVisible(true);
        // Emptiness is tested on the raw text, so a field holding only spaces counts as filled.
        // The email and phone format checks come after all four presence checks.
        if (jTextField_nombre.getText().isEmpty())
        {
            jLabel_resultado_usuario.setText("Ingrese sus Nombres");
        }
        else if (jTextField_apellido.getText().isEmpty())
        {
            jLabel_resultado_usuario.setText("Ingrese sus Apellidos");
        }
        else if (jTextField_correo.getText().isEmpty())
        {
            jLabel_resultado_usuario.setText("Ingrese su Correo Electrónico");
        }
        else if (jTextField_telefono.getText().isEmpty())
        {
            jLabel_resultado_usuario.setText("Ingrese su Número Celular");
        }
        else if (!jTextField_correo.getText().isEmpty() && !Tools.isEmail(jTextField_correo.getText()))
        {
            jLabel_resultado_usuario.setText("Ingrese un Correo Electrónico válido");
        }
        else if (!jTextField_telefono.getText().isEmpty() && !Tools.isTelefono(jTextField_telefono.getText()))
        {
            jLabel_resultado_usuario.setText("Ingrese un Número Celular válido");
        }
        else
        {
            registrarUsuario();
        }
    }//GEN-LAST:event_jButton_registrar_usuarioActionPerformed

    private void jCheckBox_terminosItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jCheckBox_terminosItemStateChanged
    {//GEN-HEADEREND:event_jCheckBox_terminosItemStateChanged
        // The register button is usable only while the terms are ticked; after a successful
        // registration the checkbox is disabled, freezing this state.
        if (jCheckBox_terminos.isSelected())
        {
            jButton_registrar_usuario.setEnabled(true);
        }
        else
        {
            jButton_registrar_usuario.setEnabled(false);
        }
    }//GEN-LAST:event_jCheckBox_terminosItemStateChanged

    private void jLabel_politicas_privacidadMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jLabel_politicas_privacidadMouseClicked
    {//GEN-HEADEREND:event_jLabel_politicas_privacidadMouseClicked
        // Opens whatever URL was last passed to setPoliticasPrivacidad.
        Tools.irPaginaWeb(politicasPrivacidad);
    }//GEN-LAST:event_jLabel_politicas_privacidadMouseClicked

    private void jLabel_terminos_condicionesMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jLabel_terminos_condicionesMouseClicked
    {//GEN-HEADEREND:event_jLabel_terminos_condicionesMouseClicked
        // Opens whatever URL was last passed to setTerminosCondiciones.
        Tools.irPaginaWeb(terminosCondiciones);
    }//GEN-LAST:event_jLabel_terminos_condicionesMouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_comenzar;
    private javax.swing.JButton jButton_registrar_empresa;
    private javax.swing.JButton jButton_registrar_usuario;
    private javax.swing.JCheckBox jCheckBox_terminos;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel_copyright;
    private javax.swing.JLabel jLabel_politicas_privacidad;
    private javax.swing.JLabel jLabel_resultado_empresa;
    private javax.swing.JLabel jLabel_resultado_usuario;
    private javax.swing.JLabel jLabel_terminos_condiciones;
    private javax.swing.JLabel jLabel_titulo;
    private javax.swing.JLabel jLabel_version;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel_11;
    private javax.swing.JTextField jTextField_apellido;
    private javax.swing.JTextField jTextField_correo;
    private javax.swing.JTextField jTextField_nombre;
    private javax.swing.JTextField jTextField_telefono;
    // End of variables declaration//GEN-END:variables
}
