/*
 * Starts one test-server process per JVM, holds or frees the single-instance port the program
 * checks, and drives the program's windows through reflection and the event thread. iniciar must
 * run first: it sets puerto and the host system property that the program and post both use. click
 * and llamar only queue work with invokeLater, so tests follow them with esperar, ventana or
 * aceptarMensaje. Those poll every 50 ms for up to 30 seconds. enEdt instead runs its action on
 * the event thread and waits, returning its value or throwing its exception.
 */
package prueba;

import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import dialogos.JD_Actualizacion;

import main.ConsultaBotCoP;
import main.Global;
import main.JF_Inicio;
import main.Tools;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import version.Sesion;

/**
 * What the tests share: the stand-in server from stubs/ on a free port (the "host" setting points at
 * it), the program folder under target/perfil, and small helpers to drive the real windows.
 */
public final class Entorno {

    /**
     * The program's folder sits under USERPROFILE: a hidden folder, then the program code in lower
     * case. The licence file lives inside it.
     */
    static final File CARPETA = new File(System.getenv("USERPROFILE"), Global.FOLDER_OCULTO + File.separator + Global.CODIGO.toLowerCase());
    static final File LICENCIA = new File(CARPETA, Global.FILE_LICENCIA);
    /**
     * Zero until the first iniciar call picks a free port.
     */
    static int puerto;
    /**
     * Null until the first iniciar call. After that it is reused for the whole JVM, so server data
     * carries over between tests and classes.
     */
    private static Process servidor;

