/*
 * Asks a remote service whether the device named by a UUID may open a session, and keeps what the
 * service answers. The host is read from the INI file in the constructor, or given through
 * setHost. The caller sets the UUID, calls validarUsuario, then reads getError. At 0, the user id,
 * the enable flag, the time difference and the company and application arrays are filled. A
 * negative value names the step that failed, with its text in getMensaje; when the service answers
 * with a message, error is -6 and the message, an optional code and the policy links are kept.
 */
package version;

import consulta.Consultados;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import licencia.IniFileReader;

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

public class Sesion {

    public static final String KEY_ID_USUARIO = "id_usuario";
    private final String KEY_HABILITAR = "habilitar";
    private final String KEY_TIMESTAMPDIFF = "timestampdiff";
    private final String KEY_EMPRESAS = "empresas";    
    private final String KEY_APLICACIONES = "aplicaciones";
    private final String KEY_MESSAGE = "message";
    private final String KEY_CODE = "code";
    private final String KEY_LINKS = "links";
    private final String KEY_POLITICAS = "politicas";
    private final String KEY_TERMINOS = "terminos";
    public static final int JSON_EMPRESA_ID = 0;
    public static final int JSON_EMPRESA_RUC = 1;
    public static final int JSON_EMPRESA_RAZON_SOCIAL = 2;    
    private String uuid;
    private int error;
    private String msg;
    private int code;
    private String politicasPrivacidad;
    private String terminosCondiciones;
    /**
     * Holds -1 from construction until a response with an id_usuario key replaces it.
     */
    private Integer idUsuario;
    private Integer idRUC=0;
    private String razonSocial;
    private String numeroRUC;
    private int habilitar;
    private long timestampdiff;
    private JSONArray empresasJsonArray;    
    private JSONArray aplicacionesJsonArray;
    /**
     * Prefix of the request URL; stays null when reading the INI file fails, unless setHost is
     * called.
     */
    private String host;

