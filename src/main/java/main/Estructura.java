/*
 * Keeps, as a lazily built singleton, the sheet column index of each sales and purchases field.
 * These are saved to formato.xml under the user's profile, written as column letters. The
 * constructor reads the file when it exists or writes the defaults when it doesn't, and leaves the
 * outcome in error and msg for getError and getMessage. The setters change only memory;
 * actualizarXml must be called to write them. getColumna and getPosicion convert between indexes
 * and letters in both directions.
 */
package main;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Sheet column (0-based) of each field that Importar reads, kept in formato.xml as column letters.
 * Sales: 0 issue date, 1 voucher type, 2 series, 3 number, 4 total amount, 5 exchange rate.
 * Purchases: the same and 6 the issuer's RUC.
 */
public class Estructura {

    private static Estructura instance;

    private int[] colVentas = {0, 1, 2, 3, 4, 5};
    private int[] colCompras = {0, 1, 2, 3, 4, 5, 6};
    /**
     * Holds the CodigoRespuesta value of the last read or write, with msg as its text.
     */
    private int error;
    private String msg;
    private final File archivo;

    private Estructura() {
        archivo = new File(System.getenv("USERPROFILE") + File.separator + Global.FOLDER_OCULTO
                + File.separator + Global.CODIGO.toLowerCase() + File.separator + Global.FILE_FORMATO);
        if (archivo.exists()) {
            leerXml();
        } else {
            // First start: the default structure is written so that the file exists from now on.
            Tools.logger.info("No existe " + Global.FILE_FORMATO + ", se crea con la estructura por defecto");
            actualizarXml();
            if (error == CodigoRespuesta.OK) {
                // A successful first write is still reported as FORMATO_NO_EXISTE, not OK; a
                // failed write keeps the code actualizarXml set.
                error = CodigoRespuesta.FORMATO_NO_EXISTE;
                msg = "Se creó " + Global.FILE_FORMATO + " con la estructura por defecto";
            }
        }
    }

    /**
     * Synchronized, so two threads calling at once build only one instance.
     */
    public static synchronized Estructura getInstance() {
        if (instance == null) {
            instance = new Estructura();
        }
        return instance;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return msg;
    }

    public int getColVentas(int campo) {
        // campo is the field number from the class comment. One outside 0 to 5 (0 to 6 for
        // purchases) throws ArrayIndexOutOfBoundsException.
        return colVentas[campo];
    }

    public int getColCompras(int campo) {
        return colCompras[campo];
    }

    public ArrayList<Integer> getListaColVentas() {
        return lista(colVentas);
    }

    public ArrayList<Integer> getListaColCompras() {
        return lista(colCompras);
    }

    public void setColumnasVentas(int c0, int c1, int c2, int c3, int c4, int c5) {
        // Replaces the array in memory only; nothing reaches formato.xml until actualizarXml runs.
        colVentas = new int[]{c0, c1, c2, c3, c4, c5};
    }

    public void setColumnasCompras(int c0, int c1, int c2, int c3, int c4, int c5, int c6) {
        colCompras = new int[]{c0, c1, c2, c3, c4, c5, c6};
    }

    /**
     * 0 gives "A", 25 "Z", 26 "AA" and 701 "ZZ".
     */
    public String getColumna(int index) {
        String letras = "";
        // Uses bijective base 26. For 27, n=28 gives 27 % 26 = 1, so 'B', then n = 27/26 = 1 gives
        // 'A', so the result is "AB". A negative index skips the loop and returns an empty string.
        for (int n = index + 1; n > 0; n = (n - 1) / 26) {
            letras = (char) ('A' + (n - 1) % 26) + letras;
        }
        return letras;
    }

    /**
     * The inverse of getColumna, whatever the case of the letters: "ab" gives 27.
     */
    public int getPosicion(String letras) {
        int posicion = 0;
        for (char c : letras.toUpperCase().toCharArray()) {
            // For "AB": 0*26+1 = 1, then 1*26+2 = 28, and the final minus one gives 27.
            posicion = posicion * 26 + (c - 'A' + 1);
        }
        return posicion - 1;
    }

    public void actualizarXml() {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element raiz = doc.createElement("estructura");
            doc.appendChild(raiz);
            raiz.appendChild(crearRegistro(doc, "ventas", colVentas));
            raiz.appendChild(crearRegistro(doc, "compras", colCompras));
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter xml = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(xml));
            // Writes the whole file, replacing any earlier content.
            Files.writeString(archivo.toPath(), xml.toString(), StandardCharsets.UTF_8);
            error = CodigoRespuesta.OK;
            msg = "OK";
        } catch (ParserConfigurationException | TransformerException ex) {
            error = CodigoRespuesta.TRANSFORMANDO_FORMATO_XML;
            msg = ex.getMessage();
        } catch (IOException ex) {
            error = CodigoRespuesta.ACTUALIZANDO_FORMATO_XML;
            msg = ex.getMessage();
        }
        if (error != CodigoRespuesta.OK) {
            Tools.logger.warn("Formato [" + error + "]: " + msg);
        }
    }

    private void leerXml() {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(archivo);
            // Sales are read into a local first and assigned last, so if the purchases read
            // throws, both arrays keep their previous values.
            int[] ventas = leerRegistro(doc, "ventas", colVentas.length);
            colCompras = leerRegistro(doc, "compras", colCompras.length);
            colVentas = ventas;
            error = CodigoRespuesta.OK;
            msg = "OK";
        } catch (Exception ex) {
            // A file that can't be read keeps the default structure.
            error = CodigoRespuesta.LEYENDO_FORMATO_XML;
            msg = ex.toString();
            Tools.logger.warn("Formato [" + error + "]: " + msg);
        }
    }

    private Element crearRegistro(Document doc, String nombre, int[] columnas) {
        Element registro = doc.createElement(nombre);
        for (int columna : columnas) {
            Element elemento = doc.createElement("columna");
            elemento.setTextContent(getColumna(columna));
            registro.appendChild(elemento);
        }
        return registro;
    }

    private int[] leerRegistro(Document doc, String nombre, int campos) {
        // Takes the first element with that name. A missing element, or fewer than campos columna
        // children, throws, and leerXml's catch turns that into LEYENDO_FORMATO_XML. Extra columna
        // entries are ignored.
        NodeList nodos = ((Element) doc.getElementsByTagName(nombre).item(0)).getElementsByTagName("columna");
        int[] columnas = new int[campos];
        for (int i = 0; i < campos; i++) {
            columnas[i] = getPosicion(nodos.item(i).getTextContent().trim());
        }
        return columnas;
    }

    private ArrayList<Integer> lista(int[] columnas) {
        ArrayList<Integer> lista = new ArrayList<>();
        for (int columna : columnas) {
            lista.add(columna);
        }
        return lista;
    }
}