    /**
     * Every test calls this method. Only the first call starts the server, but the folder is
     * recreated each time.
     */
    static synchronized void iniciar() throws Exception {
        CARPETA.mkdirs();
        if (servidor != null) {
            return;
        }
        // The socket only finds a free port. It is closed again so the server process can bind
        // that port.
        try (ServerSocket s = new ServerSocket(0)) {
            puerto = s.getLocalPort();
        }
        // The server runs straight from its source file, with the port as its only argument.
        servidor = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "stubs/ServidorValidezCP.java", String.valueOf(puerto)).redirectErrorStream(true).start();
        // The server process is stopped when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(servidor::destroy));
        BufferedReader salida = new BufferedReader(new InputStreamReader(servidor.getInputStream()));
        String linea;
        // The loop reads until the server prints its ready line, echoing earlier lines to the
        // console. readLine blocks until the server prints something or exits.
        while ((linea = salida.readLine()) != null && !linea.contains("escuchando")) {
            System.out.println(linea);
        }
        // A null line means the server's output ended before it reported ready.
        if (linea == null) {
            throw new IllegalStateException("El servidor sustituto no arrancó");
        }
        // The value has no scheme, only address and port.
        System.setProperty("host", "127.0.0.1:" + puerto);
    }

    /** Binds the single-instance port as the program's start does, when it isn't held yet. */
    static void tomarPuerto() throws IOException {
        // A port held by an earlier test stays in use. A closed socket counts as free and is
        // replaced; if another process holds Global.SOCKET, the ServerSocket constructor throws.
        if (Tools.SERVER_SOCKET == null || Tools.SERVER_SOCKET.isClosed()) {
            Tools.SERVER_SOCKET = new ServerSocket(Global.SOCKET);
        }
    }

    static void liberarPuerto() throws IOException {
        // The field stays set but closed, which tomarPuerto treats as free.
        if (Tools.SERVER_SOCKET != null) {
            Tools.SERVER_SOCKET.close();
        }
    }

    static JSONObject post(String accion, String json) throws Exception {
        // The action goes after handler.php?/ in the URL. setDoOutput(true) makes
        // HttpURLConnection send the body as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + puerto + "/validezcp/handler.php?/" + accion).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // The whole response body must be a single JSON object.
        return (JSONObject) new JSONParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A new machine registered with the service (habilitar 1 full, 2 trial), with one company when ruc isn't null. */
    static Sesion usuario(int habilitar, String ruc) throws Exception {
        // A random UUID per call makes each user a machine the server has never seen.
        String uuid = UUID.randomUUID().toString();
        JSONObject u = post("registrarUsuario", "{\"uuid\":\"" + uuid + "\",\"codigo\":\"COBOCOP\",\"nombres\":\"Ana\",\"ap_paterno\":\"Paz\","
                + "\"ap_materno\":\"Rey\",\"correo_electronico\":\"ana@correo.pe\",\"telefono\":\"987654321\",\"habilitar\":" + habilitar + "}");
        if (ruc != null) {
            // The id_usuario from the server's answer is written into the JSON as it was returned.
            post("registrarCredenciales", "{\"id_usuario\":" + u.get("id_usuario") + ",\"ruc_cliente\":\"" + ruc + "\",\"razon_social_cliente\":\"EMPRESA "
                    + ruc + "\",\"id_cliente\":\"" + UUID.randomUUID() + "\",\"clave_cliente\":\"clave\"}");
        }
        Sesion sesion = new Sesion();
        sesion.setUUID(uuid);
        // Validating the UUID against the server fills the session with that user and any company
        // just registered.
        sesion.validarUsuario();
        return sesion;
    }

    /** A one-shot server that answers every request with the given text. */
    static HttpServer servidorFijo(String respuesta) throws IOException {
        // Port 0 binds any free local port. The caller reads the chosen port from the server's
        // address and must stop the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Every path gets status 200 and the same body, with its exact length in bytes.
            byte[] cuerpo = respuesta.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, cuerpo.length);
            ex.getResponseBody().write(cuerpo);
            ex.close();
        });
        server.start();
        return server;
    }

    static void escribir(File archivo, String texto) throws IOException {
        // Replaces the file's whole content with the text in UTF-8.
        Files.writeString(archivo.toPath(), texto, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    static <T> T campo(Object objeto, String nombre) {
        for (Class<?> c = objeto instanceof Class ? (Class<?>) objeto : objeto.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nombre);
                f.setAccessible(true);
                return (T) f.get(objeto instanceof Class ? null : objeto);
            } catch (NoSuchFieldException e) {
                // sigue con la superclase
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(nombre);
    }

    static void poner(Object objeto, String nombre, Object valor) throws Exception {
        // Unlike campo, this looks only at the class's own declared fields, not its superclasses.
        // A Class argument sets a static field.
        Field f = (objeto instanceof Class ? (Class<?>) objeto : objeto.getClass()).getDeclaredField(nombre);
        f.setAccessible(true);
        f.set(objeto instanceof Class ? null : objeto, valor);
    }

    /** Calls a (private) method later on the event thread, as a click would: a modal dialog it opens doesn't block the test. */
    static void llamar(Object objeto, String metodo, Object... args) throws Exception {
        Method m = null;
        for (Method candidato : (objeto instanceof Class ? (Class<?>) objeto : objeto.getClass()).getDeclaredMethods()) {
            if (candidato.getName().equals(metodo) && candidato.getParameterCount() == args.length) {
                m = candidato;
            }
        }
        m.setAccessible(true);
        Method metodoFinal = m;
        // invokeLater returns at once. An exception thrown by the method reaches the event
        // thread's handler, not the test.
        SwingUtilities.invokeLater(() -> {
            try {
                metodoFinal.invoke(objeto instanceof Class ? null : objeto, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void click(Object ventana, String boton) throws Exception {
        AbstractButton b = campo(ventana, boton);
        // doClick runs later on the event thread and fires the button's listeners as a real press
        // would.
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Must not be called from the event thread itself, where invokeAndWait throws.
     */
    static <T> T enEdt(Callable<T> accion) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(accion.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return r.get();
    }

    static void esperar(BooleanSupplier condicion, String que) throws InterruptedException {
        // A condition that is already true returns at once. Otherwise the condition is checked
        // every 50 ms until it holds or 30 seconds pass.
        long fin = System.currentTimeMillis() + 30000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("No ocurrió: " + que);
            }
            Thread.sleep(50);
        }
    }

    static <T extends Window> T ventana(Class<T> tipo) throws InterruptedException {
        AtomicReference<T> encontrada = new AtomicReference<>();
        esperar(() -> {
            for (Window w : Window.getWindows()) {
                // isShowing skips windows that were disposed but still appear in getWindows, so a
                // dialog from an earlier step is not found again.
                if (tipo.isInstance(w) && w.isShowing()) {
                    encontrada.set(tipo.cast(w));
                    return true;
                }
            }
            return false;
        }, "se muestra " + tipo.getSimpleName());
        return encontrada.get();
    }

    static boolean visible(Class<? extends Window> tipo) {
        for (Window w : Window.getWindows()) {
            if (tipo.isInstance(w) && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Answers the JD_Pregunta on screen. */
    static void responder(boolean si) throws Exception {
        dialogos.JD_Pregunta pregunta = ventana(dialogos.JD_Pregunta.class);
        click(pregunta, si ? "jButton_si" : "jButton_no");
        // The wait makes sure the answer's handler has run before the test goes on.
        esperar(() -> !pregunta.isShowing(), "se responde la pregunta");
    }

    /** Closes the JD_Mensaje on screen and gives back its text. */
    static String aceptarMensaje() throws Exception {
        dialogos.JD_Mensaje mensaje = ventana(dialogos.JD_Mensaje.class);
        // The text is read before the click, since the click closes the dialog.
        String texto = ((javax.swing.JTextArea) campo(mensaje, "jTextArea_mensaje")).getText();
        click(mensaje, "jButton_aceptar");
        esperar(() -> !mensaje.isShowing(), "se cierra el mensaje");
        return texto;
    }

    /** Picks the file in the JFileChooser that is on screen, as the user's Open would. */
    static void elegirArchivo(File archivo) throws Exception {
        AtomicReference<javax.swing.JFileChooser> chooser = new AtomicReference<>();
        esperar(() -> {
            for (Window w : Window.getWindows()) {
                // A file chooser is recognised as the first component of a showing dialog's
                // content pane. If several match, the last one found is used.
                if (w.isShowing() && w instanceof javax.swing.JDialog && ((javax.swing.JDialog) w).getContentPane().getComponentCount() > 0
                        && ((javax.swing.JDialog) w).getContentPane().getComponent(0) instanceof javax.swing.JFileChooser) {
                    chooser.set((javax.swing.JFileChooser) ((javax.swing.JDialog) w).getContentPane().getComponent(0));
                }
            }
            return chooser.get() != null;
        }, "se abre el selector de archivos");
        enEdt(() -> {
            chooser.get().setSelectedFile(archivo);
            // approveSelection closes the chooser as if the user had pressed Open.
            chooser.get().approveSelection();
            return null;
        });
    }

    /** Opens the main window as ConsultaBotCoP does after a good or failed session; the offer of a newer version is declined. */
    static JF_Inicio abrirInicio(Sesion sesion) throws Exception {
        // The session goes into ConsultaBotCoP's static field before its static Iniciar method is
        // queued, so Iniciar uses this session.
        poner(ConsultaBotCoP.class, "sesion", sesion);
        llamar(ConsultaBotCoP.class, "Iniciar");
        JF_Inicio inicio = ventana(JF_Inicio.class);
        // The offer of a newer version appears only for a session with error 0, so only then is it
        // closed.
        if (sesion.getError() == 0) {
            declinarActualizacion(inicio);
        }
        return inicio;
    }

    /** Closes the offer of a newer version that a good session shows, and waits for the enabled controls. */
    static void declinarActualizacion(JF_Inicio inicio) throws Exception {
        JD_Actualizacion actualizacion = ventana(JD_Actualizacion.class);
        enEdt(() -> {
            actualizacion.dispose();
            return null;
        });
        // The Ejecutar button turns enabled only once the session has been applied to the main
        // window.
        esperar(() -> ((JButton) campo(inicio, "jButton_ejecutar")).isEnabled(), "la sesión habilita los controles");
    }

    /** Closes every window and the local database that a main window opened. */
    static void cerrarVentanas() throws Exception {
        // Disposes every window the JVM still holds, including any left over from earlier tests.
        enEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
        // The database is closed after the windows.
        main.ConectarDB.closeDB();
    }
}