    public Sesion() {
        error = 0;
        msg = "";
        idUsuario = -1;
        try {
            host = IniFileReader.getHostFromIniFile();
        } catch (IOException ex) {
            // The failure is only logged, so the object is still built and host stays null.
            Logger.getLogger(Consultados.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void setUUID(String u) {
        uuid = u;
    }

    public String getUuid() {
        return uuid;
    }

    public void setNumeroRUC(String _numero) {
        numeroRUC = _numero;
    }

    public void setIdUsuario(Integer idUsuario) {
        this.idUsuario = idUsuario;
    }

    public Integer getIdUsuario() {
        return idUsuario;
    }

    public Integer getIdRUC() {
        return idRUC;
    }

    public String getNumeroRUC() {
        return numeroRUC;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public int getError() {
        return error;
    }

    public String getMensaje() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public JSONArray getEmpresasJsonArray() {
        return empresasJsonArray;
    }
    
    public JSONArray getAplicacionesJsonArray() {
        return aplicacionesJsonArray;
    }
    
    public int getHabilitar() {
        return habilitar;
    }

    public long getTimestampdiff() {
        return timestampdiff;
    }

    public String getPoliticasPrivacidad() {
        return politicasPrivacidad;
    }

    public String getTerminosCondiciones() {
        return terminosCondiciones;
    }
    
    
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Results come back only through the fields and error, not through exceptions from parsing or
     * the network: -4 transport, -5 unparseable body, -14 no user id, -13 missing empresas or
     * aplicaciones key, -37 and -36 empty arrays, -6 server message. The checks after the user id
     * do not stop at the first failure, so a later one overwrites the earlier code. For example,
     * an empty empresas array (-37) followed by an empty aplicaciones array leaves -36.
     */
    public void validarUsuario() {
        // The body is only {"uuid": value}, with JSON null when no UUID was set.
        JSONObject jo = new JSONObject();
        jo.put("uuid", uuid);
        Tools.logger.debug("Sesion: "+uuid);
        // A new client is built per call; connecting and writing give up after 10 seconds, while
        // reading waits up to 120 seconds for the answer.
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build();
        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, jo.toJSONString());
        Request request = new Request.Builder()
                .url(host + "/validezcp/handler.php?" + "/validarUsuario")
                .method("POST", body)
                .addHeader("Content-Type", "text/plain")
                .build();
        Response response = null;
        String rBodyString = null;
        try {
            response = client.newCall(request).execute();
            // The HTTP status is not checked, so the body of an error reply goes through the same
            // parsing as a normal one.
            rBodyString = response.body().string();
            Tools.logger.debug("rBody(sesion): "+rBodyString);
            // Both are reset, so an error from an earlier call does not skip the parsing and its
            // message is neither joined to the new text nor left in its place.
            error = 0;
            msg = "";
        } catch (IOException ex) {

            msg = ex.getMessage();
            // A network failure or timeout ends here with -4, and the parsing below is skipped.
            error = -4;

        }

        if (error == 0) {

            JSONParser parser = new JSONParser();
            JSONObject jResponse = null;
            try {
                jResponse = (JSONObject) parser.parse(rBodyString);
            } catch (ParseException ex) {
                msg = ex.getMessage();
                error = -5;;
            }

            if (error == 0) {
                // A response without a message key is read as session data, and one with it as a
                // refusal.
                if (!jResponse.containsKey(KEY_MESSAGE)) {
                    
                    if (jResponse.containsKey(KEY_ID_USUARIO)) {
                        // Going through toString accepts a JSON number (a Long in json-simple) or
                        // a numeric string; any other text throws NumberFormatException, which is
                        // not caught.
                        idUsuario = Integer.valueOf(jResponse.get(KEY_ID_USUARIO).toString());
                        Tools.logger.debug("Conexion Servidor: id_user["+idUsuario+"]");
                        
                        if (jResponse.containsKey(KEY_HABILITAR)) {
                            // This key and timestampdiff are optional; when either is absent, its
                            // field keeps its value from construction or an earlier call.
                            habilitar = Integer.valueOf(jResponse.get(KEY_HABILITAR).toString());
                        }
                        
                        if (jResponse.containsKey(KEY_TIMESTAMPDIFF)) {
                            timestampdiff = Long.valueOf(jResponse.get(KEY_TIMESTAMPDIFF).toString());
                        }
                        
                         if (jResponse.containsKey(KEY_EMPRESAS)) { //verificamos que tenga key de empresas
                            empresasJsonArray = (JSONArray) jResponse.get(KEY_EMPRESAS);
                            if (empresasJsonArray.isEmpty()) {                                
                                msg = "No hay empresas disponibles";
                                // The empty array is still stored, so getEmpresasJsonArray returns
                                // it rather than null.
                                error = -37;
                            }   
                            Tools.logger.debug("Conexion Servidor: empresas["+empresasJsonArray+"]");
                        } else {
                            msg = "No existe Key de empresas";                            
                            error = -13;
                        }
                         
                         if (jResponse.containsKey(KEY_APLICACIONES)) { //verificamos que tenga key de aplicaciones
                            aplicacionesJsonArray = (JSONArray) jResponse.get(KEY_APLICACIONES);
                            if (aplicacionesJsonArray.isEmpty()) {                                
                                msg = "No hay aplicaciones disponibles";
                                error = -36;
                            }   
                            
                            Tools.logger.debug("Conexion Servidor: aplicaciones["+aplicacionesJsonArray+"]");
                        } else {
                            // This check appends, unlike the others, so when both keys are missing
                            // msg holds both texts back to back.
                            msg += "No existe Key de aplicaciones";
                            error = -13;
                        }
                       
                    } else {

                        msg = "No existe Key de usuario";
                        error = -14;
                    }
                } else {
                    if (jResponse.containsKey(KEY_MESSAGE)) {
                        msg = (String) jResponse.get(KEY_MESSAGE);
                        if (jResponse.containsKey(KEY_CODE)) {
                            code = Integer.valueOf(jResponse.get(KEY_CODE).toString());
                        }
                        if (jResponse.containsKey(KEY_LINKS)) {
                            // links must be a JSON object; if politicas or terminos is absent from
                            // it, the field becomes null.
                            politicasPrivacidad = (String) ((JSONObject) jResponse.get(KEY_LINKS)).get(KEY_POLITICAS);
                            terminosCondiciones = (String) ((JSONObject) jResponse.get(KEY_LINKS)).get(KEY_TERMINOS);
                        }
                        // A server message always ends with -6, which keeps it apart from
                        // transport and parse errors. The server's own reason is then read from
                        // getCode.
                        error = -6;
                    } else {
                        msg = "Error general";
                        error = -1;
                    }
                }
                Tools.logger.debug(msg);
            } else {
                Tools.logger.warn(msg+"|"+error);
            }
        } else {
            Tools.logger.warn(msg+"|"+error);
        }
    }

}
