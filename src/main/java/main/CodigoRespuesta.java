package main;

public class CodigoRespuesta {
    /* Correcto */
    public static final int OK = 0;
    /* Error general */
    public static final int ERROR_GENERAL = -1;
    /* Formato no existe */
    public static final int FORMATO_NO_EXISTE = -2;
    /* Proceso saltado */
    public static final int NO_SE_ENVIA_CONSULTA = -3;
    /* Excepcion al enviar consulta a servidor */
    public static final int EXCEPCION_DURANTE_CONSULTA_AL_SERVIDOR = -4;
    /* Servidor no responde */
    public static final int NO_SE_OBTUVO_RESPUESTA_DESDE_SERVIDOR = -5;
    /* Error de servidor */
    public static final int ERROR_EN_RESPUESTA_DESDE_SERVIDOR = -6;
    /* Archivo origen no encontrado */
    public static final int ARCHIVO_ORIGEN_NO_ENCONTRADO = -7;
    /* Excepcion general */
    public static final int ERROR_GENERAL_ARCHIVO_ORIGEN = -8;
    /* Lista de columnas no existe o está vacia */
    public static final int LISTA_COLUMNAS_NO_EXISTE_O_ESTA_VACIA = -9;
    /* Excepcion interna al exportar */
    public static final int NO_SE_PUDO_EXPORTAR_ARCHIVO = -10;
    /* Excepcion interna al cerrar archivo */
    public static final int NO_SE_PUDO_CERRAR_ARCHIVO = -11;
    /* Se compara el RUC que se envia al servidor y el que llega en respuesta */
    public static final int RUC_NO_COINCIDE_CON_RESPUESTA_DESDE_SERVIDOR = -12;
    /* Clave empresa no existe */
    public static final int CLAVE_EMPRESA_NO_EXISTE = -13;
    /* Clave usuario no existe */
    public static final int CLAVE_USUARIO_NO_EXISTE = -14;
    /* Licencia expiró */
    public static final int LICENCIA_EXPIRO = -15;
    /* Error en MD5Hash en archivo licencia */
    public static final int DIFERENTE_MD5 = -16;
    /* ID no es el mismo */
    public static final int DIFERENTE_UUID = -17;
    /* No hay aplicaciones registrados en Licencia */
    public static final int NINGUN_PRODUCTO_REGISTRADO = -18;
    /* TOTAL = APPS.length no es el mismo, por lo tanto licencia está corrupto  */
    public static final int NUMERO_PRODUCTOS_NO_COINCIDEN = -19;
    /* programa buscó en lista aplicaciones y no encontró su existencia */
    public static final int PRODUCTO_NO_REGISTRADO = -20;
    /* Existe una fecha y es menor a hoy */
    public static final int FECHA_EXPIRO = -21;
    /* Excepcion en proceso al verificar formato de fecha */
    public static final int EXCEPCION_EN_FORMATO_FECHA = -22;
    /* Excepcion en proceso al leer archivo */
    public static final int NO_SE_PUDO_LEER_ARCHIVO_LICENCIA = -23;
    /* Excepcion en proceso al cerrar archivo */
    public static final int NO_SE_PUDO_CERRAR_ARCHIVO_LICENCIA = -24;
    /* Algoritmo MD5 no disponible */
    public static final int ERROR_MD5_EN_LICENCIA = -25;
    /* Archivo vacío */
    public static final int ARCHIVO_VACIO_EN_LICENCIA = -26;
    public static final int TRANSFORMANDO_FORMATO_XML = -27;
    public static final int ACTUALIZANDO_FORMATO_XML = -28;
    public static final int LEYENDO_FORMATO_XML = -29;
    public static final int CODIGO_ERROR_SUNAT = -30;
    /* Excepcion en proceso al leer archivo log */
    public static final int NO_SE_PUDO_LEER_ARCHIVO_LOG = -31;
    /* No se pudo cerrar archivo log */
    public static final int NO_SE_PUDO_CERRAR_ARCHIVO_LOG = -32;
    
    public static final int CLAVE_APLICACION_NO_EXISTE = -33;
    public static final int CLAVE_TOTAL_CONSULTADOS = -34;
    public static final int CLAVE_DETALLE_CONSULTADOS = -35;
    public static final int APLICACIONES_NO_DISPONIBLES = -36;
    public static final int EMPRESAS_NO_DISPONIBLES = -37;
    
}
