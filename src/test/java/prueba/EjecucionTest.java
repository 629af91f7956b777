/*
 * Runs queries from the main window over Excel registers built here, then checks the summary
 * dialog, the output workbook and what the test server recorded. Each test makes a fresh user,
 * opens the main window and, through preparar, accepts the parameters and adds a register before
 * pressing Ejecutar. Clicks are only queued on the event thread, so each step waits for a window,
 * label or list to change before going on. The output file's name is read from the parameters
 * dialog that the main window keeps.
 */
package prueba;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static prueba.Entorno.*;

import consulta.JD_Parametros;

import dialogos.JD_Finalizado;
import dialogos.JD_Procesando;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import main.JF_Inicio;

import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import version.Sesion;

/**
 * A run from the main window over a sheet, against the stand-in server's register.
 */
class EjecucionTest {

    /**
     * The RUC of the single company registered for each test user here.
     */
    static final String RUC = "20100070970";
    /**
     * Holds both the registers and the output. preparar waits until the destination folder equals
     * this path.
     */
    static final File CARPETA_DATOS = new File(System.getenv("USERPROFILE"), "ejecucion");

    @BeforeEach
    void antes() throws Exception {
        iniciar();
        // A run frees and rebinds the single-instance port at its end, so the port must already be
        // held, as it is after a normal start.
        tomarPuerto();
        CARPETA_DATOS.mkdirs();
    }

