/*
 * Exercises the column-structure editor dialog and the Estructura singleton it saves to, driving
 * the Swing dialog through the Entorno helpers. Before and after each test the formato.xml file is
 * deleted and the singleton cleared, so the first getInstance() in a test reads or writes the file
 * afresh. The tests cover loading letters into the fields and saving them upper-cased, refusing
 * repeated and invalid letters, and converting letters to zero-based indices and back. They also
 * cover the default columns used when the file is missing or unreadable.
 */
package prueba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static prueba.Entorno.*;

import dialogos.JD_Formato;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import main.CodigoRespuesta;
import main.Estructura;
import main.Global;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The structure editor and the column structure kept in formato.xml.
 */
class FormatoTest {

    /**
     * The dialog and Estructura read and write this same file, so deleting or writing it here
     * changes what they see.
     */
    static final File FORMATO = new File(CARPETA, Global.FILE_FORMATO);

    @BeforeEach
    void antes() throws Exception {
        iniciar();
        reiniciar();
    }

    @AfterEach
    void despues() throws Exception {
        cerrarVentanas();
        // Resetting after the test as well leaves no formato.xml and no cached structure for
        // whatever runs next.
        reiniciar();
    }

    /** As a restart of the program: the next getInstance() reads formato.xml again. */
    static void reiniciar() throws Exception {
        FORMATO.delete();
        // Clearing the private static "instance" field by reflection makes the next
        // Estructura.getInstance() build a new object, which reads formato.xml again.
        poner(Estructura.class, "instance", null);
    }

    @Test
    void muestraLasLetrasDelArchivoYGuardaLasNuevas() throws Exception {
        // Ventas gets six columns B..G and compras seven, A..F plus AB, so field index 0 can be
        // checked for B and compras index 6 for AB.
        escribir(FORMATO, "<estructura><ventas><columna>B</columna><columna>C</columna><columna>D</columna><columna>E</columna>"
                + "<columna>F</columna><columna>G</columna></ventas><compras><columna>A</columna><columna>B</columna><columna>C</columna>"
                + "<columna>D</columna><columna>E</columna><columna>F</columna><columna>AB</columna></compras></estructura>");
        JD_Formato formato = abrir();
        assertEquals("B", ((JTextField) campo(formato, "jTextField_ventas_0")).getText());
        assertEquals("AB", ((JTextField) campo(formato, "jTextField_compras_6")).getText());
        // Swing components are changed on the event thread through enEdt.
        enEdt(() -> {
            ((JCheckBox) campo(formato, "jCheckBox_posicion_ventas")).setSelected(true);
            ((JTextField) campo(formato, "jTextField_ventas_0")).setText("h");
            return null;
        });
        click(formato, "jButton_aceptar");
        // The dialog hides only after a successful save, so waiting for it orders the file read
        // after the write.
        esperar(() -> !formato.isShowing(), "se guarda y se cierra");
        assertTrue(Files.readString(FORMATO.toPath()).contains("<columna>H</columna>"));
        poner(Estructura.class, "instance", null);
        // With A as 0, the reloaded ventas list is H=7 followed by C..G as 2..6. Compras column 6
        // is AB: AA is 26, so AB is 27.
        assertEquals(List.of(7, 2, 3, 4, 5, 6), Estructura.getInstance().getListaColVentas());
        assertEquals(27, Estructura.getInstance().getColCompras(6));
    }

    @Test
    void repetidasYLetrasInvalidasNoSeGuardan() throws Exception {
        // No file is written first, so the dialog opens on the default layout, ventas A..F and
        // compras A..G, which getInstance writes to disk.
        JD_Formato formato = abrir();
        JLabel mensaje = campo(formato, "jLabel_mensaje");
        enEdt(() -> {
            ((JTextField) campo(formato, "jTextField_ventas_1")).setText("a");
            return null;
        });
        // The root pane's "ENTER" action is queued on the event thread, taking the same path as
        // the Enter key without blocking the test thread.
        javax.swing.SwingUtilities.invokeLater(() -> formato.getRootPane().getActionMap().get("ENTER").actionPerformed(null));
        esperar(() -> mensaje.getText().equals("Las columnas de un mismo registro no pueden ser iguales"), "Enter avisa la repetida");
        // The label of the repeated field turns red, marking which one is wrong.
        assertEquals(Color.red, ((JLabel) campo(formato, "jLabel_ventas_1")).getForeground());

        enEdt(() -> {
            ((JTextField) campo(formato, "jTextField_ventas_1")).setText("B");
            ((JTextField) campo(formato, "jTextField_compras_3")).setText("A1");
            ((JTextField) campo(formato, "jTextField_compras_4")).setText("ABC");
            return null;
        });
        click(formato, "jButton_aceptar");
        esperar(() -> mensaje.getText().startsWith("Las columnas van desde A hasta ZZ"), "avisa las letras inválidas");
        assertEquals(Color.red, ((JLabel) campo(formato, "jLabel_compras_4")).getForeground());
        // The dialog stays open and the file still holds the default D in compras_3, so the
        // invalid input was not written.
        assertTrue(formato.isShowing());
        assertTrue(Files.readString(FORMATO.toPath()).contains("<columna>D</columna>"));
    }

    @Test
    void letrasEIndicesVanYVuelven() {
        // antes has removed formato.xml, but only the letter and index conversions are used here.
        Estructura estructura = Estructura.getInstance();
        // The pairs sit on the edges of the one- and two-letter ranges. A..Z are 0..25 and AA
        // starts at 26. AZ is 26+25=51, BA is 52, and ZZ is 26+26*26-1=701.
        String[] letras = {"A", "Z", "AA", "AZ", "BA", "ZZ"};
        int[] indices = {0, 25, 26, 51, 52, 701};
        for (int i = 0; i < letras.length; i++) {
            assertEquals(letras[i], estructura.getColumna(indices[i]));
            assertEquals(indices[i], estructura.getPosicion(letras[i]));
        }
        // Lower-case input is accepted and maps as AB does.
        assertEquals(27, estructura.getPosicion("ab"));
    }

    @Test
    void sinArchivoSeEscribeElPorDefectoYUnArchivoIlegibleLoConserva() throws Exception {
        Estructura estructura = Estructura.getInstance();
        // With no file, the first getInstance reports FORMATO_NO_EXISTE and also writes the
        // default file, so exists() holds right after.
        assertEquals(CodigoRespuesta.FORMATO_NO_EXISTE, estructura.getError());
        assertTrue(FORMATO.exists());
        assertEquals(List.of(0, 1, 2, 3, 4, 5), estructura.getListaColVentas());
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6), estructura.getListaColCompras());

        // The XML has no closing estructura tag, so reading it fails, LEYENDO_FORMATO_XML is
        // reported and the default ventas columns are used.
        escribir(FORMATO, "<estructura><ventas><columna>C</columna></ventas>");
        poner(Estructura.class, "instance", null);
        assertEquals(CodigoRespuesta.LEYENDO_FORMATO_XML, Estructura.getInstance().getError());
        assertEquals(List.of(0, 1, 2, 3, 4, 5), Estructura.getInstance().getListaColVentas());
    }

    static JD_Formato abrir() throws Exception {
        // The dialog is built on the event thread. setVisible is queued with invokeLater so the
        // test thread does not wait on the dialog, and ventana then returns the shown JD_Formato.
        JD_Formato formato = enEdt(() -> new JD_Formato(null, true));
        javax.swing.SwingUtilities.invokeLater(() -> formato.setVisible(true));
        return ventana(JD_Formato.class);
    }
}
