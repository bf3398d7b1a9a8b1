/*
 * Pulls stream URLs out of a playlist read over the network. The constructor opens the connection
 * and throws IOException if that fails. getUrls reads every line, keeps the part from the first
 * "http" onward and then closes the reader, so only the first call returns URLs.
 */
package cl.fenbenix.eltelon.Helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.List;

public class PlsParser {

    private final BufferedReader reader;

    public PlsParser(String url) throws IOException {
        URL urlObject = new URL(url);
        URLConnection connection = urlObject.openConnection();
        this.reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
    }

    public List<String> getUrls() {
        LinkedList<String> urls = new LinkedList<>();
        // A read error ends the list with the URLs read so far; the stream is closed either way.
        try {
            String line;
            while ((line = this.reader.readLine()) != null) {
                final String url = this.parseLine(line);
                if (url != null && !url.equals("")) {
                    urls.add(url);
                }
            }
        } catch (IOException e) {e.printStackTrace();}
        try {
            this.reader.close();
        } catch (IOException e) {e.printStackTrace();}
        return urls;
    }

    private String parseLine(String line) {
        if (line == null) return null;
        line = line.trim();
        if (line.indexOf("http") >= 0) {
            return line.substring(line.indexOf("http"));
        }
        return "";
    }
}
