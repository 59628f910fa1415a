/*
 * Runs Application.main end to end against a PortalStub HTTP server that is started once on a free
 * port, with its address published as the portal.url system property. Each test writes
 * permitnumbers.txt in the working directory, calls main, and reads paloalto.csv back. All tests
 * share the one server and the same two files, so each run overwrites what the last one left.
 */
package cymebex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import portal.PortalStub;

/** Runs the program in target/run (surefire's working directory) against the portal stand-in. */
class ApplicationTest {

	static final String HEAD = "Permit No.,Type Of Project,Record,Project,Record Status,Work Location,Applicant Name,"
			+ "Applicant Address,Applicant Email,License Details,Project Description,Job Value,Application Information,Parcel #";
	static final String FOUND = "16000-00042,,16000-00042,Residential Remodel,Finaled,250 Hamilton Ave Palo Alto CA 94301,"
			+ "Acme Builders Inc,12 Main St Palo Alto CA 94301,office@acme.example,Acme Builders Inc Lic 123456,"
			+ "Kitchen remodel,45000.00,Occupancy R-3,120-27-031";

	static HttpServer portal;

	@BeforeAll
	static void startPortal() throws IOException {
		// Port 0 lets the stub pick a free port. The data file is resolved from the basedir
		// property because the working directory is target/run.
		portal = PortalStub.start(0, Path.of(System.getProperty("basedir"), "stubs", "permits.txt"));
		// This has to be set before any test calls main, so the URL carries the port that was
		// actually bound.
		System.setProperty("portal.url", "http://localhost:" + portal.getAddress().getPort());
	}

	@AfterAll
	static void stopPortal() {
		portal.stop(0);
	}

	static List<String> run(String... permits) throws IOException {
		// Writes one permit per line and replaces any earlier contents.
		Files.write(Path.of("permitnumbers.txt"), List.of(permits));
		Application.main(new String[0]);
		return Files.readAllLines(Path.of("paloalto.csv"));
	}

	@Test
	void writesOneRowPerPermitRetryingAtTheNextSequenceNumber() throws IOException {
		// A permit with no record still yields a row: its number followed by 13 empty fields,
		// giving the same 14 columns as HEAD.
		assertEquals(List.of(HEAD, FOUND,
				"16000-00099,,16000-00099,Reroof,Issued,88 Lytton Ave Palo Alto CA 94301,Summit Roofing LLC,"
						+ "400 Page Mill Rd Palo Alto CA 94306,jobs@summit.example,Summit Roofing LLC Lic 654321,"
						+ "Tear off and reroof,18500.00,Occupancy R-3,120-15-004",
				"16000-00500,,,,,,,,,,,,,"), run("16000-00042", "16000-00099", "16000-00500"));
	}

	@Test
	void applicantFallsBackToFirstAndLastNameAndCommasBecomeSpaces() throws IOException {
		// In the expected row, commas from the source values show up as spaces, for example "2
		// 400.00".
		assertEquals("17000-00007,,17000-00007,Water Heater,Issued,3 Emerson St Palo Alto CA 94301,Jane Doe,"
				+ "3 Emerson St Palo Alto CA 94301,jane@doe.example,Owner Builder,Replace water heater  add vent,"
				+ "2 400.00,Occupancy R-3,120-03-077", run("17000-00007").get(1));
	}

	@Test
	void malformedLineStopsTheRunKeepingTheRowsBeforeIt() throws IOException {
		// "1600000043" has no hyphen, and main is expected to fail on that line.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> run("16000-00042", "1600000043", "17000-00007"));
		// The header and the row written before the failure must survive in the file.
		assertEquals(List.of(HEAD, FOUND), Files.readAllLines(Path.of("paloalto.csv")));
	}
}
