// Stands in for the offline data server of com.talrirex.minemap.offline: its catalogue and data packages.
package backend;

import static backend.BackendServer.obj;

import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the offline data server that com.talrirex.minemap.offline.OfflineDataManager reads
 * (Constant.SERVER_DATA_JSON_ROOT_URL, download/datastore.json): the catalogue lists each data
 * package with one file, whose url, size and md5 are those of a small zip made here from the
 * package's table names; download/cn/&lt;dataId&gt;.zip answers that zip.
 */
final class Offline {

    /** dataId -> name, version, table files (relative to the app's data path) */
    static final Map<String, Object[]> packages = new LinkedHashMap<>();

    private Offline() {
    }

    static void register() {
        packages.put("base", new Object[]{"基础数据", 1.0, new String[]{"cn/base_poi.dat"}});
        packages.put("beijing", new Object[]{"北京市", 2.0, new String[]{"cn/beijing_map.dat", "cn/beijing_navi.dat"}});
        BackendServer.on("download/datastore.json$", r -> catalogue());
        BackendServer.on("download/cn/(\\w+)\\.zip$", r -> new BackendServer.Reply(200, "application/zip", zip(r.g(1))));
    }

    private static Object catalogue() throws Exception {
        JSONArray store = new JSONArray();
        for (Map.Entry<String, Object[]> p : packages.entrySet()) {
            byte[] zip = zip(p.getKey());
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(zip)) {
                md5.append(String.format("%02x", b));
            }
            String file = "cn/" + p.getKey() + ".zip";
            Object[] v = p.getValue();
            store.add(obj("name", v[0], "dataId", p.getKey(), "version", v[1], "updatePaths", new Object[]{
                    obj("fileList", new Object[]{obj("url", "http://203.0.113.10:18080/download/" + file,
                            "localPath", file, "size", zip.length, "md5", md5.toString(), "tables", v[2])})}));
        }
        return obj("datastore", store);
    }

    /** One entry per table, named by its last path part, holding the package, table and version. */
    private static byte[] zip(String dataId) throws IOException {
        Object[] p = packages.get(dataId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (String table : (String[]) p[2]) {
                ZipEntry e = new ZipEntry(table.substring(table.lastIndexOf('/') + 1));
                e.setTime(315532800000L); // fixed, so the catalogue's size and md5 hold for the download
                z.putNextEntry(e);
                z.write((dataId + " " + table + " " + p[1]).getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
