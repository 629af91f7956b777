package version;

import java.util.Iterator;
import java.util.Map;

import main.Tools;

import org.json.simple.JSONArray;

/**
 * Finds this application's entry in the server list and compares the remote version with the local
 * one.
 */
public class VerificarVersion {

    private final String KEY_CODIGO = "codigo";
    private final String KEY_DESCRIPCION = "descripcion";
    private final String KEY_VERSION = "version";
    private final String KEY_FECHA = "fecha";
    private final String KEY_INSTALADOR = "instalador";
    private final String KEY_BYTES = "bytes";
    private final String KEY_HABILITAR = "habilitar";
    private final String KEY_INFO = "info";
    private final String KEY_MENSAJE = "mensaje";
    private final String KEY_CAMBIOS = "cambios";

    /**
     * Each ordinal is an index into the row array built in revisar. MAX_COL must stay last because
     * its ordinal is the array length.
     */
    enum App {
        CODIGO,
        DESCRIPCION,
        VERSION,
        FECHA,
        INSTALADOR,
        INFO,
        BYTES,
        HABILITAR,
        CAMBIOS,
        MAX_COL;
    };

    private int error = 0;
    private String msg = "";
    private String codigo;
    private String localVersion;
    private String actualFecha;
    private String remoteVersion;
    private String fecha;
    private String descripcion;
    private String instalador;
    private String hostname;
    private String info;
    private String bytes;
    private String habilitar;
    private String cambios;
    private JSONArray aplicacionesJsonArray;

    public void setCodigo(String _codigo) {
        codigo = _codigo;
    }

    public void setVersion(String _version) {
        localVersion = _version;
    }

    public void setFechaLanzamiento(String _fecha) {
        actualFecha = _fecha;
    }

    public void setHostname(String _host) {
        hostname = _host;
    }

    public void setRemoteVersion(String remoteVersion) {
        this.remoteVersion = remoteVersion;
    }

    public void setAplicacionesJsonArray(JSONArray aplicacionesJsonArray) {
        this.aplicacionesJsonArray = aplicacionesJsonArray;
    }

    /**
     * Returns false for a null list or when no entry has a codigo equal to the one set. In those
     * cases the remote fields keep their earlier values.
     */
    public boolean revisar(JSONArray aplicacionesJsonArray) {
        if (aplicacionesJsonArray == null) {            
            return false;
        }
        
        Tools.logger.debug("Lista de aplicaciones ["+aplicacionesJsonArray+"]");
        boolean actualizar = false;

        Iterator itr2 = aplicacionesJsonArray.iterator();
        while (itr2.hasNext()) {
            Iterator itr1 = ((Map) itr2.next()).entrySet().iterator();
            // Any key missing from an entry leaves its slot null. Every entry must carry codigo,
            // because it is compared below.
            String[] filaSalida = new String[App.MAX_COL.ordinal()];
            while (itr1.hasNext()) {
                Map.Entry pair = (Map.Entry) itr1.next();
                if (pair.getKey().equals(KEY_CODIGO)) {
                    filaSalida[App.CODIGO.ordinal()] = pair.getValue().toString();
                } else if (pair.getKey().equals(KEY_DESCRIPCION)) {
                    filaSalida[App.DESCRIPCION.ordinal()] = pair.getValue().toString();
                } else if (pair.getKey().equals(KEY_VERSION)) {
                    filaSalida[App.VERSION.ordinal()] = pair.getValue().toString();
                } else if (pair.getKey().equals(KEY_FECHA)) {
                    filaSalida[App.FECHA.ordinal()] = pair.getValue().toString();
                } else if (pair.getKey().equals(KEY_INSTALADOR)) {
                    filaSalida[App.INSTALADOR.ordinal()] = pair.getValue().toString();
                } else if (pair.getKey().equals(KEY_INFO)) {
                    filaSalida[App.INFO.ordinal()] = pair.getValue().toString();
                } else if (pair.getKey().equals(KEY_BYTES)) {
                    filaSalida[App.BYTES.ordinal()] = pair.getValue().toString();
                } else if (pair.getKey().equals(KEY_HABILITAR)) {
                    filaSalida[App.HABILITAR.ordinal()] = pair.getValue().toString();
                } else if (pair.getKey().equals(KEY_CAMBIOS)) {
                    filaSalida[App.CAMBIOS.ordinal()] = pair.getValue().toString();
                }
            }            
            
            // Only the first matching entry is used; the break ends the search.
            if (filaSalida[App.CODIGO.ordinal()].equals(codigo)) {
                codigo = filaSalida[App.CODIGO.ordinal()];
                descripcion = filaSalida[App.DESCRIPCION.ordinal()];
                remoteVersion = filaSalida[App.VERSION.ordinal()];
                fecha = filaSalida[App.FECHA.ordinal()];
                instalador = filaSalida[App.INSTALADOR.ordinal()];
                info = filaSalida[App.INFO.ordinal()];
                bytes = filaSalida[App.BYTES.ordinal()];
                habilitar = filaSalida[App.HABILITAR.ordinal()];
                cambios = filaSalida[App.CAMBIOS.ordinal()];
                // A codigo of "0" never reports an update, whatever the versions.
                if (!codigo.equals("0")) {
                    // The dots are dropped and the remaining digits are compared as integers. For
                    // example, "2.1.5" becomes 215 and "2.1.4" becomes 214, so an update is
                    // reported. Both strings need the same shape for the comparison to follow
                    // version order. A non-numeric part throws NumberFormatException.
                    Integer iRemoteVersion = Integer.valueOf(remoteVersion.replace(".", ""));
                    Integer iLocalVersion = Integer.valueOf(localVersion.replace(".", ""));
                    Tools.logger.debug("Remote Version: "+iRemoteVersion+" | Local Version: "+iLocalVersion);

                    if (iRemoteVersion > iLocalVersion) {
                        // msg is set only when an update exists, so it keeps its earlier text
                        // otherwise.
                        msg = "Existe una actualización disponible";
                        actualizar = true;
                    } else {
                        actualizar = false;
                    }
                } else {
                    actualizar = false;
                }

                Tools.logger.debug("Actualizacion: "+codigo + "|" + descripcion + "|" + remoteVersion + "|" + fecha + "|" + instalador + "|" + info + "|" + bytes + "|" + habilitar+"|"+cambios);

               break;
            }
        }
        return actualizar;
    }

    /**
     * Repeats the comparison from revisar using the stored fields. codigo, remoteVersion and
     * localVersion must already be set.
     */
    public boolean actualizar() {
        if (!codigo.equals("0")) {
            Integer iRemoteVersion = Integer.valueOf(remoteVersion.replace(".", ""));
            Integer iLocalVersion = Integer.valueOf(localVersion.replace(".", ""));
            Tools.logger.debug("Nueva Version: "+iRemoteVersion+" | Actual Version: "+iLocalVersion);
            if (iRemoteVersion > iLocalVersion) {
                return true;
            }
        } else {
            return false;
        }

        return false;

    }

    public String getInstalador() {
        return instalador;
    }

    public String getRemoteVersion() {
        return remoteVersion;
    }

    public String getRemoteFecha() {
        return fecha;
    }

    public String getInfo() {
        return info;
    }

    public String getCambios() {
        return cambios;
    }

    public int getError() {
        return error;
    }

    public String getMensaje() {
        return msg;
    }

    public void setInfoApp(String infoApp) {
        this.info = infoApp;
    }

}
