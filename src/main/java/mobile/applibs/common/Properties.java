package mobile.applibs.common;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobile.applibs.common.helpers.StringHelper;

/**
 * Works with configurable properties existing in file.
 */
public class Properties {
	private static final String KEY_VALUE_DELIMITER = "=";
	private static final String COMMENT_SYMBOL = "#";

	private final Path file;
	private final Map<String, PropertyData> map = new HashMap<>();
	/**
	 * Keeps every line in file order, comments and blank lines included. The map holds the same
	 * StringBuilder objects, so set edits these lines in place.
	 */
	private final List<StringBuilder> lines = new ArrayList<>();

	public Properties(Path file) {
		this.file = file;
		try {
			for (String sLine : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				final StringBuilder line = new StringBuilder(sLine);
				lines.add(line);
				// The untrimmed line is stored first, so lines that are never set keep their
				// original spacing when saved.
				sLine = sLine.trim();
				// A line counts as a comment only when "#" is its first non-blank character.
				if (sLine.isEmpty() || sLine.startsWith(COMMENT_SYMBOL)) {
					continue;
				}

				final Map.Entry<String, String> entry = StringHelper.asMapEntry(sLine);
				// For a duplicate key, get returns the first value, but set rewrites every line of
				// that key.
				if (contains(entry.getKey())) {
					map.get(entry.getKey()).lines.add(line);
				} else {
					map.put(entry.getKey(), new PropertyData(entry.getValue(), line));
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sets property. In case property with specified name does not exist new key value pair property starts to exist.
	 *
	 * @param key property name
	 * @param value property value
	 */
	public void set(String key, String value) {
		// The line is rebuilt as key=value, so set("A", "1") writes "A=1" and any original spacing
		// around "=" is lost.
		final String keyValue = key + KEY_VALUE_DELIMITER + value;
		if (map.containsKey(key)) {
			final PropertyData propertyData = map.get(key);
			propertyData.value = value;
			for (final StringBuilder line : propertyData.lines) {
				line.setLength(0);
				line.append(keyValue);
			}
		} else {
			final StringBuilder line = new StringBuilder(keyValue);
			// A new key is appended at the end of the file.
			lines.add(line);
			map.put(key, new PropertyData(value, line));
		}
	}

	/** Just removes property with specified name from current file. */
	public void remove(String key) {
		if (contains(key)) {
			// StringBuilder does not override equals, so removeAll removes only this key's own
			// line objects, even if another line has the same text.
			lines.removeAll(map.get(key).lines);
			map.remove(key);
		}
	}

	/** Checks whether property key exists. */
	public boolean contains(String key) {
		return map.containsKey(key);
	}

	/** Gets property by key. */
	public String get(String key) {
		// A missing key throws IllegalArgumentException.
		Preconditions.checkArgument(contains(key), "There is no such key: \"%s\".", key);
		return map.get(key).value;
	}

	/** Saves current properties to the specified file. */
	public void save(Path file) {
		try {
			// The file is overwritten in UTF-8. save(Path) does not change the file that save()
			// writes to.
			Files.write(file, lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Saves properties instance into the appropriate .properties file. */
	public void save() {
		save(file);
	}

	private static class PropertyData {
		private String value;
		private ArrayList<StringBuilder> lines = new ArrayList<>();

		private PropertyData(String value, StringBuilder line) {
			this.value = value;
			lines.add(line);
		}
	}
}
