// Bukkit stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    protected final Map<Object, Object> map;

    protected FileConfiguration(Map<Object, Object> map) {
        this.map = map;
    }

    @SuppressWarnings("unchecked")
    private Map<Object, Object> section(String path) {
        Map<Object, Object> section = map;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            section = (Map<Object, Object>) section.computeIfAbsent(parts[i], key -> new LinkedHashMap<>());
        }
        return section;
    }

    private Object get(String path) {
        return section(path).get(path.substring(path.lastIndexOf('.') + 1));
    }

    public void set(String path, Object value) {
        section(path).put(path.substring(path.lastIndexOf('.') + 1), value);
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof Map;
    }

    @SuppressWarnings("unchecked")
    public FileConfiguration getConfigurationSection(String path) {
        // A missing path gives a section over null here, where Bukkit returns null.
        return new FileConfiguration((Map<Object, Object>) get(path));
    }

    public Set<String> getKeys(boolean deep) {
        // Ignores deep and sorts keys; Bukkit keeps file order.
        return new TreeSet<>(map.keySet().stream().map(String::valueOf).toList());
    }

    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), new Yaml().dump(map));
    }
}
