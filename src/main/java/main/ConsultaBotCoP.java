/*
 * Starts the desktop program: it applies the FlatLaf look, claims a fixed local port so that a
 * second copy cannot start, and creates the per-user folder. It then shows a splash window while a
 * Sesion is built from the machine's hardware UUID and validated, and checks the licence file
 * through ValidarINI. The licence response picks the path: 0 opens the main window through
 * Iniciar, -26 opens the new-installation form, and any other value shows the error and opens the
 * licence form. Later steps run inside windowClosed listeners, so each form decides the next one
 * only after it has been disposed.
 */
package main;

import com.formdev.flatlaf.FlatIntelliJLaf;

import dialogos.JD_Mensaje;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import licencia.JF_Licencia;
import licencia.ValidarINI;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

import registro.JF_NuevaInstalacion;
import registro.JF_NuevoUsuario;
import registro.JF_StartUp;

import version.Sesion;

public class ConsultaBotCoP {

    /**
     * Shared by main, Iniciar and the nested listeners, which read it after main has returned; the
     * new-user path updates and revalidates it.
     */
    static Sesion sesion;

    public static void main(String[] args) {
        System.out.println("Hello/Hallo/Hola Consulta Validez CPE!!  ;) ");

        try {
            // A fixed scale of 1.0 keeps FlatLaf from scaling the UI to the system's display
            // settings.
            System.setProperty( "flatlaf.uiScale", "1.0" );
            UIManager.put( "Component.focusWidth", 1 );
            UIManager.put( "Button.arc", 8 );
            UIManager.put( "Component.arc", 4 );
            UIManager.put( "TextComponent.arc", 4 );
            
            UIManager.setLookAndFeel(new FlatIntelliJLaf());
        } catch (UnsupportedLookAndFeelException ex) {
           // A failed look-and-feel only warns; start-up goes on with the default look.
           Tools.MsgAdvertencia(Global.TITULO, ex.getMessage());
        }

        try {
            if(args.length > 0){
                // contains is used, not equals, so any first argument holding "-b", such as
                // "-debug", switches the root logger to DEBUG; later arguments are ignored.
                if(args[0].contains("-b")){
                    Configurator.setLevel(Tools.logger.getName(), Level.DEBUG);
                }
            }

            // Kept open in Tools for the life of the process; if another copy already holds this
            // port the bind throws an IOException, which is handled below as already running.
            Tools.SERVER_SOCKET = new ServerSocket(Global.SOCKET);

            Tools.logger.debug("Start program");

            // The program folder holds the licence, the local database and formato.xml.
            new File(System.getenv("USERPROFILE") + File.separator + Global.FOLDER_OCULTO + File.separator + Global.CODIGO.toLowerCase()).mkdirs();

            // The splash stays up only while the session is built and validated, and is disposed
            // before the licence check.
            JF_StartUp start = new JF_StartUp();
            start.setVisible(true);

            sesion = new Sesion();
            sesion.setUUID(generarUUID());
            sesion.validarUsuario();

            start.dispose();

            ValidarINI validarINI = new ValidarINI(Global.CODIGO);
            validarINI.validar();

            Tools.logger.debug("Validación INI: "+validarINI.getRespuesta());

            if(validarINI.getRespuesta()==0){
                Iniciar();
            } else if(validarINI.getRespuesta()==-26){
                JF_NuevaInstalacion jF_Registro = new JF_NuevaInstalacion();
                jF_Registro.setVisible(true);
                jF_Registro.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        // Runs once the form is closed: ACTIVAR_LICENCIA opens the licence form,
                        // PERIODO_PRUEBA checks the session state, and any other state opens no
                        // further window.
                        if(jF_Registro.getEstado()==JF_NuevaInstalacion.EstadoNI.ACTIVAR_LICENCIA){
                            Tools.logger.info("STARTUP: Activar licencia");
                            JF_Licencia licencia = new JF_Licencia();
                            licencia.setLocationRelativeTo(null);
                            licencia.setVisible(true);
                        } else if(jF_Registro.getEstado()==JF_NuevaInstalacion.EstadoNI.PERIODO_PRUEBA){
                            Tools.logger.info("STARTUP: Activar Periodo de Prueba");
                            // Session error 0 or -37 starts the program directly; otherwise
                            // session code 101 ends it with a message, and anything else asks for
                            // a new user registration.
                            if(sesion.getError()==0 || sesion.getError()==-37){
                                Iniciar();
                            } else if(sesion.getCode()==101){
                                Tools.logger.info("STARTUP: Se terminó el perido de prueba");
                                Tools.playSound("warning.wav");
                                // Modal and owned by the closed registration form, so System.exit
                                // runs only after the user dismisses it.
                                JD_Mensaje jD_Mensaje = new JD_Mensaje(jF_Registro, true);
                                jD_Mensaje.setTitulo(Global.TITULO);
                                jD_Mensaje.setMasMensaje(sesion.getMensaje()
                                    + "\n\nContacto: "+Global.EMAIL
                                    + "\nWEB: "+Global.WEBPAGE
                                );
                                jD_Mensaje.setVisible(true);
                                System.exit(0);
                            } else{
                                Tools.logger.info("STARTUP: Registrar nuevo usuario");
                                JF_NuevoUsuario jF_NuevoUsuario = new JF_NuevoUsuario();
                                jF_NuevoUsuario.setUuid(sesion.getUuid());
                                jF_NuevoUsuario.setTerminosCondiciones(sesion.getTerminosCondiciones());
                                jF_NuevoUsuario.setPoliticasPrivacidad(sesion.getPoliticasPrivacidad());
                                jF_NuevoUsuario.setVisible(true);

                                jF_NuevoUsuario.addWindowListener(new WindowAdapter() {
                                    @Override
                                    public void windowClosed(WindowEvent e) {
                                        // Only REINCIAR_APP continues: the new user id goes into
                                        // the session, which is validated again so that Iniciar
                                        // receives the updated data.
                                        if(jF_NuevoUsuario.getEstado()==JF_NuevoUsuario.EstadoNU.REINCIAR_APP){
                                            sesion.setIdUsuario(jF_NuevoUsuario.getIdUsuario());
                                            sesion.validarUsuario();
                                            Iniciar();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            } else{
                Tools.MsgAdvertencia(Global.TITULO, "Error licencia ["+validarINI.getRespuesta()+"]\n"+validarINI.getMsg());
                JF_Licencia licencia = new JF_Licencia();
                licencia.setLocationRelativeTo(null);
                licencia.setVisible(true);
            }
        } catch(IOException x){
            // The process ends here so that only one copy keeps running; any other IOException
            // raised in this block also ends up in this message.
            Tools.MsgAdvertencia(Global.TITULO, "La aplicación ya se está ejecutando.\n"+x.getMessage());
            System.exit(0);
        }
    }

    /**
     * Copies the validated session data into the main window and calls verificarSesion with the
     * session's error and message before showing it. When that window is closed, the licence form
     * opens only if getActualizarLicencia is true; otherwise nothing further runs from here.
     */
    private static void Iniciar(){
        JF_Inicio inicio = new JF_Inicio();
        inicio.setLocationRelativeTo(null);
        inicio.setUuid(sesion.getUuid());
        inicio.setIdUsuario(sesion.getIdUsuario());
        inicio.setEmpresasJsonArray(sesion.getEmpresasJsonArray());
        inicio.setAplicacionesJsonArray(sesion.getAplicacionesJsonArray());
        inicio.setHabilitar(sesion.getHabilitar());
        inicio.setTimestampdiff(sesion.getTimestampdiff());
        inicio.verificarSesion(true, sesion.getError(), sesion.getMensaje());
        inicio.setVisible(true);

        inicio.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                if(inicio.getActualizarLicencia()){
                    JF_Licencia licencia = new JF_Licencia();
                    licencia.setLocationRelativeTo(null);
                    licencia.setVisible(true);
                }
            }
        });
    }

    /**
     * Runs the Windows wmic command and collects its standard output, one line per read line. The
     * first line is the column header, so the text from the first newline onward is kept and
     * trimmed; for a header line, a value line and trailing blank lines, only the value remains.
     * Read failures are logged, and whatever text was read so far is used.
     */
    private static String generarUUID() {
        String command = "wmic csproduct get UUID";
        StringBuilder output = new StringBuilder();
        Process SerNumProcess = null;
        try {
            SerNumProcess = Runtime.getRuntime().exec(command);
        } catch (IOException ex) {
            Tools.logger.warn(ex.getMessage());
        }
        BufferedReader sNumReader = new BufferedReader(new InputStreamReader(SerNumProcess.getInputStream()));
        String line;
        try {
            while ((line = sNumReader.readLine()) != null) {
                output.append(line).append("\n");
            }
        } catch (IOException ex1) {
            Tools.logger.warn(ex1.getMessage());
        }
        String uuid = output.toString().substring(output.indexOf("\n"), output.length()).trim();

        Tools.logger.info("UUID ha sido generado");

        return uuid;
    }
}
