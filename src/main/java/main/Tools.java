/*
 * Static helpers shared by the windows, built around a root logger and a global sound switch.
 * initFormulario and cerrarPrograma work together: every frame set up this way routes both its
 * close button and the ESC key to one modal exit question, which ends the process only on yes.
 * MsgAdvertencia plays the warning sound, logs the text on one line and then blocks in a modal
 * dialog. The remaining helpers validate text and scale images or table columns.
 */
package main;

import dialogos.JD_Mensaje;
import dialogos.JD_Pregunta;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Tools {

    public static final Color COLOR_DIGYSOFT = new Color(23, 7, 123);
    public static final Color COLOR_DIGYSOFT_ALT = new Color(94, 43, 114);
    public static final Color COLOR_DARK = new Color(51, 51, 51);
    
    public static final Color COLOR_TEXTO_NORMAL = new Color(66, 139, 221);
    public static final Color COLOR_SELECCION = new Color(66, 139, 221);

    /**
     * The root logger, so main's Configurator.setLevel on its name changes the level for the whole
     * program.
     */
    public static Logger logger = LogManager.getRootLogger();

    /**
     * Assigned by main; holding it open keeps the port taken until the process exits.
     */
    public static ServerSocket SERVER_SOCKET;

    /**
     * Read by playSound; when it is false every sound call does nothing, including those made
     * inside MsgAdvertencia and cerrarPrograma.
     */
    private static boolean sound = true;

    public static void setSound(boolean s) {
        sound = s;
    }

    /**
     * Accepts whatever Double.parseDouble accepts, so "1e3", "-0.5" and "NaN" count as numbers
     * while "" and "12a" do not; null returns false instead of throwing.
     */
    public static boolean esNumero(String strNum) {
        if (strNum == null) {
            return false;
        }
        try {
            Double.parseDouble(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public static void MsgAdvertencia(String _titulo, String _mensaje) {
        playSound("warning.wav");
        
        // Newlines become | so that a multi-line message stays on one log line; the modal dialog
        // then blocks the caller until it is closed.
        logger.warn(_mensaje.replace("\n", "|"));
        
        JD_Mensaje jD_Mensaje = new JD_Mensaje(null, true);
        jD_Mensaje.setLocationRelativeTo(null);
        jD_Mensaje.setTitulo(_titulo);
        jD_Mensaje.setMasMensaje(_mensaje);
        jD_Mensaje.setVisible(true);
    }

    public static void playSound(String soundFile) {
        if (sound) {
            // Sounds are classpath resources under /Sounds/; any load or audio-line failure is
            // logged and playback is skipped instead of being passed on.
            try (AudioInputStream audioStream = AudioSystem.getAudioInputStream(Tools.class.getResource("/Sounds/" + soundFile))) {
                Clip clip = AudioSystem.getClip();
                // La línea se libera cuando termina de sonar.
                clip.addLineListener(e -> { if (e.getType() == LineEvent.Type.STOP) { clip.close(); } });
                clip.open(audioStream);
                clip.start();
            } catch (IOException | LineUnavailableException | UnsupportedAudioFileException | IllegalArgumentException e) {
                logger.warn(e.toString().replace("\n", "|"));
            }
        }
    }

    public static ImageIcon iconResize(URL url, int w, int h) {
        ImageIcon imageIcon = new ImageIcon(url);
        Image image = imageIcon.getImage();
        Image newimg = image.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH);
        return new ImageIcon(newimg);
    }

    public static void resize(String inputImagePath,
            String outputImagePath, int scaledWidth, int scaledHeight)
            throws IOException {
        File inputFile = new File(inputImagePath);
        BufferedImage inputImage = ImageIO.read(inputFile);

        // The output keeps the input image type and is filled by drawing the whole source
        // stretched to the target size.
        BufferedImage outputImage = new BufferedImage(scaledWidth,
                scaledHeight, inputImage.getType());

        Graphics2D g2d = outputImage.createGraphics();
        g2d.drawImage(inputImage, 0, 0, scaledWidth, scaledHeight, null);
        g2d.dispose();

        // The format name is the text after the last dot, so "out/logo.png" is written as png.
        String formatName = outputImagePath.substring(outputImagePath.lastIndexOf(".") + 1);

        ImageIO.write(outputImage, formatName, new File(outputImagePath));
    }

    /**
     * Equal minimum, preferred and maximum widths pin column num_col to w_columna pixels so the
     * user cannot resize it.
     */
    public static void setModeloColumna(TableColumnModel columnModel, int num_col, int w_columna, String etiqueta) {
        columnModel.getColumn(num_col).setMinWidth(w_columna);
        columnModel.getColumn(num_col).setPreferredWidth(w_columna);
        columnModel.getColumn(num_col).setMaxWidth(w_columna);
    }

    public static boolean isEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.find();
    }

    public static boolean isTelefono(String telefono) {
        // matches needs the whole string to fit, so only exactly nine digits pass: "987654321" is
        // true, while "98765432" and "+51987654321" are false.
        String regex = "\\d{9}";
        return telefono.matches(regex);
    }
    
    public static void irPaginaWeb(String webpage) {
        try {
            // Opens the address in the system browser; a bad URI or a launch failure becomes a
            // warning dialog.
            Desktop.getDesktop().browse(new URI(webpage));
        } catch (URISyntaxException | IOException ex) {
            MsgAdvertencia(Global.TITULO, "No se pudo abrir URL.\n"+ex.getMessage());
        }
    }
    
    /**
     * Centers the frame, sends both the window close button and the ESC key to cerrarPrograma, and
     * sets the program icon when the PNG resource exists; a missing icon leaves the default one.
     */
    public static void initFormulario(JFrame jFrame){
        jFrame.setLocationRelativeTo(null);
        jFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent windowEvent) {
                // Show confirmation dialog before closing
                cerrarPrograma(jFrame);
            }
        });
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
        @Override
            public void actionPerformed(ActionEvent e) {
                // Call the close method when ESCAPE is pressed
                cerrarPrograma(jFrame);
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child component has focus.
        jFrame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        jFrame.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Mostrar icono
        Image im = null;
        URL url = jFrame.getClass().getResource("/Images/icons/"+Global.ICON+".png");
        if(url != null){
            try {
                im = ImageIO.read(url);
                jFrame.setIconImage(im);
            } catch (IOException ex) {
                Tools.logger.warn(ex.getMessage());
            }
        }
    }
    
    /**
     * Plays the exit sound and blocks on a modal yes/no question; only yes logs and exits the
     * process, and any other answer returns without further action.
     */
    public static void cerrarPrograma(JFrame jFrame){
        playSound("exit.wav");
        
        JD_Pregunta d_Pregunta = new JD_Pregunta(jFrame, true);
        d_Pregunta.setLocationRelativeTo(jFrame);
        d_Pregunta.setTitulo("Salir del Programa");
        d_Pregunta.setMensaje("¿Desea salir de la aplicacion "+Global.TITULO+" ?");
        d_Pregunta.setVisible(true);
        if (d_Pregunta.isYes()) {
            logger.info("COBOCOP ha cerrado");

            System.exit(0);
        }
    }
}
