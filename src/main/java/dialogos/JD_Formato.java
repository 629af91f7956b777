/*
 * Shows, and lets the user edit, the letter names of the sales (ventas) and purchases (compras)
 * register columns kept in the shared Estructura singleton. The constructor reads each slot's
 * current name through getColVentas/getColCompras and getColumna and fills thirteen text fields:
 * six for sales and seven for purchases. Both groups start locked, and a check box above each
 * group unlocks it. Accepting, by button or Enter, runs sonIguales and then noCaracteres. Only
 * when both pass does guardar turn the names back into values with getPosicion, store them,
 * rewrite the XML and copy Estructura's result code and message, which callers read through
 * getError and getMessage. Escape or the title-bar close button disposes the dialog without
 * saving, so error stays at CodigoRespuesta.OK.
 */
package dialogos;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import main.CodigoRespuesta;
import main.Estructura;
import main.Tools;

/**
 * Validation reads text straight from the widgets, with no separate model. While the dialog is
 * open, the only trace of a failed check is the red labels and the text in jLabel_mensaje.
 */
public class JD_Formato extends javax.swing.JDialog {
    // Declaración de variables
    private int error;
    /**
     * error and msg are set in the constructor and changed only in guardar, where they are copied
     * from Estructura after the XML update. A dialog closed without saving therefore reports OK
     * with an empty message.
     */
    private String msg;
    
