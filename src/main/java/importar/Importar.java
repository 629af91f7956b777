/*
 * Reads the first sheet of an .xlsx file row by row and takes the cells at the configured column
 * positions as text. For each row whose amount and document-type entries pass Tools.esNumero, it
 * sends a query through Consultar and retries on some failures. Successful responses go to
 * dataSalida, and rejected or exhausted ones go to dataSalidaNoConsultados. Both lists start with
 * the same header row from Cabecera, which is why the counters subtract one. The column list,
 * query type and progress dialog must be set before importar, which updates the dialog as it runs
 * and stops early when the dialog reports cancellation.
 */
package importar;

import consulta.Consultar;

import dialogos.JD_Procesando;

import exportar.Cabecera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import main.CodigoRespuesta;
import main.Tools;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Importar {

    private File inputFile;
    private int error = CodigoRespuesta.OK;
    private String msg;

    // variables de manipulación
    private ArrayList<Integer> listaColumnas = new ArrayList<>(); // número de columnas del archivo a leer (se debe llenar con valores entero que hacen referencia al número de las celdas que contienen valores importantes)
    /**
     * Seconds spent in importar; each call adds to this value rather than resetting it.
     */
    private double tiempoTotalFilasLeidas = 0;
    /**
     * Milliseconds per row, computed at the end of importar.
     */
    private double tiempoPromedioPorFilaLeida = 0;
    private String tipoConsulta;
    /**
     * Positions of the amount and document type within the array of selected cells (not sheet
     * column numbers); validarRegistro checks both.
     */
    private int indexImporteTotal;
    private int indexTipoDocumento;
    private String numeroRUC;
    JD_Procesando jd_Procesando;
    private int idUsuario;
    /**
     * Passed unchanged to every Consultar created during this import.
     */
    private long timestampProceso;
    ArrayList<String[]> dataSalida;
    ArrayList<String[]> dataSalidaNoConsultados;

    /**
     * Each list starts with the header row, split on the pipe into its twelve titles, so index 0
     * holds the header and data rows start at index 1.
     */
    public Importar() {
        msg = "";
        // Inicializando cabeceras de excel
        // Data de los comprobantes consultados
        dataSalida = new ArrayList<>();
        dataSalida.clear();
        dataSalida.add(Cabecera.FORMATO_01_FILA_01.split("\\|"));
        // Data de los comprobantes que no pudieron ser consultados
        dataSalidaNoConsultados = new ArrayList<>();
        dataSalidaNoConsultados.clear();
        dataSalidaNoConsultados.add(Cabecera.FORMATO_01_FILA_01.split("\\|"));
        Tools.logger.debug("Instancia de XLSX");
    }

    public void setTipoConsulta(String _t) {
        tipoConsulta = _t;
        // Both branches pick the same positions: the amount at index 4 and the document type at
        // index 1 of the selected cells.
        if (tipoConsulta.contains("VENTAS")) {
            indexImporteTotal = 4;
            indexTipoDocumento = 1;
        } else {
            indexImporteTotal = 4;
            indexTipoDocumento = 1;
        }
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setFile(File _inputFile) {
        inputFile = _inputFile;
    }

    /**
     * The list must have at least five entries, because importar reads index 4 of each row built
     * from it.
     */
    public void setListaColumnas(ArrayList<Integer> _lista) {
        listaColumnas = _lista;
        Tools.logger.debug("Columnas " + listaColumnas);
    }

    public void setTimestampProceso(long timestampProceso) {
        this.timestampProceso = timestampProceso;
    }

    public int getError() {
        return error;
    }

    public String getMensaje() {
        return msg;
    }

    /**
     * Subtracts the header row, so a fresh instance reports zero.
     */
    public int getComprobantesConsultados() {
        return dataSalida.size() - 1;
    }

    public int getComprobantesNoConsultados() {
        return dataSalidaNoConsultados.size() - 1;
    }

    /**
     * Includes the header row, giving the number of rows a sheet needs to hold every entry.
     */
    public int getFilasCreadas() {
        return dataSalida.size();
    }

    public int getFilasCreadasNoConsultados() {
        return dataSalidaNoConsultados.size();
    }

    public double getTiempoTotalFilasLeidas() {
        return tiempoTotalFilasLeidas;
    }

    public double getTiempoPromedioPorFilaLeida() {
        return tiempoPromedioPorFilaLeida;
    }

    /**
     * Returns the live list that importar fills, not a copy.
     */
    public ArrayList<String[]> getDataSalida() {
        return dataSalida;
    }

    public ArrayList<String[]> getDataSalidaNoConsultados() {
        return dataSalidaNoConsultados;
    }

    public void setDialog(JD_Procesando _jd_Procesando) {
        jd_Procesando = _jd_Procesando;
    }

    /**
     * Failures are reported only through getError and getMensaje; nothing is thrown to the caller.
     * The dialog must be set first, because it is queried on every row.
     */
    public void importar() {
        // Validando que la lista de columnas exista
        if (listaColumnas.isEmpty()) {
            error = CodigoRespuesta.LISTA_COLUMNAS_NO_EXISTE_O_ESTA_VACIA;
            msg = "La lista de columnas del archivo no existe o esta no ha sido definida.";
            return;
        }
        try {
            Tools.logger.debug("Inicia IMPORTAR: "
                    + "RUC [" + numeroRUC + "] "
                    + "TipoConsulta [" + tipoConsulta + "] "
                    + "File [" + inputFile + "]");
            // Leyendo documento xlsx linea por linea seleccionando las columnas indicadas
            FileInputStream file = new FileInputStream(inputFile);
            // Only the first sheet is read. Every row in it is visited, including any title row,
            // which is kept out only if validarRegistro rejects it.
            XSSFWorkbook workbook = new XSSFWorkbook(file);
            XSSFSheet sheet = workbook.getSheetAt(0);
            Iterator<Row> rowIterator = sheet.iterator();
            Row row;
            // Inicia bucle para recolectar columnas en la posición indicadas para mantener la consistencia de los registros
            Cell celda;
            // Date-formatted numeric cells become text as day/month/four-digit year.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            // iniciando el control de tiempo (cronometro)
            long startTime = System.currentTimeMillis();
            while (rowIterator.hasNext()) {
                row = rowIterator.next();
                // Almacenar celda
                String[] dataColumnas = new String[listaColumnas.size()];
                for (int iCelda = 0; iCelda < listaColumnas.size(); iCelda++) {
                    // A cell that does not exist comes back null; the resulting exception is
                    // caught below and the entry becomes a single space.
                    celda = row.getCell(listaColumnas.get(iCelda));
                    try {
                        // Types not listed here, such as ERROR, are read as a space, like a blank.
                        switch (celda.getCellType()) {
                            case STRING:
                                dataColumnas[iCelda] = celda.getStringCellValue().trim();
                                break;
                            case FORMULA:
                                // Formulas are read by their cached numeric value; a formula whose
                                // result is text throws, falls to the catch and yields a space.
                                dataColumnas[iCelda] = String.valueOf(celda.getNumericCellValue());
                                break;
                            case NUMERIC:
                                if (DateUtil.isCellDateFormatted(celda)) {
                                    dataColumnas[iCelda] = formatter.format(celda.getDateCellValue());
                                } else {
                                    // Plain numbers keep Java's double text, so 150 becomes
                                    // "150.0" and large values may appear in exponent form such as
                                    // "1.2345678901E10".
                                    dataColumnas[iCelda] = String.valueOf(celda.getNumericCellValue());
                                }
                                break;
                            case BOOLEAN:
                                dataColumnas[iCelda] = String.valueOf(celda.getBooleanCellValue());
                                break;
                            case BLANK:
                                dataColumnas[iCelda] = " ";
                                break;
                            default:
                                dataColumnas[iCelda] = " ";
                                break;
                        }
                    } catch (Exception e) {
                        dataColumnas[iCelda] = " ";
                    }
                }
                // quitando las comas de montos
                if (!dataColumnas[4].trim().isEmpty()) {
                    dataColumnas[4] = dataColumnas[4].replace(",", "");
                }
                // Verificar si el proceso ha sido cancelado
                if (jd_Procesando.isCancelado()) {
                    Tools.logger.info("Proceso ha sido cancelado con " + (dataSalida.size() - 1) + " filas procesadas.");
                    break;
                }
                // Rows that fail the check are skipped silently and added to neither list.
                if (validarRegistro(dataColumnas)) {
                    // At most five attempts per row; the count drops only for codes outside the
                    // explicit cases below.
                    int intentos = 5; // cantidad de intentos
                    while (intentos > 0) {
                        // Aqui se comunica con el servidor para consultar la boleta
                        Consultar cc = new Consultar();
                        cc.setIdUsuario(idUsuario);
                        cc.setNumeroRuc(numeroRUC);
                        cc.setTipoConsulta(tipoConsulta);
                        cc.setDataRequest(dataColumnas);
                        cc.setIndiceFilaConsultada(dataSalida.size());
                        cc.setIndiceFilaNoConsultada(dataSalidaNoConsultados.size());
                        cc.setTimestampProceso(timestampProceso); // tiempo UNIX de importar
                        cc.enviar();
                        switch (cc.getError()) {
                            case CodigoRespuesta.OK:
                                // Éxito en la consulta, detener reintentos
                                intentos = 0;
                                // Agregar datos de consultado en la colección
                                dataSalida.add(cc.getDataResponse());
                                jd_Procesando.setMessage("Operación exitosa!!");
                                Tools.logger.debug("Fila: " + row.getRowNum() + " OK");
                                break;
                            // These three codes end the row at once, with no retry, and store the
                            // response in the not-consulted list.
                            case CodigoRespuesta.ERROR_EN_RESPUESTA_DESDE_SERVIDOR:
                            case CodigoRespuesta.NO_SE_ENVIA_CONSULTA:
                            case CodigoRespuesta.CODIGO_ERROR_SUNAT:
                                // Error sin reintento, detener los intentos
                                intentos = 0;
                                // Agregar datos a una colección para datos que no fueron consultados
                                dataSalidaNoConsultados.add(cc.getDataResponse());
                                jd_Procesando.setMessage("No se envió consulta");
                                Tools.logger.warn("Fila " + row.getRowNum() + " [" + cc.getError() + "] : " + cc.getMensaje().replace("\n", "|"));
                                break;
                            default:
                                // Any other code costs one attempt. After the fifth such failure,
                                // the last response goes to the not-consulted list; otherwise the
                                // thread waits five seconds and retries. A row that never succeeds
                                // therefore waits 4 × 5 s plus 5 × 1 s, about 25 s, before moving
                                // on.
                                if ((--intentos) == 0) {
                                    // Agregar datos a una colección para datos que no fueron consultados
                                    dataSalidaNoConsultados.add(cc.getDataResponse());
                                    jd_Procesando.setMessage("No se obtuvo respuesta");
                                    Tools.logger.warn("Fila " + row.getRowNum() + " [" + cc.getError() + "] : " + cc.getMensaje().replace("\n", "|"));
                                } else {
                                    jd_Procesando.setMessage("Esperando respuesta del servidor...");
                                    Tools.logger.warn("Fila " + row.getRowNum() + " [" + cc.getError() + "] : " + cc.getMensaje().replace("\n", "|") + " (quedan " + intentos + " intentos)");
                                    //  Esperar 5 segundos entre cada intento
                                    try {
                                        Thread.sleep(5000);
                                    } catch (InterruptedException ex) {
                                        // Restores the interrupted status so that callers higher
                                        // up can still see it.
                                        Thread.currentThread().interrupt();
                                        Tools.logger.error(ex.toString());
                                    }
                                }
                                break;
                        }
                        // Both counters leave out the header row.
                        jd_Procesando.setConsultados("Comprobantes consultados: " + (dataSalida.size() - 1));
                        jd_Procesando.setNoConsultados("Comprobantes NO consultados : " + (dataSalidaNoConsultados.size() - 1));
                        try {
                            // A one-second pause follows every attempt, successful or not, which
                            // spaces out queries to the server.
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                            Tools.logger.error("Sleep: " + ex.getMessage());
                        }

                    }
                }
            }
            // Cerrando el libro y el archivo
            workbook.close();
            file.close();
            // Operación finalizada y resultado exitoso
            //calculando tiempo total en segundos
            tiempoTotalFilasLeidas += ((System.currentTimeMillis() - startTime) * 1.0) / (1000.0);
            // Divides by the list size including the header, then scales to milliseconds: 12 s
            // with three successes gives 12 / 4 × 1000 = 3000 ms.
            tiempoPromedioPorFilaLeida = (tiempoTotalFilasLeidas / (dataSalida.size() * 1.0)) * 1000.0;
            Tools.logger.debug("Data salida: ");
            for (int i = 0; i < dataSalida.size(); i++) {
                Tools.logger.debug(Arrays.toString(dataSalida.get(i)));
            }
            Tools.logger.debug("Tiempo Total Filas leidas: " + tiempoTotalFilasLeidas);
            Tools.logger.debug("Total filas leidas: " + (dataSalida.size() - 1));
            Tools.logger.debug("Tiempo promedio por fila leida: " + tiempoPromedioPorFilaLeida);
        } catch (FileNotFoundException ex) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first to
            // get its own code.
            error = CodigoRespuesta.ARCHIVO_ORIGEN_NO_ENCONTRADO;
            msg = ex.getMessage();
        } catch (IOException ex) {
            error = CodigoRespuesta.ERROR_GENERAL_ARCHIVO_ORIGEN;
            msg = ex.getMessage();
        }

    }

    public void setNumeroRUC(String _numero) {
        numeroRUC = _numero;
    }

    /**
     * Both the amount and the document-type entries must pass Tools.esNumero. The indices come
     * from setTipoConsulta, so that method must be called first; otherwise both indices default to
     * zero.
     */
    public boolean validarRegistro(String[] _columnas) {
        return Tools.esNumero(_columnas[indexImporteTotal]) && Tools.esNumero(_columnas[indexTipoDocumento]);
    }

}
