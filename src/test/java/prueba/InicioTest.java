/*
 * Drives the main window JF_Inicio, its menus, dialogs and file lists against the local test
 * service set up by Entorno's iniciar. One session, for user 1 with a single company, is validated
 * once for the class and shared by the tests; the failed-session test builds its own. Each test
 * opens the window with abrirInicio, reads private fields through campo, changes components on the
 * event thread with enEdt and waits for asynchronous results with esperar. Confirmations are
 * answered with responder and message dialogs closed with aceptarMensaje. despues closes every
 * window so no test sees another's dialogs.
 */
package prueba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static prueba.Entorno.*;

import com.sun.net.httpserver.HttpServer;

import consulta.JD_Parametros;

import dialogos.JD_AcercaDe;
import dialogos.JD_Actualizacion;
import dialogos.JD_Actualizar;
import dialogos.JD_Ayuda;
import dialogos.JD_Formato;
import dialogos.JD_Log;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import licencia.JF_Licencia;

import main.ConectarDB;
import main.JF_Inicio;
import main.Tools;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import version.Sesion;

/**
 * The main window, opened as ConsultaBotCoP opens it, and its menu.
 */
class InicioTest {

    /**
     * The company's tax number in the shared session, also checked in the list entry, the output
     * file name and the stored last RUC.
     */
    static final String RUC = "20600000013";
    static Sesion sesion;

    @BeforeAll
    static void servidor() throws Exception {
        iniciar();
        // Validated once for the whole class, since every test that opens the window with a good
        // session reuses it.
        sesion = usuario(1, RUC);
    }

    @AfterEach
    void despues() throws Exception {
        cerrarVentanas();
    }

    @Test
    void sesionBuenaHabilitaPasaEmpresasYRucYAvisaLaVersionNueva() throws Exception {
        JF_Inicio inicio = abrirInicio(sesion);
        JD_Parametros parametros = campo(inicio, "jD_ParamsConsulta");
        // A list entry is a leading space, the RUC, then the company name as the session carries
        // it.
        assertTrue(parametros.getModeloListaEmpresas().contains(" " + RUC + " EMPRESA " + RUC));
        // The parameters dialog starts from the RUC that select_ruc_ts_sistema returns.
        assertEquals(ConectarDB.select_ruc_ts_sistema(), campo(parametros, "ultimoRUC"));
        // The update label shows because the version reply names a version newer than the running
        // one.
        assertTrue(((JLabel) campo(inicio, "jLabel_existe_update")).isVisible());
    }

    @Test
    void sesionFallidaAvisaYDejaSoloElMenu() throws Exception {
        Sesion fallida = new Sesion();
        // An unregistered UUID makes validarUsuario fail, and the window must open anyway and
        // report it.
        fallida.setUUID("equipo-desconocido");
        fallida.validarUsuario();
        JF_Inicio inicio = abrirInicio(fallida);
        // The message dialog is closed before the controls are checked. It begins with the failure
        // line and the service's reason.
        assertTrue(aceptarMensaje().startsWith("No se pudo iniciar sesion\nEquipo no registrado"));
        // Running is disabled, but the help menu still works, as opening JD_Ayuda proves.
        assertFalse(((JButton) campo(inicio, "jButton_ejecutar")).isEnabled());
        assertTrue(((javax.swing.JMenu) campo(inicio, "jMenu_ayuda")).isEnabled());
        click(inicio, "jMenuItem_ayuda");
        ventana(JD_Ayuda.class);
    }

