/*
 * Modal dialog that collects the parameters for an integral query: the caller sets the query type,
 * the last used RUC and a process timestamp, fills the company list with setEmpresasJsonArray,
 * then calls open. open labels the Excel column groups for sales or purchases, rebuilds the
 * file-name prefix and shows the window. While it is shown, any change of month, year or selected
 * company rebuilds the prefix label from the selected RUC, the query type and the period. Aceptar
 * or Enter sets ok, the Excel button sets editar, and Escape or the close button leave both false;
 * each of these paths disposes the window. Afterwards the caller reads the flags, getRuc,
 * getNombreArchivoSalida and mostrarParametros, and getRuc and mostrarParametros need a company to
 * be selected.
 */
package consulta;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import main.Estructura;
import main.Tools;

import org.json.simple.JSONArray;

import version.Sesion;

/**
 * Only ok, editar, the prefix, the title and the column labels are reset by open, so the suffix
 * text and the list contents carry over if the same instance is opened again.
 */
public class JD_Parametros extends javax.swing.JDialog {

    /**
     * True only after Aceptar or Enter; open sets it back to false, so a reused dialog never
     * reports an earlier acceptance.
     */
    private boolean ok;
    /**
     * Compared with "VENTAS" in open to choose the column set, and written verbatim into the
     * title, the prefix and the summary; open calls compareTo on it, so it must be set before
     * open.
     */
    private String tipoConsulta;
    /**
     * True when the window was left through the Excel button instead of being accepted; open
     * resets it.
     */
    private boolean editar;
    /**
     * Created once in the constructor and reused by every setEmpresasJsonArray call; each element
     * is a String made of a space, the RUC, a space and the business name.
     */
    DefaultListModel modeloListaEmpresas;
    /**
     * RUC to preselect; setEmpresasJsonArray compares it with each entry, and null means the first
     * entry is selected.
     */
    private String ultimoRUC;
    /**
     * Used only by getNombreArchivoSalida, where it follows the user suffix; the summary in
     * mostrarParametros leaves it out.
     */
    private long timestampProceso;

    /**
     * Creates new form JD_Parametros
     */
    public JD_Parametros(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Builds every component; the lines below use the root pane and jList_empresas, so this
        // has to run first.
        initComponents();
        ok = false;
        // Listener escape
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape disposes without touching ok or editar, so the caller sees both false and treats
        // the dialog as cancelled.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW keeps the binding active whichever child component has the focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Listener enter
        KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        Action enterAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Calls the Aceptar handler directly; it ignores its event argument, so null is
                // enough and Enter behaves like a click on Aceptar.
                jButtonAceptarActionPerformed(null);
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterKeyStroke, "ENTER");
        getRootPane().getActionMap().put("ENTER", enterAction);

        // The list keeps its placeholder model until setEmpresasJsonArray installs this one.
        modeloListaEmpresas = new DefaultListModel();

