/*
 * Loads the program's log file into a read-only text area when the dialog is built, and lets
 * Escape close the dialog. The constructor builds the components, binds Escape, applies the dark
 * colors and then calls cargarLog. cargarLog reads the whole file into a buffer and sets the text
 * once at the end. Read and close failures are shown inside the area instead of being thrown to
 * the caller.
 */
package dialogos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import main.CodigoRespuesta;
import main.Global;
import main.Tools;

/**
 * Shows the program's log file (written by log4j2.xml), read-only. Escape closes it.
 */
public class JD_Log extends javax.swing.JDialog {

    private JScrollPane jScrollPane1;
    private JTextArea jTextArea_log;

    public JD_Log(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // Bound in the root pane's WHEN_IN_FOCUSED_WINDOW map, so Escape disposes the dialog
        // whichever child has focus, including the text area.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Done after initComponents, so these colors replace the gray background set there.
        jTextArea_log.setBackground(Tools.COLOR_DARK);
        jTextArea_log.setForeground(Tools.COLOR_TEXTO_NORMAL);
        cargarLog();
    }

    private void cargarLog() {
        // The path is built under the folder named by the USERPROFILE environment variable, so
        // where the file is looked for depends on that variable.
        String archivo = System.getenv("USERPROFILE") + File.separator + Global.FOLDER_OCULTO + File.separator
                + Global.CODIGO.toLowerCase() + File.separator + Global.FOLDER_LOG + File.separator + "cobocop.log";
        StringBuilder contenido = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(archivo), StandardCharsets.UTF_8));
            String linea;
            while ((linea = br.readLine()) != null) {
                // readLine strips the line terminator, so each line gets a single \n back, and
                // \r\n endings come out as \n.
                contenido.append(linea).append("\n");
            }
        } catch (IOException ex) {
            // A failure part-way through keeps the lines already read and appends the error code
            // and message after them.
            contenido.append("No se pudo leer el archivo de LOG [").append(CodigoRespuesta.NO_SE_PUDO_LEER_ARCHIVO_LOG)
                    .append("]\n").append(ex.getMessage());
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
                // Closing is still attempted after a read error, and a close failure is appended
                // to whatever text has already been collected.
                contenido.append("No se pudo cerrar el archivo de LOG [").append(CodigoRespuesta.NO_SE_PUDO_CERRAR_ARCHIVO_LOG)
                        .append("]\n").append(ex.getMessage());
            }
        }
        jTextArea_log.setText(contenido.toString());
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jTextArea_log = new JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Historial de LOG");

        jTextArea_log.setEditable(false);
        jTextArea_log.setBackground(new Color(51, 51, 51));
        jTextArea_log.setFont(new java.awt.Font("Lucida Console", 0, 11)); // NOI18N
        jScrollPane1.setViewportView(jTextArea_log);
        jScrollPane1.setPreferredSize(new Dimension(760, 480));

        getContentPane().add(jScrollPane1);
        pack();
    }
}
