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

import main.JF_Inicio;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import version.Sesion;

/**
 * Jobs 13 to 15: the queries done, and a company's API credentials, from the main window's menu.
 */
class EmpresasTest {

    static final String RUC = "20600000013";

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
        long timestamp = System.currentTimeMillis();
        Consultar consultar = new Consultar();
        consultar.setUuid(sesion.getIdUsuario());
        consultar.setNumeroRuc(RUC);
        consultar.setTipoConsulta("VENTAS");
        consultar.setTimestampProceso(timestamp);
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
        assertEquals(String.valueOf(timestamp), tabla.getValueAt(0, 3));
        assertEquals("Sí", tabla.getValueAt(0, 4));
        enEdt(() -> {
            tabla.setRowSelectionInterval(0, 0);
            return null;
        });
        llamar(verificar, "jTable_total_consultasMouseReleased", (Object) null);
        esperar(() -> ((JButton) campo(verificar, "jButton_descargar")).isEnabled(), "el detalle se puede descargar");
        click(verificar, "jButton_descargar");
        File detalle = new File(destino, "R" + RUC + "_" + timestamp + ".xlsx");
        esperar(() -> ((JLabel) campo(verificar, "jLabel_mensaje_descargar")).getText().equals("Se descargó en " + destino.getPath()), "se descarga");
        try (XSSFWorkbook libro = new XSSFWorkbook(detalle)) {
            Row fila = libro.getSheet("Consultados").getRow(1);
            assertEquals("01/12/2026", fila.getCell(5).getStringCellValue());
            assertEquals("ACEPTADO", fila.getCell(7).getStringCellValue());
        }
    }

    @Test
    void registrarEmpresaPruebaAntesYActualizarCambiaSusCredenciales() throws Exception {
        Sesion sesion = usuario(1, RUC);
        JF_Inicio inicio = abrirInicio(sesion);
        click(inicio, "jMenuItem_registrarEmpresa");
        JD_CredencialesRegistrar registrar = ventana(JD_CredencialesRegistrar.class);
        ArranqueTest.llenarCredenciales(registrar, "20500000025");
        click(registrar, "jButton_probar");
        esperar(() -> "RUC inválido: 20500000025".equals(registrar.getMsg()), "rechaza el RUC");
        assertFalse(((JButton) campo(registrar, "jButton_registrar")).isEnabled());
        ArranqueTest.llenarCredenciales(registrar, "20500000024");
        click(registrar, "jButton_probar");
        click(registrar, "jButton_registrar");
        esperar(() -> "La empresa ha sido registrada".equals(registrar.getMsg()), "registra la empresa");
        sesion.validarUsuario();
        assertEquals(2, sesion.getEmpresasJsonArray().size());
        enEdt(() -> {
            registrar.dispose();
            return null;
        });

        click(inicio, "jMenuItem_actualizarCredenciales");
        JD_CredencialesActualizar actualizar = ventana(JD_CredencialesActualizar.class);
        enEdt(() -> {
            ((JList<?>) campo(actualizar, "jList_empresas")).setSelectedIndex(0);
            ((JTextField) campo(actualizar, "jTextField_id")).setText("no-es-uuid");
            ((JTextField) campo(actualizar, "jTextField_clave")).setText("nueva");
            return null;
        });
        click(actualizar, "jButton_probar");
        JLabel probar = campo(actualizar, "jLabel_resultado_probar");
        esperar(() -> probar.getText().equals("El ID de cliente no tiene la forma de un UUID"), "rechaza el id");
        enEdt(() -> {
            ((JTextField) campo(actualizar, "jTextField_id")).setText("0f8fad5b-d9cb-469f-a165-70867728950e");
            return null;
        });
        click(actualizar, "jButton_probar");
        click(actualizar, "jButton_actualizar");
        JLabel resultado = campo(actualizar, "jLabel_resultado_registrar");
        esperar(() -> resultado.getText().equals("Las credenciales han sido actualizadas"), "actualiza las credenciales");
        assertTrue(((JList<?>) campo(actualizar, "jList_empresas")).getSelectedValue().toString().contains(RUC));
    }
}
