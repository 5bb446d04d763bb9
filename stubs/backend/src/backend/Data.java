// Part of the backend stand-in (stubs/backend), which replaces the app's unreachable ASP.NET backend; see BackendServer.java.
package backend;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in's data set: tab-separated tables (first line the column names) and plain
 * files in stubs/backend/data, and placeholder pictures in its images folder.
 */
public class Data {

	private final File dir;

	public Data(File dir) {
		this.dir = dir;
	}

	public String text(String name) {
		try {
			return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Every row of table NAME (NAME.tsv), in file order. */
	public List<Map<String, String>> table(String name) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String[] lines = text(name + ".tsv").split("\r?\n");
		String[] columns = lines[0].split("\t", -1);
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].isEmpty()) {
				continue;
			}
			String[] cells = lines[i].split("\t", -1);
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int c = 0; c < columns.length; c++) {
				row.put(columns[c], c < cells.length ? cells[c] : "");
			}
			rows.add(row);
		}
		return rows;
	}

	/** The rows of table NAME whose COLUMN equals VALUE. */
	public List<Map<String, String>> where(String name, String column, String value) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table(name)) {
			if (value.equals(row.get(column))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The first row of table NAME whose COLUMN equals VALUE, or null. */
	public Map<String, String> find(String name, String column, String value) {
		List<Map<String, String>> rows = where(name, column, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The user with that user name and password, or null (empty names never match). */
	public Map<String, String> user(String userName, String password) {
		Map<String, String> user = find("users", "UserName", userName);
		return user != null && !userName.isEmpty() && user.get("UserPassword").equals(password) ? user : null;
	}

	/** The placeholder picture a path names (…/UploadImage/x.png, …/Admin/Image/x.jpg), or null. */
	public File image(String path) {
		String file = path.substring(path.lastIndexOf('/') + 1);
		String lower = file.toLowerCase(Locale.ROOT);
		if (!(lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif"))) {
			return null;
		}
		File image = new File(new File(dir, "images"), file);
		return image.isFile() ? image : null;
	}
}
