// Stand-in for the server's Bukkit API: YAML settings, read and written through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> root;

    private FileConfiguration(Map<String, Object> root) {
        this.root = root != null ? root : new LinkedHashMap<>();
    }

    public static FileConfiguration load(File file) throws IOException {
        if (!file.exists()) {
            return new FileConfiguration(null);
        }
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return new FileConfiguration(new Yaml().load(reader));
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Makes no missing parent folders, unlike Bukkit's save, which creates them first.
        Files.writeString(file.toPath(), new Yaml(options).dump(root));
    }

    // Walks a dotted path such as "messages.reload" through the nested sections
    @SuppressWarnings("unchecked")
    private Map<String, Object> section(String path, boolean create) {
        Map<String, Object> map = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1 && map != null; i++) {
            if (create && !(map.get(keys[i]) instanceof Map)) {
                map.put(keys[i], new LinkedHashMap<String, Object>());
            }
            map = map.get(keys[i]) instanceof Map ? (Map<String, Object>) map.get(keys[i]) : null;
        }
        return map;
    }

    private Object get(String path) {
        Map<String, Object> map = section(path, false);
        return map == null ? null : map.get(path.substring(path.lastIndexOf('.') + 1));
    }

    public void set(String path, Object value) {
        // A null value stays as a key holding null, where Bukkit's set removes the key.
        section(path, true).put(path.substring(path.lastIndexOf('.') + 1), value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }
}
