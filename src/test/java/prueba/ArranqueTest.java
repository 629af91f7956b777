/*
 * Drives the program's start through ConsultaBotCoP.main and its real Swing windows, against the
 * test server that Entorno launches. The numbered tests run in order and share that server's data.
 * Test 2 registers this machine as a user with a company, so test 3 finds the machine known and
 * goes straight to the main window. Around every test the single-instance port is released and the
 * licence file deleted, so each start sees no licence and no running copy. The logger level is
 * also put back after each test, because the -b flag changes it.
 */
package prueba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static prueba.Entorno.*;

import dialogos.JD_CredencialesRegistrar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.UUID;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import licencia.JF_Licencia;

import main.ConsultaBotCoP;
import main.JF_Inicio;
import main.Tools;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import registro.JF_NuevaInstalacion;
import registro.JF_NuevoUsuario;

/**
 * The start as ConsultaBotCoP.main runs it, the new installation and the new user. This machine
 * (the wmic stand-in) is unknown to the stand-in server until the second test registers it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ArranqueTest {

    @BeforeEach
    void antes() throws Exception {
        iniciar();
        // main binds the single-instance port itself. A port still held from an earlier test would
        // make this start behave like a second copy.
        liberarPuerto();
        LICENCIA.delete();
    }

    @AfterEach
    void despues() throws Exception {
        cerrarVentanas();
        liberarPuerto();
        LICENCIA.delete();
        // Undoes the DEBUG level that the -b start in the first test sets on the shared logger, so
        // later tests log at INFO again.
        Configurator.setLevel(Tools.logger.getName(), Level.INFO);
    }

    @Test
    @Order(1)
    void licenciaVaciaAbreNuevaInstalacionYActivarAbreLaLicencia() throws Exception {
        // The -b argument raises the logger to DEBUG, which the next assertion checks. With the
        // licence file deleted, the start shows the new-installation window.
        ConsultaBotCoP.main(new String[]{"-b"});
        assertEquals(Level.DEBUG, Tools.logger.getLevel());
        JF_NuevaInstalacion nuevaInstalacion = ventana(JF_NuevaInstalacion.class);
        click(nuevaInstalacion, "jButton_activar_licencia");
        ventana(JF_Licencia.class);
        // The state is read only once the licence window is showing, so by then the button's
        // handler has recorded which path was chosen.
        assertEquals(JF_NuevaInstalacion.EstadoNI.ACTIVAR_LICENCIA, nuevaInstalacion.getEstado());
    }

    @Test
    @Order(2)
    void pruebaEnEquipoNuevoRegistraUsuarioYEmpresaYAbreElInicio() throws Exception {
        ConsultaBotCoP.main(new String[0]);
        click(ventana(JF_NuevaInstalacion.class), "jButton_periodo_prueba");
        JF_NuevoUsuario nuevo = ventana(JF_NuevoUsuario.class);
        // The privacy-policy link is built from the configured host, so it carries the port of the
        // local test server.
        assertTrue(((javax.swing.JLabel) campo(nuevo, "jLabel_politicas_privacidad")).getText().contains("http://127.0.0.1:" + puerto + "/politicas"));
        // The fields are filled on the event thread, and enEdt waits, so every value is in place
        // before the register click is posted.
        enEdt(() -> {
            ((JTextField) campo(nuevo, "jTextField_nombre")).setText("Ana");
            ((JTextField) campo(nuevo, "jTextField_apellido")).setText("Paz Rey");
            ((JTextField) campo(nuevo, "jTextField_correo")).setText("ana@correo.pe");
            ((JTextField) campo(nuevo, "jTextField_telefono")).setText("987654321");
            ((JCheckBox) campo(nuevo, "jCheckBox_terminos")).setSelected(true);
            return null;
        });
        click(nuevo, "jButton_registrar_usuario");
        // Registering happens in the background. The user id turns positive only once the server
        // has answered.
        esperar(() -> nuevo.getIdUsuario() > 0, "el servidor da el id de usuario");

        click(nuevo, "jButton_registrar_empresa");
        JD_CredencialesRegistrar credenciales = ventana(JD_CredencialesRegistrar.class);
        // The RUC is fixed, but each call gives a new random client id.
        llenarCredenciales(credenciales, "20100070970");
        // The test is pressed before register because the register button is enabled only after a
        // test that passes. Both clicks are queued in this order on the event thread.
        click(credenciales, "jButton_probar");
        click(credenciales, "jButton_registrar");
        esperar(() -> "La empresa ha sido registrada".equals(credenciales.getMsg()), "la empresa se registra");
        // Disposing the credentials dialog lets the flow go on to the question that follows.
        enEdt(() -> {
            credenciales.dispose();
            return null;
        });
        // The question is answered yes. The test then expects the main window to open and the
        // new-user window to be left in state REINCIAR_APP.
        responder(true);

        JF_Inicio inicio = ventana(JF_Inicio.class);
        assertEquals(JF_NuevoUsuario.EstadoNU.REINCIAR_APP, nuevo.getEstado());
        // A good session offers a newer version. That dialog is closed so the test ends with the
        // controls enabled.
        declinarActualizacion(inicio);
    }

    @Test
    @Order(3)
    void pruebaEnEquipoRegistradoAbreElInicio() throws Exception {
        ConsultaBotCoP.main(new String[0]);
        // Test 2 has already registered this machine, so the trial path opens the main window
        // without the new-user window.
        click(ventana(JF_NuevaInstalacion.class), "jButton_periodo_prueba");
        ventana(JF_Inicio.class);
        assertFalse(visible(JF_NuevoUsuario.class));
    }

    @Test
    void otroCodigoDeLicenciaAvisaYAbreLaLicencia() throws Exception {
        // A licence file with only this key makes the start report error -15 and then open the
        // licence window.
        escribir(LICENCIA, "EXPIRO=SI\n");
        // main runs on its own thread so the test thread stays free to find and accept the message
        // dialog that main shows.
        new Thread(() -> ConsultaBotCoP.main(new String[0])).start();
        assertTrue(aceptarMensaje().startsWith("Error licencia [-15]"));
        ventana(JF_Licencia.class);
    }

    @Test
    void segundaCopiaAvisaQueYaSeEjecuta() throws Exception {
        // The test JVM holds the port, so the child process, started on the same classpath, finds
        // the program already running.
        tomarPuerto();
        Process copia = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "main.ConsultaBotCoP").redirectErrorStream(true).start();
        try {
            BufferedReader salida = new BufferedReader(new InputStreamReader(copia.getInputStream()));
            // readLine blocks while the child prints nothing and is still alive. The preemptive
            // timeout stops the test after 60 seconds instead of hanging.
            assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
                String linea;
                while ((linea = salida.readLine()) != null && !linea.contains("ya se está ejecutando")) {
                    // Every line before the "already running" text must not mention Sesion, which
                    // shows the copy stops before the session check.
                    assertFalse(linea.contains("Sesion"), "la segunda copia no debe llegar a la sesión");
                }
                // A null line means the child's output ended without the expected text.
                assertTrue(linea != null);
            });
        } finally {
            // The child may still be waiting on a dialog, so it is killed outright rather than
            // left to exit.
            copia.destroyForcibly();
        }
    }

    /**
     * Fills the four credential fields on the event thread. The client id is a new random UUID on
     * each call, so repeated registrations never share one; EmpresasTest reuses this helper too.
     */
    static void llenarCredenciales(JD_CredencialesRegistrar dialogo, String ruc) throws Exception {
        enEdt(() -> {
            ((JTextField) campo(dialogo, "jTextField_ruc")).setText(ruc);
            ((JTextField) campo(dialogo, "jTextField_razon_social")).setText("EMPRESA " + ruc);
            ((JTextField) campo(dialogo, "jTextField_id")).setText(UUID.randomUUID().toString());
            ((JTextField) campo(dialogo, "jTextField_clave")).setText("clave");
            return null;
        });
    }
}
