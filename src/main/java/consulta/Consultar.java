/*
 * Checks one voucher row with the server and turns the reply into an output row indexed by
 * ColSalida. The caller sets the query type, the input row, the RUC, the user, the timestamp and
 * the two row counters, calls enviar, then reads getError, getMensaje and getDataResponse. On
 * success the row is filled from the reply fields and numbered from indiceFilaConsultada. On any
 * failure the row is rebuilt from the input data through setFilaSalidaNoConsultada and numbered
 * from indiceFilaNoConsultada. All instances share one static HTTP client.
 */
package consulta;

import exportar.ColSalida;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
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

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Consultar {

    private final String KEY_SUCCESS = "success";
    private final String KEY_NUM_RUC_EMISOR_COMP = "numRuc";
    private final String KEY_COD_TIPO_COMP = "codComp";
    private final String KEY_NUM_SERIE_COMP = "numeroSerie";
    private final String KEY_NUM_COMP = "numero";
    private final String KEY_FECHA_EMISION_COMP = "fechaEmision";
    private final String KEY_MONTO_TOTAL_COMP = "monto";
    private final String KEY_ESTADO_COMP = "estadoCp";
    private final String KEY_ESTADO_RUC = "estadoRuc";
    private final String KEY_CONDICION_DOMICILIARIA_CONTRI = "condDomiRuc";
    private final String KEY_OBSERVACIONES = "observaciones";
    private final String KEY_MENSAJE = "message";
    private final String KEY_EMPTY = "empty";
    private final String KEY_CODIGO_ERROR = "errorCode";
    
    private int error = CodigoRespuesta.OK;         // 0: no hubo errores
    private String msg;
    private String numeroRuc;
    private String tipoConsulta;
    /**
     * Input row, read by position: 0 issue date, 1 document type, 2 series, 3 number, 4 total
     * amount, 5 exchange rate, 6 issuer RUC (used only when the query type lacks "VENTAS").
     */
    private String[] data;
    private String[] filaSalida;
    /**
     * Initial capacity for the request map, which receives seven entries.
     */
    private int numeroColumnas = 7;
    private int indiceFilaConsultada;
    private int indiceFilaNoConsultada;
    private int idUsuario;
    private long timestampProceso;

    private String host;

    /**
     * Shared by every instance and every call, with 10 s limits for connecting and writing and 60
     * s for reading.
     */
    static private final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public Consultar() {
        try {
            // If the ini file cannot be read the failure is only logged, and host stays null
            // unless setHost is called first.
            this.host = IniFileReader.getHostFromIniFile();
        } catch (IOException ex) {
            Logger.getLogger(Consultados.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void setIndiceFilaConsultada(int _indice) {
        this.indiceFilaConsultada = _indice;
    }

    public void setIndiceFilaNoConsultada(int _indice) {
        this.indiceFilaNoConsultada = _indice;
    }

    public void setNumeroRuc(String _num) {
        this.numeroRuc = _num;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setTipoConsulta(String _tipo) {
        this.tipoConsulta = _tipo;
    }

    public void setDataRequest(String[] _data) {
        this.data = _data;
    }

    public void setTimestampProceso(long timestampProceso) {
        this.timestampProceso = timestampProceso;
    }

    public String[] getDataResponse() {
        return this.filaSalida;
    }

    public int getError() {
        return this.error;
    }

    public String getMensaje() {
        return this.msg;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Builds the output row for an item that could not be checked, using the request data. msg
     * must already be set, because it is copied into OBSERVACIONES. The state columns stay null.
     */
    private void setFilaSalidaNoConsultada() {
        // MAX_COL acts as the column count, so it has to be the last constant of ColSalida.
        this.filaSalida = new String[ColSalida.MAX_COL.ordinal()];
        // Post-increment: with a counter of 5 the row is numbered "5" and the counter moves to 6
        // for the next failed row.
        filaSalida[ColSalida.INDICE.ordinal()] = String.valueOf(this.indiceFilaNoConsultada++);
        // For sales queries the issuer is the company itself. Otherwise the issuer RUC comes from
        // data[6].
        if (this.tipoConsulta.contains("VENTAS")) {
            filaSalida[ColSalida.NUM_RUC_EMISOR_COMP.ordinal()] = this.numeroRuc;
        } else {
            filaSalida[ColSalida.NUM_RUC_EMISOR_COMP.ordinal()] = this.data[6];
        }
        filaSalida[ColSalida.COD_TIPO_COMP.ordinal()] = this.data[1];
        // Every space is removed, not only the outer ones. For example, "F0 01" becomes "F001".
        filaSalida[ColSalida.NUM_SERIE_COMP.ordinal()] = this.data[2].replace(" ", "");
        filaSalida[ColSalida.NUM_COMP.ordinal()] = this.data[3].replace(" ", "");
        filaSalida[ColSalida.FECHA_EMISION_COMP.ordinal()] = this.data[0];
        // Double.valueOf throws NumberFormatException on non-numeric text. "1234.5" becomes
        // "1234.50", formatted in the default locale.
        filaSalida[ColSalida.MONTO_TOTAL_COMP.ordinal()] = String.format("%.2f", Double.valueOf(this.data[4]));
        filaSalida[ColSalida.OBSERVACIONES.ordinal()] = this.msg;
        filaSalida[ColSalida.MENSAJE.ordinal()] = "";
    }

    public void enviar() {
        // Construccion de JSON object
        JSONObject jo = new JSONObject();
        JSONArray ja = new JSONArray();
        Map m = null;

        jo.put("id_usuario", this.idUsuario);
        jo.put("ruc_empresa", this.numeroRuc);
        jo.put("timestamp_proceso", timestampProceso);

        Tools.logger.debug("Inicia ENVIAR con timestampProceso = " + timestampProceso);
        
        // LinkedHashMap keeps the insertion order, so the keys are serialized in the order they
        // are put.
        m = new LinkedHashMap(this.numeroColumnas);
        // The two branches differ only in where "ruc" comes from: numeroRuc for sales, data[6]
        // otherwise.
        if (this.tipoConsulta.contains("VENTAS")) {
            m.put("fecha_emision", this.data[0]);
            m.put("tipo_doc", this.data[1]);
            m.put("serie_doc", this.data[2].replace(" ", ""));
            m.put("numero_doc", this.data[3].replace(" ", ""));
            m.put("ruc", this.numeroRuc);
            m.put("importe_total", String.format("%.2f", Double.valueOf(this.data[4])));
            m.put("tipo_cambio", this.data[5]);
        } else {
            m.put("fecha_emision", this.data[0]);
            m.put("tipo_doc", this.data[1]);
            m.put("serie_doc", this.data[2].replace(" ", ""));
            m.put("numero_doc", this.data[3].replace(" ", ""));
            m.put("ruc", this.data[6]);
            m.put("importe_total", String.format("%.2f", Double.valueOf(this.data[4])));
            m.put("tipo_cambio", this.data[5]);
        }
        // The data array always carries exactly this one row.
        ja.add(m);
        jo.put("data", ja);

        Tools.logger.debug("Consulta(json): " + jo);

        MediaType mediaType = MediaType.parse("text/plain");
        RequestBody body = RequestBody.create(mediaType, jo.toJSONString());
        Request request = new Request.Builder()
                .url(this.host + Global.DIGYSOFT_SERVICES + Global.CONSULTA_INTEGRADA)
                .method("POST", body)
                .addHeader("Content-Type", "text/plain")
                .build();
        String rBodyString = null;     

        // Try-with-resources closes the response. An HTTP error status does not throw here, so its
        // body is still parsed below.
        try (Response response = CLIENT.newCall(request).execute()) {
            rBodyString = response.body().string();
            Tools.logger.debug("Respuesta(json): " + rBodyString);
        } catch (IOException ex) {
            // Network failures are reported with the exception text followed by a fixed note, and
            // the input row is kept as not consulted.
            this.msg = ex.getMessage() + "\nExcepcion durante consulta al servidor";
            this.error = CodigoRespuesta.EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR;
            setFilaSalidaNoConsultada();
        }

        if (this.error == CodigoRespuesta.OK) {
            JSONParser parser = new JSONParser();
            JSONObject jResponse = null;
            try {
                // The cast assumes the body's top level is a JSON object.
                jResponse = (JSONObject) parser.parse(rBodyString);
            } catch (ParseException ex) {
                this.msg = ex.getMessage() + ":\nNo se obtuvo respuesta desde el servidor";
                this.error = CodigoRespuesta.NO_SE_OBTUVO_RESPUESTA_DESDE_SERVIDOR;
                setFilaSalidaNoConsultada();
            }

            if (this.error == CodigoRespuesta.OK) {
                // Casos no consultados
                if(jResponse.containsKey(KEY_MENSAJE) && !jResponse.containsKey(KEY_SUCCESS)) {
                    this.msg = "Respuesta desde servidor:\n" + (String) jResponse.get(KEY_MENSAJE);
                    this.error = CodigoRespuesta.ERROR_EN_RESPUESTA_DESDE_SERVIDOR;
                    setFilaSalidaNoConsultada();
                } else if (jResponse.containsKey(KEY_EMPTY)) {
                    this.msg = "No se envia consulta:\n" + (String) jResponse.get(KEY_EMPTY);
                    this.error = CodigoRespuesta.NO_SE_ENVIA_CONSULTA;
                    setFilaSalidaNoConsultada();
                // Respuesta positiva del servidor
                } else if (jResponse.containsKey(KEY_SUCCESS)) {
                    // Matches only a JSON boolean true, which parses to Boolean.TRUE. A string
                    // "true" or false goes to the else branch.
                    if (jResponse.get(KEY_SUCCESS).equals(true)) {
                        // A fresh row is created, and any key missing from the reply leaves its
                        // cell null.
                        this.filaSalida = new String[ColSalida.MAX_COL.ordinal()];
                        filaSalida[ColSalida.INDICE.ordinal()] = String.valueOf(this.indiceFilaConsultada++);
                        if (jResponse.containsKey(KEY_NUM_RUC_EMISOR_COMP)) {
                            filaSalida[ColSalida.NUM_RUC_EMISOR_COMP.ordinal()] = (String) jResponse.get(KEY_NUM_RUC_EMISOR_COMP);
                        }
                        if (jResponse.containsKey(KEY_COD_TIPO_COMP)) {
                            filaSalida[ColSalida.COD_TIPO_COMP.ordinal()] = (String) jResponse.get(KEY_COD_TIPO_COMP);
                        }
                        if (jResponse.containsKey(KEY_NUM_SERIE_COMP)) {
                            filaSalida[ColSalida.NUM_SERIE_COMP.ordinal()] = (String) jResponse.get(KEY_NUM_SERIE_COMP);
                        }
                        if (jResponse.containsKey(KEY_NUM_COMP)) {
                            filaSalida[ColSalida.NUM_COMP.ordinal()] = (String) jResponse.get(KEY_NUM_COMP);
                        }
                        if (jResponse.containsKey(KEY_FECHA_EMISION_COMP)) {
                            filaSalida[ColSalida.FECHA_EMISION_COMP.ordinal()] = (String) jResponse.get(KEY_FECHA_EMISION_COMP);
                        }
                        if (jResponse.containsKey(KEY_MONTO_TOTAL_COMP)) {
                            // String.valueOf is used because the amount may arrive as a JSON
                            // number rather than a string.
                            filaSalida[ColSalida.MONTO_TOTAL_COMP.ordinal()] = String.valueOf(jResponse.get(KEY_MONTO_TOTAL_COMP));
                        }
                        if (jResponse.containsKey(KEY_ESTADO_COMP)) {
                            filaSalida[ColSalida.ESTADO_COMP.ordinal()] = (String) jResponse.get(KEY_ESTADO_COMP);
                        }
                        if (jResponse.containsKey(KEY_ESTADO_RUC)) {
                            filaSalida[ColSalida.ESTADO_RUC.ordinal()] = (String) jResponse.get(KEY_ESTADO_RUC);
                        }
                        if (jResponse.containsKey(KEY_CONDICION_DOMICILIARIA_CONTRI)) {
                            filaSalida[ColSalida.CONDICION_DOMICILIARIA_RUC.ordinal()] = (String) jResponse.get(KEY_CONDICION_DOMICILIARIA_CONTRI);
                        }
                        if (jResponse.containsKey(KEY_OBSERVACIONES)) {
                            // OBSERVACIONES here holds the server's text, not msg.
                            filaSalida[ColSalida.OBSERVACIONES.ordinal()] = (String) jResponse.get(KEY_OBSERVACIONES);
                        }
                        this.msg = "Procesamiento de datos finalizado";
                        // Respuesta negativa de SUNAT
                    } else {
                        // With message "X" and errorCode "98" the result is "Respuesta de
                        // SUNAT:\nX (98)". Either part is left out when its key is absent.
                        msg = "Respuesta de SUNAT:\n";
                        if (jResponse.containsKey(KEY_MENSAJE)) {
                            msg += (String) jResponse.get(KEY_MENSAJE);
                        }
                        if (jResponse.containsKey(KEY_CODIGO_ERROR)) {
                            msg += " (" + (String) jResponse.get(KEY_CODIGO_ERROR) + ")";
                        }
                        this.error = CodigoRespuesta.CODIGO_ERROR_SUNAT;
                        // Called after msg is fully built, so the rejection text ends up in the
                        // row's OBSERVACIONES.
                        setFilaSalidaNoConsultada();
                    }
                }
            }
        }
    }

}
