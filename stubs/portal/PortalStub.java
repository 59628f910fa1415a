// Stand-in for the city's online permit portal, which these machines cannot reach: a JDK-only HTTP
// server that answers the permit-detail page alone, built from the records of a data file and
// holding just the elements that cymebex.Application reads. Start: java stubs/portal/PortalStub.java <port> <data file>
package portal;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class PortalStub {

	static final String PAGE = """
			<html><body>
			<span id="ctl00_PlaceHolderMain_lblPermitNumber">%s</span>
			<span id="ctl00_PlaceHolderMain_lblPermitType">%s</span>
			<span id="ctl00_PlaceHolderMain_lblRecordStatus">%s</span>
			<table id="tbl_worklocation"><tr><td class="NotBreakWord">%s</td></tr></table>
			<div><span class="contactinfo_businessname">%s</span>
			<span class="contactinfo_firstname">%s</span> <span class="contactinfo_lastname">%s</span>
			<span class="contactinfo_addressline1">%s</span>
			<span class="contactinfo_region">%s</span> <span class="contactinfo_region">%s</span> <span class="contactinfo_region">%s</span>
			<span class="contactinfo_email">%s</span></div>
			<table id="tbl_licensedps"><tr><td>Licensed Professional:</td><td>%s</td></tr></table>
			<table id="ctl00_PlaceHolderMain_PermitDetailList1_TBPermitDetailTest"><tr><td>Project Description:</td></tr><tr><td>%s</td></tr></table>
			<table><tr><td id="ctl00_PlaceHolderMain_PermitDetailList1_tdADIContent">%s</td></tr></table>
			<div id="ctl00_PlaceHolderMain_PermitDetailList1_phPlumbingGroup">%s</div>
			<div id="ctl00_PlaceHolderMain_PermitDetailList1_palParceList">%s</div>
			</body></html>
			""";

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
		System.out.println("Portal stand-in on http://localhost:" + server.getAddress().getPort());
	}

	/** Serves the records of data, keyed by capID1 and capID3; port 0 takes a free one. */
	public static HttpServer start(int port, Path data) throws IOException {
		Map<String, String[]> caps = new HashMap<>();
		for (String line : Files.readAllLines(data, UTF_8))
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] fields = line.split("\\|", -1);
				caps.put(fields[0] + "-" + fields[1], fields);
			}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/PALOALTO/Cap/CapDetail.aspx", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv[1]);
			}
			String[] fields = caps.get(query.get("capID1") + "-" + query.get("capID3"));
			// A cap that is not held still gets a 200 page, with no permit number on it.
			String page = fields == null ? "<html><body><p>Record not found.</p></body></html>"
					: PAGE.formatted((Object[]) Arrays.copyOfRange(fields, 2, fields.length));
			byte[] body = page.getBytes(UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
