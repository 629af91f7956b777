/*
 * Checks the rules behind the windows, mostly without opening them: licence validation outcomes,
 * how Consultar and Sesion sort the service's replies into error codes, and which remote versions
 * count as newer. It also checks the output file name, the e-mail and phone checks, and where the
 * service host comes from. Each test starts and ends with no licence file. The helpers build a
 * Consultar or a Sesion and send one request. sesionContra points a Sesion at a short-lived server
 * that always returns one fixed JSON body, so each missing key can be tested alone.
 */
package prueba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static prueba.Entorno.*;

import com.sun.net.httpserver.HttpServer;

import consulta.Consultar;
import consulta.JD_Parametros;

import exportar.ColSalida;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import licencia.IniFileReader;
import licencia.ValidarINI;

import main.CodigoRespuesta;
import main.Tools;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import version.Sesion;
import version.VerificarVersion;

/**
 * The rules the windows rest on: licence refusals, the service's reply branches, the version check,
 * the output name, the field checks and the choice of host.
 */
class ReglasTest {

    @BeforeEach
    void antes() throws Exception {
        iniciar();
        LICENCIA.delete();
    }

    @AfterEach
    void despues() throws Exception {
        LICENCIA.delete();
        cerrarVentanas();
    }

    @Test
    void validarIniRechazaSinLicenciaExpiradaOConOtroMd5() throws Exception {
        ValidarINI sinArchivo = new ValidarINI("COBOCOP");
        // Building ValidarINI creates the missing licence file, so validar then finds it empty.
        assertTrue(LICENCIA.exists());
        sinArchivo.validar();
        assertEquals(CodigoRespuesta.ARCHIVO_VACIO_EN_LICENCIA, sinArchivo.getRespuesta());

        // An EXPIRO=SI line gives LICENCIA_EXPIRO even though the other fields are missing.
        escribir(LICENCIA, "ID=X\nEXPIRO=SI\nabc\n");
        ValidarINI expirada = new ValidarINI("COBOCOP");
        expirada.validar();
        assertEquals(CodigoRespuesta.LICENCIA_EXPIRO, expirada.getRespuesta());

        // All fields are present, but the 32-hex-digit checksum does not match, giving
        // DIFERENTE_MD5.
        escribir(LICENCIA, "ID=X\nTOTAL=1\nAPPS=COBOCOP\nFECHA_EXPIRACION=01/01/2099\n0123456789abcdef0123456789abcdef\n");
        ValidarINI otroMd5 = new ValidarINI("COBOCOP");
        otroMd5.validar();
        assertEquals(CodigoRespuesta.DIFERENTE_MD5, otroMd5.getRespuesta());
    }

    @Test
    void consultarSeparaLasRespuestasDelServicio() throws Exception {
        String ruc = "20100070970";
        Sesion sesion = usuario(1, ruc);
        // With a valid user the row is accepted. Response values are read by ColSalida ordinal,
        // and the type sent as "1.0" comes back as "01".
        Consultar exito = consulta(sesion.getIdUsuario(), ruc, "VENTAS", new String[]{"15/11/2026", "1.0", "F001", "123.0", "1180.0", "1.0"});
        assertEquals(0, exito.getError());
        assertEquals("ACEPTADO", exito.getDataResponse()[ColSalida.ESTADO_COMP.ordinal()]);
        assertEquals("01", exito.getDataResponse()[ColSalida.COD_TIPO_COMP.ordinal()]);

        // User -1 fails with -6, yet the row is still filled from the request. "F 001" loses its
        // space and 1180.456 becomes 1180.46, formatted in the default locale. The message goes to
        // OBSERVACIONES and the state stays null.
        Consultar sinUsuario = consulta(-1, ruc, "VENTAS", new String[]{"15/11/2026", "01", "F 001", "123", "1180.456", "1.0"});
        assertEquals(-6, sinUsuario.getError());
        String[] fila = sinUsuario.getDataResponse();
        assertEquals(ruc, fila[ColSalida.NUM_RUC_EMISOR_COMP.ordinal()]);
        assertEquals("F001", fila[ColSalida.NUM_SERIE_COMP.ordinal()]);
        assertEquals(String.format("%.2f", 1180.46), fila[ColSalida.MONTO_TOTAL_COMP.ordinal()]);
        assertEquals(sinUsuario.getMensaje(), fila[ColSalida.OBSERVACIONES.ordinal()]);
        assertNull(fila[ColSalida.ESTADO_COMP.ordinal()]);

        // For COMPRAS the seventh value is the issuer's RUC, copied into NUM_RUC_EMISOR_COMP. Type
        // "09" gives -3.
        Consultar noCubierto = consulta(sesion.getIdUsuario(), ruc, "COMPRAS", new String[]{"15/11/2026", "09", "T001", "5", "100", "1", "20600000013"});
        assertEquals(-3, noCubierto.getError());
        assertEquals("20600000013", noCubierto.getDataResponse()[ColSalida.NUM_RUC_EMISOR_COMP.ordinal()]);

        // An issuer RUC the service rejects gives -30 and a message quoting the service's reason
        // and code.
        Consultar rucErrado = consulta(sesion.getIdUsuario(), ruc, "COMPRAS", new String[]{"15/11/2026", "01", "F001", "5", "100", "1", "20600000012"});
        assertEquals(-30, rucErrado.getError());
        assertEquals("Respuesta de SUNAT:\nRUC del emisor inválido (E01)", rucErrado.getMensaje());
    }

