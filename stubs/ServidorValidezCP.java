/*
 * STAND-IN for the vendor's web service (/validezcp/handler.php?/<action>) and, behind it, the tax
 * authority's voucher check. It is not the real service: it is written from this project's callers,
 * keeps its state in memory and answers from what it is sent and from its own register
 * (comprobantes.csv, contribuyentes.csv, aplicaciones.json beside this file). It also serves the
 * installer that the version list names (instalador.txt, gzipped).
 *
 * Start (from the project root, after the build): 
 *   java -cp target/cobocop-02.02.02-jar-with-dependencies.jar stubs/ServidorValidezCP.java 8088
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@SuppressWarnings("unchecked")
public class ServidorValidezCP {

    static final int DIAS_PRUEBA = 15;
    static final int PERIODO_PRUEBA = 2;
    static final Set<String> TIPOS = Set.of("01", "03", "04", "07", "08");
    static final DateTimeFormatter DD_MM_YYYY = DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT);

    static class Usuario {
        int id;
        int habilitar;
        LocalDate registro = LocalDate.now();
        Map<String, Map<String, String>> empresas = new LinkedHashMap<>();
    }

    static final Path DATOS = Path.of(System.getProperty("stubs.dir", "stubs"));
    static final Map<String, Usuario> usuariosPorUuid = new HashMap<>();
    static final Map<Integer, Usuario> usuarios = new HashMap<>();
    static final List<Map<String, String>> lotes = new ArrayList<>();
    static final Map<String, JSONArray> filasGuardadas = new HashMap<>();
    static final Map<String, String[]> comprobantes = new HashMap<>();
    static final Map<String, String[]> contribuyentes = new HashMap<>();
    static String aplicaciones;

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        Files.readAllLines(DATOS.resolve("comprobantes.csv")).stream().skip(1).map(l -> l.split(","))
                .forEach(c -> comprobantes.put(c[0] + "|" + c[1] + "|" + c[2] + "|" + c[3], c));
        Files.readAllLines(DATOS.resolve("contribuyentes.csv")).stream().skip(1).map(l -> l.split(","))
                .forEach(c -> contribuyentes.put(c[0], c));
        aplicaciones = Files.readString(DATOS.resolve("aplicaciones.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        server.createContext("/validezcp/handler.php", ServidorValidezCP::atender);
        server.createContext("/instalador", ServidorValidezCP::instalador);
        server.start();
        System.out.println("ServidorValidezCP escuchando en 127.0.0.1:" + puerto);
    }

    static void instalador(HttpExchange ex) throws IOException {
        byte[] contenido = Files.readAllBytes(DATOS.resolve("instalador.txt"));
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = new GZIPOutputStream(ex.getResponseBody())) {
            out.write(contenido);
        }
    }

    static synchronized void atender(HttpExchange ex) throws IOException {
        JSONObject respuesta;
        try {
            JSONObject p = (JSONObject) new JSONParser().parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String host = ex.getRequestHeaders().getFirst("Host");
            switch (String.valueOf(ex.getRequestURI().getRawQuery())) {
                case "/validarUsuario": respuesta = validarUsuario(p, host); break;
                case "/registrarUsuario": respuesta = registrarUsuario(p); break;
                case "/probarCredenciales": respuesta = credenciales(p, "probar"); break;
                case "/registrarCredenciales": respuesta = credenciales(p, "registrar"); break;
                case "/actualizarCredenciales": respuesta = credenciales(p, "actualizar"); break;
                case "/consultaIntegrada": respuesta = consultaIntegrada(p); break;
                case "/finalizarConsulta": respuesta = finalizarConsulta(p); break;
                case "/totalConsultados": respuesta = totalConsultados(p); break;
                case "/detalleConsultados": respuesta = detalleConsultados(p); break;
                default: respuesta = json("error", "Acción desconocida: " + ex.getRequestURI().getRawQuery());
            }
        } catch (Exception e) {
            respuesta = json("error", "Solicitud inválida: " + e);
        }
        byte[] cuerpo = respuesta.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }

    static JSONObject validarUsuario(JSONObject p, String host) throws Exception {
        Usuario u = usuariosPorUuid.get(String.valueOf(p.get("uuid")));
        if (u == null) {
            JSONObject r = json("message", "Equipo no registrado", "code", 100);
            r.put("links", json("politicas", "http://" + host + "/politicas", "terminos", "http://" + host + "/terminos"));
            return r;
        }
        long diasRestantes = DIAS_PRUEBA - ChronoUnit.DAYS.between(u.registro, LocalDate.now());
        if (u.habilitar == PERIODO_PRUEBA && diasRestantes <= 0) {
            return json("message", "El período de prueba ha terminado", "code", 101);
        }
        JSONArray empresas = new JSONArray();
        for (Map<String, String> e : u.empresas.values()) {
            empresas.add(json("id", Integer.valueOf(e.get("id")), "ruc", e.get("ruc"), "razon_social", e.get("razon_social")));
        }
        JSONObject r = json("id_usuario", u.id, "habilitar", u.habilitar, "timestampdiff", diasRestantes, "empresas", empresas);
        r.put("aplicaciones", new JSONParser().parse(aplicaciones.replace("{host}", host)));
        return r;
    }

    static JSONObject registrarUsuario(JSONObject p) {
        for (String campo : new String[]{"uuid", "codigo", "nombres", "ap_paterno", "ap_materno", "correo_electronico", "telefono", "habilitar"}) {
            if (p.get(campo) == null || p.get(campo).toString().isEmpty()) {
                return json("error", "Falta el campo " + campo);
            }
        }
        if (usuariosPorUuid.containsKey(p.get("uuid").toString())) {
            return json("error", "El equipo ya está registrado");
        }
        Usuario u = new Usuario();
        u.id = usuarios.size() + 1;
        u.habilitar = Integer.parseInt(p.get("habilitar").toString());
        usuarios.put(u.id, u);
        usuariosPorUuid.put(p.get("uuid").toString(), u);
        return json("id_usuario", u.id, "message", "Fue dado de alta el usuario " + p.get("nombres"));
    }

    /**
     * probar only checks the credentials; registrar adds the company and
     * actualizar (the RUC under ruc_empresa) replaces the credentials of one the user has.
     */
    static JSONObject credenciales(JSONObject p, String accion) {
        String ruc = String.valueOf(p.get(accion.equals("actualizar") ? "ruc_empresa" : "ruc_cliente"));
        String id = String.valueOf(p.get("id_cliente"));
        String clave = p.get("clave_cliente") == null ? "" : p.get("clave_cliente").toString();
        if (!rucValido(ruc)) {
            return json("error", "RUC inválido: " + ruc);
        }
        if (!id.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")) {
            return json("error", "El ID de cliente no tiene la forma de un UUID");
        }
        if (clave.isEmpty()) {
            return json("error", "Falta la clave de cliente");
        }
        if (accion.equals("probar")) {
            return json("message", "Las credenciales son válidas");
        }
        Usuario u = usuarios.get(entero(p.get("id_usuario")));
        if (u == null) {
            return json("error", "Usuario no existe");
        }
        Map<String, String> empresa = u.empresas.get(ruc);
        boolean registrar = accion.equals("registrar");
        if (registrar && empresa != null) {
            return json("error", "La empresa " + ruc + " ya está registrada");
        }
        if (!registrar && empresa == null) {
            return json("error", "La empresa " + ruc + " no está registrada");
        }
        if (registrar) {
            empresa = new HashMap<>();
            empresa.put("id", String.valueOf(u.empresas.size() + 1));
            empresa.put("ruc", ruc);
            empresa.put("razon_social", String.valueOf(p.get("razon_social_cliente")));
            u.empresas.put(ruc, empresa);
        }
        empresa.put("id_cliente", id);
        empresa.put("clave_cliente", clave);
        return json("message", registrar ? "La empresa ha sido registrada" : "Las credenciales han sido actualizadas");
    }

    static JSONObject consultaIntegrada(JSONObject p) {
        Usuario u = usuarios.get(entero(p.get("id_usuario")));
        String rucEmpresa = String.valueOf(p.get("ruc_empresa"));
        if (u == null || !u.empresas.containsKey(rucEmpresa) || u.empresas.get(rucEmpresa).get("clave_cliente") == null) {
            return json("message", "Usuario o empresa sin credenciales registradas");
        }
        JSONObject fila = (JSONObject) ((JSONArray) p.get("data")).get(0);
        String tipo = numeroEntero(String.valueOf(fila.get("tipo_doc")));
        tipo = tipo.matches("\\d") ? "0" + tipo : tipo;
        String serie = String.valueOf(fila.get("serie_doc"));
        String numero = numeroEntero(String.valueOf(fila.get("numero_doc")));
        String ruc = numeroEntero(String.valueOf(fila.get("ruc")));
        String fecha = String.valueOf(fila.get("fecha_emision"));
        double monto = Double.parseDouble(String.valueOf(fila.get("importe_total")).replace(",", "."));
        if (!TIPOS.contains(tipo)) {
            return json("empty", "Tipo de comprobante " + tipo + " no se consulta");
        }
        if (monto == 0) {
            return json("empty", "Importe total cero");
        }
        LocalDate emision = null;
        try {
            emision = LocalDate.parse(fecha, DD_MM_YYYY);
        } catch (Exception e) {
            // stays null: malformed date
        }
        String[] errores = {
            rucValido(ruc) ? null : "RUC del emisor inválido",
            emision != null ? null : "Fecha de emisión inválida",
            emision == null || !emision.isAfter(LocalDate.now()) ? null : "Fecha de emisión posterior a hoy",
            serie.length() == 4 ? null : "Serie inválida",
            numero.matches("\\d{1,8}") ? null : "Número inválido"};
        String montoTexto = String.format(java.util.Locale.ROOT, "%.2f", monto);
        JSONObject r = null;
        for (int i = 0; i < errores.length && r == null; i++) {
            if (errores[i] != null) {
                r = json("success", false, "message", errores[i], "errorCode", "E0" + (i + 1));
            }
        }
        if (r == null) {
            String[] comp = comprobantes.get(ruc + "|" + tipo + "|" + serie + "|" + Long.parseLong(numero));
            String[] contri = contribuyentes.getOrDefault(ruc, new String[]{ruc, "-", "-"});
            String observaciones = "";
            if (comp != null && !comp[4].equals(fecha)) {
                observaciones += "La fecha de emisión registrada es " + comp[4] + ". ";
            }
            if (comp != null && Double.parseDouble(comp[5]) != monto) {
                observaciones += "El importe registrado es " + comp[5] + ". ";
            }
            r = json("success", true, "numRuc", ruc, "codComp", tipo, "numeroSerie", serie, "numero", numero,
                    "fechaEmision", fecha, "monto", montoTexto, "estadoCp", comp == null ? "NO EXISTE" : comp[6],
                    "estadoRuc", contri[1], "condDomiRuc", contri[2]);
            r.put("observaciones", observaciones.trim());
        }
        if (emision != null) {
            JSONObject guardada = json("A", emision.toString(), "B", tipo, "C", serie, "D", numero, "E", ruc, "F", montoTexto,
                    "G", r.getOrDefault("estadoCp", ""), "H", r.getOrDefault("estadoRuc", ""), "I", r.getOrDefault("condDomiRuc", ""));
            guardada.put("J", r.getOrDefault("observaciones", ""));
            guardada.put("K", r.get("success").equals(true) ? "" : r.get("message"));
            guardada.put("L", r.getOrDefault("errorCode", ""));
            filasGuardadas.computeIfAbsent(u.id + "|" + rucEmpresa + "|" + p.get("timestamp_proceso"), k -> new JSONArray()).add(guardada);
        }
        return r;
    }

    static JSONObject finalizarConsulta(JSONObject p) {
        if (!usuarios.containsKey(entero(p.get("id_usuario")))) {
            return json("error", true, "message", "Usuario no existe");
        }
        Map<String, String> lote = new HashMap<>();
        for (String campo : new String[]{"id_usuario", "ruc_empresa", "tipo_consulta", "total", "totalNo", "timestamp_proceso"}) {
            lote.put(campo, String.valueOf(p.get(campo)));
        }
        lote.put("fecha", LocalDate.now().toString());
        lotes.add(lote);
        return json("result", lotes.size());
    }

    static JSONObject totalConsultados(JSONObject p) {
        Usuario u = usuarios.get(entero(p.get("id_usuario")));
        String ruc = String.valueOf(p.get("ruc_empresa"));
        if (u == null || !u.empresas.containsKey(ruc)) {
            return json("message", "La empresa " + ruc + " no está registrada");
        }
        LocalDate desde = LocalDate.parse(String.valueOf(p.get("fecha_desde")));
        LocalDate hasta = LocalDate.parse(String.valueOf(p.get("fecha_hasta")));
        JSONArray total = new JSONArray();
        for (Map<String, String> l : lotes) {
            LocalDate fecha = LocalDate.parse(l.get("fecha"));
            if (l.get("id_usuario").equals(String.valueOf(u.id)) && l.get("ruc_empresa").equals(ruc)
                    && !fecha.isBefore(desde) && !fecha.isAfter(hasta)) {
                boolean detalle = filasGuardadas.containsKey(u.id + "|" + ruc + "|" + l.get("timestamp_proceso"));
                total.add(json("tipo_consulta", l.get("tipo_consulta"), "total", l.get("total"), "fecha", l.get("fecha"),
                        "timestamp_proceso", l.get("timestamp_proceso"), "detalle_disponible", detalle ? "1" : "0"));
            }
        }
        return json("total_consultados", total);
    }

    static JSONObject detalleConsultados(JSONObject p) {
        JSONArray filas = filasGuardadas.get(p.get("id_usuario") + "|" + p.get("ruc_empresa") + "|" + p.get("timestamp_proceso"));
        return filas == null ? json("message", "No hay detalle para ese proceso") : json("DC", filas);
    }

    /**
     * Eleven digits whose last one is the modulo-11 check digit of the first ten.
     */
    static boolean rucValido(String ruc) {
        if (!ruc.matches("\\d{11}")) {
            return false;
        }
        int[] pesos = {5, 4, 3, 2, 7, 6, 5, 4, 3, 2};
        int suma = 0;
        for (int i = 0; i < 10; i++) {
            suma += (ruc.charAt(i) - '0') * pesos[i];
        }
        int digito = (11 - suma % 11) % 10;
        return digito == ruc.charAt(10) - '0';
    }

    /**
     * A numeric cell arrives as Java prints a double, "123.0" or "2.0600000013E10": a whole number
     * is given back as "123" or "20600000013". Other text is kept.
     */
    static String numeroEntero(String valor) {
        try {
            return valor.matches("\\d+\\.\\d+(E\\d+)?") ? new BigDecimal(valor).toBigIntegerExact().toString() : valor.trim();
        } catch (ArithmeticException e) {
            return valor.trim();
        }
    }

    static Integer entero(Object valor) {
        return valor == null ? null : Integer.valueOf(valor.toString());
    }

    static JSONObject json(Object... pares) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pares.length; i += 2) {
            o.put(pares[i], pares[i + 1]);
        }
        return o;
    }
}