    /** Creates new form JD_Formato */
    public JD_Formato(java.awt.Frame parent, boolean modal) {
        // initComponents creates every widget, so it must run before any of the constructor lines
        // below that touch the jTextField_* or jLabel_* fields.
        super(parent, modal);
        initComponents();

        // inicialización personalizada de componentes
        jLabel_mensaje.setText("");
        
        Tools.playSound("click.wav");// sonido de click
        
        error = CodigoRespuesta.OK;
        msg = "";
        
        // incluye la acción salir al presionar la tecla ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape goes through salir, so it closes the dialog and plays the click but stores
        // nothing.
        Action escapeAction = new AbstractAction() {public void actionPerformed(ActionEvent e) {salir();}};
        // WHEN_IN_FOCUSED_WINDOW makes the key work whichever component has focus. The string
        // "ESCAPE" links this input-map entry to the action-map entry on the next line, so both
        // lines must use the same name.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        // incluye la acción guardar al presionar la tecla ENTER
        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        // Enter does what Aceptar does: checks, saves and closes.
        Action enterAction = new AbstractAction() {public void actionPerformed(ActionEvent e) {jButton_aceptarActionPerformed(e);}};
        // Because Enter is bound on the root pane for the whole window, it runs validation and
        // saving even while both groups are still locked, which saves the names exactly as loaded.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKeyStroke, "ENTER");
        getRootPane().getActionMap().put("ENTER", enterAction);
        
        // carga los nombres de las columnas de ventas
        jTextField_ventas_0.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColVentas(0)));
        jTextField_ventas_1.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColVentas(1)));
        jTextField_ventas_2.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColVentas(2)));
        jTextField_ventas_3.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColVentas(3)));
        jTextField_ventas_4.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColVentas(4)));
        jTextField_ventas_5.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColVentas(5)));
        
        // carga los nombres de las columnas de compras
        jTextField_compras_0.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(0)));
        jTextField_compras_1.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(1)));
        jTextField_compras_2.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(2)));
        jTextField_compras_3.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(3)));
        jTextField_compras_4.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(4)));
        jTextField_compras_5.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(5)));
        jTextField_compras_6.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(6)));
        
        // bloquea la modificación de las columnas
        jTextField_ventas_0.setEnabled(false);
        jTextField_ventas_1.setEnabled(false);
        jTextField_ventas_2.setEnabled(false);
        jTextField_ventas_3.setEnabled(false);
        jTextField_ventas_4.setEnabled(false);
        jTextField_ventas_5.setEnabled(false);
        jTextField_compras_0.setEnabled(false);
        jTextField_compras_1.setEnabled(false);
        jTextField_compras_2.setEnabled(false);
        jTextField_compras_3.setEnabled(false);
        jTextField_compras_4.setEnabled(false);
        jTextField_compras_5.setEnabled(false);
        jTextField_compras_6.setEnabled(false);
    }

    // retorna el código de error
    public int getError(){
        return error;
    }
    
    // retorna un mensaje de cualquier error
    public String getMessage(){
        return msg;
    }
    
    // permite validar si hay nombres de columnas iguales
    private boolean sonIguales() {
        boolean iguales = false;
        // Sized for the larger compras group. The ventas pass uses only indexes 0 to 5 and leaves
        // index 6 untouched.
        String[] textos = new String[7];
        
        // guarda los textos en un array
        textos[0] = this.jTextField_ventas_0.getText();
        textos[1] = this.jTextField_ventas_1.getText();
        textos[2] = this.jTextField_ventas_2.getText();
        textos[3] = this.jTextField_ventas_3.getText();
        textos[4] = this.jTextField_ventas_4.getText();
        textos[5] = this.jTextField_ventas_5.getText();
        
        // resetea los colores de las etiquetas indicadoras
        jLabel_ventas_0.setForeground(Tools.COLOR_DARK);
        jLabel_ventas_1.setForeground(Tools.COLOR_DARK);
        jLabel_ventas_2.setForeground(Tools.COLOR_DARK);
        jLabel_ventas_3.setForeground(Tools.COLOR_DARK);
        jLabel_ventas_4.setForeground(Tools.COLOR_DARK);
        jLabel_ventas_5.setForeground(Tools.COLOR_DARK);
                
        // compara todos los valores de texto de las columnas de ventas
        for (int i=0; i<6; i++) {
            for (int j=0; j<6; j++) {
                if (textos[i].compareToIgnoreCase(textos[j])==0 && i!=j) {
                    iguales = true;
                    // resalta las etiquetas iguales
                    switch (j) {
                        case 0:jLabel_ventas_0.setForeground(Color.red); break;
                        case 1:jLabel_ventas_1.setForeground(Color.red); break;
                        case 2:jLabel_ventas_2.setForeground(Color.red); break;
                        case 3:jLabel_ventas_3.setForeground(Color.red); break;
                        case 4:jLabel_ventas_4.setForeground(Color.red); break;
                        case 5:jLabel_ventas_5.setForeground(Color.red); break;
                    }
                }
            }
        }
        
        // guarda los textos en un array
        textos[0] = this.jTextField_compras_0.getText();
        textos[1] = this.jTextField_compras_1.getText();
        textos[2] = this.jTextField_compras_2.getText();
        textos[3] = this.jTextField_compras_3.getText();
        textos[4] = this.jTextField_compras_4.getText();
        textos[5] = this.jTextField_compras_5.getText();
        textos[6] = this.jTextField_compras_6.getText();
        
        // resetea los colores de las etiquetas indicadoras
        jLabel_compras_0.setForeground(Tools.COLOR_DARK);
        jLabel_compras_1.setForeground(Tools.COLOR_DARK);
        jLabel_compras_2.setForeground(Tools.COLOR_DARK);
        jLabel_compras_3.setForeground(Tools.COLOR_DARK);
        jLabel_compras_4.setForeground(Tools.COLOR_DARK);
        jLabel_compras_5.setForeground(Tools.COLOR_DARK);
        jLabel_compras_6.setForeground(Tools.COLOR_DARK);
                
        // compara todos los valores de texto de las columnas de compras
        for (int i=0; i<7; i++) {
            for (int j=0; j<7; j++) {
                if (textos[i].compareToIgnoreCase(textos[j])==0 && i!=j) {
                    iguales = true;
                    // resalta las etiquetas iguales
                    switch (j) {
                        case 0:jLabel_compras_0.setForeground(Color.red); break;
                        case 1:jLabel_compras_1.setForeground(Color.red); break;
                        case 2:jLabel_compras_2.setForeground(Color.red); break;
                        case 3:jLabel_compras_3.setForeground(Color.red); break;
                        case 4:jLabel_compras_4.setForeground(Color.red); break;
                        case 5:jLabel_compras_5.setForeground(Color.red); break;
                        case 6:jLabel_compras_6.setForeground(Color.red); break;
                    }
                }
            }
        }
        // True if either group had at least one repeated name; the red labels show which ones.
        return iguales;
    }
    
    // verifica si los textos contienen caracteres inválidos (números y caracteres especiales)
    private boolean noCaracteres() {
        boolean noCaracteres = false;
        String[] textos = new String[7];
        
        // guarda los textos en un array
        textos[0] = this.jTextField_ventas_0.getText();
        textos[1] = this.jTextField_ventas_1.getText();
        textos[2] = this.jTextField_ventas_2.getText();
        textos[3] = this.jTextField_ventas_3.getText();
        textos[4] = this.jTextField_ventas_4.getText();
        textos[5] = this.jTextField_ventas_5.getText();
        
        // verifica si cada uno de los textos contiene caracteres válidos (max 2 a-zA-Z)
        for (int i=0; i<6; i++) {
            // Accepts one or two ASCII letters in either case. For example, "A" and "zz" pass. ""
            // fails the length test, "ABC" fails because its length is 3, and "A1", "Ñ" and " "
            // fail the pattern, since matches requires the whole string to fit. The null test
            // comes first so length() is never called on null.
            if (textos[i] == null || textos[i].length()<1 || textos[i].length()>2 || !textos[i].matches("[a-zA-Z]+")) {
                noCaracteres = true;
                // resalta las etiquetas con caracteres inválidos
                switch (i) {
                    case 0:jLabel_ventas_0.setForeground(Color.red); break;
                    case 1:jLabel_ventas_1.setForeground(Color.red); break;
                    case 2:jLabel_ventas_2.setForeground(Color.red); break;
                    case 3:jLabel_ventas_3.setForeground(Color.red); break;
                    case 4:jLabel_ventas_4.setForeground(Color.red); break;
                    case 5:jLabel_ventas_5.setForeground(Color.red); break;
                }
            }
        }
        
        // guarda los textos en un array
        textos[0] = this.jTextField_compras_0.getText();
        textos[1] = this.jTextField_compras_1.getText();
        textos[2] = this.jTextField_compras_2.getText();
        textos[3] = this.jTextField_compras_3.getText();
        textos[4] = this.jTextField_compras_4.getText();
        textos[5] = this.jTextField_compras_5.getText();
        textos[6] = this.jTextField_compras_6.getText();
        
        // verifica si cada uno de los textos contiene caracteres válidos (max 2 a-zA-Z)
        for (int i=0; i<7; i++) {
            if (textos[i] == null || textos[i].length()<1 || textos[i].length()>2 || !textos[i].matches("[a-zA-Z]+")) {
                noCaracteres = true;
                // resalta las etiquetas con caracteres inválidos
                switch (i) {
                    case 0:jLabel_compras_0.setForeground(Color.red); break;
                    case 1:jLabel_compras_1.setForeground(Color.red); break;
                    case 2:jLabel_compras_2.setForeground(Color.red); break;
                    case 3:jLabel_compras_3.setForeground(Color.red); break;
                    case 4:jLabel_compras_4.setForeground(Color.red); break;
                    case 5:jLabel_compras_5.setForeground(Color.red); break;
                    case 6:jLabel_compras_6.setForeground(Color.red); break;
                }
            }
        }
        // True if any of the thirteen fields broke the one-or-two-letter rule.
        return noCaracteres;
    }
    
    // guarda las columnas en la estructura y actualiza el xml
    private void guardar() {
        Estructura.getInstance().setColumnasVentas(
                Estructura.getInstance().getPosicion(jTextField_ventas_0.getText()), 
                Estructura.getInstance().getPosicion(jTextField_ventas_1.getText()), 
                Estructura.getInstance().getPosicion(jTextField_ventas_2.getText()), 
                Estructura.getInstance().getPosicion(jTextField_ventas_3.getText()), 
                Estructura.getInstance().getPosicion(jTextField_ventas_4.getText()), 
                Estructura.getInstance().getPosicion(jTextField_ventas_5.getText()));
        Estructura.getInstance().setColumnasCompras(
                Estructura.getInstance().getPosicion(jTextField_compras_0.getText()), 
                Estructura.getInstance().getPosicion(jTextField_compras_1.getText()), 
                Estructura.getInstance().getPosicion(jTextField_compras_2.getText()), 
                Estructura.getInstance().getPosicion(jTextField_compras_3.getText()), 
                Estructura.getInstance().getPosicion(jTextField_compras_4.getText()), 
                Estructura.getInstance().getPosicion(jTextField_compras_5.getText()),
                Estructura.getInstance().getPosicion(jTextField_compras_6.getText()));
        // Called after both setters, so the rewrite covers both groups. Its outcome is read right
        // after through Estructura's getError and getMessage.
        Estructura.getInstance().actualizarXml();
        
        // The Aceptar handler disposes the dialog whatever these hold, so a failed save can be
        // seen only by a caller reading getError or getMessage afterwards.
        error = Estructura.getInstance().getError();
        msg = Estructura.getInstance().getMessage();
    }
    
    // permite salir de la ventana
    private void salir() {
        // Nothing typed is stored, and error and msg keep the values set in the constructor.
        this.dispose();// cierra la actual ventana
        Tools.playSound("click.wav");//sonido de click
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds a 550 by 460 white panel whose FlowLayout places the title row first. It then
        // places the ventas column, a vertical separator and the compras column side by side (240
        // + 5 + 240 fits in 550), followed by the message row and the Aceptar row.
        jPanel19 = new javax.swing.JPanel();
        jLabel_titulo = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jCheckBox_posicion_ventas = new javax.swing.JCheckBox();
        jSeparator2 = new javax.swing.JSeparator();
        jPanel5 = new javax.swing.JPanel();
        jLabel_ventas_0 = new javax.swing.JLabel();
        jTextField_ventas_0 = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jLabel_ventas_1 = new javax.swing.JLabel();
        jTextField_ventas_1 = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        jLabel_ventas_2 = new javax.swing.JLabel();
        jTextField_ventas_2 = new javax.swing.JTextField();
        jPanel7 = new javax.swing.JPanel();
        jLabel_ventas_3 = new javax.swing.JLabel();
        jTextField_ventas_3 = new javax.swing.JTextField();
        jPanel8 = new javax.swing.JPanel();
        jLabel_ventas_4 = new javax.swing.JLabel();
        jTextField_ventas_4 = new javax.swing.JTextField();
        jPanel9 = new javax.swing.JPanel();
        jLabel_ventas_5 = new javax.swing.JLabel();
        jTextField_ventas_5 = new javax.swing.JTextField();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel2 = new javax.swing.JPanel();
        jLabel19 = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        jCheckBox_posicion_compras = new javax.swing.JCheckBox();
        jSeparator3 = new javax.swing.JSeparator();
        jPanel11 = new javax.swing.JPanel();
        jLabel_compras_0 = new javax.swing.JLabel();
        jTextField_compras_0 = new javax.swing.JTextField();
        jPanel12 = new javax.swing.JPanel();
        jLabel_compras_1 = new javax.swing.JLabel();
        jTextField_compras_1 = new javax.swing.JTextField();
        jPanel13 = new javax.swing.JPanel();
        jLabel_compras_2 = new javax.swing.JLabel();
        jTextField_compras_2 = new javax.swing.JTextField();
        jPanel17 = new javax.swing.JPanel();
        jLabel_compras_3 = new javax.swing.JLabel();
        jTextField_compras_3 = new javax.swing.JTextField();
        jPanel14 = new javax.swing.JPanel();
        jLabel_compras_6 = new javax.swing.JLabel();
        jTextField_compras_6 = new javax.swing.JTextField();
        jPanel15 = new javax.swing.JPanel();
        jLabel_compras_4 = new javax.swing.JLabel();
        jTextField_compras_4 = new javax.swing.JTextField();
        jPanel16 = new javax.swing.JPanel();
        jLabel_compras_5 = new javax.swing.JLabel();
        jTextField_compras_5 = new javax.swing.JTextField();
        jPanel20 = new javax.swing.JPanel();
        jLabel_mensaje = new javax.swing.JLabel();
        jPanel18 = new javax.swing.JPanel();
        jButton_aceptar = new javax.swing.JButton();

        // With DISPOSE_ON_CLOSE, the title-bar close button behaves like Escape without the click
        // sound: no validation and no save.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new java.awt.Color(255, 255, 255));
        setIconImages(null);
        setResizable(false);
        // Zero gaps let jPanel19 fill the content pane exactly, so pack at the end sizes the
        // dialog to that panel's preferred size.
        getContentPane().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jPanel19.setBackground(new java.awt.Color(255, 255, 255));
        jPanel19.setPreferredSize(new java.awt.Dimension(550, 460));

        jLabel_titulo.setFont(new java.awt.Font("Bookman Old Style", 1, 18));
        jLabel_titulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_titulo.setText("Configurar estructura");
        jLabel_titulo.setPreferredSize(new java.awt.Dimension(500, 25));
        jPanel19.add(jLabel_titulo);

        // The column is 240 wide and every row inside it is 230 wide, so the left-aligned
        // FlowLayout puts each row on its own line.
        jPanel1.setMinimumSize(new java.awt.Dimension(200, 300));
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new java.awt.Dimension(240, 300));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setFont(new java.awt.Font("Bookman Old Style", 1, 14));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Registro de Ventas");
        jLabel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabel1.setPreferredSize(new java.awt.Dimension(230, 30));
        jPanel1.add(jLabel1);

        jPanel3.setPreferredSize(new java.awt.Dimension(230, 34));

        jLabel4.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel4.setText("Nombre Columna");
        jLabel4.setPreferredSize(new java.awt.Dimension(130, 24));
        jPanel3.add(jLabel4);

        // Ticking or unticking fires jCheckBox_posicion_ventasItemStateChanged, which locks or
        // unlocks all six ventas fields together.
        jCheckBox_posicion_ventas.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jCheckBox_posicion_ventas.setText("Columna");
        jCheckBox_posicion_ventas.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jCheckBox_posicion_ventas.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBox_posicion_ventasItemStateChanged(evt);
            }
        });
        jPanel3.add(jCheckBox_posicion_ventas);

        jPanel1.add(jPanel3);

        jSeparator2.setPreferredSize(new java.awt.Dimension(230, 10));
        jPanel1.add(jSeparator2);

        // Each row is a 230 by 25 panel holding a 160-wide label and a 50-wide field. With 5-pixel
        // gaps this needs 220, so label and field stay on one line.
        jPanel5.setOpaque(false);
        jPanel5.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_ventas_0.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_ventas_0.setText("FECHA DE EMISIÓN");
        jLabel_ventas_0.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel5.add(jLabel_ventas_0);

        jTextField_ventas_0.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_ventas_0.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel5.add(jTextField_ventas_0);

        jPanel1.add(jPanel5);

        jPanel4.setOpaque(false);
        jPanel4.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_ventas_1.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_ventas_1.setText("TIPO COMPROBANTE");
        jLabel_ventas_1.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel4.add(jLabel_ventas_1);

        jTextField_ventas_1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_ventas_1.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel4.add(jTextField_ventas_1);

        jPanel1.add(jPanel4);

        jPanel6.setOpaque(false);
        jPanel6.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_ventas_2.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_ventas_2.setText("SERIE COMPROBANTE");
        jLabel_ventas_2.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel6.add(jLabel_ventas_2);

        jTextField_ventas_2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_ventas_2.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel6.add(jTextField_ventas_2);

        jPanel1.add(jPanel6);

        jPanel7.setOpaque(false);
        jPanel7.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_ventas_3.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_ventas_3.setText("NUM. COMPROBANTE");
        jLabel_ventas_3.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel7.add(jLabel_ventas_3);

        jTextField_ventas_3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_ventas_3.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel7.add(jTextField_ventas_3);

        jPanel1.add(jPanel7);

        jPanel8.setOpaque(false);
        jPanel8.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_ventas_4.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_ventas_4.setText("IMPORTE TOTAL");
        jLabel_ventas_4.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel8.add(jLabel_ventas_4);

        jTextField_ventas_4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_ventas_4.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel8.add(jTextField_ventas_4);

        jPanel1.add(jPanel8);

        jPanel9.setOpaque(false);
        jPanel9.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_ventas_5.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_ventas_5.setText("TIPO DE CAMBIO");
        jLabel_ventas_5.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel9.add(jLabel_ventas_5);

        jTextField_ventas_5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_ventas_5.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel9.add(jTextField_ventas_5);

        jPanel1.add(jPanel9);

        jPanel19.add(jPanel1);

        // A 5-wide vertical line that separates the two columns within the shared row.
        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setPreferredSize(new java.awt.Dimension(5, 300));
        jPanel19.add(jSeparator1);

        // No layout is set here, so jPanel2 keeps JPanel's default centered FlowLayout, unlike
        // jPanel1's left-aligned one. Its 230-wide rows still stack one per line.
        jPanel2.setMinimumSize(new java.awt.Dimension(200, 300));
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(240, 300));

        jLabel19.setFont(new java.awt.Font("Bookman Old Style", 1, 14));
        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel19.setText("Registro de Compras");
        jLabel19.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabel19.setPreferredSize(new java.awt.Dimension(230, 30));
        jPanel2.add(jLabel19);

        jPanel10.setPreferredSize(new java.awt.Dimension(230, 34));

        jLabel11.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel11.setText("Nombre Columna");
        jLabel11.setPreferredSize(new java.awt.Dimension(130, 24));
        jPanel10.add(jLabel11);

        // Same wiring as the ventas box, but it drives the seven compras fields.
        jCheckBox_posicion_compras.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jCheckBox_posicion_compras.setText("Columna");
        jCheckBox_posicion_compras.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jCheckBox_posicion_compras.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBox_posicion_comprasItemStateChanged(evt);
            }
        });
        jPanel10.add(jCheckBox_posicion_compras);

        jPanel2.add(jPanel10);

        jSeparator3.setPreferredSize(new java.awt.Dimension(230, 10));
        jPanel2.add(jSeparator3);

        jPanel11.setOpaque(false);
        jPanel11.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_compras_0.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_compras_0.setText("FECHA DE EMISIÓN");
        jLabel_compras_0.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel11.add(jLabel_compras_0);

        jTextField_compras_0.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_compras_0.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel11.add(jTextField_compras_0);

        jPanel2.add(jPanel11);

        jPanel12.setOpaque(false);
        jPanel12.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel12.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_compras_1.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_compras_1.setText("TIPO COMPROBANTE");
        jLabel_compras_1.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel12.add(jLabel_compras_1);

        jTextField_compras_1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_compras_1.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel12.add(jTextField_compras_1);

        jPanel2.add(jPanel12);

        jPanel13.setOpaque(false);
        jPanel13.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel13.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_compras_2.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_compras_2.setText("SERIE COMPROBANTE");
        jLabel_compras_2.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel13.add(jLabel_compras_2);

        jTextField_compras_2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_compras_2.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel13.add(jTextField_compras_2);

        jPanel2.add(jPanel13);

        jPanel17.setOpaque(false);
        jPanel17.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel17.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_compras_3.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_compras_3.setText("NUM. COMPROBANTE");
        jLabel_compras_3.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel17.add(jLabel_compras_3);

        jTextField_compras_3.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_compras_3.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel17.add(jTextField_compras_3);

        jPanel2.add(jPanel17);

        // The NUM. RUC row, index 6, is added here, between index 3 and index 4, so the screen
        // order is 0, 1, 2, 3, 6, 4, 5. sonIguales, noCaracteres and guardar all work by index.
        jPanel14.setOpaque(false);
        jPanel14.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel14.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_compras_6.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_compras_6.setText("NUM. RUC");
        jLabel_compras_6.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel14.add(jLabel_compras_6);

        jTextField_compras_6.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_compras_6.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel14.add(jTextField_compras_6);

        jPanel2.add(jPanel14);

        jPanel15.setOpaque(false);
        jPanel15.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel15.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_compras_4.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_compras_4.setText("IMPORTE TOTAL");
        jLabel_compras_4.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel15.add(jLabel_compras_4);

        jTextField_compras_4.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_compras_4.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel15.add(jTextField_compras_4);

        jPanel2.add(jPanel15);

        jPanel16.setOpaque(false);
        jPanel16.setPreferredSize(new java.awt.Dimension(230, 25));
        jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel_compras_5.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jLabel_compras_5.setText("TIPO DE CAMBIO");
        jLabel_compras_5.setPreferredSize(new java.awt.Dimension(160, 25));
        jPanel16.add(jLabel_compras_5);

        jTextField_compras_5.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        jTextField_compras_5.setPreferredSize(new java.awt.Dimension(50, 25));
        jPanel16.add(jTextField_compras_5);

        jPanel2.add(jPanel16);

        jPanel19.add(jPanel2);

        jPanel20.setBackground(new java.awt.Color(51, 51, 51));
        jPanel20.setOpaque(false);
        jPanel20.setPreferredSize(new java.awt.Dimension(480, 20));
        jPanel20.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 2));

        jLabel_mensaje.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        // Red text. The constructor clears it, and the Aceptar handler fills it with one of two
        // messages when a check fails.
        jLabel_mensaje.setForeground(new java.awt.Color(255, 0, 0));
        jLabel_mensaje.setText("_mensaje_");
        jPanel20.add(jLabel_mensaje);

        jPanel19.add(jPanel20);

        jPanel18.setOpaque(false);
        jPanel18.setPreferredSize(new java.awt.Dimension(450, 40));

        jButton_aceptar.setFont(new java.awt.Font("Bookman Old Style", 1, 12));
        jButton_aceptar.setText("Aceptar");
        jButton_aceptar.setPreferredSize(new java.awt.Dimension(120, 30));
        // The Enter key binding from the constructor calls the same handler, so both paths
        // validate and save identically.
        jButton_aceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_aceptarActionPerformed(evt);
            }
        });
        jPanel18.add(jButton_aceptar);

        jPanel19.add(jPanel18);

        getContentPane().add(jPanel19);

        // Sizes the dialog to its content's preferred size. setResizable(false) above then fixes
        // it at that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Order matters. sonIguales runs first and resets the colors, and noCaracteres runs only when
     * there are no duplicates, so a form with both problems shows only the duplicate message at
     * first. On success, guardar runs, then the click plays, then the dialog is disposed, even if
     * Estructura reported an error. evt is not read, so the Enter binding can pass its own event.
     */
    private void jButton_aceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton_aceptarActionPerformed
        if (sonIguales()){
            jLabel_mensaje.setText("Las columnas de un mismo registro no pueden ser iguales");
            Tools.playSound("warning.wav");
        }else{
            if (noCaracteres()){
                jLabel_mensaje.setText("Las columnas van desde A hasta ZZ (max. 2 letras y no incluye ñ)");
                Tools.playSound("warning.wav");
            }else{
                guardar();
                Tools.playSound("click.wav");
                this.dispose();
            }
        }
        
    }//GEN-LAST:event_jButton_aceptarActionPerformed

    /**
     * Follows the box state: ticking unlocks all six ventas fields. Unticking locks them again
     * without reverting typed text, so edited values are still validated and saved.
     */
    private void jCheckBox_posicion_ventasItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckBox_posicion_ventasItemStateChanged
        jTextField_ventas_0.setEnabled(jCheckBox_posicion_ventas.isSelected());
        jTextField_ventas_1.setEnabled(jCheckBox_posicion_ventas.isSelected());
        jTextField_ventas_2.setEnabled(jCheckBox_posicion_ventas.isSelected());
        jTextField_ventas_3.setEnabled(jCheckBox_posicion_ventas.isSelected());
        jTextField_ventas_4.setEnabled(jCheckBox_posicion_ventas.isSelected());
        jTextField_ventas_5.setEnabled(jCheckBox_posicion_ventas.isSelected());
    }//GEN-LAST:event_jCheckBox_posicion_ventasItemStateChanged

    /**
     * Same as the ventas handler, for the seven compras fields, 0 to 6.
     */
    private void jCheckBox_posicion_comprasItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckBox_posicion_comprasItemStateChanged
        jTextField_compras_0.setEnabled(jCheckBox_posicion_compras.isSelected());
        jTextField_compras_1.setEnabled(jCheckBox_posicion_compras.isSelected());
        jTextField_compras_2.setEnabled(jCheckBox_posicion_compras.isSelected());
        jTextField_compras_3.setEnabled(jCheckBox_posicion_compras.isSelected());
        jTextField_compras_4.setEnabled(jCheckBox_posicion_compras.isSelected());
        jTextField_compras_5.setEnabled(jCheckBox_posicion_compras.isSelected());
        jTextField_compras_6.setEnabled(jCheckBox_posicion_compras.isSelected());
    }//GEN-LAST:event_jCheckBox_posicion_comprasItemStateChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton_aceptar;
    /**
     * These two check boxes only control whether their group's fields can be edited; they play no
     * part in validation or saving.
     */
    private javax.swing.JCheckBox jCheckBox_posicion_compras;
    private javax.swing.JCheckBox jCheckBox_posicion_ventas;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel4;
    /**
     * Each jLabel_compras_i and jLabel_ventas_i names row i and also serves as its error marker,
     * turning red when sonIguales or noCaracteres rejects field i.
     */
    private javax.swing.JLabel jLabel_compras_0;
    private javax.swing.JLabel jLabel_compras_1;
    private javax.swing.JLabel jLabel_compras_2;
    private javax.swing.JLabel jLabel_compras_3;
    private javax.swing.JLabel jLabel_compras_4;
    private javax.swing.JLabel jLabel_compras_5;
    private javax.swing.JLabel jLabel_compras_6;
    private javax.swing.JLabel jLabel_mensaje;
    private javax.swing.JLabel jLabel_titulo;
    private javax.swing.JLabel jLabel_ventas_0;
    private javax.swing.JLabel jLabel_ventas_1;
    private javax.swing.JLabel jLabel_ventas_2;
    private javax.swing.JLabel jLabel_ventas_3;
    private javax.swing.JLabel jLabel_ventas_4;
    private javax.swing.JLabel jLabel_ventas_5;
    /**
     * The panels only group widgets for layout; no method other than initComponents refers to
     * them.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    /**
     * The number after each prefix is the slot index used by getColVentas, getColCompras, the
     * checks and guardar, not the row's position on screen.
     */
    private javax.swing.JTextField jTextField_compras_0;
    private javax.swing.JTextField jTextField_compras_1;
    private javax.swing.JTextField jTextField_compras_2;
    private javax.swing.JTextField jTextField_compras_3;
    private javax.swing.JTextField jTextField_compras_4;
    private javax.swing.JTextField jTextField_compras_5;
    private javax.swing.JTextField jTextField_compras_6;
    private javax.swing.JTextField jTextField_ventas_0;
    private javax.swing.JTextField jTextField_ventas_1;
    private javax.swing.JTextField jTextField_ventas_2;
    private javax.swing.JTextField jTextField_ventas_3;
    private javax.swing.JTextField jTextField_ventas_4;
    private javax.swing.JTextField jTextField_ventas_5;
    // End of variables declaration//GEN-END:variables

}
