/*
 * Decides whether a newer version of one application appears in the list of applications that the
 * session returned. The caller sets the application code and the local version, then passes the
 * list to revisar. revisar finds the entry whose codigo matches, copies its fields for the getters
 * and reports whether its version is higher than the local one. actualizar repeats that comparison
 * on the stored values without reading the list again. The application code "0" never reports an
 * update.
 */
package version;

import java.util.Iterator;
import java.util.Map;

import main.Tools;

import org.json.simple.JSONArray;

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
     * Gives each known field its slot in a row array; MAX_COL is not a field but the row length,
     * 9.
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
    /**
     * Stays empty unless revisar finds a newer version.
     */
    private String msg = "";
    /**
     * Must be set before actualizar, which calls equals on it.
     */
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
     * Returns false for a null list, when no entry matches codigo, for code "0", or when the
     * matching version is not newer.
     */
    public boolean revisar(JSONArray aplicacionesJsonArray) {
        if (aplicacionesJsonArray == null) {            
            return false;
        }
        
        Tools.logger.debug("Lista de aplicaciones ["+aplicacionesJsonArray+"]");
        boolean actualizar = false;

        Iterator itrAplicaciones = aplicacionesJsonArray.iterator();
        while (itrAplicaciones.hasNext()) {
            // Each entry is read as a Map; keys outside the list above are ignored, and absent
            // keys leave their slot null.
            Iterator itrCampos = ((Map) itrAplicaciones.next()).entrySet().iterator();
            String[] filaSalida = new String[App.MAX_COL.ordinal()];
            while (itrCampos.hasNext()) {
                Map.Entry pair = (Map.Entry) itrCampos.next();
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
            
            // Each entry checked before the match needs a codigo, since a missing one leaves the
            // slot null and this equals call throws NullPointerException.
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
                // For code "0" the fields are still copied, but no update is reported.
                if (!codigo.equals("0")) {
                    // The parts between the dots are compared in order as integers, so "2.10.0"
                    // is newer than "02.02.02". A non-numeric part throws NumberFormatException.
                    Tools.logger.debug("Remote Version: "+remoteVersion+" | Local Version: "+localVersion);

                    // With remote "1.2.10" and local "1.2.9", the parts 1 and 2 are equal and 10
                    // beats 9, so the result is positive and an update is reported.
                    if (compararVersiones(remoteVersion, localVersion) > 0) {
                        msg = "Existe una actualización disponible";
                        actualizar = true;
                    } else {
                        actualizar = false;
                    }
                } else {
                    actualizar = false;
                }

                Tools.logger.debug("Actualizacion: "+codigo + "|" + descripcion + "|" + remoteVersion + "|" + fecha + "|" + instalador + "|" + info + "|" + bytes + "|" + habilitar+"|"+cambios);

               // Only the first matching entry counts; later entries with the same code are never
               // read.
               break;
            }
        }
        return actualizar;
    }

    /**
     * Works from codigo, remoteVersion and localVersion as last set by the setters or by a
     * matching revisar.
     */
    public boolean actualizar() {
        if (!codigo.equals("0")) {
            Tools.logger.debug("Nueva Version: "+remoteVersion+" | Actual Version: "+localVersion);
            if (compararVersiones(remoteVersion, localVersion) > 0) {
                return true;
            }
        } else {
            return false;
        }

        return false;

    }

    /**
     * Compares two versions part by part as integers; a missing part counts as 0. Greater than 0
     * when the first is newer.
     */
    private static int compararVersiones(String _primera, String _segunda) {
        // split drops trailing empty strings, so "1.2." reads as 1.2, but an empty version or a
        // leading dot yields an empty part that parseInt rejects.
        String[] primera = _primera.split("\\.");
        String[] segunda = _segunda.split("\\.");
        // The loop runs to the longer length and treats missing parts as 0. "1.2" and "1.2.0"
        // compare equal, while "1.2" against "1.2.1" compares 0 with 1 and returns a negative
        // value.
        for (int i = 0; i < Math.max(primera.length, segunda.length); i++) {
            int comparacion = Integer.compare(i < primera.length ? Integer.parseInt(primera[i]) : 0,
                    i < segunda.length ? Integer.parseInt(segunda[i]) : 0);
            if (comparacion != 0) {
                return comparacion;
            }
        }
        return 0;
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
        // Any value set here is replaced by the matching entry's info the next time revisar finds
        // a match.
        this.info = infoApp;
    }

}
