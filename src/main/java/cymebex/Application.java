/*
 * Reads permit numbers from permitnumbers.txt, fetches each permit's detail page over HTTP, parses
 * it with jsoup and appends one comma-separated row per permit to paloalto.csv. main calls
 * printHead first to replace the file with the header line, then runs getAndPrint once per permit.
 * getAndPrint uses getPage to fetch and parse the page, fills a FileDTO from element selectors,
 * and hands it to print. print writes the values in the same fourteen-column order as getHead.
 */
package cymebex;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.springframework.web.client.RestTemplate;

public class Application {

	/**
	 * Any exception thrown out of getAndPrint, such as a malformed permit number or a failed HTTP
	 * call, ends the loop, and later permits are not processed.
	 */
	public static void main(String[] args) throws IOException {
		
		printHead();
		
		List<String> permits = getPermitNo();
		
		for(String permit:permits)
			getAndPrint(permit);
		
		System.out.println("DONE");

	}

	/**
	 * Each line of the file becomes one permit number, so a blank line is returned as an empty
	 * entry, and getPage rejects it because it has no hyphen.
	 */
	public static List<String> getPermitNo() throws IOException
	{
		List<String> permitNos = FileUtils.readLines(new File("permitnumbers.txt"));
		return permitNos;
	}
	
	/**
	 * Fetches the page for permitNo and accepts it only if the permit-number label on the page has
	 * exactly the same text; otherwise it retries once, as shown below.
	 */
	public static void getAndPrint(String permitNo)
	{
		String page = getPage(permitNo);
		Document doc = Jsoup.parse(page);
		FileDTO dto = new FileDTO();
		dto.setPermitNo(permitNo);
		String record = doc.select("#ctl00_PlaceHolderMain_lblPermitNumber").text();

		if(!permitNo.equals(record)){

			// retry with the next sequence number, keeping its zero padding
			String firstPart = permitNo.split("-")[0];
			String secondPart = permitNo.split("-")[1];
			// This throws NumberFormatException when the part after the hyphen is not a decimal
			// number.
			Long secondPartLong = Long.parseLong(secondPart);
			secondPartLong = secondPartLong+1;
			String secondPartStr  = secondPartLong+"";
			// Worked example: "00041" parses to 41, becomes "42", and gets 5 - 2 = 3 zeroes back,
			// giving "00042"; "99999" becomes "100000", the count is -1, and no zeroes are added.
			int countOfZeroes = secondPart.length()-secondPartStr.length();
			for(int i=0;i<countOfZeroes;i++)
				secondPartStr = "0"+secondPartStr;
			String newPermitNo = firstPart+"-"+secondPartStr;
			page = getPage(newPermitNo);
			doc = Jsoup.parse(page);
			record = doc.select("#ctl00_PlaceHolderMain_lblPermitNumber").text();
			// If this check fails, the row holds only the permit number, and every other column
			// keeps FileDTO's empty default.
			if(!record.equals(permitNo)){
				print(dto);
				return;
			}
		}
		dto.setRecord(record);
		dto.setProject(doc.select("#ctl00_PlaceHolderMain_lblPermitType").text());
		
		dto.setRecordStatus(doc.select("#ctl00_PlaceHolderMain_lblRecordStatus").text());
		dto.setWorkLocation(doc.select("#tbl_worklocation > tbody > tr > td.NotBreakWord").text());
		
		// Elements.text() joins the text of all matching elements with spaces, so several contacts
		// end up in one cell.
		String applicantName	= doc.select(".contactinfo_businessname").text();
		// With no business name, first and last names are joined by a space; when both are also
		// missing, the cell is a single space.
		if("".equals(applicantName))
			try{applicantName	= doc.select(".contactinfo_firstname").text()+" "+doc.select(".contactinfo_lastname").text();}catch(Exception e){}
		String address			= doc.select(".contactinfo_addressline1").text();
		Elements regions		= doc.select(".contactinfo_region");
		// Region texts are joined onto the address line, each after a single space.
		for(Element el : regions)
			address				= address+" "+el.text();
		String email			= doc.select(".contactinfo_email").text();
		
		dto.setApplicantName(applicantName);
		dto.setApplicantAddress(address);
		dto.setApplicantEmail(email);
		
		dto.setLicensedDetails(doc.select("#tbl_licensedps > tbody > tr > td:nth-child(2)").text());
		dto.setProjectDescription(doc.select("#ctl00_PlaceHolderMain_PermitDetailList1_TBPermitDetailTest > tbody > tr:nth-child(2) > td").text());
		dto.setJobValue(doc.select("#ctl00_PlaceHolderMain_PermitDetailList1_tdADIContent").text());
		dto.setApplicationInfo(doc.select("#ctl00_PlaceHolderMain_PermitDetailList1_phPlumbingGroup").text());
		dto.setParcelNo(doc.select("#ctl00_PlaceHolderMain_PermitDetailList1_palParceList").text());
		print(dto);
		
		
	}

