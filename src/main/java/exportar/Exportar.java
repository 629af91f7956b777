/*
 * Writes two tables of string rows into a new .xlsx workbook, one on a sheet named Consultados and
 * one on a sheet named NO consultados, and saves it to the chosen directory. Callers set the rows,
 * their counts, the column width, the directory and the file name, then call crear once. After
 * that, getError and getMensaje report the outcome. A row count left at -1 leaves that sheet in
 * the workbook but empty, and the same column count applies to both tables.
 */
package exportar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import main.CodigoRespuesta;
import main.Tools;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

//Clase que crea el archivo Excel
  
public class Exportar {

    private ArrayList<String[]> data;
    private ArrayList<String[]> dataNoConsultada;
    /**
     * Number of leading rows of data copied into the first sheet; the constructor sets it to -1,
     * which means no rows are written.
     */
    private int filas;
    private int filasNoConsultadas;
    /**
     * Number of cells copied per row for both sheets; each source array must hold at least this
     * many entries, or crear fails with an index exception.
     */
    private int columnas;
    private String nombreArchivoSalida;
    private String directorio;
    /**
     * Starts at CodigoRespuesta.OK and is changed only when writing or closing the workbook fails.
     */
    private int error;
    private String mensaje = "OK";

    public Exportar() {
        error = CodigoRespuesta.OK;
        nombreArchivoSalida = "ArchivoSalida";
        filas = -1;
        filasNoConsultadas = -1;
    }

    public void setFilas(int _filas) {
        filas = _filas;
    }

    public void setFilasNoConsultadas(int _filas) {
        filasNoConsultadas = _filas;
    }

    public void setColumnas(int _columnas) {
        columnas = _columnas;
    }

    public void setData(ArrayList<String[]> _data) {
        data = _data;
    }

    public void setDataNoConsultada(ArrayList<String[]> _data) {
        dataNoConsultada = _data;
    }

    public void setDirectorioDestino(String _dir) {
        directorio = _dir;
    }

    /**
     * The name is used exactly as given; no extension is appended to it.
     */
    public void setArchivoSalida(String _name) {
        nombreArchivoSalida = _name;
    }

    public int getError() {
        return error;
    }

    public String getMensaje() {
        return mensaje;
    }

    /**
     * Returns false only when the file cannot be written. If closing the workbook fails
     * afterwards, it still returns true, but getError and getMensaje then hold the close error
     * code and its message.
     */
    public boolean crear() {
        Tools.logger.debug("Inicia EXPORTAR: "
                + "NroFilas [" + filas + "] "
                + "NroFilasNo [" + filasNoConsultadas + "] "
                + "Columnas [" + columnas + "] "
                + "Ruta [" + directorio + "] "
                + "Archivo [" + nombreArchivoSalida + "]");
        XSSFWorkbook workbook = new XSSFWorkbook(); //creates a workbook object
        // The first sheet is created even when filas is negative, so the output always holds both
        // sheets in the same order.
        XSSFSheet sheet = workbook.createSheet("Consultados"); //creates a sheet object
        if (filas >= 0) {
            //Crear hoja con registros consultados
            Tools.logger.debug("Construyendo consultados");
            // Rows are first copied into a rectangular array of exactly filas by columnas, so
            // extra rows in data and extra entries in an array are dropped, while too few rows or
            // entries throw.
            Object[][] bookData = new Object[filas][columnas];
            for (int iFila = 0; iFila < filas; iFila++) {
                for (int iColumna = 0; iColumna < columnas; iColumna++) {
                    bookData[iFila][iColumna] = data.get(iFila)[iColumna];
                }
            }

            int rowCount = 0;

            for (Object[] aBook : bookData) {
                XSSFRow row = sheet.createRow(rowCount++);
                int columnCount = 0;
                for (Object field : aBook) {
                    Cell cell = row.createCell(columnCount++);
                    // Only String, Integer and Date values are set; anything else, including a
                    // null entry, leaves the cell created but empty. Since data holds String
                    // arrays, every non-null entry takes the String branch.
                    if (field instanceof String) {
                        cell.setCellValue((String) field);
                    } else if (field instanceof Integer) {
                        cell.setCellValue((Integer) field);
                    } else if (field instanceof Date) {
                        cell.setCellValue((Date) field);
                    }
                }
            }
        }
        //Crear hoja de no consultados
        sheet = workbook.createSheet("NO consultados");
        // The same copy-and-write steps as the first sheet, applied to dataNoConsultada and
        // filasNoConsultadas.
        if (filasNoConsultadas >= 0) {
            Tools.logger.debug("Construyendo NO consultados");
            Object[][] bookData = new Object[filasNoConsultadas][columnas];
            for (int iFila = 0; iFila < filasNoConsultadas; iFila++) {
                for (int iColumna = 0; iColumna < columnas; iColumna++) {
                    bookData[iFila][iColumna] = dataNoConsultada.get(iFila)[iColumna];
                }
            }

            int rowCount = 0;

            for (Object[] aBook : bookData) {
                XSSFRow row = sheet.createRow(rowCount++);
                int columnCount = 0;
                for (Object field : aBook) {
                    Cell cell = row.createCell(columnCount++);
                    if (field instanceof String) {
                        cell.setCellValue((String) field);
                    } else if (field instanceof Integer) {
                        cell.setCellValue((Integer) field);
                    } else if (field instanceof Date) {
                        cell.setCellValue((Date) field);
                    }
                }
            }
        }
        Tools.logger.debug("Escribiendo archivo");
        // For example, directory C:\salida with name Reporte.xlsx gives C:\salida\Reporte.xlsx on
        // Windows.
        String salida = directorio + File.separator + nombreArchivoSalida;
        // try-with-resources closes the stream even if write throws; the IOException becomes
        // NO_SE_PUDO_EXPORTAR_ARCHIVO, with the exception text as the message.
        try (FileOutputStream outputStream = new FileOutputStream(salida)) {
            workbook.write(outputStream);
        } catch (IOException ex) {
            mensaje = ex.getMessage();
            error = CodigoRespuesta.NO_SE_PUDO_EXPORTAR_ARCHIVO;
            return false;
        }
        try {
            workbook.close();
        } catch (IOException ex) {
            mensaje = ex.getMessage();
            error = CodigoRespuesta.NO_SE_PUDO_CERRAR_ARCHIVO;
        }
        Tools.logger.debug("Fin de EXPORTAR");
        return true;
    }
}