        // Selected rows use the selection color defined in Tools.
        jList_empresas.setSelectionBackground(Tools.COLOR_DIGYSOFT);

    }

    public void setTipoConsulta(String _tipo) {
        tipoConsulta = _tipo;
    }

    /**
     * Fixed text, independent of the ".xlsx" label that the file-name methods actually use.
     */
    public String getExtension() {
        return "XLSX";
    }

    /**
     * Takes effect only at the next setEmpresasJsonArray call, which is where the comparison
     * happens.
     */
    public void setUltimoRuc(String ultimoRUC) {
        this.ultimoRUC = ultimoRUC;
    }

    public void setTimestampProceso(long timestampProceso) {
        this.timestampProceso = timestampProceso;
    }

    /**
     * Replaces the list with one entry per JSON object and selects the entry whose RUC equals
     * ultimoRUC, else the first one. For example, an object with ruc 12345678901 and razon_social
     * X becomes " 12345678901 X"; the leading space is what lets getRuc and the prefix handlers
     * take split(" ")[1] as the RUC.
     */
    public void setEmpresasJsonArray(JSONArray empresasJsonArray) {
        modeloListaEmpresas.removeAllElements();
        // Installing the shared model here also takes the placeholder model out of the list the
        // first time this runs.
        jList_empresas.setModel(modeloListaEmpresas);
        Iterator itrEmpresas = empresasJsonArray.iterator();
        Object objSeleccionado = null;
        while (itrEmpresas.hasNext()) {
            // Each array element must be a JSON object, read as a Map, or the cast throws
            // ClassCastException; only the keys "id", "ruc" and "razon_social" are kept and any
            // other key is skipped.
            Iterator<Map.Entry> itrCampos = ((Map) itrEmpresas.next()).entrySet().iterator();
            // A fresh row for each company, so a key that one object lacks stays null in that row
            // and is printed as "null" in the entry text.
            String[] filaSalida = new String[3];
            while (itrCampos.hasNext()) {
                Map.Entry pair = itrCampos.next();
                if (pair.getKey().equals("id")) {
                    // toString turns numeric JSON values into text too, so a ruc stored as the
                    // number 12345678901 becomes "12345678901".
                    filaSalida[Sesion.JSON_EMPRESA_ID] = pair.getValue().toString();
                } else if (pair.getKey().equals("ruc")) {
                    filaSalida[Sesion.JSON_EMPRESA_RUC] = pair.getValue().toString();
                } else if (pair.getKey().equals("razon_social")) {
                    filaSalida[Sesion.JSON_EMPRESA_RAZON_SOCIAL] = pair.getValue().toString();
                }
            }
            // Only the RUC and the business name go into the visible text; the id is read but not
            // shown.
            Object obj = " " + filaSalida[Sesion.JSON_EMPRESA_RUC] + " " + filaSalida[Sesion.JSON_EMPRESA_RAZON_SOCIAL];
            modeloListaEmpresas.addElement(obj);
            if (ultimoRUC != null) {
                // If several entries carry the same RUC, the last one seen is kept as the one to
                // select.
                if (ultimoRUC.compareTo(filaSalida[Sesion.JSON_EMPRESA_RUC]) == 0) {
                    objSeleccionado = obj;
                }
            }
        }
        jList_empresas.setModel(modeloListaEmpresas);
        // indexOf returns -1 when nothing matched (objSeleccionado still null), which falls back
        // to the first row; with an empty array, index 0 is beyond the model size, so JList
        // selects nothing.
        int index = modeloListaEmpresas.indexOf(objSeleccionado);
        if (index < 0) {
            jList_empresas.setSelectedIndex(0);
        } else {
            jList_empresas.setSelectedIndex(index);
        }
    }

    /**
     * Returns the live model shown by the list, so changes made through it appear on screen.
     */
    public DefaultListModel getModeloListaEmpresas() {
        return modeloListaEmpresas;
    }

    /**
     * Second token of the selected entry: " 12345678901 X" splits into "", "12345678901", "X",
     * giving "12345678901"; with no selection getSelectedValue is null and the call throws
     * NullPointerException.
     */
    public String getRuc() {
        return jList_empresas.getSelectedValue().split(" ")[1];
    }

    public String getNombreArchivoSalida() {
        // For example prefix "R12345678901_VENTAS_03-2021_", suffix "abc" and timestamp 42 give
        // "R12345678901_VENTAS_03-2021_abc_42.xlsx"; an empty suffix gives "..._03-2021__42.xlsx".
        return jLabel_prefijo.getText() + jTextField_sufijo.getText() + "_" + timestampProceso + jLabel_extension.getText();
    }

    public boolean isOk() {
        return ok;
    }

    public boolean isEditar() {
        return editar;
    }

    /**
     * Must follow setTipoConsulta and setEmpresasJsonArray, because the prefix rebuild below reads
     * the selected entry and the query type.
     */
    public void open() {
        // Both flags are cleared so that only the button the user presses during this showing
        // decides the outcome.
        ok = false;
        editar = false;
        // Both handlers write the same prefix text; they bring the prefix in line with the current
        // selection, month and year before the window appears.
        jSpinnerYearStateChanged(null);
        jComboBoxMesItemStateChanged(null);
        jLabel_titulo.setText("Parámetros para Consulta Integral - " + tipoConsulta);
        // Only the exact, case-sensitive text "VENTAS" selects the sales layout; any other value
        // gets the purchases layout.
        if (tipoConsulta.compareTo("VENTAS") == 0) {
            // Each group's top label shows what Estructura.getColumna returns for the sales column
            // at position i, 0 to 5.
            jLabel_columna_0.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColVentas(0)));
            jPanel_g0.setToolTipText("Fecha de Emision");
            jLabel_desc0.setText("<html><center>Fecha de<br>Emision</center></html>");
            jLabel_columna_1.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColVentas(1)));
            jPanel_g1.setToolTipText("Tipo de Comprobante");
            jLabel_desc1.setText("<html><center>Tipo de<br>Comp.</center></html>");
            jLabel_columna_2.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColVentas(2)));
            jPanel_g2.setToolTipText("Serie Comprobante");
            jLabel_desc2.setText("<html><center>Serie<br>Comp.</center></html>");
            jLabel_columna_3.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColVentas(3)));
            jPanel_g3.setToolTipText("Número de Comprobante");
            jLabel_desc3.setText("<html><center>Número<br>Comp.</center></html>");
            jLabel_columna_4.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColVentas(4)));
            jPanel_g4.setToolTipText("Importe Total");
            jLabel_desc4.setText("<html><center>Importe<br>Total</center></html>");
            jLabel_columna_5.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColVentas(5)));
            jPanel_g5.setToolTipText("Tipo de Cambio");
            jLabel_desc5.setText("<html><center>Tipo de<br>Cambio</center></html>");
            // The sales layout uses six groups, so group 6 is emptied and hidden.
            jLabel_columna_6.setText("");
            jLabel_columna_6.setToolTipText("");
            jLabel_columna_6.setVisible(false);
            jLabel_desc6.setVisible(false);
            jPanel_g6.setVisible(false);
        } else {
            // The purchases layout uses seven positions, 0 to 6, read from getColCompras.
            jLabel_columna_0.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(0)));
            jPanel_g0.setToolTipText("Fecha de Emision");
            jLabel_desc0.setText("<html><center>Fecha de<br>Emision</center></html>");
            jLabel_columna_1.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(1)));
            jPanel_g1.setToolTipText("Tipo de Comprobante");
            jLabel_desc1.setText("<html><center>Tipo de<br>Comp.</center></html>");
            jLabel_columna_2.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(2)));
            jPanel_g2.setToolTipText("Serie Comprobante");
            jLabel_desc2.setText("<html><center>Serie<br>Comp.</center></html>");
            jLabel_columna_3.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(3)));
            jPanel_g3.setToolTipText("Número de Comprobante");
            jLabel_desc3.setText("<html><center>Número<br>Comp.</center></html>");
            // Group 6 is shown again here because an earlier VENTAS showing of this instance may
            // have hidden it; on screen it stays last, since its place comes from the order in
            // jPanel3.
            jLabel_columna_6.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(6)));
            jPanel_g6.setToolTipText("Número de RUC");
            jLabel_columna_6.setVisible(true);
            jLabel_desc6.setText("<html><center>Número<br>RUC</center></html>");
            jLabel_desc6.setVisible(true);
            jPanel_g6.setVisible(true);
            jLabel_columna_4.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(4)));
            jPanel_g4.setToolTipText("Importe Total");
            jLabel_desc4.setText("<html><center>Importe<br>Total</center></html>");
            jLabel_columna_5.setText(Estructura.getInstance().getColumna(Estructura.getInstance().getColCompras(5)));
            jPanel_g5.setToolTipText("Tipo de Cambio");
            jLabel_desc5.setText("<html><center>Tipo de<br>Cambio</center></html>");
        }

        // When the dialog was built modal, this call returns only after the window is disposed, so
        // the caller can read isOk and isEditar right after open.
        this.setVisible(true);
    }

    /**
     * Builds a multi-line summary; it calls getRuc, so a company must be selected, and the file
     * name shown here leaves out the "_" and timestamp that getNombreArchivoSalida adds.
     */
    public String mostrarParametros() {
        String mostrar = "Consulta Integrada: " + tipoConsulta;
        // The combo index is 0-based, hence +1: index 0 gives "01".
        mostrar += "\nPeríodo: " + String.format("%02d/%04d", jComboBoxMes.getSelectedIndex() + 1, jSpinnerYear.getValue());
        mostrar += "\nRUC: " + this.getRuc();
        // Gives for example "R12345678901_VENTAS_03-2021_abc.xlsx" for the values used in
        // getNombreArchivoSalida.
        mostrar += "\nArchivo salida: " + jLabel_prefijo.getText() + jTextField_sufijo.getText() + jLabel_extension.getText();
        return mostrar;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Layout: a fixed-size white panel stacks the title, four numbered sections (columns,
        // period, RUC, file name), a separator and the Aceptar button.
        jPanel4 = new javax.swing.JPanel();
        jLabel_titulo = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jButton_editar = new javax.swing.JButton();
        jPanel_g0 = new javax.swing.JPanel();
        jLabel_columna_0 = new javax.swing.JLabel();
        jLabel_desc0 = new javax.swing.JLabel();
        jPanel_g1 = new javax.swing.JPanel();
        jLabel_columna_1 = new javax.swing.JLabel();
        jLabel_desc1 = new javax.swing.JLabel();
        jPanel_g2 = new javax.swing.JPanel();
        jLabel_columna_2 = new javax.swing.JLabel();
        jLabel_desc2 = new javax.swing.JLabel();
        jPanel_g3 = new javax.swing.JPanel();
        jLabel_columna_3 = new javax.swing.JLabel();
        jLabel_desc3 = new javax.swing.JLabel();
        jPanel_g4 = new javax.swing.JPanel();
        jLabel_columna_4 = new javax.swing.JLabel();
        jLabel_desc4 = new javax.swing.JLabel();
        jPanel_g5 = new javax.swing.JPanel();
        jLabel_columna_5 = new javax.swing.JLabel();
        jLabel_desc5 = new javax.swing.JLabel();
        jPanel_g6 = new javax.swing.JPanel();
        jLabel_columna_6 = new javax.swing.JLabel();
        jLabel_desc6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jComboBoxMes = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        jSpinnerYear = new javax.swing.JSpinner();
        jScrollPane_empresas = new javax.swing.JScrollPane();
        jList_empresas = new javax.swing.JList<>();
        jPanel9 = new javax.swing.JPanel();
        jLabel_prefijo = new javax.swing.JLabel();
        jTextField_sufijo = new javax.swing.JTextField();
        jLabel_extension = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jButtonAceptar = new javax.swing.JButton();

        // Closing from the title bar only disposes, leaving ok and editar false, the same as
        // Escape.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configuración");
        setResizable(false);
        getContentPane().setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        // With a fixed preferred size, the sections wrap in the FlowLayout inside 440 by 535
        // pixels.
        jPanel4.setPreferredSize(new java.awt.Dimension(440, 535));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 10));

        jLabel_titulo.setFont(new java.awt.Font("Bookman Old Style", 1, 14)); // NOI18N
        jLabel_titulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_titulo.setText("Parámetros para Consulta Integral");
        jLabel_titulo.setPreferredSize(new java.awt.Dimension(350, 16));
        jPanel4.add(jLabel_titulo);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "1. Configurar Columnas Excel", 0, 0, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jPanel3.setMinimumSize(new java.awt.Dimension(250, 62));
        jPanel3.setOpaque(false);
        jPanel3.setPreferredSize(new java.awt.Dimension(420, 85));
        // One row with as many columns as children: the Excel button and the seven column groups
        // each get an equal share of the width.
        jPanel3.setLayout(new java.awt.GridLayout(1, 0, 0, 5));

        jButton_editar.setBackground(new java.awt.Color(255, 255, 255));
        // The Excel button's icon is loaded from the classpath folder Images/icons.
        jButton_editar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Images/icons/icons8-ms-excel-24.png"))); // NOI18N
        jButton_editar.setToolTipText("Ir a Estructura Excel");
        jButton_editar.setPreferredSize(new java.awt.Dimension(24, 24));
        jButton_editar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_editarActionPerformed(evt);
            }
        });
        jPanel3.add(jButton_editar);

        jPanel_g0.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel_g0.setOpaque(false);
        // Two rows per group: the column label on top and its description below.
        jPanel_g0.setLayout(new java.awt.GridLayout(2, 1));

        jLabel_columna_0.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder letters; open replaces every group's text before the window is shown.
        jLabel_columna_0.setText("A");
        jLabel_columna_0.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel_g0.add(jLabel_columna_0);

        jLabel_desc0.setFont(new java.awt.Font("Bookman Old Style", 0, 10)); // NOI18N
        jLabel_desc0.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_desc0.setText("desc");
        jPanel_g0.add(jLabel_desc0);

        jPanel3.add(jPanel_g0);

        jPanel_g1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel_g1.setOpaque(false);
        jPanel_g1.setLayout(new java.awt.GridLayout(2, 1));

        jLabel_columna_1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_columna_1.setText("B");
        jLabel_columna_1.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel_g1.add(jLabel_columna_1);

        jLabel_desc1.setFont(new java.awt.Font("Bookman Old Style", 0, 10)); // NOI18N
        jLabel_desc1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_desc1.setText("desc");
        jPanel_g1.add(jLabel_desc1);

        jPanel3.add(jPanel_g1);

        jPanel_g2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel_g2.setOpaque(false);
        jPanel_g2.setLayout(new java.awt.GridLayout(2, 1));

        jLabel_columna_2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_columna_2.setText("C");
        jLabel_columna_2.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel_g2.add(jLabel_columna_2);

        jLabel_desc2.setFont(new java.awt.Font("Bookman Old Style", 0, 10)); // NOI18N
        jLabel_desc2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_desc2.setText("desc");
        jPanel_g2.add(jLabel_desc2);

        jPanel3.add(jPanel_g2);

        jPanel_g3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel_g3.setOpaque(false);
        jPanel_g3.setLayout(new java.awt.GridLayout(2, 1));

        jLabel_columna_3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_columna_3.setText("D");
        jLabel_columna_3.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel_g3.add(jLabel_columna_3);

        jLabel_desc3.setFont(new java.awt.Font("Bookman Old Style", 0, 10)); // NOI18N
        jLabel_desc3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_desc3.setText("desc");
        jPanel_g3.add(jLabel_desc3);

        jPanel3.add(jPanel_g3);

        jPanel_g4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel_g4.setOpaque(false);
        jPanel_g4.setLayout(new java.awt.GridLayout(2, 1));

        jLabel_columna_4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_columna_4.setText("E");
        jLabel_columna_4.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel_g4.add(jLabel_columna_4);

        jLabel_desc4.setFont(new java.awt.Font("Bookman Old Style", 0, 10)); // NOI18N
        jLabel_desc4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_desc4.setText("desc");
        jPanel_g4.add(jLabel_desc4);

        jPanel3.add(jPanel_g4);

        jPanel_g5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel_g5.setOpaque(false);
        jPanel_g5.setLayout(new java.awt.GridLayout(2, 1));

        jLabel_columna_5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_columna_5.setText("F");
        jLabel_columna_5.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel_g5.add(jLabel_columna_5);

        jLabel_desc5.setFont(new java.awt.Font("Bookman Old Style", 0, 10)); // NOI18N
        jLabel_desc5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_desc5.setText("desc");
        jPanel_g5.add(jLabel_desc5);

        jPanel3.add(jPanel_g5);

        jPanel_g6.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel_g6.setOpaque(false);
        jPanel_g6.setLayout(new java.awt.GridLayout(2, 1));

        jLabel_columna_6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_columna_6.setText("G");
        jLabel_columna_6.setPreferredSize(new java.awt.Dimension(50, 20));
        jPanel_g6.add(jLabel_columna_6);

        jLabel_desc6.setFont(new java.awt.Font("Bookman Old Style", 0, 10)); // NOI18N
        jLabel_desc6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_desc6.setText("desc");
        jPanel_g6.add(jLabel_desc6);

        jPanel3.add(jPanel_g6);

        jPanel4.add(jPanel3);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "2. Indicar Período", 0, 0, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new java.awt.Dimension(420, 75));
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jLabel2.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel2.setText("Mes");
        jPanel2.add(jLabel2);

        jComboBoxMes.setFont(new java.awt.Font("Bookman Old Style", 0, 18)); // NOI18N
        // Index 0 is Enero and index 11 is Diciembre; the handlers add 1 to get month numbers 1 to
        // 12.
        jComboBoxMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Setiembre", "Octubre", "Noviembre", "Diciembre" }));
        jComboBoxMes.setMinimumSize(new java.awt.Dimension(120, 30));
        jComboBoxMes.setPreferredSize(new java.awt.Dimension(120, 30));
        // A JComboBox sends an item event for the deselected and for the selected item, so each
        // change rebuilds the prefix twice with the same result.
        jComboBoxMes.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxMesItemStateChanged(evt);
            }
        });
        jPanel2.add(jComboBoxMes);

        jLabel3.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jLabel3.setText("Año");
        jPanel2.add(jLabel3);

        jSpinnerYear.setFont(new java.awt.Font("Bookman Old Style", 0, 18)); // NOI18N
        // Starting value 2020, range 2000 to 3000, step 1.
        jSpinnerYear.setModel(new javax.swing.SpinnerNumberModel(2020, 2000, 3000, 1));
        // The pattern "0000" prints four digits with no grouping separator, so 2021 is not shown
        // as "2,021".
        jSpinnerYear.setEditor(new javax.swing.JSpinner.NumberEditor(jSpinnerYear, "0000"));
        jSpinnerYear.setMinimumSize(new java.awt.Dimension(80, 30));
        jSpinnerYear.setPreferredSize(new java.awt.Dimension(120, 30));
        // The value is set before the change listener is added, so building the form does not run
        // the prefix rebuild, which needs a selected company.
        jSpinnerYear.setValue(2021);
        jSpinnerYear.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerYearStateChanged(evt);
            }
        });
        jSpinnerYear.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
                jSpinnerYearInputMethodTextChanged(evt);
            }
        });
        jPanel2.add(jSpinnerYear);

        jPanel4.add(jPanel2);

        jScrollPane_empresas.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "3. Seleccionar RUC", 0, 0, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jScrollPane_empresas.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane_empresas.setOpaque(false);
        jScrollPane_empresas.setPreferredSize(new java.awt.Dimension(420, 150));

        jList_empresas.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        // Placeholder entries with no selection, shown until setEmpresasJsonArray installs the
        // real model.
        jList_empresas.setModel(new javax.swing.AbstractListModel<String>() {
            String[] strings = { "empresa 1", "empresa 2" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        jList_empresas.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jList_empresasValueChanged(evt);
            }
        });
        jScrollPane_empresas.setViewportView(jList_empresas);

        jPanel4.add(jScrollPane_empresas);

        jPanel9.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "4. Asignar nombre del archivo de salida", 0, 0, new java.awt.Font("Bookman Old Style", 1, 12))); // NOI18N
        jPanel9.setOpaque(false);
        jPanel9.setPreferredSize(new java.awt.Dimension(420, 75));
        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jLabel_prefijo.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        // Placeholder text; every prefix rebuild replaces the whole label.
        jLabel_prefijo.setText("VERIFICADO_");
        jPanel9.add(jLabel_prefijo);

        jTextField_sufijo.setFont(new java.awt.Font("Bookman Old Style", 0, 12)); // NOI18N
        jTextField_sufijo.setPreferredSize(new java.awt.Dimension(100, 30));
        // Free text typed by the user, placed between the prefix and the "_" plus timestamp in the
        // file name.
        jPanel9.add(jTextField_sufijo);

        jLabel_extension.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        // The extension text appended by both getNombreArchivoSalida and mostrarParametros.
        jLabel_extension.setText(".xlsx");
        jPanel9.add(jLabel_extension);

        jPanel4.add(jPanel9);

        jSeparator1.setPreferredSize(new java.awt.Dimension(420, 10));
        jPanel4.add(jSeparator1);

        jButtonAceptar.setFont(new java.awt.Font("Bookman Old Style", 0, 13)); // NOI18N
        jButtonAceptar.setText("Aceptar");
        jButtonAceptar.setPreferredSize(new java.awt.Dimension(85, 35));
        jButtonAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAceptarActionPerformed(evt);
            }
        });
        jButtonAceptar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jButtonAceptarKeyPressed(evt);
            }
        });
        jPanel4.add(jButtonAceptar);

        getContentPane().add(jPanel4);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Does not use evt, which is why the Enter binding can pass null.
     */
    private void jButtonAceptarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonAceptarActionPerformed
        ok = true;
        this.dispose();
    }//GEN-LAST:event_jButtonAceptarActionPerformed

    private void jButtonAceptarKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jButtonAceptarKeyPressed
    }//GEN-LAST:event_jButtonAceptarKeyPressed

    private void jComboBoxMesItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBoxMesItemStateChanged
        // For the entry " 12345678901 X", type VENTAS, month index 2 and year 2021 the prefix
        // becomes "R12345678901_VENTAS_03-2021_"; it needs a selected entry.
        jLabel_prefijo.setText(String.format("R" + jList_empresas.getSelectedValue().split(" ")[1] + "_" + tipoConsulta + "_%02d-%04d_", jComboBoxMes.getSelectedIndex() + 1, jSpinnerYear.getValue()));
    }//GEN-LAST:event_jComboBoxMesItemStateChanged

    private void jSpinnerYearStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerYearStateChanged
        // Same text as the month handler, so month and year changes give identical prefixes.
        jLabel_prefijo.setText(String.format("R" + jList_empresas.getSelectedValue().split(" ")[1] + "_" + tipoConsulta + "_%02d-%04d_", jComboBoxMes.getSelectedIndex() + 1, jSpinnerYear.getValue()));
    }//GEN-LAST:event_jSpinnerYearStateChanged

    private void jSpinnerYearInputMethodTextChanged(java.awt.event.InputMethodEvent evt) {//GEN-FIRST:event_jSpinnerYearInputMethodTextChanged
    }//GEN-LAST:event_jSpinnerYearInputMethodTextChanged

    private void jButton_editarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton_editarActionPerformed
        // Signals the caller to go to the Excel structure instead of running the query; ok stays
        // false.
        this.editar = true;
        this.dispose();
    }//GEN-LAST:event_jButton_editarActionPerformed

    /**
     * Fires when the selection changes, including the programmatic setSelectedIndex in
     * setEmpresasJsonArray. A cleared selection, as when setEmpresasJsonArray empties a list
     * that had one, has nothing to split and leaves the prefix for the next selection.
     */
    private void jList_empresasValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_jList_empresasValueChanged
        if (jList_empresas.getSelectedValue() != null) {
            jLabel_prefijo.setText(String.format("R" + jList_empresas.getSelectedValue().split(" ")[1] + "_" + tipoConsulta + "_%02d-%04d_", jComboBoxMes.getSelectedIndex() + 1, jSpinnerYear.getValue()));
        }
    }//GEN-LAST:event_jList_empresasValueChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAceptar;
    /**
     * Leaves the dialog with editar set, through jButton_editarActionPerformed.
     */
    private javax.swing.JButton jButton_editar;
    /**
     * Month chooser; its 0-based index plus 1 is the month used in the prefix and in the summary.
     */
    private javax.swing.JComboBox<String> jComboBoxMes;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel_columna_0;
    private javax.swing.JLabel jLabel_columna_1;
    private javax.swing.JLabel jLabel_columna_2;
    private javax.swing.JLabel jLabel_columna_3;
    private javax.swing.JLabel jLabel_columna_4;
    private javax.swing.JLabel jLabel_columna_5;
    private javax.swing.JLabel jLabel_columna_6;
    private javax.swing.JLabel jLabel_desc0;
    private javax.swing.JLabel jLabel_desc1;
    private javax.swing.JLabel jLabel_desc2;
    private javax.swing.JLabel jLabel_desc3;
    private javax.swing.JLabel jLabel_desc4;
    private javax.swing.JLabel jLabel_desc5;
    private javax.swing.JLabel jLabel_desc6;
    private javax.swing.JLabel jLabel_extension;
    /**
     * Holds the generated prefix, which getNombreArchivoSalida and mostrarParametros read as text
     * instead of recomputing it.
     */
    private javax.swing.JLabel jLabel_prefijo;
    private javax.swing.JLabel jLabel_titulo;
    /**
     * Entries have the form " RUC name"; its selection is the source of the RUC for getRuc and the
     * prefix.
     */
    private javax.swing.JList<String> jList_empresas;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPanel jPanel_g0;
    private javax.swing.JPanel jPanel_g1;
    private javax.swing.JPanel jPanel_g2;
    private javax.swing.JPanel jPanel_g3;
    private javax.swing.JPanel jPanel_g4;
    private javax.swing.JPanel jPanel_g5;
    private javax.swing.JPanel jPanel_g6;
    private javax.swing.JScrollPane jScrollPane_empresas;
    private javax.swing.JSeparator jSeparator1;
    /**
     * Year chooser; its Integer value fills the %04d field of the prefix and the summary.
     */
    private javax.swing.JSpinner jSpinnerYear;
    /**
     * User suffix; it is not cleared by open, so it persists between showings of the same
     * instance.
     */
    private javax.swing.JTextField jTextField_sufijo;
    // End of variables declaration//GEN-END:variables
}
