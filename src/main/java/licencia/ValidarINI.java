/*
 * Checks a per-user license file of KEY=value lines before the application named at construction
 * may run. The constructor builds the file path under the USERPROFILE folder and makes sure the
 * file exists. If the file cannot be opened, it creates one that holds a blank line. validar()
 * must then be called to read the file and set the result. It parses the tags, checks that the
 * last non-empty line equals the MD5 of the lines before it, and then checks the machine UUID, the
 * application list and the expiry date, in that order, stopping at the first failure. The outcome
 * is left in respuesta and msg, and an expired date makes validar() rewrite the file with
 * EXPIRO=SI and a new hash.
 */
package licencia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import main.CodigoRespuesta;
import main.Tools;

public class ValidarINI
{
    private String FILENAME;
    
    /**
     * Indexes into the tags array built in validar(). Each constant must match the position of its
     * tag in that array.
     */
    private final int ID                    = 0;
    private final int TOTAL                 = 1;
    private final int APPS                  = 2;
    private final int FECHA_EXPIRACION      = 3;
    private final int EXPIRO                = 4;
    private final int HOSTNAME              = 5;

    /**
     * Starts at 0, the same value as CodigoRespuesta.OK, so getRespuesta() reports OK until
     * validar() or MD5() stores another code.
     */
    private int respuesta;
    private String name;
    private String msg;
    /**
     * Stays null unless validar() reaches the branch that grants access.
     */
    private String resumen = null;

    public ValidarINI(String _name)
    {
        respuesta = 0;
        name = _name;
        // The parent folders are not created here. If they are missing, both verificar() and
        // validar() fail to open the file.
        FILENAME = System.getenv("USERPROFILE") + File.separator + ".digysoft" +
                File.separator + "COBOCOP".toLowerCase() + File.separator + "dys.ini";
        // Only makes sure the file exists. respuesta and msg are set later, when validar() runs.
        verificar();
    }

    public int getRespuesta()
    {
        return respuesta;
    }

    public String getMsg()
    {
        return msg;
    }

    public String getResumenLicencia()
    {
        return resumen;
    }

    private void verificar()
    {
        boolean crearIniVacio = false;
        /* Verificar si existe archivo */
        FileReader fr = null;
        try
        {
            // Opening the file serves only as an existence test, and the finally block closes the
            // reader right away.
            fr = new FileReader(FILENAME);
        } catch (IOException e)
        {
            Tools.logger.warn("No existe licencia (" + e.getMessage() + ")");
            crearIniVacio = true;
        } finally
        {
            try
            {
                if (fr != null)
                {
                   fr.close(); 
                }   
            } catch (IOException e)
            {
                Tools.logger.warn(e.getMessage());
            }
        }
        /* Si no existe el archivo entonces se crea vacío */
        if (crearIniVacio)
        {
            PrintWriter writer = null;
            try
            {
                // println("") writes a single line separator, so the new file holds just a blank
                // line. validar() skips blank lines and reports ARCHIVO_VACIO_EN_LICENCIA for it.
                // If the folder is missing, this throws FileNotFoundException and only a warning
                // is logged.
                writer = new PrintWriter(FILENAME);
                writer.println("");
                writer.close();
                Tools.logger.debug("Archivo INI ha sido creado");
            } catch (FileNotFoundException ex)
            {
                Tools.logger.warn(ex.getMessage());
            }
            
        }
    }
    
