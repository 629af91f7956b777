/*
 * Checks two menu paths of the main window against the test server. The first is the report of
 * queries done, with the download of one batch's detail; the second is registering and updating a
 * company's API credentials. Each test builds its own user and, where it needs data on the server
 * before the window opens, sends that data itself. To produce a network failure, a dialog is
 * pointed at SIN_SERVIDOR with setHost and then back at the configured host. That way the failure
 * and the recovery both run in the same open dialog.
 */
package prueba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static prueba.Entorno.*;

import consulta.Consultados;
import consulta.Consultar;

import dialogos.JD_CredencialesActualizar;
import dialogos.JD_CredencialesRegistrar;
import dialogos.JD_VerificarConsultas;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import licencia.IniFileReader;

import main.JF_Inicio;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import version.Sesion;

/**
 * The queries done, and a company's API credentials, from the main window's menu.
 */
class EmpresasTest {

    /**
     * The company that Entorno.usuario registers for this test's user. It becomes the first entry
     * of the company lists.
     */
    static final String RUC = "20600000013";
    /** A host where nothing listens: every request ends in a transport error. */
    static final String SIN_SERVIDOR = "http://127.0.0.1:1";

    @BeforeEach
    void antes() throws Exception {
        iniciar();
    }

    @AfterEach
    void despues() throws Exception {
        cerrarVentanas();
    }

    @Test
    void consultasRealizadasMuestraElLoteYDescargaSuDetalle() throws Exception {
        Sesion sesion = usuario(1, RUC);
        // The query and its batch total share this timestamp. That lets the report show one batch
        // whose timestamp column equals this value.
        long timestamp = System.currentTimeMillis();
        Consultar consultar = new Consultar();
        consultar.setIdUsuario(sesion.getIdUsuario());
        consultar.setNumeroRuc(RUC);
        consultar.setTipoConsulta("VENTAS");
        consultar.setTimestampProceso(timestamp);
        // The request holds a register row as strings in register column order: date, type,
        // series, number, amount, rate.
        consultar.setDataRequest(new String[]{"01/12/2026", "01", "F002", "7.0", "2360.0", "1.0"});
        consultar.enviar();
        Consultados consultados = new Consultados();
        consultados.setIdUsuario(sesion.getIdUsuario());
        consultados.setRucEmpresa(RUC);
        consultados.setTipoConsulta("VENTAS");
        consultados.setTotalConsultados(1);
        consultados.setTimestampProceso(timestamp);
        consultados.enviar();

        JF_Inicio inicio = abrirInicio(sesion);
        // Setting the destination here decides where the detail is downloaded.
        File destino = new File(System.getenv("USERPROFILE"), "reportes");
        destino.mkdirs();
        enEdt(() -> {
            ((JTextField) campo(inicio, "jTextField_directorioDestino")).setText(destino.getPath());
            return null;
        });
        click(inicio, "jButton_reporte");
        JD_VerificarConsultas verificar = ventana(JD_VerificarConsultas.class);
        JTable tabla = campo(verificar, "jTable_total_consultas");
        enEdt(() -> {
            ((JList<?>) campo(verificar, "jList_empresas")).setSelectedIndex(0);
            return null;
        });
        click(verificar, "jButton_buscar");
        esperar(() -> tabla.getRowCount() == 1, "aparece el lote");
        // Column 3 shows the batch's timestamp as text.
        assertEquals(String.valueOf(timestamp), tabla.getValueAt(0, 3));
        assertEquals("Sí", tabla.getValueAt(0, 4));
        enEdt(() -> {
            tabla.setRowSelectionInterval(0, 0);
            return null;
        });
        // The handler that loads the selected batch's detail is called directly with a null event.
        // It is queued on the event thread, as a mouse release would be.
        llamar(verificar, "jTable_total_consultasMouseReleased", (Object) null);
        esperar(() -> ((JButton) campo(verificar, "jButton_descargar")).isEnabled(), "el detalle se puede descargar");
        click(verificar, "jButton_descargar");
        // The file name is R, then the RUC, an underscore, the timestamp and .xlsx.
        File detalle = new File(destino, "R" + RUC + "_" + timestamp + ".xlsx");
        esperar(() -> ((JLabel) campo(verificar, "jLabel_mensaje_descargar")).getText().equals("Se descargó en " + destino.getPath()), "se descarga");
        try (XSSFWorkbook libro = new XSSFWorkbook(detalle)) {
            Row fila = libro.getSheet("Consultados").getRow(1);
            // Cell 5 holds the request's date and cell 7 the status the server returned.
            assertEquals("01/12/2026", fila.getCell(5).getStringCellValue());
            assertEquals("ACEPTADO", fila.getCell(7).getStringCellValue());
        }

        // A new search rebuilds the table without a selected row, so there is nothing to download.
        JButton descargar = campo(verificar, "jButton_descargar");
        // The second pass only reselects the row, so the download is enabled again for the failure
        // step that follows.
        for (int vez = 0; vez < 2; vez++) {
            enEdt(() -> {
                tabla.setRowSelectionInterval(0, 0);
                return null;
            });
            llamar(verificar, "jTable_total_consultasMouseReleased", (Object) null);
            esperar(descargar::isEnabled, "el detalle se puede descargar otra vez");
            if (vez == 0) {
                click(verificar, "jButton_buscar");
                // The read is queued behind the search click on the same event thread, so it sees
                // the button as the click handler left it.
                assertFalse(enEdt(descargar::isEnabled));
            }
        }
        // A download that doesn't reach the service says so.
        verificar.setHost(SIN_SERVIDOR);
        click(verificar, "jButton_descargar");
        JLabel mensaje = campo(verificar, "jLabel_mensaje_descargar");
        esperar(mensaje::isVisible, "se ve que la descarga no llega al servicio");
        // -4 is the error code the test expects when no server answers.
        assertEquals(-4, verificar.getError());
    }

