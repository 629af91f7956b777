/*
 * Ordered column keys; MAX_COL's ordinal equals the count of preceding constants.
 */
package dialogos;

enum JsonTotalConsultados {
    
    TIPO_CONSULTA, TOTAL, FECHA, TIMESTAMP_PROCESO, DETALLE_DISPONIBLE, MAX_COL
}