    @Test
    void actualizarDescargaYDescomprimeElInstalador() throws Exception {
        // Downloads under USERPROFILE is where the installer is saved; it is created so the
        // download has somewhere to go.
        File descargas = new File(System.getenv("USERPROFILE"), "Downloads");
        descargas.mkdirs();
        // Setting ConsultaBotCoP's static session and calling Iniciar by reflection starts the
        // program the way its entry point does. The newer version then shows JD_Actualizacion.
        poner(main.ConsultaBotCoP.class, "sesion", sesion);
        llamar(main.ConsultaBotCoP.class, "Iniciar");
        click(ventana(JD_Actualizacion.class), "jButton_actualizar");
        JD_Actualizar actualizar = ventana(JD_Actualizar.class);
        click(actualizar, "jButton_aceptar");
        // getError stays 0 while the download runs; any other value marks its end.
        esperar(() -> actualizar.getError() != 0, "termina la descarga");
        File instalador = new File(descargas, "Instalador_COBOCOP_02.02.03.exe");
        // The saved installer must hold exactly the text of stubs/instalador.txt.
        assertEquals(Files.readString(new File("stubs/instalador.txt").toPath()), Files.readString(instalador.toPath()));

        // A failed download runs no installer left from before, and Enter pressed twice downloads once.
        instalador.delete();
        // Counts requests reaching the second server, so two downloads from a double Enter would
        // show as 2.
        AtomicInteger pedidos = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        HttpServer sinInstalador = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sinInstalador.createContext("/", ex -> {
            pedidos.incrementAndGet();
            // A 404 with length -1 sends no body, so the download fails.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        sinInstalador.start();
        try {
            enEdt(() -> {
                // The first dialog is disposed so that ventana finds the new JD_Actualizar.
                actualizar.dispose();
                return null;
            });
            // Calling the label's click handler with a null event opens the update dialog just as
            // clicking the label does.
            llamar(ventana(JF_Inicio.class), "jLabel_existe_updateMouseClicked", (Object) null);
            JD_Actualizar otra = ventana(JD_Actualizar.class);
            enEdt(() -> {
                // The source URL and both Enter presses run in one event-thread task, so both
                // presses see the 404 server and no download can finish between them.
                otra.setUrlOrigen("http://127.0.0.1:" + sinInstalador.getAddress().getPort() + "/instalador");
                otra.getRootPane().getActionMap().get("ENTER").actionPerformed(null);
                otra.getRootPane().getActionMap().get("ENTER").actionPerformed(null);
                return null;
            });
            esperar(() -> otra.getError() != 0, "falla la descarga");
            // The pause gives any second request time to reach the server before the count is
            // checked.
            Thread.sleep(1000);
            // The failed download ends with code -4, the server saw one request, and no installer
            // file was left to run.
            assertEquals(-4, otra.getError());
            assertEquals(1, pedidos.get());
            assertFalse(instalador.exists());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            sinInstalador.stop(0);
        }
    }

    @Test
    void parametrosLlenanElTextoGuardanElRucYAbrenLaEstructura() throws Exception {
        JF_Inicio inicio = abrirInicio(sesion);
        click(inicio, "jButton_configuracion");
        JD_Parametros parametros = ventana(JD_Parametros.class);
        enEdt(() -> {
            ((JTextField) campo(parametros, "jTextField_sufijo")).setText("prueba");
            return null;
        });
        click(parametros, "jButtonAceptar");
        JTextArea texto = campo(inicio, "jTextArea_parametros");
        // The text area is filled after the dialog is accepted, so the test waits for it.
        esperar(() -> !texto.getText().isEmpty(), "se llenan los parámetros");
        // The output name starts with R, the RUC and the default VENTAS type; the full text is the
        // failure message.
        assertTrue(texto.getText().contains("\nRUC: " + RUC + "\nArchivo salida: R" + RUC + "_VENTAS_"), texto.getText());
        assertTrue(texto.getText().endsWith("_prueba.xlsx"));
        // Accepting also stores the chosen RUC, read back through select_ruc_ts_sistema.
        assertEquals(RUC, ConectarDB.select_ruc_ts_sistema());

        // The list is filled again while an entry is selected.
        enEdt(() -> {
            // Refilling the company list while an entry is selected must keep that selection, so
            // getRuc still returns the same RUC.
            parametros.setEmpresasJsonArray(sesion.getEmpresasJsonArray());
            return null;
        });
        assertEquals(RUC, parametros.getRuc());

        click(inicio, "jButton_configuracion");
        // In a reopened parameters dialog, jButton_editar opens the structure editor.
        click(ventana(JD_Parametros.class), "jButton_editar");
        ventana(JD_Formato.class);
    }

    @Test
    void tipoNuevoYLimpiarParametros() throws Exception {
        JF_Inicio inicio = abrirInicio(sesion);
        JTextArea parametros = campo(inicio, "jTextArea_parametros");
        DefaultListModel<?> lista = campo(inicio, "modeloListaArchivoOrigen");
        enEdt(() -> {
            // Text built for VENTAS no longer fits once the type becomes COMPRAS, so the change
            // renames step 3 and clears the text.
            parametros.setText("Consulta Integrada: VENTAS");
            ((JComboBox<?>) campo(inicio, "jComboBox_consulta")).setSelectedItem("COMPRAS");
            return null;
        });
        assertEquals("    3. Importar Registro de Compras", ((JLabel) campo(inicio, "jLabel_3")).getText());
        assertEquals("", parametros.getText());

        enEdt(() -> {
            parametros.setText("Consulta Integrada: COMPRAS");
            ((JButton) campo(inicio, "jButton_eliminarTodoParams")).doClick();
            return null;
        });
        assertEquals("", parametros.getText());

        // agregarArchivoOrigen is called by reflection with an absolute path and the type "XLSX",
        // adding one entry.
        llamar(inicio, "agregarArchivoOrigen", new File("a.xlsx").getAbsoluteFile(), "XLSX");
        esperar(() -> lista.size() == 1, "se agrega el archivo");
        // jButton_nuevo resets the window, emptying the source list.
        click(inicio, "jButton_nuevo");
        esperar(lista::isEmpty, "Nuevo vacía la lista");
    }

    @Test
    void archivosPorSelectorYArrastreSeQuitanUnoOTodos() throws Exception {
        JF_Inicio inicio = abrirInicio(sesion);
        // The two files differ in extension case, .xlsx and .XLSX, and both must be accepted.
        File carpeta = new File(System.getenv("USERPROFILE"), "origen");
        carpeta.mkdirs();
        File uno = new File(carpeta, "uno.xlsx");
        File dos = new File(carpeta, "DOS.XLSX");
        uno.createNewFile();
        dos.createNewFile();
        DefaultListModel<?> lista = campo(inicio, "modeloListaArchivoOrigen");

        click(inicio, "jButton_importarOrigen");
        elegirArchivo(uno);
        esperar(() -> lista.size() == 1, "el selector agrega el archivo");
        // Choosing a file through the chooser also sets the destination to that file's folder.
        assertEquals(carpeta.getPath(), ((JTextField) campo(inicio, "jTextField_directorioDestino")).getText());

        JList<?> jList = campo(inicio, "jList_archivoOrigen");
        DropTarget destino = jList.getDropTarget();
        // The Transferable offers a plain file list holding a .txt file and DOS.XLSX. Only
        // DOS.XLSX must be added.
        Transferable archivos = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return true;
            }

            public Object getTransferData(DataFlavor flavor) {
                return List.of(new File(carpeta, "otro.txt"), dos);
            }
        };
        enEdt(() -> {
            // acceptDrop does nothing and getTransferable returns the list, so the list's drop
            // handler runs without a native drag. rejectDrop throws, so a rejected drop fails the
            // test.
            destino.drop(new DropTargetDropEvent(destino.getDropTargetContext(), new Point(1, 1), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
                public void acceptDrop(int accion) {
                }

                public void rejectDrop() {
                    throw new InvalidDnDOperationException("invalid rejectDrop()");
                }

                public Transferable getTransferable() {
                    return archivos;
                }
            });
            return null;
        });
        // Only uno and DOS.XLSX are listed, in the order added; otro.txt is filtered out.
        assertEquals(List.of(uno.getAbsolutePath(), dos.getAbsolutePath()), List.of(lista.toArray()));

        enEdt(() -> {
            // With a row selected, removing deletes just that row.
            jList.setSelectedIndex(0);
            ((JButton) campo(inicio, "jButton_eliminarOrigen")).doClick();
            return null;
        });
        assertEquals(List.of(dos.getAbsolutePath()), List.of(lista.toArray()));
        // With no selection, the same button asks to remove every entry, and responder(true)
        // confirms.
        click(inicio, "jButton_eliminarOrigen");
        responder(true);
        esperar(lista::isEmpty, "se quita toda la lista");
    }

