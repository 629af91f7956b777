/*
 * Holds the two output types with sales first, so getIndexOf returns 0 for VENTAS, 1 for COMPRAS
 * and -1 for any other string, including null.
 */
package main;

import java.util.ArrayList;

public class TipoSalida {
    public static final String VENTAS = "VENTAS";
    public static final String COMPRAS = "COMPRAS";

    private ArrayList<String> lista = new ArrayList<>();
    
    public TipoSalida(){
        lista.add(VENTAS);
        lista.add(COMPRAS);
    }

    public ArrayList<String> getLista(){
        return lista;
    }

    public Integer getIndexOf(String _tipo){
        return lista.indexOf(_tipo);
    }
}
