package licencia;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import main.Global;
import main.Tools;

/**
 * Gives the base address of the service. It is the HOST= line of the licence file; a missing file
 * or line falls back to the "host" system property and then to Global.WEBPAGE.
 */
public class IniFileReader {

    public static String getHostFromIniFile() throws IOException {
        String fileName = System.getenv("USERPROFILE") + File.separator + Global.FOLDER_OCULTO
                + File.separator + Global.CODIGO.toLowerCase() + File.separator + Global.FILE_LICENCIA;
        String host = null;
        try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
            String line;
            while (host == null && (line = br.readLine()) != null) {
                if (line.startsWith("HOST=")) {
                    host = line.substring(5);
                }
            }
        } catch (FileNotFoundException ex) {
            Tools.logger.debug("Sin licencia para HOST: " + ex.getMessage());
        }
        return "http://" + (host != null ? host : System.getProperty("host", Global.WEBPAGE));
    }
}