    @Test
    void destinoSeEligeYSeAbreSoloSiHayCarpeta() throws Exception {
        JF_Inicio inicio = abrirInicio(sesion);
        // Before a folder is chosen, opening it shows a warning instead.
        click(inicio, "jButton_abrirDir");
        assertTrue(aceptarMensaje().startsWith("No se ha definido directorio."));

        File carpeta = new File(System.getenv("USERPROFILE"), "destino");
        carpeta.mkdirs();
        click(inicio, "jButton_seleccionarDirectorio");
        elegirArchivo(carpeta);
        JTextField destino = campo(inicio, "jTextField_directorioDestino");
        esperar(() -> destino.getText().equals(carpeta.getPath()), "se elige la carpeta");
        click(inicio, "jButton_abrirDir");
        // The pause gives the folder-opening step time to fail. No JD_Mensaje means it ran without
        // error.
        Thread.sleep(1500);
        assertFalse(visible(dialogos.JD_Mensaje.class), "explorer se ejecuta sin error");
    }

    @Test
    void actualizarLicenciaCierraElInicioYAbreLaLicencia() throws Exception {
        JF_Inicio inicio = abrirInicio(sesion);
        click(inicio, "jMenuItem_actualizarLicencia");
        // Confirming hides the main window, opens JF_Licencia and sets the flag that
        // getActualizarLicencia reports.
        responder(true);
        ventana(JF_Licencia.class);
        assertFalse(inicio.isShowing());
        assertTrue(inicio.getActualizarLicencia());
    }

