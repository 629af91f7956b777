package exportar;

// Clase que contiene las columnas del  excel

public enum ColSalida {
    /**
     * MAX_COL follows the last column, so its ordinal, 12, equals the column count.
     */
    INDICE, NUM_RUC_EMISOR_COMP, COD_TIPO_COMP, NUM_SERIE_COMP, NUM_COMP, FECHA_EMISION_COMP, MONTO_TOTAL_COMP, ESTADO_COMP, ESTADO_RUC, CONDICION_DOMICILIARIA_RUC, OBSERVACIONES, MENSAJE, MAX_COL
}