    public void validar()
    {
        BufferedReader br = null;
        FileReader fr = null;
        
        // Starts as null. Java string concatenation then makes the hashed text begin with the four
        // characters null, and any hash stored in the file has to be computed the same way to
        // match.
        String strMd5 = null;
        /* Variables que guardan valores en licencia ini */
        String id = null;
        String total = null;
        String[] apps = null;
        String fecha_expiracion = null;
        String md5 = null;
        String hostname = null;
        // Stays NO unless an EXPIRO= line with a value is read.
        String expiro = "NO"; //Si NO expiro por defecto
        
        /* 
            Estas variables representan los tags en la licencia
        */
        final String tags[] = new String[] {
            "ID=",
            "TOTAL=",
            "APPS=",
            "FECHA_EXPIRACION=",
            "EXPIRO=",
            "HOST="
        };
        try
        {
            fr = new FileReader(FILENAME);
            br = new BufferedReader(fr);
            String sCurrentLine;
            ArrayList<String> contenido = new ArrayList<>();
            // Every non-empty line is kept in contenido in file order, including the trailing hash
            // line and lines that match no tag. Blank lines are dropped entirely.
            while ((sCurrentLine = br.readLine()) != null)
            {
                if (sCurrentLine.isEmpty() == false)
                {
                    contenido.add(sCurrentLine);
                    // Each test takes exactly the tag's length from the start of the line and
                    // requires at least one more character, so a tag with no value is ignored. For
                    // example, TOTAL=2 has length 7 > 6 and yields total = 2. A later line with
                    // the same tag overwrites the earlier value.
                    if (sCurrentLine.length() > 3 && sCurrentLine.substring(0, 3).contains(tags[ID]))
                    {
                        id = sCurrentLine.substring(3);
                        Tools.logger.debug(tags[ID] + ": " + id);
                    } else if (sCurrentLine.length() > 6 && sCurrentLine.substring(0, 6).contains(tags[TOTAL]))
                    {
                        total = sCurrentLine.substring(6);
                        Tools.logger.debug(tags[TOTAL] + ": " + total);
                    } else if (sCurrentLine.length() > 5 && sCurrentLine.substring(0, 5).contains(tags[APPS]))
                    {
                        // Splits on commas without trimming, so spaces around a name stay part of
                        // the entry and must match name exactly.
                        apps = sCurrentLine.substring(5).split(",");
                        Tools.logger.debug(tags[APPS] + ": " + Arrays.toString(apps));
                    } else if (sCurrentLine.length() > 17 && sCurrentLine.substring(0, 17).contains(tags[FECHA_EXPIRACION]))
                    {
                        fecha_expiracion = sCurrentLine.substring(17);
                        Tools.logger.debug(tags[FECHA_EXPIRACION] + ": " + fecha_expiracion);
                    } else if (sCurrentLine.length() > 7 && sCurrentLine.substring(0, 7).contains(tags[EXPIRO]))
                    {
                        expiro = sCurrentLine.substring(7);
                        Tools.logger.debug(tags[EXPIRO] + ": " + expiro);
                    } else if (sCurrentLine.length() > 5 && sCurrentLine.substring(0, 5).contains(tags[HOSTNAME]))
                    {
                        hostname = sCurrentLine.substring(5);
                        Tools.logger.debug(tags[HOSTNAME] + ": " + hostname);
                    }
                }
            }
            // contenido is empty when the file has no non-empty lines, for example the blank file
            // created by verificar().
            if (contenido.size() > 0)
            {
                // A file marked EXPIRO=SI is rejected before its hash is checked.
                if (expiro.compareTo("SI") == 0)
                {
                    respuesta = CodigoRespuesta.LICENCIA_EXPIRO;
                    msg = "Licencia expiró";
                } else
                {
                    // Hashes every kept line except the last, each followed by \n. Because blank
                    // lines were dropped, adding or removing them never changes the hash.
                    for (int i=0;i<contenido.size()-1;i++)
                    {
                        strMd5 += contenido.get(i) + "\n";
                    }
                    // MD5() returns null only when the algorithm is unavailable. In that case it
                    // has already set ERROR_MD5_EN_LICENCIA, and no other branch runs.
                    md5 = MD5(strMd5);
                    if (md5 != null)
                    {
                        String MachineID;
                        /* Comparar la última línea con el hash md5 del contenido */
                        if (contenido.get(contenido.size()-1).compareTo(md5) == 0)
                        {
                            // Runs the Windows wmic tool and collects its whole standard output.
                            // Failures to start the process reach the IOException handler below.
                            String command = "wmic csproduct get UUID";
                            StringBuilder output = new StringBuilder();
                            Process SerNumProcess = Runtime.getRuntime().exec(command);
                            BufferedReader sNumReader = new BufferedReader(new InputStreamReader(SerNumProcess.getInputStream()));
                            String line = "";
                            while ((line = sNumReader.readLine()) != null)
                            {
                                output.append(line).append("\n");
                            }
                            // Drops everything before the first newline, which removes the column
                            // header line, and trims the rest so that only the value line is left.
                            // For example, the output UUID\n<value>\n gives <value>.
                            MachineID = output.toString().substring(output.indexOf("\n"), output.length()).trim();
                            /* Comparar el UUID de la máquina con el ID en el archivo ini */
                            if (MachineID.compareTo(id) == 0)
                            {
                                /* Verificar que existan aplicaciones registradas */
                                if (apps != null)
                                {
                                    // TOTAL must equal the number of comma-separated entries. For
                                    // example, TOTAL=2 with APPS=A,B passes, while APPS=A fails.
                                    if (Integer.valueOf(total) == apps.length)
                                    {
                                        /* Verificar que aplicación esté registrado */
                                        boolean isApp = false;
                                        // The match is exact and case-sensitive against the name
                                        // given to the constructor.
                                        for (String app : apps)
                                            if (app.compareTo(name) == 0)
                                            {
                                                isApp = true;
                                                break;

                                            }
                                        if (isApp)
                                        {
                                            /* Verifica si licencia expiró */
                                            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                            
                                            Date dateFechaExpiracion;
                                            try
                                            {
                                                dateFechaExpiracion = dateFormat.parse(fecha_expiracion);
                                            } catch (ParseException ex)
                                            {
                                                dateFechaExpiracion = null;
                                            }
                                            if (dateFechaExpiracion != null)
                                            {
                                                // Both calendars are truncated to local midnight, so
                                                // only the calendar day takes part in the
                                                // comparison.
                                                Calendar calHoy = Calendar.getInstance();
                                                calHoy.set(Calendar.HOUR_OF_DAY, 0);
                                                calHoy.set(Calendar.MINUTE, 0);
                                                calHoy.set(Calendar.SECOND, 0);
                                                calHoy.set(Calendar.MILLISECOND, 0);

                                                Calendar calFechaExpiracion = Calendar.getInstance();
                                                calFechaExpiracion.setTime(dateFechaExpiracion);
                                                calFechaExpiracion.set(Calendar.HOUR_OF_DAY, 0);
                                                calFechaExpiracion.set(Calendar.MINUTE, 0);
                                                calFechaExpiracion.set(Calendar.SECOND, 0);
                                                calFechaExpiracion.set(Calendar.MILLISECOND, 0);
                                                // Because the test is <= 0, the expiry day itself is
                                                // still accepted. Access is refused from the
                                                // following day.
                                                if (calHoy.compareTo(calFechaExpiracion) <= 0)
                                                {
                                                    /* Si llega aqui, pudo ingresar */
                                                    respuesta = CodigoRespuesta.OK;
                                                    /* Permitir acceso a aplicación */
                                                    msg = "OK";
                                                    resumen = "Consulta Validez de CP por Servicio WEB\n"+id+"\n"+fecha_expiracion+"\nhttp://"+hostname;
                                                } else
                                                {
                                                    respuesta = CodigoRespuesta.FECHA_EXPIRO;
                                                    msg = "Fecha expiró";
                                                    /* Inicia escritura en licencia */
                                                    PrintWriter writer = null;
                                                    // The file is rewritten as every kept line except
                                                    // the old hash, then EXPIRO=SI, then blank lines,
                                                    // then a new hash over the same null-prefixed text.
                                                    // The next validar() therefore stops at the EXPIRO
                                                    // check and returns LICENCIA_EXPIRO.
                                                    String si_expiro = "EXPIRO=SI";
                                                    try
                                                    {
                                                        // If the file cannot be opened for writing, the
                                                        // error goes only to stderr. The file stays
                                                        // unchanged and respuesta remains FECHA_EXPIRO.
                                                        writer = new PrintWriter(FILENAME, "UTF-8");
                                                    } catch (FileNotFoundException | UnsupportedEncodingException ex)
                                                    {
                                                        System.err.println("Exc: "+ex);
                                                    } 
                                                    if (writer != null)
                                                    {
                                                        strMd5 = null;
                                                        for (int i=0;i<contenido.size()-1;i++)
                                                        {
                                                            writer.println(contenido.get(i));
                                                            strMd5 += contenido.get(i) + "\n";
                                                        }
                                                        strMd5 += si_expiro + "\n";
                                                        writer.println(si_expiro);
                                                        //ADD empty lines
                                                        writer.println();
                                                        writer.println();
                                                        writer.println();
                                                        writer.println();
                                                        writer.println();
                                                        // Blank lines are dropped on reading, so this hash
                                                        // is still the last kept line for the next check.
                                                        writer.println(MD5(strMd5));
                                                        writer.close();
                                                    }
                                                    /* Fin de la escritura */
                                                }
                                            } else
                                            {
                                                respuesta = CodigoRespuesta.EXCEPCION_EN_FORMATO_FECHA;
                                                msg = "Error formato fecha";
                                            }
                                        } else
                                        {
                                            respuesta = CodigoRespuesta.PRODUCTO_NO_REGISTRADO;
                                            msg = "Producto no registrado";
                                        }
                                    } else
                                    {
                                        respuesta = CodigoRespuesta.NUMERO_PRODUCTOS_NO_COINCIDEN;
                                        msg = "Cantidad de productos no es el mismo";
                                        
                                    }
                                } else
                                {
                                    respuesta = CodigoRespuesta.NINGUN_PRODUCTO_REGISTRADO;
                                    msg = "Ningun producto registrado";
                                }
                            } else
                            {
                                respuesta = CodigoRespuesta.DIFERENTE_UUID;
                                msg = "El ID no es el mismo";
                            }
                        } else
                        {
                            respuesta = CodigoRespuesta.DIFERENTE_MD5;
                            msg = "Error en el cifrado";
                        }
                    }
                }
            } else
            {
                respuesta = CodigoRespuesta.ARCHIVO_VACIO_EN_LICENCIA;
                msg = "Licencia NO encontrada";
            }
        } catch (IOException e)
        {
            // Catches read errors and failures from running wmic. Whatever the steps before had
            // decided is replaced by NO_SE_PUDO_LEER_ARCHIVO_LICENCIA.
            respuesta = CodigoRespuesta.NO_SE_PUDO_LEER_ARCHIVO_LICENCIA;
            msg = e.getMessage();
        } finally
        {
            /* Se cierra lector de archivo */
            try
            {
                if (br != null)
                {
                    br.close();
                }
                if (fr != null)
                {
                    fr.close();
                }
            } catch (IOException e)
            {
                // A failure while closing overwrites any result set earlier in validar().
                respuesta = CodigoRespuesta.NO_SE_PUDO_CERRAR_ARCHIVO_LICENCIA;
                msg = e.getMessage();
            }
        }
    }

    /**
     * Returns the MD5 digest of the string's bytes, in the platform default charset, as 32
     * lowercase hex characters. It returns null when MD5 is unavailable, and in that case
     * respuesta becomes ERROR_MD5_EN_LICENCIA.
     */
    public String MD5(String md5)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; ++i)
            {
                // OR-ing with 0x100 forces three hex digits, and substring(1, 3) keeps the last
                // two, which pads with a leading zero. For example, byte 0x0A becomes 0x10A, which
                // gives "10a" and then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e)
        {
            respuesta = CodigoRespuesta.ERROR_MD5_EN_LICENCIA;
        }
        return null;
    }
}