    @Test
    void acercaDeAyudaSonidoYLog() throws Exception {
        JF_Inicio inicio = abrirInicio(sesion);
        click(inicio, "jMenuItem_acercade");
        JD_AcercaDe acercaDe = ventana(JD_AcercaDe.class);
        assertEquals(sesion.getUuid(), ((JTextField) campo(acercaDe, "jTextField_ID")).getText());
        // The About dialog shows the running version, one step below the 02.02.03 installer
        // offered above.
        assertEquals("02.02.02", ((JTextField) campo(acercaDe, "jTextField_version")).getText());
        enEdt(() -> {
            acercaDe.dispose();
            return null;
        });

        click(inicio, "jMenuItem_ayuda");
        JD_Ayuda ayuda = ventana(JD_Ayuda.class);
        // The help text links to the /info/cobocop page on the local test service's host and port.
        assertTrue(((JLabel) campo(ayuda, "jLabel_resumen")).getText().contains("http://127.0.0.1:" + puerto + "/info/cobocop"));
        enEdt(() -> {
            ayuda.dispose();
            return null;
        });

        JMenuItem sonido = campo(inicio, "jMenuItem_sonido");
        enEdt(() -> {
            // Each click toggles both the menu text and the static sound flag in Tools.
            sonido.doClick();
            return null;
        });
        assertEquals("Sonido OFF", sonido.getText());
        assertFalse((Boolean) campo(Tools.class, "sound"));
        enEdt(() -> {
            sonido.doClick();
            return null;
        });
        assertEquals("Sonido ON", sonido.getText());
        assertTrue((Boolean) campo(Tools.class, "sound"));

        click(inicio, "jMenuItem_log");
        JD_Log log = ventana(JD_Log.class);
        // The log window shows the start line written when the program started.
        assertTrue(((JTextArea) campo(log, "jTextArea_log")).getText().contains("COBOCOP ha iniciado"));
    }

    @Test
    void salirPreguntaDesdeElMenuEscapeYLaVentana() throws Exception {
        JF_Inicio inicio = abrirInicio(sesion);
        click(inicio, "jMenuItem_salir");
        // The menu, the Escape binding and the window-closing event each ask before exiting.
        // Escape and the close event are queued with invokeLater so the question does not block
        // the test thread, and answering no each time leaves the window shown.
        responder(false);
        SwingUtilities.invokeLater(() -> inicio.getRootPane().getActionMap().get("ESCAPE").actionPerformed(null));
        responder(false);
        SwingUtilities.invokeLater(() -> inicio.dispatchEvent(new WindowEvent(inicio, WindowEvent.WINDOW_CLOSING)));
        responder(false);
        assertTrue(inicio.isShowing());
    }
}
