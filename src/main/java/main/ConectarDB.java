/*
 * Keeps one static SQLite connection to a database file in the user's profile folder and offers
 * static helpers for the ts_sistema table, which stores a ruc value. connect() must run first,
 * because every other method uses conn. It turns autocommit off, so inserts and updates persist
 * only after ejecutarCommit(true) and are undone by ejecutarCommit(false). iniciar_tablas()
 * creates the table and its row with id 1 when the table is missing, and the select and update
 * helpers work on that row. SQL errors are logged and turned into 0 or empty results.
 */
package main;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConectarDB {

    /**
     * Null until connect() succeeds. closeDB() closes the connection but leaves the reference set.
     */
    static Connection conn = null;

    private static String getFileDB() {
        return System.getenv("USERPROFILE") + File.separator + Global.FOLDER_OCULTO
                + File.separator + Global.CODIGO.toLowerCase() + File.separator + Global.FILE_DB;
    }
    /* METODOS ESTATICOS DE TABLAS */

    public static void iniciar_tablas() {
        DatabaseMetaData dbm = null;
        try {
            dbm = conn.getMetaData();
        } catch (SQLException ex) {
            Logger.getLogger(ConectarDB.class.getName()).log(Level.SEVERE, null, ex);
        }

        ResultSet rs = null;
        try {
            // A row in this result means a table named ts_sistema already exists.
            rs = dbm.getTables(null, null, "ts_sistema", null);
        } catch (SQLException ex) {
            Logger.getLogger(ConectarDB.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            if (rs.next() == true) {
                Tools.logger.info("Tablas ya existen.");
            } else {
                crearTabla_ts_sistema();
                Tools.logger.info("Se han creado las tablas.");
            }
        } catch (SQLException ex) {
            Logger.getLogger(ConectarDB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void crearTabla_ts_sistema() {
        String sql = "CREATE TABLE IF NOT EXISTS ts_sistema (\n"
                + "\tid integer PRIMARY KEY,\n"
                + "\truc text\n"
                + ");";

        try (Statement stmt = conn.createStatement()) {
            stmt.execute(sql);
            // Seeds row id 1 with a null ruc, which the select and update helpers rely on. If that
            // row already exists, the insert fails on the primary key and the error is only
            // logged.
            insertar_ts_sistema(1, null);
        } catch (SQLException e) {
            Tools.logger.error(e.getMessage());
        }
    }

    /**
     * Returns the number of rows inserted: 1 on success, 0 when the insert fails.
     */
    public static int insertar_ts_sistema(int id, String ruc) {
        int result = 0;
        String sql = "INSERT INTO ts_sistema(id,ruc) VALUES(?,?)";

        try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
            pstmt.setInt(1, id);
            pstmt.setString(2, ruc);
            result = pstmt.executeUpdate();
        } catch (SQLException e) {
            Tools.logger.error(e.getMessage());
        }
        return result;
    }

    public static String select_ruc_ts_sistema() {
        String sql = "SELECT ruc "
                + "FROM ts_sistema WHERE id = 1";
        // Returns "" when row 1 is missing and null when its ruc is SQL NULL, as it is right after
        // seeding.
        String resultado = "";

        try (Statement stmt = conn.createStatement()) {
            try (ResultSet rs = stmt.executeQuery(sql)) {
                if (rs.next()) {
                    Tools.logger.debug("RUC: " + rs.getString("ruc"));
                    resultado = rs.getString("ruc");
                }
            }
        } catch (SQLException e) {
            Tools.logger.error(e.getMessage());
        }
        return resultado;
    }

    public static int update_ruc_ts_sistema(String ruc) {
        int result = 0;
        // Returns the number of rows changed, which is 0 when row 1 does not exist. No row is
        // inserted in that case.
        String sql = "UPDATE ts_sistema SET ruc = ? WHERE id = 1";

        try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
            pstmt.setString(1, ruc);
            Tools.logger.debug("RUC: " + ruc);
            result = pstmt.executeUpdate();
        } catch (SQLException e) {
            Tools.logger.error(e.getMessage());
        }
        return result;
    }
    /* FIN METODOS ESTATICOS DE TABLAS */

    public static void closeDB() {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException ex) {
            Tools.logger.error(ex.getMessage());
        }
    }

    public static void connect() {
        try {
            String url = "jdbc:sqlite:" + getFileDB();
            conn = DriverManager.getConnection(url);
            // With autocommit off, every write made through conn waits for ejecutarCommit() before
            // it persists.
            conn.setAutoCommit(false);
            Tools.logger.info("Conexion a SQL ha sido establecida");
        } catch (SQLException e) {
            Tools.logger.error(e.getMessage());
        }
    }

    public static void ejecutarCommit(Boolean _commit) {
        if (_commit) {
            try {
                conn.commit();
                Tools.logger.debug("commit");
            } catch (SQLException ex) {
                Tools.logger.error(ex.getMessage());
            }
        } else {
            try {
                conn.rollback();
                Tools.logger.debug("rollback");
            } catch (SQLException ex) {
                Tools.logger.error(ex.getMessage());
            }
        }
    }

}
