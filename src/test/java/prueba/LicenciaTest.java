/*
 * Tests the licence window: copying the machine's request code, choosing and activating a new
 * licence file, and the questions asked before leaving. Before each test the licence file holds a
 * lone newline and a fresh window is shown. Afterwards windows are closed and the file removed.
 * Activation first keeps a gzip backup of the current licence, then writes the chosen file's
 * decompressed text over it and validates it. The new file's last line is not a valid checksum, so
 * the result is a refusal.
 */
package prueba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static prueba.Entorno.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import licencia.JF_Licencia;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The licence window. No valid licence is made here: the new file is refused with its code.
 */
class LicenciaTest {

    JF_Licencia licencia;

    @BeforeEach
    void antes() throws Exception {
        iniciar();
        // A lone newline makes the licence exist with no usable lines, and it is what the backup
        // must later hold.
        escribir(LICENCIA, "\n");
        licencia = new JF_Licencia();
        licencia.setVisible(true);
    }

    @AfterEach
    void despues() throws Exception {
        cerrarVentanas();
        LICENCIA.delete();
    }

    @Test
    void copiaElCodigoRespaldaYValidaLaLicenciaElegida() throws Exception {
        click(licencia, "jButton_copiar");
        esperar(() -> ((JLabel) campo(licencia, "jLabel_copiado")).isVisible(), "se copia el código");
        // The clipboard holds the text that jButton_copiar placed there.
        String codigo = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        Process wmic = new ProcessBuilder("wmic", "csproduct", "get", "UUID").start();
        // The code ends with the machine UUID as wmic reports it on Windows: the value is on the
        // second output line, trimmed of spaces and the carriage return.
        String uuid = new String(wmic.getInputStream().readAllBytes()).split("\n")[1].trim();
        assertEquals("20260624#COBOCOP#" + uuid, codigo);

        File nueva = new File(CARPETA.getParentFile(), "nueva_licencia.gz");
        // Every field is present, but the last line is not a checksum, so activation writes the
        // file and then refuses it.
        String contenido = "ID=" + uuid + "\nTOTAL=1\nAPPS=COBOCOP\nFECHA_EXPIRACION=01/01/2099\nno-es-un-md5\n";
        try (GZIPOutputStream gz = new GZIPOutputStream(new FileOutputStream(nueva))) {
            gz.write(contenido.getBytes(StandardCharsets.UTF_8));
        }
        click(licencia, "jButton_abrir");
        elegirArchivo(nueva);
        esperar(() -> ((JTextField) campo(licencia, "jTextField_archivo")).getText().equals(nueva.getAbsolutePath()), "se elige el archivo");
        click(licencia, "jButton_activar");
        // Activation asks for confirmation first.
        responder(true);
        JLabel estado = campo(licencia, "jLabel_activado");
        esperar(estado::isVisible, "se muestra el resultado");
        // The status reports the refusal with its code; the full text is the failure message.
        assertTrue(estado.getText().startsWith("Error licencia [-16]"), estado.getText());
        // The licence holds the new text although it was refused, and exactly one backup, holding
        // the old lone newline, was made.
        assertEquals(contenido, Files.readString(LICENCIA.toPath()));
        File[] respaldos = CARPETA.listFiles((d, n) -> n.startsWith("COBOCOP_licencia_") && n.endsWith(".gz"));
        assertEquals(1, respaldos.length);
        try (GZIPInputStream gz = new GZIPInputStream(new FileInputStream(respaldos[0]))) {
            assertEquals("\n", new String(gz.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The backup is removed so that the next run counts one again.
        respaldos[0].delete();
    }

    @Test
    void sinArchivoAvisaYSalirPreguntaAntes() throws Exception {
        // With no file chosen, activating shows a notice instead of asking.
        click(licencia, "jButton_activar");
        JLabel estado = campo(licencia, "jLabel_activado");
        esperar(estado::isVisible, "se muestra el aviso");
        assertEquals("No se ha seleccionado ninguna licencia", estado.getText());
        // Both the accept button and closing the window ask first; answering no keeps the window
        // shown.
        click(licencia, "jButton_aceptar");
        responder(false);
        SwingUtilities.invokeLater(() -> licencia.dispatchEvent(new WindowEvent(licencia, WindowEvent.WINDOW_CLOSING)));
        responder(false);
        assertTrue(licencia.isShowing());
    }
}
