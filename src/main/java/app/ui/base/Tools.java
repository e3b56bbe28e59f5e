package app.ui.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Tools {
    public static class Io {
        // The text at the url, or the fallback when it is empty.
        public static String read(String url, String fallback) throws IOException {
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                String text = out.toString("UTF-8");
                return text.isEmpty() ? fallback : text;
            }
        }

        // A name made safe to use as a file name.
        public static String convert(String name) {
            return name.replaceAll("[\\\\/:*?\"<>|]", "_");
        }
    }
}
