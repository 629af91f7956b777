/*
 * Constants shared across the program. Start-up lower-cases CODIGO to name the per-user folder
 * under FOLDER_OCULTO and uses TITULO as the title of its dialogs and of the exit question. SOCKET
 * is the local port that keeps a second copy from starting, and ICON is the base name of the
 * window icon PNG under /Images/icons.
 */
package main;

public class Global {

    public final static String CODIGO = "COBOCOP";
    public final static String TITULO = "Consulta Validez de CP por Servicio WEB";
    public final static String VERSION = "02.02.02";
    public final static String FECHA_LANZAMIENTO = "20260624";

    public final static String WEBPAGE = "www.softhouse.example";
    public final static String EMAIL = "info@softhouse.example";
    public final static String EMPRESA = "SOFTHOUSE E.I.R.L";

    public final static String ICON = "icon_cobocop";
    public final static String FOLDER_OCULTO = ".digysoft";
    public final static String FOLDER_LOG = "logs";
    public final static String FILE_LICENCIA = "dys.ini";
    public final static String FILE_FORMATO = "formato.xml";
    public final static String FILE_DB = "dys.db";

    public final static Integer SOCKET = 1030;

    public final static Integer PERIODO_PRUEBA = 2;

    public final static String DIGYSOFT_SERVICES = "/validezcp/handler.php?";
    
    public final static String VALIDAR_USUARIO = "/validarUsuario";
    public final static String CONSULTA_INTEGRADA = "/consultaIntegrada";
    public final static String FINALIZAR_CONSULTA = "/finalizarConsulta";
    public final static String TOTAL_CONSULTADOS = "/totalConsultados";
    public final static String DETALLE_CONSULTADOS = "/detalleConsultados";
    public final static String PROBAR_CREDENCIALES = "/probarCredenciales";
    public final static String REGISTRAR_CREDENCIALES = "/registrarCredenciales";
    public final static String ACTUALIZAR_CREDENCIALES = "/actualizarCredenciales";
    public final static String REGISTRAR_USUARIO = "/registrarUsuario";
}