    @AfterEach
    void despues() throws Exception {
        // The run's worker thread, named after the query type, frees and binds the single-instance port last.
        esperar(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("VENTAS")), "termina el hilo del proceso");
        cerrarVentanas();
    }

    @Test
    void ejecutarConsultaCadaFilaYEscribeLasDosHojas() throws Exception {
        Sesion sesion = usuario(1, RUC);
        File registro = libro("ventas.xlsx",
                new Object[]{"Fecha", "Tipo", "Serie", "Número", "Importe", "T.C."},
                new Object[]{"15/11/2026", "01", "F001", 123.0, 1180.0, 1.0},
                new Object[]{"16/11/2026", "01", "F001", 124.0, "1,000.00", 1.0},
                new Object[]{"20/11/2026", "09", "T001", 5.0, 100.0, 1.0},
                new Object[]{"01/12/2026", "01", "F01", 7.0, 50.0, 1.0},
                new Object[]{"02/12/2026", "01", "F001", 8.0, FormulaError.DIV0, 1.0});
        JF_Inicio inicio = preparar(abrirInicio(sesion), registro);
        click(inicio, "jButton_ejecutar");
        JD_Finalizado finalizado = ventana(JD_Finalizado.class);
        assertEquals("Consultados: 2 comprobantes", ((JLabel) campo(finalizado, "jLabel_entrada_01")).getText());
        click(finalizado, "jButton_aceptar");
        esperar(() -> !visible(JD_Procesando.class), "se cierra el progreso");

        JD_Parametros parametros = campo(inicio, "jD_ParamsConsulta");
        try (XSSFWorkbook salida = new XSSFWorkbook(new File(CARPETA_DATOS, parametros.getNombreArchivoSalida()))) {
            Sheet consultados = salida.getSheet("Consultados");
            // Three physical rows are the header plus the two queried rows.
            assertEquals(3, consultados.getPhysicalNumberOfRows());
            // The whole-number 123.0 comes out as "123", and the amount is written with two
            // decimals.
            assertArrayEquals(new String[]{"1", RUC, "01", "F001", "123", "15/11/2026", "1180.00", "ACEPTADO", "ACTIVO", "HABIDO", "", ""},
                    fila(consultados.getRow(1)));
            // Column 10 carries the server's note for this row. Here it gives a registered amount
            // that differs from the 1000.00 in the sheet.
            assertArrayEquals(new String[]{"2", RUC, "01", "F001", "124", "16/11/2026", "1000.00", "ANULADO", "ACTIVO", "HABIDO",
                "El importe registrado es 590.00.", ""}, fila(consultados.getRow(2)));
            Sheet noConsultados = salida.getSheet("NO consultados");
            assertEquals(3, noConsultados.getPhysicalNumberOfRows());
            // The reason in column 10 is prefixed by where it arose: a row that was never sent, or
            // the server's answer.
            assertEquals("No se envia consulta:\nTipo de comprobante 09 no se consulta", fila(noConsultados.getRow(1))[10]);
            assertEquals("Respuesta de SUNAT:\nSerie inválida (E04)", fila(noConsultados.getRow(2))[10]);
        }

        // The batch is recorded under today's date, so a one-day range from today finds it. The
        // total comes back as the string "2".
        JSONObject total = post("totalConsultados", "{\"id_usuario\":" + sesion.getIdUsuario() + ",\"ruc_empresa\":\"" + RUC
                + "\",\"fecha_desde\":\"" + LocalDate.now() + "\",\"fecha_hasta\":\"" + LocalDate.now() + "\"}");
        JSONObject lote = (JSONObject) ((JSONArray) total.get("total_consultados")).get(0);
        assertEquals("VENTAS", lote.get("tipo_consulta"));
        assertEquals("2", lote.get("total"));
    }

    @Test
    void avisaFaltasYElPeriodoDePruebaAntesDeEjecutar() throws Exception {
        // Habilitar 2 makes a trial user, which triggers the trial notice later in this test.
        Sesion prueba = usuario(2, RUC);
        // The register has only a header row.
        File registro = libro("vacio.xlsx", new Object[]{"Fecha", "Tipo", "Serie", "Número", "Importe", "T.C."});
        JF_Inicio inicio = abrirInicio(prueba);
        click(inicio, "jButton_ejecutar");
        // The first click, with no register listed, is refused. The message names the missing
        // section by the text of jLabel_2.
        assertTrue(aceptarMensaje().startsWith("Falta información.\nPor favor, complete la informacion en la seccion " + ((JLabel) campo(inicio, "jLabel_2")).getText()));

        preparar(inicio, registro);
        JTextField destino = campo(inicio, "jTextField_directorioDestino");
        enEdt(() -> {
            // Emptying the destination after preparar makes the next click name the section
            // labelled by jLabel_4.
            destino.setText("");
            return null;
        });
        click(inicio, "jButton_ejecutar");
        assertTrue(aceptarMensaje().contains(((JLabel) campo(inicio, "jLabel_4")).getText()));

        enEdt(() -> {
            destino.setText(CARPETA_DATOS.getPath());
            return null;
        });
        click(inicio, "jButton_ejecutar");
        // With every section filled, a trial user is first warned of the days left. The run then
        // ends with the finished dialog, although the register has no data rows.
        assertTrue(aceptarMensaje().startsWith("Su período de prueba finalizará en 15 días."));
        click(ventana(JD_Finalizado.class), "jButton_aceptar");
    }

    @Test
    void cancelarDetieneLaLecturaYExportaLoConsultado() throws Exception {
        Sesion sesion = usuario(1, RUC);
        // Eight identical rows make the run long enough to cancel it while some rows are still not
        // queried.
        Object[][] filas = new Object[8][];
        for (int i = 0; i < filas.length; i++) {
            filas[i] = new Object[]{"15/11/2026", "01", "F001", 123.0, 1180.0, 1.0};
        }
        JF_Inicio inicio = preparar(abrirInicio(sesion), libro("largo.xlsx", filas));
        click(inicio, "jButton_ejecutar");
        JD_Procesando procesando = ventana(JD_Procesando.class);
        JLabel consultados = campo(procesando, "jLabel_consultados");
        // Cancelling only after the first row is counted makes sure at least one row reaches the
        // output.
        esperar(() -> "Comprobantes consultados: 1".equals(consultados.getText()), "se consulta la primera fila");
        click(procesando, "jButton_cancelar");
        click(ventana(JD_Finalizado.class), "jButton_aceptar");
        JD_Parametros parametros = campo(inicio, "jD_ParamsConsulta");
        try (XSSFWorkbook salida = new XSSFWorkbook(new File(CARPETA_DATOS, parametros.getNombreArchivoSalida()))) {
            int filasSalida = salida.getSheet("Consultados").getPhysicalNumberOfRows();
            // The row count includes the header. More than 1 means at least one row was exported;
            // fewer than 9 means the run did not reach all eight.
            assertTrue(filasSalida > 1 && filasSalida < filas.length + 1, "filas: " + filasSalida);
        }
    }

    @Test
    void elTiempoUtilizadoSumaTodosLosArchivos() throws Exception {
        Object[] fila = {"15/11/2026", "01", "F001", 123.0, 1180.0, 1.0};
        JF_Inicio inicio = preparar(abrirInicio(usuario(1, RUC)), libro("uno.xlsx", fila));
        // The second register is added through the private method, queued on the event thread. The
        // list's size is then polled until it reaches 2.
        llamar(inicio, "agregarArchivoOrigen", libro("dos.xlsx", fila), "XLSX");
        esperar(() -> ((javax.swing.DefaultListModel<?>) campo(inicio, "modeloListaArchivoOrigen")).size() == 2, "se agrega el segundo");
        click(inicio, "jButton_ejecutar");
        JD_Finalizado finalizado = ventana(JD_Finalizado.class);
        // Each query waits one second after its answer, so two files of one row take two seconds at least.
        String tiempo = ((JLabel) campo(finalizado, "jLabel_tiempo")).getText().split(" ")[2].replace(',', '.');
        assertTrue(Double.parseDouble(tiempo) >= 2, tiempo);
        click(finalizado, "jButton_aceptar");
    }

    /** The main window with its parameters accepted and the register listed, as the user leaves it before Ejecutar. */
    static JF_Inicio preparar(JF_Inicio inicio, File registro) throws Exception {
        click(inicio, "jButton_configuracion");
        // The parameters dialog is accepted with the values it opens with.
        click(ventana(JD_Parametros.class), "jButtonAceptar");
        // The parameters text area is filled only once the dialog has been accepted.
        esperar(() -> !((JTextArea) campo(inicio, "jTextArea_parametros")).getText().isEmpty(), "se aceptan los parámetros");
        // The register is added by calling the method behind the file chooser directly, so no
        // chooser opens.
        llamar(inicio, "agregarArchivoOrigen", registro, "XLSX");
        // Adding a register fills the destination with the register's folder, and this wait
        // depends on that.
        esperar(() -> ((JTextField) campo(inicio, "jTextField_directorioDestino")).getText().equals(CARPETA_DATOS.getPath()), "se agrega el registro");
        return inicio;
    }

    /**
     * Writes one sheet, one row per array, in order; callers pass the header as the first array. A
     * Double becomes a numeric cell, a FormulaError becomes an error cell from its code, and any
     * other value is cast to String.
     */
    static File libro(String nombre, Object[]... filas) throws Exception {
        File archivo = new File(CARPETA_DATOS, nombre);
        try (XSSFWorkbook libro = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(archivo)) {
            Sheet hoja = libro.createSheet();
            for (int i = 0; i < filas.length; i++) {
                Row row = hoja.createRow(i);
                for (int j = 0; j < filas[i].length; j++) {
                    if (filas[i][j] instanceof Double) {
                        row.createCell(j).setCellValue((Double) filas[i][j]);
                    } else if (filas[i][j] instanceof FormulaError) {
                        row.createCell(j).setCellErrorValue(((FormulaError) filas[i][j]).getCode());
                    } else {
                        row.createCell(j).setCellValue((String) filas[i][j]);
                    }
                }
            }
            libro.write(out);
        }
        return archivo;
    }

    /**
     * Reads cells 0 to 11 as strings. Each of those cells must exist and hold text, or POI throws.
     */
    static String[] fila(Row row) {
        String[] valores = new String[12];
        for (int i = 0; i < valores.length; i++) {
            valores[i] = row.getCell(i).getStringCellValue();
        }
        return valores;
    }
}
