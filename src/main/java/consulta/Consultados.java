/*
 * Sends the closing summary of a query run to the server: the user id, the company RUC, the query
 * type, the counts of consulted and not-consulted items and the process timestamp, posted as one
 * JSON object. The caller fills the fields through the setters, calls enviar, then reads getError
 * and getMensaje. The host comes from the ini file in the constructor unless setHost replaces it.
 * The outcome passes through three stages (network, JSON parsing, reply keys), and each stage runs
 * only while error is still OK.
 */
package consulta;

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

public class Consultados {
    
    /**
     * Reply key whose value becomes msg when the server reports success.
     */
    private final String KEY_RESULT = "result";
    
    /**
     * Starts at OK. enviar sets it only on failure, and that stops the remaining stages.
     */
    private int error = CodigoRespuesta.OK;
    private String msg = "";
    private int idUsuario;
    private int totalConsultados;
    private int totalNoConsultados;
    private String tipoConsulta;
    private String rucEmpresa;
    private long timestampProceso;
    
    private String host;
    
    public Consultados() {
        try {
            // If the ini file cannot be read the failure is only logged, and host stays null
            // unless setHost is called before enviar.
            this.host = IniFileReader.getHostFromIniFile();
        } catch (IOException ex) {
            Logger.getLogger(Consultados.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    // Set methods
    public void setIdUsuario(int _id){
        this.idUsuario = _id;
    }
    public void setRucEmpresa(String numeroRuc){
        this.rucEmpresa = numeroRuc;
    }
    public void setTotalConsultados(int _num) {
        this.totalConsultados = _num;
    }
    public void setTotalNoConsultados(int _num) {
        this.totalNoConsultados = _num;
    }
    public void setTipoConsulta(String _tipo) {
        this.tipoConsulta = _tipo;
    }
    public void setTimestampProceso(long timestampProceso) {
        this.timestampProceso = timestampProceso;
    }
    
    // Get methods
    public int getError() {
        return this.error;
    }
    public String getMensaje() {
        return this.msg;
    }
    
    public void setHost(String host) {
        this.host = host;
    }
    
    public void enviar() {
        // Construccion de JSON object
        JSONObject jo = new JSONObject();
        jo.put("id_usuario", this.idUsuario);
        jo.put("ruc_empresa", this.rucEmpresa);
        jo.put("tipo_consulta", this.tipoConsulta);
        jo.put("total", this.totalConsultados);
        jo.put("totalNo", this.totalNoConsultados);
        jo.put("timestamp_proceso", timestampProceso);

        Tools.logger.debug("Inicia FINAL -> Consulta(json): " + jo);

        // Built on each call, with a 10 s limit for connecting and writing and 60 s for reading
        // the reply.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        MediaType mediaType = MediaType.parse("text/plain");
        // The JSON text is sent as text/plain, which matches the Content-Type header added below.
        RequestBody body = RequestBody.create(mediaType, jo.toJSONString());
        Request request = new Request.Builder()
                .url(this.host + Global.DIGYSOFT_SERVICES + Global.FINALIZAR_CONSULTA)
                .method("POST", body)
                .addHeader("Content-Type", "text/plain")
                .build();
        Response response = null;
        String rBodyString = null;

        try {
            // An HTTP error status does not raise IOException in OkHttp, so such replies still get
            // their body read and parsed below.
            response = client.newCall(request).execute();
            rBodyString = response.body().string();
            Tools.logger.debug("Respuesta(json): " + rBodyString);
        } catch (IOException ex) {
            this.msg = ex.getMessage();
            this.error = CodigoRespuesta.EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR;
        }

        if(this.error == CodigoRespuesta.OK) {
            JSONParser parser = new JSONParser();
            JSONObject jResponse = null;
            try {
                // The cast assumes the body's top level is a JSON object.
                jResponse = (JSONObject) parser.parse(rBodyString);
            } catch (ParseException ex) {
                this.msg = ex.getMessage();
                this.error = CodigoRespuesta.NO_SE_OBTUVO_RESPUESTA_DESDE_SERVIDOR;
            }

            if(this.error == CodigoRespuesta.OK){
                // "error" is checked before "result", so a reply carrying both counts as a
                // failure. The server's "message" value is cast to String.
                if(jResponse.containsKey("error")) {
                    this.msg = "Respuesta desde servidor\n" + (String) jResponse.get("message");
                    this.error = CodigoRespuesta.ERROR_EN_RESPUESTA_DESDE_SERVIDOR;
                } else if(jResponse.containsKey(KEY_RESULT)) {
                    Tools.logger.debug("ID Comp. Consultados: " + this.msg);
                    this.msg = String.valueOf(jResponse.get(KEY_RESULT));
                }
            }
        }
    }
}
