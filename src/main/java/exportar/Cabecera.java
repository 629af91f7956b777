package exportar;

//clase que contiene las cabeceras del archivo en columnas y filas
public class Cabecera {
    
//----------------------- FORMATO 1 ----------------------------------
//CABECERA FILA 1
    public static String FORMATO_01_FILA_01 = "Nro.|Número RUC Emisor Comprobante|"
            + "Codigo Tipo de Comprobante|"
            + "Número de Serie Comprobante|"
            + "Número Comprobante|Fecha Emisión Comprobante|"
            + "Monto Total Comprobante|"
            + "Estado del Comprobante|"
            + "Estado RUC|"
            + "Condición Domiciliaria del Contribuyente|"
            + "Observaciones|"
            + "Mensaje";
}