	/**
	 * permitNo must contain a hyphen: the text before it fills capID1 and the text after it fills
	 * capID3, and without one, index 1 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getPage(String permitNo)
	{
		String firstPart = permitNo.split("-")[0];
		String secondPart = permitNo.split("-")[1];
		// The base address can be replaced with the portal.url system property; only the path and
		// query are fixed here.
		String url = 
				System.getProperty("portal.url", "https://aca.accela.com")+"/PALOALTO/Cap/CapDetail.aspx?Module=Building&TabName=Building&capID1="
						+firstPart
						+"&capID2=00000&capID3="
						+secondPart
						+"&agencyCode=PALOALTO&IsToShowInspection=";
		
		RestTemplate rt = new RestTemplate();
		// getForObject returns the response body as a string and throws an unchecked
		// RestClientException on an HTTP error status, which reaches main uncaught.
		String page = rt.getForObject(url, String.class);
		
		return page;
	}
	
	/**
	 * The header has fourteen columns, and print must append values in this same order.
	 */
	public static String getHead()	{
		StringBuilder builder = new StringBuilder();
		builder.
		
		append("Permit No.").
		append(",").append("Type Of Project").
		append(",").append("Record").
		append(",").append("Project").
		append(",").append("Record Status").
		append(",").append("Work Location").
		append(",").append("Applicant Name").
		append(",").append("Applicant Address").
		append(",").append("Applicant Email").
		append(",").append("License Details").
		append(",").append("Project Description").
		append(",").append("Job Value").
		append(",").append("Application Information").
		append(",").append("Parcel #").append("\n");
		
		return builder.toString();
	}
	
	public static void printHead()	{
		File f = new File("paloalto.csv");
		String data = null;
		try {
			data = getHead();
			// Passing false overwrites any earlier file, so each run starts with just the header;
			// a failure is silently ignored.
			FileUtils.writeStringToFile(f, data, false);
		} catch (Exception e) {
		}
	}
	
	public static void print(FileDTO dto)	{
		File f = new File("paloalto.csv");
		String data = null;
		try {
			StringBuilder sb = new StringBuilder();
			
			// Commas are replaced by spaces because cells are not quoted. If a getter returns
			// null, the exception skips both the value and its comma, and the row has one column
			// fewer.
			try{sb.append(dto.getPermitNo().replaceAll(",", " ")).append(","); }catch(Exception e){}
			try{sb.append(dto.getTypeOfProject().replaceAll(",", " ")).append(","); }catch(Exception e){}
			try{sb.append(dto.getRecord().replaceAll(",", " ")).append(","); }catch(Exception e){}
			try{sb.append(dto.getProject().replaceAll(",", " ")).append(","); }catch(Exception e){}
			try{sb.append(dto.getRecordStatus().replaceAll(",", " ")).append(","); }catch(Exception e){}
			try{sb.append(dto.getWorkLocation().replaceAll(",", " ")).append(","); }catch(Exception e){}
			try{sb.append(dto.getApplicantName().replaceAll(",", " ")).append(","); }catch(Exception e){}
			try{sb.append(dto.getApplicantAddress().replaceAll(",", " ")).append(","); }catch(Exception e){}
			try{sb.append(dto.getApplicantEmail().replaceAll(",", " ")).append(","); }catch(Exception e){}
			try{sb.append(dto.getLicensedDetails().replaceAll(",", " ")).append(","); }catch(Exception e){}
			try{sb.append(dto.getProjectDescription().replaceAll(",", " ")).append(","); }catch(Exception e){}
			try{sb.append(dto.getJobValue().replaceAll(",", " ")).append(","); }catch(Exception e){}
			try{sb.append(dto.getApplicationInfo().replaceAll(",", " ")).append(","); }catch(Exception e){}
			// The last column ends the row with a newline instead of a comma.
			try{sb.append(dto.getParcelNo().replaceAll(",", " ")).append("\n"); }catch(Exception e){}
			
			
			data = sb.toString();
			System.out.println("PERMI NO : "+dto.getPermitNo());
			// Passing true appends, which relies on printHead having already written the header.
			FileUtils.writeStringToFile(f, data, true);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