    @Test
    void sesionSeparaLasRespuestasDelServicio() throws Exception {
        Sesion desconocida = new Sesion();
        desconocida.setUUID("otro-equipo");
        desconocida.validarUsuario();
        // The unknown machine gives -6. getCode holds the reply's own code, and the terms URL is
        // built on the test host.
        assertEquals(-6, desconocida.getError());
        assertEquals(100, desconocida.getCode());
        assertEquals("http://127.0.0.1:" + puerto + "/terminos", desconocida.getTerminosCondiciones());

        // A user with no company gives EMPRESAS_NO_DISPONIBLES.
        assertEquals(CodigoRespuesta.EMPRESAS_NO_DISPONIBLES, usuario(1, null).getError());
        // Each fixed body lacks one key in turn: id_usuario, then empresas, then any aplicaciones
        // entry. The user id is still read before the last failure.
        assertEquals(CodigoRespuesta.CLAVE_USUARIO_NO_EXISTE, sesionContra("{\"habilitar\":1}").getError());
        assertEquals(CodigoRespuesta.CLAVE_EMPRESA_NO_EXISTE, sesionContra("{\"id_usuario\":3,\"aplicaciones\":[{}]}").getError());
        Sesion sinAplicaciones = sesionContra("{\"id_usuario\":3,\"empresas\":[{}],\"aplicaciones\":[]}");
        assertEquals(CodigoRespuesta.APLICACIONES_NO_DISPONIBLES, sinAplicaciones.getError());
        assertEquals(3, sinAplicaciones.getIdUsuario());
    }

    @Test
    void verificarVersionSoloAvisaUnaVersionMayorDeEstaAplicacion() throws Exception {
        // 02.02.03 and 2.10.0 count as newer than 02.02.02. An equal or older version, another
        // application's code and a null list all give false.
        assertTrue(version("COBOCOP", "02.02.03"));
        assertTrue(version("COBOCOP", "2.10.0"));
        assertFalse(version("COBOCOP", "02.02.02"));
        assertFalse(version("COBOCOP", "02.01.09"));
        assertFalse(version("OTRA", "09.09.09"));
        assertFalse(new VerificarVersion().revisar(null));
    }

    @Test
    void nombreDelArchivoDeSalida() throws Exception {
        JD_Parametros parametros = enEdt(() -> {
            JD_Parametros p = new JD_Parametros(null, true);
            p.setTipoConsulta("COMPRAS");
            p.setEmpresasJsonArray((JSONArray) new JSONParser().parse("[{\"id\":1,\"ruc\":\"20600000013\",\"razon_social\":\"ACME SAC\"}]"));
            ((JComboBox<?>) campo(p, "jComboBoxMes")).setSelectedIndex(2);
            ((JTextField) campo(p, "jTextField_sufijo")).setText("abc");
            p.setTimestampProceso(1616000000000L);
            return p;
        });
        // The name is R with the RUC, the type, month-year, the suffix and the process timestamp,
        // joined by underscores, ending in .xlsx.
        assertEquals("R20600000013_COMPRAS_03-2021_abc_1616000000000.xlsx", parametros.getNombreArchivoSalida());
    }

    @Test
    void correoYTelefono() {
        // An address needs a dot in its domain and no spaces. A phone must be exactly nine digits,
        // with no plus sign.
        assertTrue(Tools.isEmail("ana.paz@correo.com.pe"));
        assertFalse(Tools.isEmail("ana@correo"));
        assertFalse(Tools.isEmail("ana correo.pe"));
        assertTrue(Tools.isTelefono("987654321"));
        assertFalse(Tools.isTelefono("98765432"));
        assertFalse(Tools.isTelefono("+987654321"));
    }

    @Test
    void laLineaHostDeLaLicenciaGanaALaPropiedad() throws Exception {
        assertEquals("http://127.0.0.1:" + puerto, IniFileReader.getHostFromIniFile());
        escribir(LICENCIA, "ID=X\nTOTAL=1\n");
        assertEquals("http://127.0.0.1:" + puerto, IniFileReader.getHostFromIniFile());
        escribir(LICENCIA, "ID=X\nHOST=servicio.example:8080\n");
        assertEquals("http://servicio.example:8080", IniFileReader.getHostFromIniFile());
    }

    static Consultar consulta(int idUsuario, String ruc, String tipo, String[] datos) {
        Consultar consultar = new Consultar();
        consultar.setIdUsuario(idUsuario);
        consultar.setNumeroRuc(ruc);
        consultar.setTipoConsulta(tipo);
        consultar.setDataRequest(datos);
        consultar.setTimestampProceso(1L);
        consultar.enviar();
        return consultar;
    }

    static Sesion sesionContra(String respuesta) throws Exception {
        // The server is stopped in finally once validarUsuario has returned, whether or not the
        // call failed.
        HttpServer servidor = servidorFijo(respuesta);
        try {
            Sesion sesion = new Sesion();
            sesion.setHost("http://127.0.0.1:" + servidor.getAddress().getPort());
            sesion.validarUsuario();
            return sesion;
        } finally {
            servidor.stop(0);
        }
    }

    static boolean version(String codigo, String remota) throws Exception {
        VerificarVersion verificar = new VerificarVersion();
        // The codigo argument only goes into the remote entry; the local side is always COBOCOP
        // 02.02.02.
        verificar.setCodigo("COBOCOP");
        verificar.setVersion("02.02.02");
        return verificar.revisar((JSONArray) new JSONParser().parse("[{\"codigo\":\"" + codigo + "\",\"version\":\"" + remota + "\"}]"));
    }
}