    @Test
    void registrarEmpresaPruebaAntesYActualizarCambiaSusCredenciales() throws Exception {
        Sesion sesion = usuario(1, RUC);
        // A second company is registered directly on the server. validarUsuario then reloads the
        // session so that it lists both.
        post("registrarCredenciales", "{\"id_usuario\":" + sesion.getIdUsuario() + ",\"ruc_cliente\":\"20100070970\",\"razon_social_cliente\":\"OTRA\","
                + "\"id_cliente\":\"0f8fad5b-d9cb-469f-a165-70867728950e\",\"clave_cliente\":\"clave\"}");
        sesion.validarUsuario();
        JF_Inicio inicio = abrirInicio(sesion);
        click(inicio, "jMenuItem_registrarEmpresa");
        JD_CredencialesRegistrar registrar = ventana(JD_CredencialesRegistrar.class);
        ArranqueTest.llenarCredenciales(registrar, "20500000024");
        registrar.setHost(SIN_SERVIDOR);
        click(registrar, "jButton_probar");
        // The failure is set in the background. The test waits for the error code, then checks
        // that the result label is shown.
        esperar(() -> registrar.getError() == -4, "la prueba no llega al servicio");
        assertTrue(((JLabel) campo(registrar, "jLabel_resultado_probar")).isVisible());
        registrar.setHost(IniFileReader.getHostFromIniFile());
        ArranqueTest.llenarCredenciales(registrar, "20500000025");
        click(registrar, "jButton_probar");
        // Once the server is reachable, it refuses this RUC with this message, and the register
        // button stays disabled.
        esperar(() -> "RUC inválido: 20500000025".equals(registrar.getMsg()), "rechaza el RUC");
        assertFalse(((JButton) campo(registrar, "jButton_registrar")).isEnabled());
        ArranqueTest.llenarCredenciales(registrar, "20500000024");
        click(registrar, "jButton_probar");
        // A test that passes with the other RUC is what enables the register button.
        esperar(() -> ((JButton) campo(registrar, "jButton_registrar")).isEnabled(), "la prueba pasa");
        registrar.setHost(SIN_SERVIDOR);
        click(registrar, "jButton_registrar");
        esperar(() -> registrar.getError() == -4, "el registro no llega al servicio");
        assertTrue(((JLabel) campo(registrar, "jLabel_resultado_registrar")).isVisible());
        registrar.setHost(IniFileReader.getHostFromIniFile());
        click(registrar, "jButton_registrar");
        esperar(() -> "La empresa ha sido registrada".equals(registrar.getMsg()), "registra la empresa");
        sesion.validarUsuario();
        // The three companies are the one from usuario, the one posted above and the one
        // registered through the dialog.
        assertEquals(3, sesion.getEmpresasJsonArray().size());
        enEdt(() -> {
            registrar.dispose();
            return null;
        });

        click(inicio, "jMenuItem_actualizarCredenciales");
        JD_CredencialesActualizar actualizar = ventana(JD_CredencialesActualizar.class);
        JList<?> empresas = campo(actualizar, "jList_empresas");
        JLabel probar = campo(actualizar, "jLabel_resultado_probar");
        enEdt(() -> {
            // The id is set to text that is not a UUID, to be refused once the server is
            // reachable. The first test runs with no server, so it fails on the network first.
            empresas.setSelectedIndex(0);
            ((JTextField) campo(actualizar, "jTextField_id")).setText("no-es-uuid");
            ((JTextField) campo(actualizar, "jTextField_clave")).setText("nueva");
            actualizar.setHost(SIN_SERVIDOR);
            return null;
        });
        click(actualizar, "jButton_probar");
        esperar(() -> probar.isVisible() && !probar.getText().isEmpty(), "se ve que la prueba no llega al servicio");
        actualizar.setHost(IniFileReader.getHostFromIniFile());
        click(actualizar, "jButton_probar");
        esperar(() -> probar.getText().equals("El ID de cliente no tiene la forma de un UUID"), "rechaza el id");
        enEdt(() -> {
            ((JTextField) campo(actualizar, "jTextField_id")).setText("0f8fad5b-d9cb-469f-a165-70867728950e");
            return null;
        });
        click(actualizar, "jButton_probar");
        JButton botonActualizar = campo(actualizar, "jButton_actualizar");
        esperar(botonActualizar::isEnabled, "la prueba pasa");
        // Another company has not been tested.
        enEdt(() -> {
            empresas.setSelectedIndex(1);
            return null;
        });
        // The selection change ran through invokeAndWait, so the button's state can be checked at
        // once. Changing company drops the earlier passed test.
        assertFalse(botonActualizar.isEnabled());
        enEdt(() -> {
            empresas.setSelectedIndex(0);
            return null;
        });
        // Returning to the first company needs a new test before update is enabled again.
        click(actualizar, "jButton_probar");
        esperar(botonActualizar::isEnabled, "la prueba pasa otra vez");
        actualizar.setHost(SIN_SERVIDOR);
        click(actualizar, "jButton_actualizar");
        JLabel resultado = campo(actualizar, "jLabel_resultado_registrar");
        esperar(() -> resultado.isVisible() && !resultado.getText().isEmpty(), "se ve que la actualización no llega al servicio");
        actualizar.setHost(IniFileReader.getHostFromIniFile());
        click(actualizar, "jButton_actualizar");
        esperar(() -> resultado.getText().equals("Las credenciales han sido actualizadas"), "actualiza las credenciales");
        // After the update, the selection is still on the first entry, the company with this
        // test's RUC.
        assertTrue(((JList<?>) campo(actualizar, "jList_empresas")).getSelectedValue().toString().contains(RUC));
    }
}
